/*
 * Parses a three-part dotted version text such as "V2.3.07" into three integers and orders
 * versions by those parts. The constructor strips an optional leading V, splits on
 * DEFAULT_SEPARATOR, requires exactly three numeric tokens and keeps the stripped text for
 * toString. compareTo weights the parts so that the first part decides before the second, and the
 * second before the third. main prints two sample comparisons.
 */
package com.dradara.project;

import com.dradara.util.CategoryTokenizer;

import java.util.Locale;

public class VersionInfo implements Comparable {

	public static final char DEFAULT_SEPARATOR = '.';
	
	private int firstPart = 0;
	private int secondPart = 0;
	private int thirdPart = 0;
	
	private String versionString = "";
	
	public static final int FIRST_PART_DIFF = 1000000;
	public static final int SECOND_PART_DIFF = 10000;
	
	public VersionInfo(String version) throws IllegalArgumentException
	{
		// The length check runs before the V is removed, so "1.2.3" (five characters) is the
		// shortest text accepted and "V1.2" is rejected.
		if(version == null || version.length() < 5)
		{
			throw new IllegalArgumentException("Illegal version text : " + version);
		}
		
		if(version.toUpperCase(Locale.ENGLISH).startsWith("V"))
		{
			version = version.substring(1, version.length());
		}
		
		CategoryTokenizer st = new CategoryTokenizer(version, DEFAULT_SEPARATOR);
		String temp = null;
		
		if(!st.hasMoreTokens())
		{
			throw new IllegalArgumentException("Illegal version text : " + version);
		}	
		
		// A null token counts as malformed text, the same as a missing one.
		temp = st.nextToken();
		if(temp == null)
		{
			throw new IllegalArgumentException("Illegal version text : " + version);
		}
		// Each token goes through Integer.parseInt, so "07" reads as 7, and a non-numeric token
		// becomes an IllegalArgumentException quoting the whole text.
		firstPart = getInt(temp, version);
		
		temp = st.nextToken();
		if(temp == null)
		{
			throw new IllegalArgumentException("Illegal version text : " + version);
		}
		secondPart = getInt(temp, version);
		
		temp = st.nextToken();
		if(temp == null)
		{
			throw new IllegalArgumentException("Illegal version text : " + version);
		}
		thirdPart = getInt(temp, version);
		
		if(st.hasMoreTokens())
		{
			throw new IllegalArgumentException("Illegal version text : " + version);
		}
		
		this.versionString = version;
	}
	
	private int getInt(String s, String versionString) throws IllegalArgumentException
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException("Illegal version text : " + versionString);
		}
	}
	
	public int compareTo(Object o)
	{
		if(o instanceof VersionInfo)
		{
			VersionInfo v = (VersionInfo)o;
			int value = 0;
			
			// Each part's difference is scaled so that the first nonzero one decides the sign. For
			// "2.4.00" against "2.3.07" the first difference is 0, the second gives 1 * 10000 =
			// 10000, and that value is returned.
			value = firstPart - v.firstPart;
			
			value *= FIRST_PART_DIFF;
			
			if(value != 0)
			{
				return value;
			}
			else
			{
				value += ((secondPart - v.secondPart) * SECOND_PART_DIFF);
				
				if(value != 0)
				{
					return value;
				}
				else
				{
					value += (thirdPart - v.thirdPart);
					
					return value;
				}
			}
		}
		else
		{
			// Any object that is not a VersionInfo, null included, compares as -1.
			return -1;
		}
	}
	
	/**
	 * Returns the text after the leading V was stripped, so "V2.3.07" prints as "2.3.07".
	 */
	public String toString() {
		return versionString;
	}
	
	private static void compare(VersionInfo i1, VersionInfo i2)
	{
		System.out.println(i1 + " ? " + i2 + " = " + i1.compareTo(i2));
	}
	
	public static void main(String[] args)
	{
		try
		{
			VersionInfo i1 = new VersionInfo("V" + "2" + DEFAULT_SEPARATOR + "3" + DEFAULT_SEPARATOR + "07");
			VersionInfo i2 = new VersionInfo("2" + DEFAULT_SEPARATOR + "4" + DEFAULT_SEPARATOR + "00");
			VersionInfo i3 = new VersionInfo("V" + "2" + DEFAULT_SEPARATOR + "3" + DEFAULT_SEPARATOR + "07");
			
			compare(i2, i1);
			compare(i3, i1);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
