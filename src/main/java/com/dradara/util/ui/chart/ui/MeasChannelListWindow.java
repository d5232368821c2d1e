package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Class MeasChannelListWindow represents the dialogs window to display a
 * WindowPanel.
 *
 */
public class MeasChannelListWindow extends JDialog implements ActionListener {

	/** The Constant HOTKEY. */
	public static final int HOTKEY = KeyEvent.VK_F7;

	/** The Constant DEFAULT_WIDTH. */
	final static int DEFAULT_WIDTH = 200;

	/** The Constant DEFAULT_HEIGHT. */
	final static int DEFAULT_HEIGHT = 350;

	/** The Constant MIN_WIDTH. */
	private static final int MIN_WIDTH = 400;

	/** The Constant MIN_HEIGHT. */
	private static final int MIN_HEIGHT = 200;

	/** The handler that handles set/get the default window position and size. */
	private MeasChannelListWindowHandler handler;

	/** The originate measurement window. */
	private MeasurementFrameWindow originateFrameWindow;

	/**
	 * Instantiates a new measurement channel window.
	 *
	 * @param mc
	 *            the measurementcontainer
	 * @param meas_chlist_win_handler
	 *            the handler for setting/getting the default window settings of
	 *            measured channel list window.
	 * @param originateWindow
	 *            the measurementwindow where this dialog is created
	 */
	public MeasChannelListWindow(MeasurementContainer mc, MeasChannelListWindowHandler meas_chlist_win_handler,
			MeasurementFrameWindow originateWindow) {
		// originateWindow is dereferenced here, so it must not be null when this constructor runs.
		super(originateWindow.getParentWindow());
		this.handler = meas_chlist_win_handler;
		// mc must be set here because showWindowTS reads it for the title.
		this.mc = mc;
		// Closing and the F7 action both dispose the dialog rather than hide it.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.originateFrameWindow = originateWindow;
		MeasChannelListWindowPanel panel = new MeasChannelListWindowPanel(mc, meas_chlist_win_handler);
		// make this dialog closeable with F7
		panel.registerKeyboardAction(this, KeyStroke.getKeyStroke(HOTKEY, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		getContentPane().
		add(panel);
	}

	/** The measurementcontainer. */
	private MeasurementContainer mc;

	
	/**
	 * Shows the window the Swing event thread.
	 */
	public void showWindow() {
		// should run in Swing thread
		KBSwingExecutor.execute(() -> showWindowTS());
	}

	/**
	 * Shows the window.
	 *
	 * <p>
	 * PRECONDITION -> Should run in Swing event dispatching thread.
	 */
	private void showWindowTS() {
		// set title as MCD name + "measured ChannList"
		this.setTitle(mc.getMcd().getName() + " "
				+ KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle")
						.getString("Measured_Channel_List"));

		int x, y;
		int w, h;

		// initialize x,y,w,h:
		x = 200;
		y = 300;
		// These fallback values are used when neither stored settings nor an originating window
		// exist.
		w = DEFAULT_WIDTH;
		h = DEFAULT_HEIGHT;

		// set default:
		WindowPositionAndSize tcl_win_pos_n_size = handler.getWindowPosAndSize();
		// Stored settings take precedence and are only clamped to a screen after the dialog is
		// shown.
		if (tcl_win_pos_n_size != null) {
			// set posX,Y,width,height from TCLWinPosAndSize
			x = tcl_win_pos_n_size.getPosX();
			y = tcl_win_pos_n_size.getPosY();
			// set width,heigth from TCLWinPosAndSize
			w = tcl_win_pos_n_size.getWidth();
			h = tcl_win_pos_n_size.getHeight();
		} else {
			if (originateFrameWindow != null) {
				// Save x-,y-position of originate window
				x = originateFrameWindow.getX() + originateFrameWindow.getWidth() / 2;
				y = originateFrameWindow.getY() + originateFrameWindow.getHeight() / 2;
				GraphicsConfiguration conf = originateFrameWindow.getGraphicsConfiguration();
				Rectangle bounds = conf.getBounds();

				// set position correctly
				if (x < bounds.x)
					x = bounds.x;
				if ((x + w) > (bounds.x + bounds.width))
					x = bounds.x + bounds.width - w;
				if (y < bounds.y)
					y = bounds.y;
				if ((y + h) > (bounds.y + bounds.height))
					y = bounds.y + bounds.height - h;
			}
		}
		
			// The order is location, minimum size, size, show, and then clamping against the
			// screen the dialog actually landed on.
			setLocation(x,y);
			// set min size 
			this.setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
			// set size
			this.setSize(w,h);
			// show the dialog
			this.setVisible(true);
			// keep the dialog inside the screen it is shown on
			GraphicsConfiguration conf = this.getGraphicsConfiguration();
			// The dialog's own configuration is read after showing, so stored positions are
			// clamped to the screen actually chosen.
			Rectangle boundsh = conf.getBounds();
			//set position correctly
			if (x < boundsh.x)
				x = boundsh.x;
			if ((x + w) > (boundsh.x + boundsh.width))
				x = boundsh.x + boundsh.width - w;
			if (y < boundsh.y)
				y = boundsh.y;
			if ((y + h) > (boundsh.y + boundsh.height))
				y = boundsh.y + boundsh.height - h;
			// restore position and size, since this was changed, when the JDialog was set visible:
			this.setLocation(x,y);
			this.setSize(w,h);
	}
	
	/**
	 * Make this dialog visible and focused.
	 */
	public void bringToFront() {
		// Focus is requested before raising, so the dialog ends up both in front and focused.
		this.requestFocus();
		this.toFront();
	}

	
	// implement of the actionListener
	
	/**
	 * Action performed.
	 *
	 * @param e the event
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The only registered action is the F7 hotkey. Any action received disposes the dialog.
		dispose();
	}

}
