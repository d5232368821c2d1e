/*
 * Returns the text after the last separator, or the whole path when none occurs; e.g. "a/b.txt"
 * with "/" gives "b.txt".
 */
package com.dradara.util.io;

public class FileUtils
{
	public static String getFileNameWithExtension(String path, String separator)
	{
		if (path == null || separator == null)
		{
			throw new IllegalArgumentException();
		}
		return path.contains(separator)?
			path.substring(path.lastIndexOf(separator) + 1):path;
	}
}
