/*
 * Shows the load of the current CAN bus as a small bar with a percentage and a red mark at the
 * highest value seen. A Swing Timer started in the constructor calls actionPerformed once a second
 * on the event dispatch thread. Each tick reads the bus load when the active device is an
 * initialized CAN based device and passes it to setValue, which clamps the value, tracks the peak,
 * updates the tooltip and repaints. The bar stays hidden until setLicense(true) is called and a
 * valid reading arrives, and clicking it clears the peak.
 */
package com.dradara.brick.framework;

import com.dradara.comm.SerialConnection;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.NullConnection;
import com.dradara.esra.comm.directcan.CanBasedDevice;
import com.dradara.esra.comm.directcan.IBusLoad;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class BusLoadProbressBar extends JComponent implements ActionListener {
	private IBusLoad busLoader;
	private Timer timer = new Timer(1000, this);
	/**
	 * Volatile because setLicense may be called from a thread other than the one running the
	 * timer.
	 */
	private volatile boolean license = false;
	private int highestValue = 0;
	private int value;
	private IDevice lastDevice;
	private String measuredString = "";

	public BusLoadProbressBar() {
		super();
		setVisible(false);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clearing the peak does not update the tooltip, which keeps showing the old
				// maximum until a new peak is set.
				highestValue = 0;
			};
		});
		refresh();
		timer.start();
	}

	private void hideComponent() {
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (license) {
			try {
				AbstractConnection ac = WinstConnectionManager.getInstance().getDeviceConnection();
				// A serial connection is unwrapped to the connection it currently uses, and a
				// missing connection is replaced by NullConnection, so getDevice is never called
				// on null.
				if (ac != null && ac instanceof SerialConnection) {
					ac = ((SerialConnection) ac).getCurrentConnection();
				}
				if (ac == null) {
					ac = NullConnection.get();
				}
				IDevice device = ac.getDevice();
				if (device != null && device.isInitialized() && device instanceof CanBasedDevice) {
					setValue(((CanBasedDevice) device).getBusLoadHandler().getBusLoad(((CanBasedDevice) device).getCanHandle()));
					
					// The reset runs after setValue. For example, with an old peak of 80 and a new
					// device reading 30, the peak stays at 80 for that tick, is then cleared, and
					// becomes 30 on the next tick.
					if (lastDevice != device) {
						highestValue = 0;
					}
					lastDevice = device;
					
				} else {
					hideComponent();
				}
			} catch (Exception ex) {
				hideComponent();
			}
		} else {
			hideComponent();
		}
	}

	public void setDevice(IDevice device) {
	}

	public void setLicense(boolean license) {
		this.license = license;
	}

	private void setValue(int value) {
		setVisible(true);
		// Clamps readings to 0..100, so 130 becomes 100 and -5 becomes 0.
		if (value > 100) {
			value = 100;
		}
		if (value < 0) {
			value = 0;
		}
		this.value = value;
		if (value > highestValue) {
			this.highestValue = value;
			setToolTipText(measuredString + " " + highestValue);
		}
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(1, 1, getWidth() - 1, getHeight() - 1);

		g.setColor(new Color(0, 200, 0));
		g.fillRect(2, 2, toPixelWidth(value), getHeight() - 3);

		if (highestValue > 2) {
			g.setColor(Color.RED);
			g.drawLine(toPixelWidth(highestValue) + 2, 1, toPixelWidth(highestValue) + 2, getHeight() - 2);
		}

		g.setColor(Color.BLACK);
		String s = value + "%";
		int textSize = g.getFontMetrics().stringWidth(s);
		g.drawString(s, getWidth() / 2 - textSize / 2, getHeight() - 4);
	}

	private int toPixelWidth(int value) {
		// Maps a percentage to the inner width, leaving 2 pixels at each side; for example, width
		// 104 and value 50 give (100 * 50) / 100 = 50 pixels.
		return Math.round((getWidth() - 4) * value / 100);
	}
	
	public Point getToolTipLocation ( MouseEvent event ) {
		// Places the tooltip above the bar with its right end near the bar's right edge: x is the
		// tooltip text width plus 10, subtracted from the bar width.
		int x = SwingUtilities.computeStringWidth( getFontMetrics( createToolTip().getFont() ), getToolTipText() ) + 10;
		return new Point( -x + getWidth() , -getHeight() - 5 );
	}
	
	/**
	 * Reloads the localized strings; the tooltip ends up as the maximum label followed by the
	 * current peak.
	 */
	public void refresh() {
		setToolTipText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Bus_load_status"));
		measuredString = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Maximum_measured_value:");
		setToolTipText(measuredString + " " + highestValue);
	}

}
