package com.dradara.measurement.ui.mcp.tabs.expressions;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.swing.text.AttributeSet;

/**
 * Read-only line below the expression editor that reports the result of the expression check.
 */
public class ExpressionStatusInfoPanel extends JTextPane {

	public ExpressionStatusInfoPanel() {
		setEditable(false);
	}

	/**
	 * Replaces the text with the given one, written in the given style.
	 */
	public void updateStatusInfo(String text, AttributeSet style) {
		StyledDocument doc = getStyledDocument();
		try {
			doc.remove(0, doc.getLength());
			doc.insertString(0, text, style);
		} catch (BadLocationException ex) {
			// the whole document is replaced, so no position can be invalid
			throw new IllegalStateException(ex);
		}
	}
}
