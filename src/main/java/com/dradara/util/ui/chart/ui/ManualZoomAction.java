package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPanel;

/**
 * the Class ManualZoomAction implements Mousewheel action, allowing zooming
 * with it. Also it creates a mouse rectangle to zoom into. This behavior is
 * implemented by implementing GraphicLayer.
 *
 */
public class ManualZoomAction extends MouseAdapter implements GraphicLayer {

	/** Minimum of pixels to zoom in */
	public static final int MINIMUM_ZOOM_AREA_IN_PIXEL = 5;

	/** The panel. */
	private JPanel panel;

	/** True, if zoom process started. */
	private boolean zoom_started = false;

	/** The start x of zoom process. */
	private int zoom_start_X;

	/** The start y of zoom process. */
	private int zoom_start_Y;

	/** The end x of zoom process. */
	private int zoom_current_X;

	/** The end y of zoom process. */
	private int zoom_current_Y;

	/** The manual zoom handler that implements the actual zooming. */
	private IManualZoomHandler handler;

	/** The ChartGroupData to pass it to handler, on zoom event. */
	private ChartGroupData cgd;

	/** The ChartPlotData to pass it to handler, on zoom event. */
	private ChartPlotData cpd;

	/** The ChartHandler. */
	private ChartHandler ch;
	
	/** The cg. */
	private ChartGraphic cg;

	/**
	 * Instantiates a new manual zoom action.
	 *
	 * @param panel          the panel
	 * @param cgd            the ChartGroupData
	 * @param cpd            the ChartPlotData
	 * @param ch             the ChartHandler
	 * @param cg the cg
	 * @param zoomableHandle the zoomable handle
	 */
	public ManualZoomAction(JPanel panel, ChartGroupData cgd, ChartPlotData cpd, ChartHandler ch, ChartGraphic cg,
			IManualZoomHandler zoomableHandle) {
		// The action registers itself on the panel for click, drag and wheel events. Each new
		// instance adds another set of listeners.
		this.panel = panel;
		this.handler = zoomableHandle;
		this.cgd = cgd;
		this.cpd = cpd;
		this.ch = ch;
		this.cg = cg;
		// add listeners for mouse action
		this.panel.addMouseListener(this);
		this.panel.addMouseMotionListener(this);
		this.panel.addMouseWheelListener(this);
	}

	/**
	 * Mouse pressed.
	 *
	 * @param e the mouse event
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {

		// Start zoom if only the left button is pressed inside the panel width
		if (e.getModifiers() == InputEvent.BUTTON1_MASK && zoom_started == false && e.getX() < panel.getWidth()
				&& e.getX() >= 0) {
			// This is reached only for a plain left press (any extra button or modifier fails the
			// equality) with x in [0, width). y is not range-checked, and a press during a running
			// zoom is ignored.
			zoom_current_X = zoom_start_X = e.getX();
			zoom_current_Y = zoom_start_Y = e.getY();
			zoom_started = true;
		}

	}

	/**
	 * Mouse released.
	 *
	 * @param e the mouse event
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// If a zoom process is ongoing call the handler.
		if (zoom_started) {
			// End zoom process.
			zoom_started = false;
			// Reset the graph object.
			panel.repaint();
			// The flag is cleared before the repaint above, so draw no longer paints the
			// rectangle. As in mouseDragged, the release position is clamped to the panel.
			zoom_current_X = Math.min(Math.max(0, e.getX()), panel.getWidth());
			zoom_current_Y = Math.min(Math.max(0, e.getY()), panel.getHeight());

			// Get the zoomable parameters
			int widht = Math.abs(zoom_current_X - zoom_start_X);
			// Both sides must exceed 5 pixels. A 6x40 drag zooms; a 5x40 drag is dropped silently.
			int height = Math.abs(zoom_current_Y - zoom_start_Y);

			// Zoom only if the mouse was dragged further than MINIMUM_ZOOM_AREA_IN_PIXEL
			// in width and height
			if (widht > MINIMUM_ZOOM_AREA_IN_PIXEL && height > MINIMUM_ZOOM_AREA_IN_PIXEL) {
				// Invoke the ZoomHandler that actually zooms in.
				handler.zoom(Math.min(zoom_current_X, zoom_start_X), Math.min(zoom_current_Y, zoom_start_Y), widht, height,
						panel.getWidth(), panel.getHeight(), cgd, cpd, ch, cg);
			}

		}
	}

	/**
	 * Mouse dragged.
	 *
	 * @param e the mouse event
	 * @see java.awt.event.MouseAdapter#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// If only the left button is held and a zoom process started...
		if (e.getModifiers() == InputEvent.BUTTON1_MASK && zoom_started) {
			// Get the current x coord and limit it between [0,panel.getWidth()]
			zoom_current_X = Math.min(Math.max(0, e.getX()), panel.getWidth());
			// Clamping keeps the rectangle inside [0, width] x [0, height] even when dragging past
			// the panel edge.
			zoom_current_Y = Math.min(Math.max(0, e.getY()), panel.getHeight());

			// Repaint the panel in order to get the zoom-in rectangle
			panel.repaint();
		}
	}

	/**
	 * Mouse wheel moved.
	 *
	 * @param e the mouse wheel event
	 * @see java.awt.event.MouseAdapter#mouseWheelMoved(java.awt.event.MouseWheelEvent)
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Negative values mean rotation away from the user. Wheel events are forwarded even while
		// a rectangle zoom is in progress.
		int notches = e.getWheelRotation();
		handler.mouseWheelZoom(e.getX(), e.getY(), notches, e.isControlDown(), e.isAltDown(), panel.getWidth(),
				panel.getHeight(), cgd, cpd, ch, cg);
	}

	/**
	 * Draw zoom rectangle to graphics.
	 *
	 * @param g the graphic
	 * @see com.dradara.util.ui.chart.ui.GraphicLayer#draw(java.awt.Graphics)
	 */
	@Override
	public void draw(Graphics g) {
		// The rectangle is drawn only between press and release. min and abs let it be dragged in
		// any direction. For example, start (100,50) and current (60,80) give a 40x30 rectangle at
		// (60,50).
		if (this.zoom_started) {
			// Draw the rectangle with black vector.
			g.setColor(Color.black);
			g.setPaintMode();
			g.drawRect(Math.min(zoom_current_X, zoom_start_X), Math.min(zoom_current_Y, zoom_start_Y),
					Math.abs(zoom_current_X - zoom_start_X), Math.abs(zoom_current_Y - zoom_start_Y));
		}
	}

	/**
	 * Does nothing for the zoom action.
	 *
	 * @see com.dradara.util.ui.chart.ui.GraphicLayer#draw(Graphics g, int img_width, int img_height)
	 */
	@Override
	public void draw(Graphics g, int img_width, int img_height) {
		// not implemented
	}
}
