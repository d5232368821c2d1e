package com.dradara.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Wraps ResourceBundle by base name. Lookups never throw; failures are printed and the key itself
 * is returned as the text.
 */
public class KBResourceBundle
{
	/**
	 * One instance per base name, null included, kept for the life of the class.
	 */
	private static HashMap kbBundles = new HashMap();
	private String resourceName = "";

	private KBResourceBundle (String resourceName)
	{
		this.resourceName = resourceName;
	}

	public final String getString(String key)
	{
		String value = key;
		if (key == null) { //match fail
			printError("Cannot find key: \"" + key + "\" in resource bundle: " + resourceName);
		} else if (resourceName != null) { //match succes
			ResourceBundle bundle = null;
			try {
				// The bundle is looked up again on every call, using the default locale at that
				// moment.
				bundle = ResourceBundle.getBundle(resourceName);
				try {
					value = bundle.getString(key);
					if (value == null) { //match fail
						value = key;
						printError("Cannot find key: \"" + key + "\" in resource bundle: " + resourceName);
					}
				} catch (MissingResourceException e) {
					printError("Cannot find key: \"" + key + "\" in resource bundle: " + resourceName);
				}
			} catch (MissingResourceException e) { //bundle not found
				printError("Cannot find resource bundle: " + resourceName);
			}
		} else { //match fail
			printError("Cannot find resource bundle: " + resourceName);
		}
		return value;
	}

	public final String getString(String key, Object ... args)
	{
		String result = getString(key);
		try {
			// With no arguments the text is returned unformatted, so single quotes stay single.
			if (args.length > 0) {
				// escape existing occurrences of '
				// otherwise MessageFormat.format(result, args) treats them as quote characters
				// ' ==> ''
				if (result.contains("'")) {
					// Example: "Don't {0}" becomes "Don''t {0}", which formats with "x" to "Don't
					// x". This also means quotes in resource texts can never protect braces.
					result = result.replace("'", "''"); //pattern = ''
				}
				result = MessageFormat.format(result, args);
			}
		} catch (Throwable ex) {
			// On failure the returned text keeps the doubled quotes from the escaping step.
			printError("Invalid parameterized string \"" + 
					result + "\" for key \"" + 
					key + "\" in resource bundle: " + 
					resourceName);
		}
		return result;
	}
	
	private void printError (String message)
	{
		// Goes to System.out, with a stack trace so the calling place is visible.
		new Exception(message).printStackTrace(System.out);
	}

	/**
	 *
	 * <p>KBResourceBundle
	 * <p>Verwaltung von textanzeigen basierend auf der Java API ResourceBundle.</p>
	 *
	 */
	public static final KBResourceBundle getBundle(String baseName)
	{
		KBResourceBundle bundle = (KBResourceBundle)kbBundles.get(baseName);
		if (bundle == null) {
			bundle = new KBResourceBundle(baseName);
			kbBundles.put(baseName, bundle);
		}
		return bundle;
	}

	/**
	 * Allowed parameters for resource and key are null as well as
	 * <code>String</code>s.
	 * 
	 * @param resource The resource as a string in fully qualified name.
	 * @param key Key to find resource. It is only looked up in direct mapping.
	 */
	public static void test (String resource, String key)
	{
		System.out.println("--------------------------------------------");
		System.out.println("Key: " + key);
		System.out.println("Resource: " + resource);
		String value = KBResourceBundle.getBundle(resource).getString(key);
		System.out.println("Result: " + value);
	}
	
	/**
	 * Covers a null key, a null bundle name, a missing bundle, a missing key and a valid lookup.
	 */
	public static void main (String[] args)
	{
		try {
			test("com/dradara/esra/winst/WinstResourceBundle", null);
            test(null, "Node");
			test("com/dradara/esra/winst/WinstResourceBundle_Does_Not_Exist", "Node");
			test("com/dradara/esra/winst/WinstResourceBundle", "Node_Does_Not_Exist");
			test("com/dradara/esra/winst/WinstResourceBundle", "Node");
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
