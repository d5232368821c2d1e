/*
 * Loads a native library by name and remembers where it came from. The public load builds a file
 * name, tries each directory in the lib.dir property through the private load, then a win32
 * subdirectory, then System.loadLibrary. getPathOfLib reports the recorded path, keyed by the name
 * as given. An empty lib.dir or name, or failure of every attempt, ends in an exception.
 */
package com.dradara.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

public class LibraryLoader 
{
    private static HashMap libToPath = new HashMap();

    public static String getPathOfLib(String name)
    {
        if (libToPath.containsKey(name))
        {
            return libToPath.get(name).toString();
        }
        else
        {
            return name + " hasn't been loaded yet.";
        }
    }

	public static void load(String name) throws Throwable
	{
		String libDir = System.getProperty("lib.dir");
		boolean isLoaded = false;
		if (libDir != null && libDir.length() > 0 && 
				name != null && name.length() > 0) 
		{
			String libName = name;
			String extension = "";
			String subDir = ""; 
			String osName = System.getProperty("os.name");
			if (osName != null && osName.toLowerCase(Locale.ENGLISH).indexOf("win")>=0) {
				subDir = "win32";
				extension = "dll";
			}
			
			// On Windows "foo" becomes "foo.dll"; elsewhere extension is empty and every name ends
			// with "", so the name stays unchanged.
			if(!name.toLowerCase(Locale.ENGLISH).endsWith(extension.toLowerCase(Locale.ENGLISH))) {
				name = name + "." + extension;
			}
			
			isLoaded = load(libDir, name, libName);
			if (!isLoaded && subDir != null && subDir.length() > 0) {
				isLoaded = load(libDir, subDir + "\\" + name, libName);
			}
			
			if (!isLoaded) {
				try {
					String baseName = name;
					if (extension.length() > 0 && baseName.toLowerCase(Locale.ENGLISH).endsWith("." + extension)) {
						// Strips the extension back off, e.g. "foo.dll" to "foo", because
						// System.loadLibrary takes the bare library name.
						baseName = baseName.substring(0, baseName.length() - extension.length() - 1);
					}
					System.loadLibrary(baseName);
					isLoaded = true;
                    libToPath.put(libName, "Unknown");
				}
				catch (Throwable e) {
					//Intentionally left blank.
				}
			}
		}
		if (!isLoaded) {
			throw new Exception("Cannot load library for " + name);
		}		
	}
	
	private static boolean load(final String libDir, final String name, final String libName)
	{
		boolean isLoaded = false;
		// lib.dir may list several directories separated by semicolons; the loop stops at the
		// first one whose file loads and records that full path.
		StringTokenizer tokenizer = new StringTokenizer(libDir, ";");
		while (tokenizer.hasMoreTokens() && !isLoaded) {
			try {
				String path = tokenizer.nextToken();
				if(!path.endsWith("\\"))
					path = path + "\\";
				
				System.load(path + name);
				isLoaded = true;
                libToPath.put(libName, path + name);
			}
			catch (Throwable e) {
				//Intentionally left blank.
			}
		}
		return isLoaded;
	}
	
}
