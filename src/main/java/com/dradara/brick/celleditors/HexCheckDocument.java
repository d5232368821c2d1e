package com.dradara.brick.celleditors;

import com.dradara.brick.framework.FrameWork;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Checks that only hexadecimal numbers (positive non-float) are inserted.
 * This class allows fixed number of digits as an option.
 */
public class HexCheckDocument extends PlainDocument {


	/**
	 * This keeps the default limit of 8 digits.
	 */
	public HexCheckDocument() {
		super();
	}


	public HexCheckDocument(int digits) {
		// Clamps the limit to 1..16, because 16 hex digits fill the 64 bits of a long. A value of
		// 0 becomes 1 and 20 becomes 16.
		if ( digits < 1 ) {
			maxNumOfDigits = 1;
		} else if ( digits > 16 ) {
			maxNumOfDigits = 16;
		} else {
			maxNumOfDigits = digits;
		}
	}

	/**
	 * This method checks the input string, inserts is if it is in needed syntax,
	 * ignores if it is not.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// The limit counts the current text plus the inserted text, and only the inserted text is
		// parsed, so each inserted chunk must be all hex digits on its own. An empty chunk fails
		// parsing and beeps.
		if ( str.length() + getLength() <= maxNumOfDigits ) {
			try {
				// The result is discarded; the call only rejects empty text, signs and non-hex
				// characters.
				parseUnsignedLong(str,16);
				// Lower case is accepted and stored in upper case, independent of the default
				// locale.
				super.insertString(offs,str.toUpperCase(Locale.ENGLISH),a);
			} catch (NumberFormatException e) {
				FrameWork.getInstance().getMainFrame().getToolkit().beep();
			}
		} else {
			// Do not allow any more insertions than maxNumOfDigits
			FrameWork.getInstance().getMainFrame().getToolkit().beep();
		}
	}


	/** 
	 * Maximal number of digits. Normal 8, can be customized in constructor.
	 */
	private int maxNumOfDigits = 8;



	/**
	 * Returns the value of this {@code String} as a {@code long} in the
	 * specified radix, assuming that the string is an unsigned number.
	 * <p>
	 * Note that neither the character {@code L}
	 * (<code>'&#92;u004C'</code>) nor {@code l}
	 * (<code>'&#92;u006C'</code>) is permitted to appear at the end
	 * of the string as a type indicator, as would be permitted in
	 * Java programming language source code - except that either
	 * {@code L} or {@code l} may appear as a digit for a
	 * radix greater than 22.
	 * <p>
	 * An unsigned long number does not have any sign indicated with '+' or
	 * '-' symbol, so these symbols are treated as invalid characters.
	 * <p>
	 * Following rules apply: if corresponding {@code signed long} number
	 * is positive, then parsing of the string solely depends on the given
	 * radix (see 
	 * {@link Long#parseLong(java.lang.String) Long.parseLong(String)} method). 
	 * Otherwise it is assumed, that the most significant digit (MSD) of 
	 * corresponding {@code signed long} number is 1 (in given radix) and the 
	 * string is parsed in the following way:
	 * <code>Long.parseLong(MSD + string.substring(1,string.length()), radix) 
	 * + Long.MIN_VALUE</code>.
	 * 
	 * 
	 * @param      s       the {@code String} containing the unsigned integer
	 * representation to be parsed.
	 * @param      radix   the radix to be used while parsing {@code s}.
	 * @return     the value represented by the string argument in the
	 * specified radix.
	 * @exception  NumberFormatException  if the {@code String}
	 * does not contain a parsable {@code long}.
	 * 
	 * @see        Long#parseLong(String, int)
	 */
	private static long parseUnsignedLong(String s, int radix)
	throws NumberFormatException {
		if (s == null)  {
			throw new NumberFormatException("null");
		}

		if (radix < Character.MIN_RADIX) {
			throw new NumberFormatException("radix " + radix + 
			" less than Character.MIN_RADIX");
		}
		if (radix > Character.MAX_RADIX) {
			throw new NumberFormatException("radix " + radix + 
			" greater than Character.MAX_RADIX");
		}
		if (s.length() == 0) {
			throw new NumberFormatException("empty string prased");
		}

		long result = 0;
		int length = s.length();
		boolean negative = false;
		int digit;
		// At this length (16 for radix 16) the first digit may exceed the signed range. For
		// example, in hex "F..." does not fit a positive long.
		if (length == Long.toString(Long.MAX_VALUE, radix).length()) { // MSD could be 1
			int MSD =  Character.digit(s.charAt(0),radix);
			if ( MSD < 0 ) {
				throw new NumberFormatException(s); 
			}
			if ((MSD*2) >= radix) {
				negative = true;
				// For hex, digits 8 to F are reduced by 8 and Long.MIN_VALUE is added afterwards.
				// "FFFFFFFFFFFFFFFF" gives 0x7FFFFFFFFFFFFFFF + Long.MIN_VALUE = -1.
				result = MSD - (long)(Math.round (radix/2));
			} else result = MSD;
		} else {	//than definitely MSD is not 1
			digit = Character.digit(s.charAt(0),radix);
			if (digit < 0) {
				throw new NumberFormatException(s);
			} else {
				
				result = digit;
			}
		}
		// The caller limits input to 16 hex digits, so at radix 16 this accumulation stays within
		// 64 bits.
		for (int i = 1;i < length; i++ ) {
			digit = Character.digit(s.charAt(i),radix);

			if (digit < 0) {
				throw new NumberFormatException(s);
			} else {
				result *= radix;
				result += digit;
			}
		}
		// compensate for the MSD!!!
		if (negative) result += Long.MIN_VALUE;

		return result;
	}

}
