package com.dradara.util.ui;

import java.awt.Window;

/**
 * Helpers for the windows of the program.
 */
public class KBComponent {

	/**
	 * Prepares a window for showing: it is placed centred over its owner, or on the screen if it
	 * has none.
	 */
	public static void prepareWindow(Window window) {
		window.setLocationRelativeTo(window.getOwner());
	}
}
