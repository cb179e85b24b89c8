package com.qualador.xml.xpath.jd;

import java.util.Iterator;
import java.util.Vector;

/**
 * A named XPath expression with its kind (type), what its value is used for (result) and the
 * expressions it depends on.
 */
public class XPathExpression {
   // possible values
	public static final String NONE = "NONE"; // initial value must not be any of the following values
	
	public static final String CONDITION = "CONDITION";
	public static final String SYMBOL_DEFINITION = "DEFINITION";
	public static final String EQUATION = "EQUATION";
	
	public static final String RESULT_PARAMETER = "PARAMETER"; // used if it is an intermediary value
	public static final String RESULT_MAIN = "MAIN"; // used if it is the principal value
	public static final String RESULT_NONE = "NO"; // used if it does not produce value
	
	
	public String name; // XPathExpression name that will appear in the MathML expression - treated as a constant or variable
	public String expression; // the XPath expression itself 
	public Object type; // XPathExpression type - can be condition / equation / definition (= expression)
	public Object result; // XPathExpression resulting value - one of RESULT_PARAMETER, RESULT_MAIN or RESULT_NONE
	public boolean multiple = false; // if the expression can return a nodelst
	
    public Vector dependencies;
    
    /**
     * Only type is set here. name, expression and result stay null, so hasResult throws a
     * NullPointerException until setData is called.
     */
    public XPathExpression() {
    	dependencies = new Vector();
    	
    	type = XPathExpression.NONE;
    }
    
    public XPathExpression(String name, String expression, Object type, Object result, boolean multiple) {
    	dependencies = new Vector();
    	
        setData(name, expression, type, result, multiple);
    }
    
    /**
     * Unnamed expressions get the name "_" and produce no value.
     */
    public XPathExpression(String expression, Object type) {
    	this("_", expression, type, RESULT_NONE, false);
    }
    
    public XPathExpression(String name, String expression, Object type) {
    	this(name, expression, type, RESULT_NONE, false);
    }
    
    public void setData(String name, String expression, Object type, Object result, boolean multiple) {
        this.name = name;
        this.expression = expression;
        this.type = type;
        this.result = result;
        this.multiple = multiple;
    }
    public void addDependency(XPathExpression exp) {
        dependencies.add(exp);
    }
    /**
     * Returns true when every dependency is in exps, and also when there are no dependencies.
     * Membership uses equals, which this class does not override, so the same instances must be
     * present.
     */
    public boolean includedDependencies(Vector exps) {
        Iterator it = dependencies.iterator();
        while(it.hasNext()){
            if(!exps.contains(it.next()))
                return false;
        }
        return true;
    }
    
    /**
     * t must not be null. String constants match by content, not identity.
     */
    public boolean isOfType(Object t) {
    	return t.equals(type);
    }
    public boolean isResult(Object t) {
    	return t.equals(result);
    }
    public boolean hasResult() {
    	return !result.equals(RESULT_NONE);
    }
}
