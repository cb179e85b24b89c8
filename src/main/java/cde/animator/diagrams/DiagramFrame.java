package cde.animator.diagrams;

import javax.swing.JPanel;

//! Abstract class for frame components
/*! All such components implement the UI of an
    internal frame and hold a diagram. */
abstract class DiagramFrame extends JPanel
{
     Diagram diagram;

     public DiagramFrame(String s)
     {
	initLayout();
     }

     abstract void initLayout();

     void openDocument() {}

     void closeDocument() {}
     
     Diagram GetDiagram()
     {
        return diagram;
     }
     
     protected void setDiagram(Diagram d)
     {
        diagram=d;
     }
}
