package com.dradara.esra.service.retrofit;

import java.io.IOException;

/**
 * Contract for reading, downloading, checking and switching the retrofit database; open() is the
 * initialization step.
 */
public interface IRetrofitManager
{
	/**
	 * For initialization
	 */
	public void open() throws IOException;

	/**
	 * A read function to a low-level repo to read the latest version of retrofit information
	 *
	 * @param fileFullPath		The complete path of the retrofit database file
	 */
	public String readVersion(String fileFullPath) throws IOException;

	/**
	 * Checks one board against the database; the returned result reports a retrofit only when its
	 * text is non-null.
	 */
	public abstract RetrofitCheckResult check(String boardSerial, String fileName,
			String dbEntry, boolean online);

	/**
	 * Triggers the download of the current version of the retrofit.db (if available)
	 *
	 * @return the information of the download: null means that there were no problems otherwise
	 * gives back an error message
	 */
	public String download() throws IOException;

	/**
	 * This method should trigger the update of the retrofit manager to newly fetched retrofit database
	 * and also to recreate all linked objects created with the old database.
	 *
	 * @param force is poassible to force a version update (e.g. in case of problems)
	 *
	 * @return true if a new database is updated otherwise false (regardless wether the update was successful or not)
	 */
	public boolean update(String retrofitDbUrl, boolean force);

	public void setRetrofitDbUrl(String retrofitDbUrl);

	public boolean isOnlineCheckEnabled();

	public void startUpOnlineCheckPerformed();

	/**
	 * Tells whether or not an online retrofit check should be performed. Basically depending
	 * on the value of {@code onlineCheckEnabled} and depending on the time that passed from the time of the
	 * last online retrofit check.
	 */
	public boolean isOnlineCheckNeeded();

	/**
	 * Give milliseconds since the last update was needed
	 */
	public long getLastUpdateTime();

	/**
	 * Returns the version.
	 */
	public String getVersion();
}
