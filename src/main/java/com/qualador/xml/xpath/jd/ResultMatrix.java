/*
 * Holds the candidate rows (ResultTuples) while the jd XPath engine joins a series of expressions.
 * addResult folds one expression's result into a row: a node set with several nodes fans the row
 * out into one copy per node, an empty node set removes the row, and any other result is stored in
 * the row as it is. New rows copy the matrix's base context, and fanned-out rows copy the context
 * of their parent row.
 */
package com.qualador.xml.xpath.jd;

import java.util.Iterator;
import java.util.Vector;

import jd.xml.xpath.model.XNode;
import jd.xml.xpath.object.XNodeSet;
import jd.xml.xpath.object.XObject;
import jd.xml.xpath.object.XSingleNodeSet;

class ResultMatrix {

	Vector results = new Vector();
	SimpleContext context;

	ResultMatrix(SimpleContext ctx) {
		context = ctx;

	}

	public Vector getResults() {
		return results;
	}

	public Iterator iterator() {
		return results.iterator();
	}

	public void setEmpty() {
		results.removeAllElements();
	}

	public void addResult(ResultTuple tuple, int n, XObject res, XPathExpression exp) {
		boolean multiple = false;
		// When the expression is flagged multiple, its whole result is stored as one value, even
		// an empty node set, and no split or removal happens. Example: a row holding a, with a
		// three-node result for b, is removed and replaced by three copies, each holding a and one
		// b node.
		if (exp.multiple) {
			multiple = false;
		} else if (res.getType() == 4) {
			XNodeSet s = res.toNodeSet();
			if (s.size() > 1) {
				multiple = true;
			}
			// When tuple is null this removes nothing, so the first expression simply adds no
			// rows.
			if (s.size() == 0) {
				results.remove(tuple);
				return;
			}
		}

		if (tuple == null && !multiple) {
			EvaluationResult entry = new EvaluationResult(exp, res);
			ResultTuple newtuple = new ResultTuple(context);
			newtuple.setValue(exp.name, n, entry);
			results.add(newtuple);
		}

		if (tuple == null && multiple) {
			XNodeSet nodes = res.toNodeSet();

			for (int i = 0; i < nodes.size(); i++) {
				XNode node = nodes.getNode(i);
				XObject ires = new XSingleNodeSet(node);

				EvaluationResult entry = new EvaluationResult(exp, ires);
				ResultTuple newtuple = new ResultTuple(context);

				newtuple.setValue(exp.name, n, entry);

				results.add(newtuple);
			}
		}

		if (tuple != null && multiple) {
			Vector newResults=new Vector();
			// The old row is removed before its copies are appended, so the copies go to the end
			// of the row order.
			results.remove(tuple);

			XNodeSet nodes = res.toNodeSet();

			for (int i = 0; i < nodes.size(); i++) {
				XNode node = nodes.getNode(i);
				ResultTuple newtuple = tuple.copy();
				XObject ires = new XSingleNodeSet(node);

				EvaluationResult entry = new EvaluationResult(exp, ires);

				newtuple.setValue(exp.name, n, entry);
				newResults.add(newtuple);
			}

			results.addAll(newResults);
		}

		if (tuple != null && !multiple) {
				tuple.setValue(exp.name, n, new EvaluationResult(exp,res));
		}

	}

}
