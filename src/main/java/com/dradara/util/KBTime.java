/*
 * Times named code points: start stores the current millis per key in a static map, and every
 * print overload ends in the four-argument print, which hands the elapsed time to a formatter when
 * it exceeds dtlimit.
 */
package com.dradara.util;

import java.util.HashMap;

/**
 * A class to time the time difference
 * of execution points during code execution.
 * 
 *
 */
public class KBTime
{
	private static HashMap<String, Long> markerToTime = new HashMap<String, Long>();
	private static IKBTimeFormatter defaultFormatter = new KBTimeFormatterOut();
	
	public static void start (String key)
	{
		markerToTime.put(key, System.currentTimeMillis());
	}
	
	public static void print (String key)
	{
		print(key, defaultFormatter);
	}
	
	public static void print (String key, long dtlimit)
	{
		print(key, defaultFormatter, dtlimit);
	}
	
	public static void print (String key, IKBTimeFormatter formatter)
	{
		print (key, formatter, 0);
	}
	
	public static void print (String key, IKBTimeFormatter formatter, long dtlimit)
	{
		Long l = markerToTime.get(key);
		if (l != null) {
			long dt = System.currentTimeMillis() - l.longValue();
			if( dt > dtlimit)
				formatter.print (key, l.longValue(), dt);
		}
		// Re-marking even when nothing was printed makes each print measure from the previous
		// call; a key never started begins timing here.
		markerToTime.put(key, System.currentTimeMillis());
	}
}
