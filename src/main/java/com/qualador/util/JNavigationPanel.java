/*
 * Shows a scaled-down picture of a NavigatableView's component with a black rectangle marking its
 * visible viewport, and scrolls the view when that rectangle is dragged. The panel renders the
 * component into a cached offscreen image and the nested handler draws the rectangle on top, both
 * with one scale factor. The handler converts mouse positions back to view coordinates, moves its
 * own copy of the rectangle while dragging and writes the position to the viewport on release.
 * Outside scrolling is followed only if the listener from getViewPortChangeListener is registered
 * on the viewport.
 */
package com.qualador.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is used as a Dialog-based navigation window
 * for a viewwindow that can supply a viewport. An overview
 * of the Java2d contents is given and the client window viewport
 * is scrolled with drag operations.
 */
public class JNavigationPanel extends JPanel implements PropertyChangeListener {

	NavigatableView painter;
	ViewPortHandler viewPortHandler;
	/**
	 * Ratio of panel pixels to view pixels; it stays 1.0 until the first full paint sets it.
	 */
	double scale=1.0;
	
	public JNavigationPanel(NavigatableView painter) {
		this.painter=painter;
		setBackground(Color.white);
		viewPortHandler = new ViewPortHandler(this, painter, this);
		addMouseListener(viewPortHandler);
		addMouseMotionListener(viewPortHandler);
		setPreferredSize(new Dimension(150,150));
		setDoubleBuffered(false);
	}
	/**
	 * Shows the panel in a non-modal dialog titled Navigator at the given location; a null size
	 * leaves the dialog's size unset.
	 */
	public static JNavigationPanel open(Frame owner, NavigatableView view, boolean resizable, Point location, Dimension size) {

		JDialog frame = new JDialog(owner,"Navigator");	

		JNavigationPanel navPanel = new JNavigationPanel(view);
		frame.getContentPane().add(navPanel);
		if(size != null) 
			frame.setSize(size);
			
		frame.setLocation(location);
		
		frame.show();
		return navPanel;
	}
	public ChangeListener getViewPortChangeListener() {
		return viewPortHandler;
	}
	
	protected void initComponents() {
	}

	/**
	 * A zoom event repaints reusing the cached picture; a layout event drops the image so it is
	 * rebuilt and fully redrawn.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("zoom")) {
			fullPaint=false;
			repaint();
		}
		if(evt.getPropertyName().equals("layout")) {
			offscreen=null;
			fullPaint = true;
			repaint();
		}
	}
	
	protected boolean fullPaint=true;
	Image offscreen;
	Dimension offscreensize;
	Graphics2D offgraphics;

	static AffineTransform identityTransform = new AffineTransform();
	
	public void paint(Graphics g) {

		if (painter==null) return;
		
		Rectangle r = painter.getBoundingRect();
		Dimension size= getSize();
		
		// The image is rebuilt when missing or when the panel size changed, disposing the old
		// graphics context first.
		if(offscreen==null || (size.width != offscreensize.width || size.height != offscreensize.height)) {
			offscreen = createImage(size.width, size.height);
			offscreensize = size;
			if (offgraphics != null)
				offgraphics.dispose();
			offgraphics = (Graphics2D) offscreen.getGraphics();
		}
		Graphics2D g2 = offgraphics;
		
		if(fullPaint) {
			offgraphics.setColor(Color.white);
			offgraphics.fillRect(0,0,size.width, size.height);
	
			double f1 = (double)size.width/r.width;
			double f2 = (double)size.height/r.height;
			
			// The smaller factor fits the whole bounding rectangle: a 150x150 panel over a 600x300
			// view gives 0.25 and 0.5, so 0.25; a 100x100 view would give 1.5, lowered to 0.5
			// below.
			scale = (f1<f2) ?f1 : f2;
			
			// just in case the embedded view is small...
			// we enforce a MAX scale, if the view was too small...
			if (scale > 0.5) scale = 0.5;
			
			// The graphics context is reused, so its transform is reset first; otherwise each full
			// paint would multiply the previous scale.
			offgraphics.setTransform(identityTransform);
			offgraphics.scale(scale, scale);
			painter.getComponent().paint(offgraphics);
		}

		// The rectangle is drawn after the image on a context scaled by the same factor, so it
		// lines up with the shrunk picture.
		g.drawImage(offscreen, 0, 0,null);

		// ready to apply scale...
		((Graphics2D)g).scale(scale,scale);

		// paint the viewport rectangle
		viewPortHandler.paint(g);

		// Restored so the next repaint rebuilds the picture unless a drag clears the flag again.
		fullPaint=true;
	}
	
	public int scale(int x) {
		return  (int)(x*scale);
	}
	/**
	 * Converts a panel pixel to a view coordinate, truncating: with scale 0.25, pixel 30 maps to
	 * 120.
	 */
	public int unscale(int x) {
		return  (int)(x/scale);
	}

	
// --------------------------------------------------------------------------

