package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumberJTextField extends JTextField {
	public NumberJTextField() {
		this.setDocument(new NumericCheckDocument());
	}

	/**
	 * Returns -1 when the text is empty or cannot be parsed.
	 */
	public int getValue() {
		int value = -1;
		try {
			value = Integer.parseInt(this.getText());
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Accepts an insertion only if the whole resulting text parses as an int. "12" plus "a", a
	 * lone "-", or a value beyond int range is rejected with a beep.
	 */
	private class NumericCheckDocument extends PlainDocument {
		public void insertString(int offset, String insertion, AttributeSet attributes) throws BadLocationException {
			try {
				// Concatenate the current contents with this string..
				String newString = getText(0, offset) + insertion + getText(offset, getLength() - offset);

				// Reject the insertion if the result is not an integer
				Integer.parseInt(newString);

				// Perform normal superclass behaviour
				super.insertString(offset, insertion, attributes);
			} catch (BadLocationException e1) {
				throw e1;
			} catch (Exception e2) {
				getToolkit().beep();
			}
		}
	}

}
