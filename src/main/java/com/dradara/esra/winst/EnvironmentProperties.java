/*
 * Read-only access to a time zone plus the data, backup and archive folder paths.
 */
package com.dradara.esra.winst;

import java.util.TimeZone;

public interface EnvironmentProperties 
{
	public TimeZone getTimeZone();

	public String getDataPath();

	public String getBackupPath();

	public String getArchivePath();
}
