package com.qualador.afc;

import javax.swing.Icon;

public interface Tool {
	public String getLabel();
	public void setLabel(String label);

	public Icon getIcon();
	public void setIcon(Icon icon);

	public void setData(Object data);

	/**
	 * The second form takes the graph to work on; accepts tells whether it applies.
	 */
	public void execute();
	public void execute(Object graph);

	/** Tell wether this tool applies on this type of graph */
	public boolean accepts(Object obj);
}
