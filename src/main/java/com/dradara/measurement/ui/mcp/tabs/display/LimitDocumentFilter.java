package com.dradara.measurement.ui.mcp.tabs.display;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps the text of a document at most the given number of characters long; longer input is cut
 * to fit.
 */
public class LimitDocumentFilter extends DocumentFilter {

	private final int limit;

	public LimitDocumentFilter(int limit) {
		this.limit = limit;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
		replace(fb, offset, 0, text, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		int room = limit - (fb.getDocument().getLength() - length);
		if (text != null && text.length() > room) {
			text = text.substring(0, Math.max(0, room));
			Toolkit.getDefaultToolkit().beep();
		}
		super.replace(fb, offset, length, text, attrs);
	}
}
