/*
 * Evaluates XPath expressions on DOM nodes with the jd XPath library and converts the results into
 * plain Java values. Node sets become Vectors of nodes, attribute values or text data; booleans
 * and strings are wrapped. Variable bindings passed as a Hashtable go into a SimpleContext, which
 * falls back to the static global definitions. The XPathExpression[] overload works like a query:
 * DEFINITIONs are bound first, each EQUATION extends or splits rows in a ResultMatrix, and
 * CONDITIONs filter those rows once their dependencies have run. The String[] overloads instead
 * intersect or pair the results of separate expressions.
 */
package com.qualador.xml.xpath.jd;

import com.qualador.util.Pair;
import com.qualador.xml.xpath.XPathQueryEngine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jd.xml.xpath.Expression;
import jd.xml.xpath.XPathContext;
import jd.xml.xpath.function.XPathFunctionLibrary;
import jd.xml.xpath.model.XNode;
import jd.xml.xpath.object.XEmptyNodeSet;
import jd.xml.xpath.object.XMutableNodeSet;
import jd.xml.xpath.object.XNodeSet;
import jd.xml.xpath.object.XNumber;
import jd.xml.xpath.object.XObject;
import jd.xml.xpath.object.XSingleNodeSet;
import jd.xml.xpath.object.XString;
import jd.xml.xpath.parser.ExpressionParser;
import jd.xml.xpath.parser.XPathParseException;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A simple wrapper to XPath that is used to make queries.<br>
 * It allows to set variables dynamically as well as making conjunctions of xpath expressions.
 */
public class XPath implements XPathQueryEngine {

	/**
	 * This one instance is shared by every empty return, so callers must not add to it.
	 */
	static final Vector emptyResult = new Vector(0);
	private Map properties = new HashMap();

	public static XPathQueryEngine createEngine() {
		return new XPath();
	}

