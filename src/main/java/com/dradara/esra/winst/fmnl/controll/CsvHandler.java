/*
 * Writes log records to a CSV file, one line per record, with twelve numeric fields joined by
 * commas in a fixed order and no header row. writeCsv runs a progress listener around the write
 * loop, and toCsvLine turns one record into UTF-8 bytes.
 */
package com.dradara.esra.winst.fmnl.controll;

import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.util.IProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.StringJoiner;

public class CsvHandler
{
	private final static CharSequence SEPARATOR = ",";
	private final static String NEWLINE = System.getProperty("line.separator");

	public static void writeCsv(File file, List<ILogData> allLogData, IProgressListener listener, long allLogCount)
		throws FileNotFoundException, IOException
	{
		listener.startProgress();
		int i = 0;
		try (FileOutputStream fos = new FileOutputStream(file))
		{
			for (ILogData data : allLogData)
			{
				fos.write(toCsvLine(data));
				// Lines end with the platform line separator. Every field is a number, so no value
				// can contain the comma and no quoting is needed.
				fos.write(NEWLINE.getBytes(StandardCharsets.UTF_8));
				// i is read before it is incremented, so the percentage counts only the records
				// written before this one: with allLogCount 4 the listener sees 0, 25, 50, 75.
				listener.setPercent((int)Math.round(100.0 * i++ / allLogCount));
			}
		}
		finally
		{
			// finishProgress runs in finally, so the listener is closed even when opening or
			// writing the file throws.
			listener.finishProgress();
		}
	}

	private static byte[] toCsvLine(ILogData data)
	{
		StringJoiner joiner = new StringJoiner(SEPARATOR);
		joiner.add(Integer.toString(data.getServiceId()));
		joiner.add(Integer.toString(data.getCause()));
		joiner.add(Integer.toString(data.getSection()));
		joiner.add(Integer.toString(data.getErrorNumber()));
		joiner.add(Long.toString(data.getTextId()));
		joiner.add(Integer.toString(data.getUserData()));
		joiner.add(Integer.toString(data.getSequence()));
		joiner.add(Long.toString(data.getIndex()));
		joiner.add(Long.toString(data.getUserData2()));
		joiner.add(Long.toString(data.getCallerAddr()));
		joiner.add(Long.toString(data.getTimestamp()));
		joiner.add(Long.toString(data.getSystemUpTime()));

		return joiner.toString().getBytes(StandardCharsets.UTF_8);
	}

}
