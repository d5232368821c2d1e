package com.dradara.measurement.handlers.xml;

import com.dradara.util.KBResourceBundle;

/**
 * This is a resource bundle for the given package
 */
public class XMLResourceBundle {
	/**
	 * The bundle is looked up by its path on every call.
	 */
	public static String getString(String key) {
		return KBResourceBundle.getBundle("com/dradara/measurement/handlers/xml/XmlResourceBundle").getString(key);
	}
}
