package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.measurement.data.LongData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Format of long data presentation.
 */
public class LongDataFormat implements Serializable {
	
	static final long serialVersionUID = 110L;
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd.MM.yy");
	
	public static final int BINARY = 2;
	public static final int HEXADECIMAL = 16;
	public static final int DECIMAL = 10;
	public static final int DATE = 1;
	
	/** Format.
	 */
	private int format;
	
	/**
	 * Creates new LongDataFormat.
	 * @param format format
	 */
	public LongDataFormat(int format) {
		this.format = format;
		// Any unknown code falls back to DECIMAL, so getFormat then returns 10.
		if(format != BINARY && format != HEXADECIMAL && format != DECIMAL && format != DATE) {
			this.format = DECIMAL;
		}
	}
	
	/**
	 * @param data long data
	 * @return data to string
	 */
	public String formatData(LongData data) {
		// Null data yields an empty string.
		String value = "";
		if(data != null) {
			switch (format) {
				case DATE: {
					// The long value is taken as milliseconds since the epoch.
					value = dateFormat.format(data.getLongValue());
					break;
				}
				case BINARY: {
					// Negative values print as their 64-digit two's complement, grouped into 16
					// blocks.
					value = groupDigits(Long.toBinaryString(data.getLongValue()));
					break;
				}
				case HEXADECIMAL: {
					value = groupDigits(Long.toHexString(data.getLongValue()).toLowerCase(Locale.ENGLISH));
					break;
				}
				case DECIMAL: {
					value = Long.toString(data.getLongValue());
				}
			}
		}
		return value;
	}
	
	/**
	 * @return format
	 */
	public int getFormat() {
		return format;
	}
	
	/** Pads the digits with leading zeros to a multiple of four and separates groups of four with spaces. */
	private String groupDigits(String value) {
		String ret = "";
		// For example, binary "101101" becomes "0010 1101", and hex "1a2b3" becomes "0001 a2b3".
		while (value.length() % 4 != 0) {
			value = "0".concat(value);
		}
		for (int i = value.length() - 1; i >= 0; i--) {
			if (i % 4 == 0 && i != 0) {
				ret = " " + value.charAt(i) + ret;
			} else {
				ret = value.charAt(i) + ret;
			}
		}
		return ret;
	}
}