		static class ViewPortHandler
		extends MouseAdapter
		implements MouseMotionListener, ChangeListener {

			Rectangle port;
			Rectangle oldPort;
			NavigatableView view;

			Component master;

			static final int NONE=0;
			static final int MOVE=1;
			static final int RESIZE=2;
			Cursor defaultCursor;
			private Point dragPoint;
			private final JNavigationPanel navigationPanel;
			private int mode;

			public ViewPortHandler(JNavigationPanel navigationPanel, NavigatableView v, Component c) {
				this.navigationPanel = navigationPanel;
				mode = NONE;
				view = v;
				defaultCursor = navigationPanel.getCursor(); 
				master = c;
			}

			/**
			 * On the first paint the rectangle is read from the viewport, which also creates the
			 * oldPort written below.
			 */
			public void paint(Graphics g) {
				if(port==null)
					updatePort();

				if(oldPort != null && (!oldPort.equals(port))) {
					// the old port area is not redrawn
				}
				g.setColor(Color.black);
				g.drawRect(port.x, port.y, port.width, port.height);

				// remember the painted port
				oldPort.setBounds(port);
			}

			/**
			 * Copies the viewport's visible rectangle into port, reusing that object, and starts
			 * oldPort as a separate copy.
			 */
			public void updatePort() {
				Rectangle vr = view.getViewPort().getViewRect();
				if(port==null)
					port=new Rectangle();
				port.setBounds(vr);
				
				oldPort = new Rectangle(port);
			}
			
			/**
			 * Scrolls the viewport to the rectangle's top-left corner; it runs only on release, so
			 * the view moves once per drag.
			 */
			public void updateView() {
				view.getViewPort().setViewPosition(port.getLocation());
				view.getViewPort().revalidate();
			}
			private boolean insideView(int x, int y) {
				if(port == null) return false;
				
				return port.contains(x,y);
			}
			
			/**
			 * A press inside the rectangle starts a move and records the press point in view
			 * coordinates; presses elsewhere leave mode at NONE.
			 */
			public void mousePressed(MouseEvent e) {
				int x = navigationPanel.unscale(e.getX());
				int y = navigationPanel.unscale(e.getY());
				if(insideView(x,y)) {
					mode=MOVE;
					master.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					dragPoint = new Point(x,y);
				}
			}
			public void mouseReleased(MouseEvent e) {
				if(mode == MOVE) {
					// "move port"
					updateView();
				}
				dragPoint = null;
				mode=NONE;
				master.setCursor(defaultCursor);
			}
			public void mouseMoved(MouseEvent e) {
				int x = navigationPanel.unscale(e.getX());
				int y = navigationPanel.unscale(e.getY());

				if(insideView(x,y)) {
					master.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else {
					master.setCursor(defaultCursor);
				}
			}
			public void mouseDragged(MouseEvent e) {
				int x = navigationPanel.unscale(e.getX());
				int y = navigationPanel.unscale(e.getY());

				if(mode == MOVE) {
					// "move port"

					if(port != null && dragPoint != null) {

						int newX=port.x;
						int newY=port.y;
						
						// With port.x 100, width 200, a 500-wide component, dragPoint.x 150 and
						// the mouse at 450, the raw position 400 is clamped to 300 and dragPoint.x
						// becomes 350.
						newX = calcXLocation(port.x + (x-dragPoint.x), port.width);
						newY = calcYLocation(port.y + (y-dragPoint.y), port.height);
						
						// keep the drag point relative to the clamped port position
						dragPoint.x += (newX-port.x);
						dragPoint.y += (newY-port.y);
						
						port.setLocation(newX,newY);
						// Clearing fullPaint makes the repaint reuse the cached picture so only
						// the rectangle moves.
						navigationPanel.fullPaint=false;
						navigationPanel.repaint();
					}
				}
			}
			
			/**
			 * A negative x becomes 0, and a right edge beyond the component width is pulled back
			 * to width minus w.
			 */
			private int calcXLocation(int x, int w) {
				if(x<0) return 0;
				Dimension vs = view.getComponent().getSize(); 
				if((x+w) > vs.width) return vs.width-w;
				return x;
			}
			private int calcYLocation(int y, int h) {
				if(y<0) return 0;
				Dimension vs = view.getComponent().getSize(); 
				if((y+h) > vs.height) return vs.height-h;
				return y;
			}
			
			/**
			 * Events from other sources are ignored; a viewport change reloads the rectangle and
			 * triggers a full repaint.
			 */
			public void stateChanged(ChangeEvent e) {
				if(e.getSource() == view.getViewPort()) {
					updatePort();
					navigationPanel.repaint();
				}
			}
		}

}
