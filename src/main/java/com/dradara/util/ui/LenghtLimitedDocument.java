package com.dradara.util.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that holds at most a given number of characters; an insertion that would exceed
 * it is refused as a whole.
 */
public class LenghtLimitedDocument extends PlainDocument {
	private final int maxLength;

	public LenghtLimitedDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str != null && getLength() + str.length() <= maxLength) {
			super.insertString(offs, str, a);
		}
	}
}
