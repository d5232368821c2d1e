package com.dradara.licensing;

import java.util.Vector;

/**
 * Holds the license records in force and the clock their expiry is measured with.
 */
public class LicenseRegistry
{
	/**
	 * Source of the current time in milliseconds since 1970-01-01.
	 */
	public interface TimeProvider
	{
		long getCurrentTime();
	}

	private static LicenseRegistry instance = null;

	private Vector<LicenseRecord> records = new Vector<LicenseRecord>();

	private TimeProvider timeProvider = new TimeProvider()
	{
		public long getCurrentTime()
		{
			return System.currentTimeMillis();
		}
	};

	protected LicenseRegistry()
	{
	}

	public static synchronized LicenseRegistry getInstance()
	{
		if (instance == null)
			instance = new LicenseRegistry();
		return instance;
	}

	public TimeProvider getTimeProvider()
	{
		return timeProvider;
	}

	/**
	 * Adds a record unless one with the same non-empty key is already held.
	 *
	 * @return true if the record was added
	 */
	public synchronized boolean addRecord(LicenseRecord record)
	{
		if (record.getKey() != null && record.getKey().length() > 0)
		{
			for (LicenseRecord held : records)
			{
				if (record.getKey().equals(held.getKey()))
					return false;
			}
		}
		records.add(record);
		return true;
	}

	/**
	 * @return a copy of the records held
	 */
	public synchronized Vector<LicenseRecord> getRecords()
	{
		return new Vector<LicenseRecord>(records);
	}

	public synchronized void clear()
	{
		records.clear();
	}
}
