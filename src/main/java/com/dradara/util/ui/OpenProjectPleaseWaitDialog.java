package com.dradara.util.ui;

import com.dradara.util.KBResourceBundle;

import java.awt.Frame;

/**
 * OpenProjectPleaseWaitDialog
 *
 * A standard please wait dialog which contain the following.<br>
 * 1. Text: "Opening project"<br>
 * 2. An animation GIF picture represented the program is running.<br>
 */
public class OpenProjectPleaseWaitDialog extends PleaseWaitDialog{

	/**
	 * Uses the constructor that does not show the dialog; the caller must show or display it.
	 */
	public OpenProjectPleaseWaitDialog(Frame parent) {
		super(parent,
				KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Please_wait"),
				KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Opening_project"),
		"/com/dradara/util/graphics/animations/progbar.gif");
	}
}
