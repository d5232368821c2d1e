package com.dradara.esra.ui;

import com.dradara.util.StandardLogView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class MeasurementStandardLogView. Used to override the getTime() and
 * getTime(long timestamp) methods, in order to print the line time properly.
 */
public class MeasurementStandardLogView extends StandardLogView {

	/**
	 * Instantiates a new measurement standard log view.
	 * 
	 * @param exceptions
	 *            the exceptions
	 */
	public MeasurementStandardLogView(final String... exceptions) {
		super(exceptions);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dradara.util.StandardLogView#getTime()
	 */
	@Override
	public String getTime() {
		// "S" gives unpadded milliseconds, so the text is 21 to 23 characters long. Two spaces are
		// appended and the result is cut to 23, which gives a fixed width: "…07/5" is padded with
		// two spaces and "…07/512" is left unchanged.
		return (new SimpleDateFormat("yyyy.MM.dd HH:mm.ss/S").format(new Date()) + "  ").substring(0, 23);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dradara.util.StandardLogView#getTime(long)
	 */
	@Override
	public String getTime(final long timestamp) {
		// Same fixed 23-character form as getTime(), but for the given timestamp instead of the
		// current time.
		return (new SimpleDateFormat("yyyy.MM.dd HH:mm.ss/S").format(new Date(timestamp)) + "  ").substring(0, 23);
	}

}