	public XPath() {
		// Decoding is on by default, so attribute matches come back as their value strings and not
		// as Attr nodes.
		setProperty(DECODE_ATTRIBUTES_KEY, Boolean.TRUE);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	private Object getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * Evaluates 'expr' with contextNode as context node and returns the value of the expression
	 * as a simple true/false value<br>
	 *
	 * @param contextNode
	 * @param expr
	 * @return
	 * @throws XPathParseException
	 */
	public boolean evaluateAsBoolean(Node contextNode, String expr) throws XPathParseException {
		// Only the first item counts. A String is parsed with Boolean.valueOf, so only "true" in
		// any case gives true, and a node as the first item gives false.
		Collection c = evaluate(contextNode, expr);
		Iterator it = c.iterator();
		if (!it.hasNext()) {
			return false;
		}

		Object obj = it.next();
		if (obj instanceof Boolean)
			return (Boolean) obj;
		else if (obj instanceof String)
			return Boolean.valueOf((String) obj);

		return false;
	}


	/**
	 * Evaluate 'expr' using contextNode as context node and return
	 * the value as a string.<br>
	 * NOTE:<br>
	 * It is the responsibility of the user to know what kind of object should be expected.
	 * An expression that only yields a boolean value will result in a null object.
	 *
	 * @param contextNode
	 * @param expr
	 * @return
	 * @throws Exception
	 */
	public String evaluateAsString(Node contextNode, String expr) throws Exception {
		// An empty expression returns null at once; a null expression reaches evaluate, gets the
		// empty Vector, and so also returns null.
		if (expr != null && expr.length() <= 0) {
			return null;
		}

		Collection c = evaluate(contextNode, expr);
		Iterator it = c.iterator();
		if (!it.hasNext())
			return null;

		Object obj = it.next();

		// Text nodes and decoded attributes already arrive as Strings; other CharacterData, such
		// as comments, is unwrapped here, and an element gives null.
		if (obj instanceof String)
			return (String) obj;
		else if (obj instanceof CharacterData)
			return ((CharacterData) obj).getData();

		return null;
	}

	/**
	 * Evaluates 'expr' with contextNode as context node<br>
	 *
	 * Return types (depending on the type of 'expr') are:<br>
	 * node-set(4): Vector containing the Nodes, with attribute values (when decoding is enabled)
	 * and text data in place of the nodes<br>
	 * string(3): Vector containing a String<br>
	 * boolean(1): Vector containing a Boolean object<br>
	 * other types: empty Vector<br>
	 * @param contextNode
	 * @param expr
	 * @return Collection or Vector
	 * @throws XPathParseException
	 */
	public Collection evaluate(Node contextNode, String expr) throws XPathParseException {
		if (expr == null)
			return emptyResult;

		// A plain context with the node as its only item (position 1 of 1), without the variable
		// table that SimpleContext adds.
		XPathContext context = new XPathContext(XPathFunctionLibrary.INSTANCE);
		context.setNode(new XNode(contextNode));
		context.setPosition(1);
		context.setSize(1);

		return evaluate(context, expr);
	}

	public Node evaluateOne(Node contextNode, String expr) throws XPathParseException {

		if (expr == null)
			return null;

		XPathContext context = new XPathContext(XPathFunctionLibrary.INSTANCE);
		context.setNode(new XNode(contextNode));
		context.setPosition(1);
		context.setSize(1);

		// The first element is cast to Node, so this only suits expressions whose first match is
		// not text, and not an attribute while decoding is on, because those arrive as Strings.
		Vector v = evaluate(context, expr);
		if (v.size() > 0) {
			return (Node) v.firstElement();
		}

		return null;

	}

	private XObject _evaluate(XPathContext context, String expr) throws XPathParseException {

		if (expr == null)
			return null;

		// Each call parses the string again; nothing is cached between calls.
		ExpressionParser parser = new ExpressionParser();

		//--parse to Expression
		Expression expression = parser.parseExpression(expr);

		//--evaluate the expression against the context
		XObject result = expression.toXObject(context, 0);

		return result;
	}

	public Vector evaluate(XPathContext context, String expr) throws XPathParseException {

		XObject result = _evaluate(context, expr);

		// The property must hold a non-null Boolean, because it is unboxed as soon as an attribute
		// node is met.
		Boolean decodeAttributes = (Boolean) getProperty(DECODE_ATTRIBUTES_KEY);
		Vector v = null;
		// Type 4 is a node set; text nodes always become their data, whether or not decoding is
		// on.
		if (result.getType() == 4) {
			XNodeSet nodeSet = result.toNodeSet();
			v = new Vector(nodeSet.size());
			for (int i = 0; i < nodeSet.size(); i++) {
				Node node = nodeSet.getNode(i).getDomNode();

				if (node instanceof Attr && decodeAttributes)
					v.add(((Attr) node).getValue());
				else if (node instanceof Text)
					v.add(((Text) node).getData());
				else
					v.add(node);
			}

		} else {
			// Number results (type 2) get no element, so "count(//a)" yields an empty Vector.
			v = new Vector(1);
			if (result.getType() == 1)
				v.add(new Boolean(result.toBooleanValue()));
			else if (result.getType() == 3)
				v.add(result.toStringValue());
		}

		return v;
	}

	public Collection evaluate(Node contextNode, String expr, Hashtable values) throws XPathParseException {
		if (expr == null)
			return emptyResult;

		// Entries in values become variables that SimpleContext resolves as $name, converting each
		// one with toXObject.
		SimpleContext context = new SimpleContext(XPathFunctionLibrary.INSTANCE);
		if (values != null) {
			context.addValues(values);
		}
		context.setNode(new XNode(contextNode));
		context.setPosition(1);
		context.setSize(1);

		return evaluate(context, expr);
	}

	public Collection evaluate(Node contextNode, String[] exps, Hashtable values) throws XPathParseException {
		if (exps == null || exps.length == 0)
			return emptyResult;

		int len = exps.length;
		Collection[] results = new Collection[len];
		for (int n = 0; n < len; n++) {
			// Each expression is evaluated on its own with the same bindings; the results are then
			// intersected, for example [a, b] and [b, c] give [b].
			results[n] = evaluate(contextNode, exps[n], values);
		}

		return intersection(results);
	}

	/**
	 * Keeps the order and duplicates of sets[0] and needs at least one set; an item survives only
	 * if inNodeSet finds it in every other set.
	 */
	public Collection intersection(Collection[] sets) {
		int len = sets.length;
		Collection result = new Vector();

		Collection first = sets[0];
		Iterator it = first.iterator();
		while (it.hasNext()) {
			Object obj = it.next();

			boolean notExist = false;
			for (int i = 1; i < len; i++) {
				if (!inNodeSet(obj, sets[i])) {
					notExist = true;
				}
			}

			if (!notExist)
				result.add(obj);
		}

		return result;
	}

	private boolean inNodeSet(Object obj, Collection set) {
		Iterator it = set.iterator();
		Object value = obj;
		// Attributes are compared by their value, so an Attr matches a String with the same text
		// and two Attrs with the same value match each other.
		if( obj instanceof Attr ) {
			value = ((Attr)obj).getNodeValue();
		}
		while (it.hasNext()) {
			Object other = it.next();
			
			if( other instanceof Attr ) {
				other = ((Attr)other).getNodeValue();
			}
			
			if (value.equals(other))
				return true;
		}
		return false;
	}

	public Vector evaluate(Node contextNode, XPathExpression[] expressions, Hashtable values) throws XPathParseException {
		SimpleContext mainContext = new SimpleContext(XPathFunctionLibrary.INSTANCE);
		if (values != null) {
			mainContext.addValues(values);
		}
		mainContext.setNode(new XNode(contextNode));
		mainContext.setPosition(1);
		mainContext.setSize(1);

		Vector finalResult = new Vector();

		if (expressions == null || expressions.length == 0)
			return finalResult;

		// Each group keeps the order of the input array; the dependency scan below still looks at
		// every expression, whatever its type.
		XPathExpression[] definitions = filterExpressions(expressions, "DEFINITION");
		XPathExpression[] equations = filterExpressions(expressions, "EQUATION");
		XPathExpression[] conditions = filterExpressions(expressions, "CONDITION");

		//--set CONDITION dependencies
		for (int n = 0; n < conditions.length; n++) {
			XPathExpression cond = conditions[n];
			if( cond.expression==null || cond.expression.length() == 0)continue;

			for (int i = 0; i < expressions.length; i++) {
				XPathExpression other = expressions[i];
				// Dependencies are found by substring search, so a condition that mentions "$ab"
				// also depends on an expression named "a".
				if (cond.expression.indexOf("$" + other.name) >= 0) {
					cond.addDependency(other);
				}
			}
		}

		//--evaluate DEFINITION's and add their values to the context
		for (int n = 0; n < definitions.length; n++) {
			XPathExpression exp = definitions[n];
			String text = exp.expression;
			// Definitions run in array order against mainContext, so a later definition can use an
			// earlier one as $name.
			XObject res = _evaluate(mainContext, text);
			mainContext.addValue(exp.name, res);
		}

		ResultMatrix candidates = new ResultMatrix(mainContext);
		Vector appliedExpressions = new Vector();
		boolean first = true;
		for (int n = 0; n < equations.length; n++) {
			final XPathExpression exp = equations[n];
			final Vector v = new Vector();
			// A snapshot of the rows, because addResult removes and appends rows in candidates
			// while this loop walks them.
			v.addAll(candidates.getResults());

			if (first) {
				first = false;
			  	// The first equation runs once in the main context and seeds the matrix; each
			  	// later one runs in each row's own context, where earlier equations resolve as
			  	// $name to that row's values.
			  	XObject res = _evaluate(mainContext,exp.expression);
				candidates.addResult(null,n,res,exp);
			} else {
				// With no rows left the final result will be empty, so the remaining equations and
				// conditions are skipped.
				if( v.isEmpty() )break;
				Iterator it = v.iterator();
				while (it.hasNext()) {
					final ResultTuple tuple = (ResultTuple) it.next();
					XObject res = _evaluate(tuple.context, exp.expression);
					candidates.addResult(tuple, n, res, exp);
				}
			}

			appliedExpressions.add(exp);

			//--check conditions
			for (int i = 0; i < conditions.length; i++) {
				final XPathExpression cond = conditions[i];
				// appliedExpressions also records conditions that have run, so each condition
				// filters the rows at most once.
				if (appliedExpressions.contains(cond))
					continue;

				// A condition runs as soon as includedDependencies accepts what has been applied
				// so far, and in any case after the last equation, so every condition is checked
				// before output.
				if (cond.includedDependencies(appliedExpressions) || n == equations.length - 1) {
					Iterator it = candidates.iterator();
					while (it.hasNext()) {
						final ResultTuple tuple = (ResultTuple) it.next();
						XObject res = _evaluate(tuple.context, cond.expression);
						boolean b = res.toBooleanValue();
						if (!b) {
							// Removed through the matrix's own iterator, so the scan can continue
							// over the remaining rows.
							it.remove();
						}
					}
					appliedExpressions.add(cond);
				}
			}
		}

		// Each surviving row becomes a Vector of (name, value) Pairs for equations that have a
		// result: the MAIN pair goes to index 0 and PARAMETER pairs follow in equation order.
		Iterator it = candidates.iterator();
		while (it.hasNext()) {
			ResultTuple t = (ResultTuple) it.next();
			Vector filteredTuple = new Vector();
			for (int n = 0; n < equations.length; n++) {
				XPathExpression exp = equations[n];
				if (exp.hasResult()) {
					XObject x = t.getValue(exp.name);
					if (exp.isResult("PARAMETER"))
						filteredTuple.add(new Pair(exp.name, toObject(x, exp.multiple)));
					if (exp.isResult("MAIN"))
						filteredTuple.insertElementAt(new Pair(exp.name, toObject(x, exp.multiple)), 0);
				}

			}
			finalResult.add(filteredTuple);
		}
		
		return finalResult;
	}

	private XPathExpression[] filterExpressions(XPathExpression[] expressions,Object type) {
		Vector exps = new Vector();
		for (int i = 0; i < expressions.length; i++) {
			XPathExpression exp = expressions[i];
			if (exp.isOfType(type))
				exps.add(exp);
		}

		// Copies the matches into a typed array; the result is empty when no expression has the
		// type.
		return (XPathExpression[]) exps.toArray(new XPathExpression[0]);
	}


	public Collection evaluate(Node contextNode, String[] exps, String[] conds, Hashtable values) throws XPathParseException {

		// Needs at least two expressions, and only the first two results take part in the pairing.
		// Example: "//a/@id" and "//b/@ref" with the condition "$P1 = $P2" keep each id that
		// equals some ref.
		int len = exps.length;
		Collection[] results = new Collection[len];
		for (int n = 0; n < len; n++) {
			results[n] = evaluate(contextNode, exps[n], values);
		}

		Collection result = new Vector();

		Collection first = results[0];
		Iterator it = first.iterator();
		while (it.hasNext()) {
			Object x0 = it.next();
			Object[] tuple = new Object[2];

			tuple[0] = x0;

			Iterator it2 = results[1].iterator();
			while (it2.hasNext()) {
				Object x = it2.next();
				tuple[1] = x;

				if (checkConditions(contextNode, conds, tuple)) {
					result.add(x0);
					// The item is added once, on the first matching partner, even if more partners
					// would match.
					break;
				}
			}

		}

		return result;
	}

	private boolean checkConditions(Node contextNode, String[] conds, Object[] tuple) {

		Hashtable values = new Hashtable();
		for (int n = 0; n < tuple.length; n++) {
			// The tuple values are bound as P1, P2 and so on, in order.
			values.put("P" + (n + 1), tuple[n]);
		}

		try {
			for (int n = 0; n < conds.length; n++) {
				Collection c = evaluate(contextNode, conds[n], values);
				if (c.size() == 0) {
					return false;
				}

				Object first = c.iterator().next();
				// Only a Boolean TRUE passes, so a condition that yields a string or node set,
				// such as "$P1", counts as failed.
				if (!first.equals(Boolean.TRUE)) {
					return false;
				}
			}
			return true;
		} catch (XPathParseException ex) {
			// A parse error is printed and treated as a failed condition instead of being thrown.
			ex.printStackTrace();
			return false;
		}
	}

	public static XObject toXObject(Object obj) {
		// Null maps to an empty node set, EvaluationResults are unwrapped, and any type not listed
		// here gives null.
		if (obj == null)
			return XEmptyNodeSet.INSTANCE;

		if (obj instanceof XObject)
			return (XObject) obj;
		if( obj instanceof EvaluationResult )
			return ((EvaluationResult)obj).value;
		else if (obj instanceof String)
			return new XString((String) obj);
		else if (obj instanceof Node) {
			return new XSingleNodeSet(new XNode((Node) obj));
		} else if (obj instanceof NodeList) {
			int size = ((NodeList) obj).getLength();
			XMutableNodeSet set = XMutableNodeSet.create(1, size);
			for (int i = 0; i < size; i++) {
				set.add(((NodeList) obj).item(i));
			}

			return set;
		} else if (obj instanceof Integer)
			return new XNumber(((Integer) obj).intValue());
		else if (obj instanceof Double)
			return new XNumber(((Double) obj).doubleValue());

		return null;
	}

	public static Vector toXObject(Vector v) {
		Vector res = new Vector();
		Iterator it = v.iterator();
		while (it.hasNext()) {
			res.add(toXObject(it.next()));
		}

		return res;
	}

	public static Object toObject(XObject result) {
		return toObject(result, false);
	}

	/**
	 * Type 4 (node set) becomes a Vector of nodes, with attributes replaced by their value; text
	 * nodes stay as nodes, unlike in evaluate. Boolean, string and number results are wrapped.
	 */
	public static Object toObject(XObject result, boolean multiple) {
		if (result.getType() == 4) {
			XNodeSet nodeSet = result.toNodeSet();
			int size = nodeSet.size();
			Vector v = new Vector(size);
			for (int i = 0; i < nodeSet.size(); i++) {
				Node node = nodeSet.getNode(i).getDomNode();
				Object obj;
				if (node instanceof Attr)
					obj = ((Attr) node).getValue();
				else
					obj = node;

				// With exactly one node and multiple false, the node itself is returned on the
				// first pass instead of a Vector, while an empty set gives an empty Vector.
				if (!multiple && size == 1)
					return obj;

				v.add(obj);
			}

			return v;
		} else if (result.getType() == 1)
			return new Boolean(result.toBooleanValue());
		else if (result.getType() == 3)
			return result.toStringValue();
		else if (result.getType() == 2)
			return new Double(result.toNumberValue());

		return null;
	}

//----------------- definitions
	/*
	 * Definitions are global values that can be referenced from an xpath expression by using
	 * $<definition name> when the name is not found among the context values.
	 */
	private static HashMap globalDefs = new HashMap();

	static {
		// Three string collections are registered when the class loads, under fixed names that
		// SimpleContext and inDefinition can look up.
		Vector w = new Vector();
		w.add("7");
		w.add("07");
		w.add("007");
		w.add("0007");
		w.add("'7'");
		w.add("'07'");
		w.add("'007'");
		w.add("'0007'");
		setGlobalDefinition("values7", w);

		Vector x = new Vector();
		x.add("'###'");
		x.add("###");
		x.add("'0###'");
		x.add("0###");
		x.add("'B0###'");
		setGlobalDefinition("values#", x);

		Vector sizes = new Vector();
		sizes.add("10");
		sizes.add("11");
		sizes.add("12");
		sizes.add("13");
		sizes.add("21");
		setGlobalDefinition("sizes", sizes);
	}

	/**
	 * The map is static, so a definition is seen by every engine instance, and setting a name
	 * again replaces its earlier value.
	 */
	public static void setGlobalDefinition(String name, Object value) {
		globalDefs.put(name, value);
	}

	public static Collection getGlobalDefinition(String name) {
		// The stored value is cast to Collection, so only Collections should be registered.
		return (Collection) globalDefs.get(name);
	}

	public static Object getDefinition(String key) {
		return getGlobalDefinition(key);
	}

	/**
	 * An XObject is first turned into a plain value, so a single attribute becomes its value
	 * string and can match the String entries.
	 */
	public static boolean inDefinition(Object value, String key) {
		if (value instanceof XObject) {
			value = toObject((XObject) value);
		}

		Object c = getGlobalDefinition(key);
		if (c != null && c instanceof Collection) {
			return ((Collection) c).contains(value);
		}

		return false;
	}
}
