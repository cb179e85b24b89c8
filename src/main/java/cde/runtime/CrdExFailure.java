/*
 * Checked exception for a contract failure; text defaults to "Unknown" and failingRule to 0 unless
 * a constructor sets them.
 */
package cde.runtime;

public class CrdExFailure extends Exception{
    public String text = "Unknown";
    private short failingRule;

    public CrdExFailure(){}

    public CrdExFailure (short _failingRule){
        failingRule = _failingRule;
    }

    public CrdExFailure (String s){
        text=s;
    }

    public short getFailingRule(){
        return failingRule;
    }
}
