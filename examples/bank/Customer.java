package bank;

/**
 * A bank customer with a credit limit: the second component of the example project.
 */
public class Customer {
	private double credit;
	private String lastMessage = "";

	public Customer(double credit) {
		this.credit = credit;
	}

	public double getCredit() {
		return credit;
	}

	public void warn(String message) {
		lastMessage = message;
		System.out.println("Customer warned: " + message);
	}

	public String getLastMessage() {
		return lastMessage;
	}
}
