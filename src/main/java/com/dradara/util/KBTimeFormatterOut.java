package com.dradara.util;

/**
 * Prints the time difference measured with KBTime on the console.
 *
 */
public class KBTimeFormatterOut implements IKBTimeFormatter
{
	public void print (String key, long time, long dt)
	{
		//Create an exception to retrieve the calling method.
		Exception e = new Exception();
		String trace = "";
		for (StackTraceElement ste : e.getStackTrace()) {
			// Skips this formatter's frames as well, since "KBTimeFormatterOut" contains "KBTime";
			// trace stays empty if every frame matches.
			if (!ste.toString().contains("KBTime")) {
				trace = ", " + ste.toString();
				break;
			}
		}
		System.out.println (key + " dt: " + dt + trace);
	}
}
