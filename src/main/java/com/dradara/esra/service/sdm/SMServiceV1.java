/*
 * Lists SM files for version 1 of the service. It finds the SM folder through getSMPath and scans
 * it with FstHandler for SM*.SM files whose names encode a year and a week. It keeps those files
 * whose week start lies within the requested range. HEAD*.SMH files with names of at least 11
 * characters are then appended regardless of the range.
 */
package com.dradara.esra.service.sdm;

import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.IFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The SM service, version 1.
 */
public class SMServiceV1 extends SMService
{
	protected SMServiceV1(final EthernetConnection connection)
	{
		super(connection, 1);
	}

	@Override
	public List<Cb12File> getFileList(final long from, final long to) throws CommunicationException, IOException
	{
		final List<Cb12File> fileList = new ArrayList<Cb12File>();

		final String path = getSMPath();

		Cb12File smFolder = new Cb12File(FstHandler.get(connection), path, true);

		// The calendar uses weeks that start on Monday with at least four days in week 1, and is
		// fixed to Monday midnight, so each file maps to the start of its week.
		Calendar calendar = Calendar.getInstance();
		
		calendar.setMinimalDaysInFirstWeek(4);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		// findFirst and findNext step through the folder's matches and return null after the last
		// one.
		IFile file = smFolder.findFirst("\\SM*.SM");

		while (file != null)
		{
			// Only names of exactly 11 characters are parsed; all others are skipped.
			if (!file.isDirectory() && file.getName() != null && file.getName().length() == 11)
			{
				// the file name carries the year (chars 2-3) and the week (chars 6-7)
				final String fileName = file.getName();

				int year = 0;
				int week = 0;
				
				try
				{
				    // The two-digit year field gets 2000 added; the week field is used as the week
				    // of that year.
				    year = 2000 + Integer.parseInt(fileName.substring(2, 4));
				    week = Integer.parseInt(fileName.substring(6, 8));
				}
				catch (final NumberFormatException e)
				{
					// A non-numeric field skips the file; the next match must be fetched before
					// continue, because the loop's own findNext is bypassed.
					file = smFolder.findNext();
					continue;
				}
				
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.WEEK_OF_YEAR, week);
				
				// Local-time timestamp of that week's Monday midnight, compared inclusively with
				// from and to.
				final long ts = calendar.getTimeInMillis();
				
				if (ts >= from && ts <= to)
				{
    				fileList.add((Cb12File) file);
				}
			}
			file = smFolder.findNext();
		}

		// HEAD*.SMH
		file = smFolder.findFirst("\\HEAD*.SMH");
		while (file != null)
		{
			// Header files are added without any time filter.
			if (!file.isDirectory() && file.getName() != null && file.getName().length() >= 11)
			{
				fileList.add((Cb12File) file);
			}
			file = smFolder.findNext();
		}

		return fileList;
	}
}
