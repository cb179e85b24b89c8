/*
 * Prints a message from each overloaded constructor and execute method; every execute call,
 * including the private no-argument one, increments counter.
 */
package cde;

public class Test
{
  int counter = 0;

  public Test (int i, String t)
  {
    System.out.println("Test created with " + i + " and " + t);
  }

  public Test (String b, String t)
  {
    System.out.println("Test created with " + b + " and " + t);
  }

  public void execute(Integer i)
  {
    System.out.println("Execute with " + i);
    counter++;
  }
  public void execute(String i)
  {
    System.out.println("Execute with " + i);
    counter++;
  }

  private void execute()
  {
    System.out.println("Execute ");
    counter++;
  }
}
