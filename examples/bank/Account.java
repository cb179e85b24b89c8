package bank;

/**
 * A bank account: the first component of the example project.
 */
public class Account {
	private double balance;
	public String owner;

	public Account(String owner) {
		this.owner = owner;
	}

	public void deposit(double amount) {
		balance = balance + amount;
	}

	public void withdraw(double amount) throws Exception {
		balance = balance - amount;
	}

	public double getBalance() {
		return balance;
	}
}
