package com.qualador.graphs.layout;

import com.qualador.afc.View;
import com.qualador.afc.ViewConfiguration;
import com.qualador.afc.ViewConfigurationError;
import com.qualador.graphs.Graph;
import com.qualador.graphs.GraphElement;
import com.qualador.graphs.GraphFilter;
import com.qualador.graphs.layout.algorithm.LayoutAlgorithm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * A view that draws a graph (a DGraph over a Graph) and lays it out with a layout algorithm. A
 * click selects an element, a double click runs its default action, the right button opens its
 * menu (or the view's menu on the background), dragging moves nodes, and the mouse wheel with
 * Control zooms. With the configuration attribute "view.properties", the properties of the
 * selected element are listed under the drawing.
 */
public class GraphView extends View implements GraphListener {
	static final int MARGIN = 20;

	// - set from createComponent, which runs before field initializers: no initializers here
	private DGraph dgraph;
	private Canvas canvas;
	private double scale;
	private LayoutAlgorithm algorithm;
	private Object root;
	private ElementPropertyTable properties;

	public GraphView() {
		super();
	}

	public GraphView(Graph graph) {
		super();
		setGraph(graph);
	}

	protected Component createComponent() {
		scale = 1;
		canvas = new Canvas();
		return canvas;
	}

	protected ViewConfiguration defineConfiguration() throws ViewConfigurationError {
		return new ViewConfiguration();
	}

	protected void configure(ViewConfiguration config) {
		if (config != null && Boolean.TRUE.equals(config.getAttribute(LayoutConstants.SHOW_PROPERTIES_KEY))) {
			properties = new ElementPropertyTable(new DefaultTableModel());
			JScrollPane list = new JScrollPane(properties);
			list.setPreferredSize(new Dimension(0, 100));
			add(list, java.awt.BorderLayout.SOUTH);
		}
	}

	protected void load() {
	}

	/**
	 * Shows a graph: its nodes and edges as the view's configuration describes them.
	 */
	public void setGraph(Graph graph) {
		if (dgraph != null)
			dgraph.removeGraphListener(this);
		dgraph = new DGraph(graph, getConfiguration());
		dgraph.setOwnerComponent(this);
		dgraph.setParentModel(getActionModel());
		dgraph.addPainter(new NodeHighlighter("defaultHighlighter"));
		dgraph.setGraphics(measuringGraphics());
		dgraph.addGraphListener(this);
		refresh();
	}

	public DGraph getGraph() {
		return dgraph;
	}

	private Graphics measuringGraphics() {
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		g.setFont(DGraph.nodeFont);
		return g;
	}

	public void layoutGraph(LayoutAlgorithm algorithm) {
		layoutGraph(algorithm, null);
	}

	/**
	 * Places the nodes with the algorithm, from the given root node when there is one, and keeps
	 * the algorithm to place them again when the graph changes.
	 */
	public void layoutGraph(LayoutAlgorithm algorithm, Object root) {
		this.algorithm = algorithm;
		this.root = root;
		if (dgraph == null)
			return;
		algorithm.compute(dgraph, root);
		Rectangle box = dgraph.getBoundingRect();
		if (box != null)
			dgraph.translate(MARGIN - box.x, MARGIN - box.y);
		refresh();
	}

	/**
	 * Redraws the graph at its current size.
	 */
	public void refresh() {
		Rectangle box = dgraph != null ? dgraph.getBoundingRect() : null;
		Dimension size = box == null ? new Dimension(0, 0)
				: new Dimension((int) ((box.x + box.width + MARGIN) * scale), (int) ((box.y + box.height + MARGIN) * scale));
		canvas.setPreferredSize(size);
		canvas.revalidate();
		canvas.repaint();
	}

	/**
	 * Scales the drawing so that the whole graph shows in the view.
	 */
	public void fit() {
		Rectangle box = dgraph != null ? dgraph.getBoundingRect() : null;
		if (box == null)
			return;
		Dimension view = getScrollPane().getViewport().getExtentSize();
		if (view.width <= 0 || view.height <= 0)
			view = getSize();
		scale = Math.min((double) view.width / (box.x + box.width + MARGIN),
				(double) view.height / (box.y + box.height + MARGIN));
		refresh();
	}

	public void setScale(double scale) {
		this.scale = scale;
		refresh();
	}

	/**
	 * A filter of the elements whose text holds the given text, whatever its case.
	 */
	public GraphFilter createFindFilter(String text) {
		final String find = text.toLowerCase();
		return new GraphFilter() {
			public boolean includes(GraphElement element) {
				return element != null && String.valueOf(element).toLowerCase().indexOf(find) >= 0;
			}
		};
	}

	public void selectElements(Collection elements) {
		dgraph.clearSelection();
		for (Iterator it = elements.iterator(); it.hasNext();)
			dgraph.select((DElement) it.next(), true);
		showProperties();
	}

	/**
	 * Scrolls the view to bring the element to its middle.
	 */
	public void centerElement(DElement element) {
		Rectangle r = element.getBoundingRect();
		Rectangle view = getScrollPane().getViewport().getViewRect();
		int x = (int) ((r.x + r.width / 2) * scale) - view.width / 2;
		int y = (int) ((r.y + r.height / 2) * scale) - view.height / 2;
		canvas.scrollRectToVisible(new Rectangle(Math.max(0, x), Math.max(0, y), view.width, view.height));
	}

	/**
	 * Shows the node and brings it into view.
	 */
	public void setVisibleElement(DNode node) {
		node.setVisible(true);
		refresh();
		centerElement(node);
	}

	/**
	 * The properties of the object of an element, which the property list shows; none here.
	 */
	protected Map getProperties(Object element) {
		return null;
	}

	private void showProperties() {
		if (properties == null)
			return;
		DefaultTableModel model = (DefaultTableModel) properties.getModel();
		model.setRowCount(0);
		DElement[] selected = dgraph.getSelected();
		Map props = selected.length == 1 ? getProperties(selected[0].getObject()) : null;
		if (props != null)
			for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				properties.addProperty(entry.getKey(), entry.getValue());
			}
	}

	public void nodeUpdate(GraphEvent event) {
		refresh();
	}

	public void nodeRemove(GraphEvent event) {
		refresh();
	}

	public void nodeInsert(GraphEvent event) {
		refresh();
	}

	/**
	 * A layout event places the nodes again with the current algorithm; any other redraws.
	 */
	public void graphUpdate(GraphEvent event) {
		if (event.getType() == GraphEvent.LAYOUT && algorithm != null)
			layoutGraph(algorithm, root);
		else
			refresh();
	}

	/**
	 * The drawing surface.
	 */
	class Canvas extends JComponent {
		private DNode dragged;
		private Point dragFrom;

		Canvas() {
			setOpaque(true);
			setBackground(Color.white);
			setToolTipText("");
			MouseAdapter mouse = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					press(e);
				}

				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger())
						popup(e);
					dragged = null;
				}

				public void mouseDragged(MouseEvent e) {
					drag(e);
				}

				public void mouseWheelMoved(MouseWheelEvent e) {
					if (e.isControlDown())
						setScale(Math.max(0.1, scale * (e.getWheelRotation() < 0 ? 1.25 : 0.8)));
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
			addMouseWheelListener(mouse);
		}

		private DElement elementAt(MouseEvent e) {
			if (dgraph == null)
				return null;
			return dgraph.getElementAt((int) (e.getX() / scale), (int) (e.getY() / scale));
		}

		void press(MouseEvent e) {
			DElement element = elementAt(e);
			if (e.isPopupTrigger()) {
				popup(e);
				return;
			}
			if (dgraph == null)
				return;
			if (!e.isControlDown())
				dgraph.clearSelection();
			if (element != null)
				dgraph.select(element, true);
			showProperties();
			if (element instanceof DNode) {
				dragged = (DNode) element;
				dragFrom = e.getPoint();
			}
			if (element != null && e.getClickCount() == 2) {
				Action action = element.buildDefaultAction();
				if (action != null)
					action.actionPerformed(new ActionEvent(GraphView.this, 0, "default"));
			}
			repaint();
		}

		void drag(MouseEvent e) {
			if (dragged == null)
				return;
			int dx = (int) ((e.getX() - dragFrom.x) / scale);
			int dy = (int) ((e.getY() - dragFrom.y) / scale);
			if (dx == 0 && dy == 0)
				return;
			dragged.move(new Point(dx, dy));
			dragFrom = e.getPoint();
			repaint();
		}

		void popup(MouseEvent e) {
			DElement element = elementAt(e);
			JPopupMenu menu;
			if (element != null) {
				// the menu acts on the clicked element, with the others selected along with it
				if (!element.isSelected()) {
					dgraph.clearSelection();
					dgraph.select(element, true);
					repaint();
				}
				menu = element.buildPopUpMenu(dgraph.getSelected());
			} else {
				menu = new JPopupMenu();
				getActionModel().buildMenu(menu, getConfiguration().getMenuDescription(), dgraph, null, GraphView.this, null);
			}
			if (menu != null && menu.getComponentCount() > 0)
				menu.show(this, e.getX(), e.getY());
		}

		public String getToolTipText(MouseEvent e) {
			DElement element = elementAt(e);
			return element != null ? element.getToolTipText() : null;
		}

		protected void paintComponent(Graphics g) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			if (dgraph == null)
				return;
			Graphics2D g2 = (Graphics2D) g.create();
			g2.scale(scale, scale);
			g2.setFont(DGraph.nodeFont);
			dgraph.setGraphics(g2);
			dgraph.paint(g2);
			g2.dispose();
			dgraph.setGraphics(measuringGraphics());
		}
	}
}
