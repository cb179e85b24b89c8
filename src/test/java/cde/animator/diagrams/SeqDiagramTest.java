/*
 * Opens a sequence diagram through the "newSequenceDiagram" action and fires runtime trace events
 * at it, checking that lifelines and elements are drawn for them. It then removes a lifeline
 * through its popup menu and empties the diagram through the tool bar.
 */
package cde.animator.diagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cde.animator.CDA;
import cde.runtime.ActionTraceEvent;
import cde.runtime.ComponentOperationEvent;

import javax.swing.JMenuItem;

import org.junit.Test;

public class SeqDiagramTest {

	@Test
	public void diagramDrawsTheTraceEventsOfItsInstances() {
		CDA cda = new CDA();
		cda.processAction("newSequenceDiagram");
		// The first diagram made by the action has the view name "Diagram 1".
		SeqDiagramPanel panel = (SeqDiagramPanel) cda.mainFrame.getEditorBoard().getView("Diagram 1");
		SeqDiagram diagram = panel.getSequenceDiagram();

		// Any object can stand for an animated instance here.
		Object counter = new Object();
		// as addToDiagram does for an instance
		new ActionTraceEvent(counter, 7).fireEvent();
		assertEquals(1, diagram.getInstances().size());
		int elements = diagram.getElements().size();
		new ComponentOperationEvent(counter, "add").fireEvent();
		assertTrue(diagram.getElements().size() > elements);

		// the lifeline's Remove takes it away with what hangs on it, the tool bar's Clear the rest
		Object other = new Object();
		new ActionTraceEvent(other, 7).fireEvent();
		new ComponentOperationEvent(counter, "add").fireEvent();
		GInstance lifeline = (GInstance) diagram.getInstances().get(0);
		((JMenuItem) lifeline.GetPopup().getComponent(0)).doClick();
		// One element is left after the first lifeline goes.
		assertEquals(1, diagram.getElements().size());
		new ComponentOperationEvent(other, "add").fireEvent();
		assertTrue(diagram.getElements().size() > 1);
		panel.bClear.doClick();
		assertEquals(0, diagram.getElements().size());
	}
}
