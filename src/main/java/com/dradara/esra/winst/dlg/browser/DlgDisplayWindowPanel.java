/*
 * Display window panel for data-log views that cannot be closed by the user and registers no
 * toolbar. Its stop time follows the latest timestamp of the current measured data stream, times
 * are formatted in the hardware configuration's time zone, and the title uses a file name held in
 * a static field.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;

public class DlgDisplayWindowPanel extends DisplayWindowPanel {

	/**
	 * Static, so all panels share it; each constructor resets it to empty before updateTitle, and
	 * setFileName changes it for every panel.
	 */
	private static String fileName = "";

	public DlgDisplayWindowPanel(DisplayWindowProperties properties) {
		super(properties);
		fileName = "";
		updateTitle();
	}

	public DlgDisplayWindowPanel(DisplayWindowProperties properties, Vector specialActions, AbstractAction closeAction, boolean addMenuToFrameWork) {
		super(properties, specialActions, closeAction, addMenuToFrameWork);
		fileName = "";
		updateTitle();
	}

	@Override
	protected long getStopTime() {
		// Falls back to the current time when the measured data stream has no latest time.
		long time = System.currentTimeMillis();

		if (MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate() != null)
			time = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate().getTime();

		return time;
	}

	protected void refreshStartTime() {
		setStartTime(getStartTime());
	}

	@Override
	public boolean isCloseable() {
		return false;
	}

	@Override
	protected void registerToolbar() {

	}

	@Override
	protected String getCurrentFileName() {
		return fileName;
	}

	public static void setFileName(String name) {
		fileName = name;
	}

	@Override
	protected String formatTime(String format, Date date) {
		// A new formatter is built on each call because the pattern is passed in per call.
		SimpleDateFormat formatter = new SimpleDateFormat( format);
		formatter.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
		return formatter.format(date);
	}
}
