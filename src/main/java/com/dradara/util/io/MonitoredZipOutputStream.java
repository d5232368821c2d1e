/*
 * A ZipOutputStream that steps an optional IMonitor by one per started entry, for at most length
 * entries, and on close steps by the count left.
 */
package com.dradara.util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MonitoredZipOutputStream extends ZipOutputStream
{
	private IMonitor monitor = null;
	private int stepCounter = 0;

	public MonitoredZipOutputStream(OutputStream stream, IMonitor monitor, int length)
	{
		super(stream);
		this.monitor = monitor;
		this.stepCounter = length;
	}

	@Override
	public void putNextEntry(ZipEntry e) throws IOException
	{
		super.putNextEntry(e);
		if(monitor != null && stepCounter > 0)
		{
			monitor.step(1);
		}
		stepCounter--;
	}

	@Override
	public void close() throws IOException
	{
		super.close();
		if(this.monitor != null)
		{
			// Example: length 5 with 3 entries started reports 2; extra entries drive stepCounter
			// below 0, which is reported as 0.
			this.monitor.step(Math.max(0, stepCounter));
		}
	}
}
