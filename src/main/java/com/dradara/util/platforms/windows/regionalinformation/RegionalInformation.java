package com.dradara.util.platforms.windows.regionalinformation;

import com.dradara.util.LibraryLoader;

/**
 * Interface for functions for regional informations.
 */
public class RegionalInformation 
{
	static 
	{
		try 
		{
			// If the loader throws, a load by library name from the library path is tried. If that also fails,
			// only the first error is printed.
			LibraryLoader.load("RegionalInformation.dll");
		} 
		catch(Throwable e) 
		{
			try
			{
				System.loadLibrary("RegionalInformation");
			}
			catch(Throwable et)
			{
				e.printStackTrace();
			}
		}
	}

    /**
     * Returns the user's current list separator. This information is 
     * derived from the system's international setting.
     * @return current list separator.
     */
    public native static String getListSeparator();

    /**
     * Returns the user's current decimal separator. This information is 
     * derived from the system's international setting.
     * @return current decimal separator.
     */
    public native static String getDecimalSeparator();
}
