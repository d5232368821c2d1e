package com.dradara.util;

import java.util.Properties;

/**
 * Properties with integer reading of the values.
 */
public class KBProperties extends Properties {

	/**
	 * @return the value of the key as an int
	 * @throws NumberFormatException if the value is absent or not a whole number
	 */
	public int getInt(String key) {
		return Integer.parseInt(getProperty(key));
	}
}
