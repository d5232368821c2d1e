/*
 * Stores a boolean flag and a maximum size as strings in the registry, and reads them back. The
 * values sit under a key built from the product version and build number.
 */
package com.dradara.esra.winst;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.StringConvert;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

public class SizeRegistry
{
	public static int DEFAULT_SIZE_DAYS = 28; 
	
	private static final String FLAG_TRUE_VALUE  = "1230";
	private static final String DEFAULT_SIZE_NAME = "defaultSize";
	private static final String MAX_SIZE_NAME = "MaxSize";

	private static String getRegistryKey()
	{
		// The key depends on the version and build read from the resource bundle, so each build
		// has its own values and cannot see those written by another build.
		return ".txt\\" + StringConvert.encode("ST03A" + getVersion() + getBuildNumber());
	}
	
	private static String getVersion()
	{
		return KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.major") + "." +
			   KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.minor") + "." +
			   KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.maintenance");
	}
	
	private static String getBuildNumber()
	{
		return KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("build");
	}
	
	public static void setDefaultSize(boolean v) {
			
			RegistryHandler.writeToRegistry(2,getRegistryKey(),DEFAULT_SIZE_NAME,v?FLAG_TRUE_VALUE:"2340");
	
	}
	public static void setMaxSize(long size) {
		
			RegistryHandler.writeToRegistry(2,getRegistryKey(),MAX_SIZE_NAME,Long.toString(size));
	
	}
	
	/**
	 * Returns null when nothing is stored or the value is not a String. Only the exact true marker
	 * reads as true; any other string reads as false.
	 */
	public static Boolean getDefaultSize() {
		Object v=RegistryHandler.readFromRegistry(2,getRegistryKey(),DEFAULT_SIZE_NAME,null);
		if(v==null || !(v instanceof String))
			return null;
		
		if(FLAG_TRUE_VALUE.equals(v)) return new Boolean(true);
		
		return new Boolean(false);
	}
	
		
	/**
	 * Returns null when the value is missing, is not a String, or does not parse as a long. For
	 * example, "512" gives 512 and "abc" gives null.
	 */
	public static Long getMaxSize() {
		Object v=RegistryHandler.readFromRegistry(2,getRegistryKey(),MAX_SIZE_NAME,null);

		if(v==null || !(v instanceof String))
			return null;
		
		Long l=null;
		try{
			l=new Long(Long.parseLong((String)v));
		}catch(NumberFormatException e){}
		
		return l;
	}
}
