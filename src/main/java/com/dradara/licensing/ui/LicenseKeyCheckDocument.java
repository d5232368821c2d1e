/*
 * Limits one segment of a key entry to fieldLength characters drawn from a to x, A to X and the
 * digits, and chains segments through previous and next text fields. Normal edits stay inside the
 * field and move focus onward at its last position. A replace at offset 0 of the first segment
 * instead spreads the text over the following segments through insertSegment. Rejected insertions
 * beep through the framework's main frame.
 */
package com.dradara.licensing.ui;

import com.dradara.brick.framework.FrameWork;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Special document doing some checks on the allowed characters an segments length.
 *
 */
public class LicenseKeyCheckDocument extends PlainDocument
{

	/**
	 * Maximum number of characters this segment accepts; insertString beeps on anything that would
	 * go past it.
	 */
	private int fieldLength;
	private JTextField prevComponent = null;
	private JTextField nextComponent = null;


	LicenseKeyCheckDocument(int fieldLen, JTextField prevComp, JTextField nextComp)
	{
		fieldLength = fieldLen;
		prevComponent = prevComp;
		nextComponent = nextComp;
	}



	/**
	 * Replaces this field's whole content with its share of the text and recurses into the next
	 * field, whose document must also be a LicenseKeyCheckDocument for the cast to succeed; the
	 * last field drops whatever is left.
	 */
	private void insertSegment(int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException
			{
		String inserted = text.substring(0, Math.min(fieldLength, text.length()));
		// The text after the kept prefix goes to the next field. With fieldLength 4,
		// "ABCDEFGH" keeps "ABCD" and passes "EFGH" on.
		String nextString = text.substring(inserted.length());

		super.replace(offset, getLength(), inserted, attrs);

		if(nextComponent != null)
		{
			((LicenseKeyCheckDocument)nextComponent.getDocument())
			.insertSegment(0, length, nextString, attrs);
		}
			}

	public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException
	{
		// A 20-character paste of allowed characters into the first of five 4-character fields
		// leaves four characters in each.
		if(offset ==0 && prevComponent == null)
		{
			String inserted = text.substring(0, Math.min(fieldLength, text.length()));
			String nextString = text.substring(inserted.length());

			super.replace(offset, getLength(), inserted, attrs);

			if(nextComponent != null)
			{
				((LicenseKeyCheckDocument)nextComponent.getDocument())
				.insertSegment(0, length, nextString, attrs);
			}
		}
		else
		{
			// Builds the text as it would read after the edit so its length can be checked first;
			// a result longer than fieldLength is dropped silently, without a beep.
			String s = getText(0,offset) + text + getText(offset+length,getLength()-(offset+length));

			if(s.length()<=fieldLength)
			{
				super.replace(offset,length,text,attrs);

				// Typing at offset 3 of a 4-character field moves focus and caret to the start of
				// the next field.
				if(offset == (fieldLength - 1) && nextComponent != null)
				{
					nextComponent.requestFocus();
					nextComponent.setCaretPosition(0);
				}
			}
		}
	}



	public void removeUpdate(DefaultDocumentEvent event)
	{
		super.removeUpdate(event);
		if(2 > this.getLength() && null != prevComponent)
		{
			prevComponent.requestFocus();
		}
	}


	public void insertString(int off, String s, AttributeSet attr) throws BadLocationException
	{
		// AbstractDocument.replace inserts through this method, so replaced text is also checked
		// here and beeps when rejected.
		if(s.length()+this.getLength()<=fieldLength)
		{
			try
			{
				this.checkCharacters(s);
				super.insertString(off, s, attr);
			}
			catch (NumberFormatException e)
			{
				FrameWork.getInstance().getMainFrame().getToolkit().beep();
			}
		}
		else
		{
			FrameWork.getInstance().getMainFrame().getToolkit().beep();
		}
	}


	/**
	 * Reports the first disallowed character with a NumberFormatException, which insertString
	 * turns into a beep.
	 */
	private void checkCharacters(String text) throws NumberFormatException
	{
		char[] chararray = text.toCharArray();
		for (int i = 0; i<chararray.length; i++)
			if (!isAllowedChar(chararray[i]))
				throw new NumberFormatException();
	}

	boolean isAllowedChar(char character)
	{
		return(
				('a'<=character && 'x'>=character) ||
				('A'<=character && 'X'>=character) ||
				('0'<=character && '9'>=character ));
	}
}
