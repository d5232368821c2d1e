package com.dradara.util;

import java.util.Locale;

/**
 * Helper class to simplify the handling of versions in the form Vmajor.median.minor.
 */
public class Version implements Comparable{
	int major;
	int median;
	int minor;
	
	/**
	 * The version have the form major.median.minor
	 * @param version The String representing the version in the form mentionned above - it may start with or without 'V'.
	 */
	public Version(String version) {
		// Null or empty input leaves V0.0.0; a non-numeric part makes parseInt throw
		// NumberFormatException.
		if (version != null && version.length() > 0) {
			version = version.toUpperCase(Locale.ENGLISH);
			if (version.startsWith("V")) {
				version = version.substring(1);
			}
			if (version.indexOf('.') != -1) {
				// Leading zeros are lost: "V2.02.26" gives major 2, median 2, minor 26 and prints
				// as V2.2.26.
				major = Integer.parseInt(version.substring(0, version.indexOf('.')));
				version = version.substring(version.indexOf('.')+1);
			}
			// Median and minor are set only when a second dot follows; with no dot at all every
			// part stays 0.
			if (version.indexOf('.') != -1) {
				median = Integer.parseInt(version.substring(0, version.indexOf('.')));
				version = version.substring(version.indexOf('.')+1);
				minor = Integer.parseInt(version);
			}
		}
	}
	
	/** Returns the version in the form Vmajor.median.minor */
	public String toString() {
		return "V" + major + "." + median + "." + minor;
	}

	public int getMajor() {
		return major;
	}

	public int getMedian() {
		return median;
	}

	public int getMinor() {
		return minor;
	}

	public static void main(String[] arg) {
		System.out.println("" + new Version("V2.02.26").toString());
	}

	/**
	 * -1 if the object is not a Version or if the object has a greater version than ours
	 * 0 if the version are equal
	 * 1 if our version is greater than the object
	 */
	public int compareTo(Object o) {
		int ret=-1;
		// Compares major, then median, then minor; a null or non-Version argument yields -1
		// instead of an exception.
		if (o!=null && o instanceof Version) {
			if (getMajor() > ((Version)o).getMajor())
				return 1;
			else if (getMajor() < ((Version)o).getMajor())
				return -1;
			else
			if (getMedian() > ((Version)o).getMedian())
				return 1;
			else if (getMedian() < ((Version)o).getMedian())
				return -1;
			else
			if (getMinor() > ((Version)o).getMinor())
				return 1;
			else if (getMinor() < ((Version)o).getMinor())
				return -1;
			else
				return 0;
		}
		return ret;
	}
}
