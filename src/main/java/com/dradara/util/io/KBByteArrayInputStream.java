/*
 * Reads a KBByteArray from the start, keeping the position in readBytes; seekToBegin rewinds it.
 * Each read compares against the buffer's current size, so bytes appended later are still read.
 */
package com.dradara.util.io;

import java.io.IOException;
import java.io.InputStream;

public class KBByteArrayInputStream extends InputStream
{
	KBByteArray buffer;

	private long readBytes = 0;
	
	public KBByteArrayInputStream(KBByteArray buffer)
	{
		this.buffer = buffer;
	}

	public int read() throws IOException
	{
		try
		{
			int value = buffer.getByte(readBytes) & 0xff;
			readBytes++;
			return value;
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
			// Reading past the end makes getByte throw, which is reported as end of stream.
			return -1;
		}
	}

	@Override
	public synchronized int read(byte[] b, int off, int len)
	{
		if(readBytes >= buffer.getSize())
		{
			return -1;
		}

		if(readBytes + len > buffer.getSize())
		{
			len = (int)(buffer.getSize() - readBytes);
		}
		try
		{
			buffer.getBytes(b, readBytes, len, off);
			readBytes += len;
			return len;
		}
		catch(Exception ex)
		{
			return -1;
		}
	}

	public void seekToBegin()
	{
		readBytes = 0;
	}

	public long skip(long n) throws IOException
	{
		if(readBytes + n > buffer.getSize())
		{
			n = buffer.getSize() - readBytes;
		}
		readBytes += n;

		return n;
	}

	public int available() throws IOException
	{
		// The remaining count is a long, so it is capped at Integer.MAX_VALUE.
		return (int)Math.min(Integer.MAX_VALUE, buffer.getSize() - readBytes);
	}
}
