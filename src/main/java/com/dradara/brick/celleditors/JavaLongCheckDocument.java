package com.dradara.brick.celleditors;

import com.dradara.brick.framework.FrameWork;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Checks that only integer numbers are inserted.
 */
public class JavaLongCheckDocument extends PlainDocument {
	




	/**
	 * This method checks the input string, inserts is if it is in needed syntax,
	 * ignores if it is not.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		String tmp = "";
		try {
			// The full resulting text is checked, so a digit inserted anywhere must still leave a
			// valid long.
			tmp = getText(0,offs) + str + getText(offs,(getLength()-offs) );
			if( !tmp.equals("") ) {
				if (tmp.equals("-")) {
					// Allow isolated negative sign
				} else {
					// Values outside the long range and a lone "+" throw here, and the insertion
					// is dropped.
					Long.parseLong(tmp,10);
				}
				super.insertString(offs,str,a);
			}
		} catch ( BadLocationException e ) {
			throw e;
		} catch ( NumberFormatException e ) {
			// A rejected insertion leaves the document unchanged.
			FrameWork.getInstance().getMainFrame().getToolkit().beep();
		}
	}

}
