/*
 * A ZipInputStream that reports progress to an optional IMonitor: each closeEntry steps it by one
 * and close steps it by the count not yet reported. The file constructor takes the step count from
 * the archive's entry count.
 */
package com.dradara.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MonitoredZipInputStream extends ZipInputStream implements IMonitoredProcess
{
	private int length = 0;
	private int currentPos = 0;
	private IMonitor monitor = null;

	public MonitoredZipInputStream(File file, IMonitor monitor) throws IOException
	{
		super(create(file));
		this.monitor = monitor;
		
		try
		{
			// The archive is opened separately only to count entries; if that fails, length stays
			// 0.
			ZipFile zipFile = new ZipFile(file);
			this.length = zipFile.size();
			zipFile.close();
		}
		catch(IOException ex)
		{
		}
	}

	public MonitoredZipInputStream(InputStream is, int length, IMonitor monitor) throws IOException
	{
		super(is);
		this.monitor = monitor;
		this.length = length;
	}

	private static InputStream create(File file) throws IOException
	{
		return new FileInputStream(file);
	}

	@Override
	public int getProcessLength()
	{
		return length;
	}

	@Override
	public void closeEntry() throws IOException
	{
		if(this.monitor != null)
		{
			this.monitor.step(1);
		}
		this.currentPos = Math.min(length, currentPos + 1);
		super.closeEntry();
	}

	@Override
	public void close() throws IOException
	{
		super.close();
		if(this.monitor != null)
		{
			// Example: length 10 with 7 entries closed reports 3.
			this.monitor.step(length - currentPos);
		}
	}
}
