package com.dradara.brick.celleditors;

import com.dradara.brick.framework.FrameWork;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Checks that only positive / negative including floating point numbers are inserted.
 */
public class JavaDoubleCheckDocument extends PlainDocument {
	 
	
	
	/**
	 * A null format accepts any text.
	 */
	public JavaDoubleCheckDocument( DecimalFormat decimalFormat  ) {
		this.decimalDisplayFormat = decimalFormat;
	} 

	
	/**
	 * This method checks the input string, inserts it if it is in needed syntax,
	 * ignores if it is not.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		try {
			// The whole text the document would hold after insertion is checked, not only the
			// inserted piece.
			String tmp = getText(0,offs) + str + getText(offs,(getLength()-offs));
			if( !tmp.equals("") ) {
				// A lone minus sign is accepted so a negative number can be typed one character at
				// a time.
				if (tmp.equals("-")) {
					// Allow isolated negative sign
				} else if ( decimalDisplayFormat == null ) { 
				  // Allow almost anything if no display format
				} else if ( decimalDisplayFormat.parse(tmp) != null) { 
					// DecimalFormat.parse throws only when no number can be read from the start,
					// so the whole text must also be consumed by the number.
					ParsePosition pos = new ParsePosition(0);
					decimalDisplayFormat.parse(tmp, pos);
					if (pos.getIndex() != tmp.length()) {
						throw new ParseException(tmp, pos.getIndex());
					}
				}
				super.insertString(offs,str,a);
			}
		} catch ( BadLocationException e ) {
			// Offset errors propagate to the caller; only parse failures beep.
			throw e;
		} catch (ParseException e) {
			FrameWork.getInstance().getMainFrame().getToolkit().beep();
		}
	}

	
	/**
	 * This decimal format object leads the valid input values. 
	 */
	DecimalFormat decimalDisplayFormat = null;
	
}
