package com.dradara.util.io;

import com.dradara.util.IProgressListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class IOUtils
{
	/**
	 * Reads bytes from the given inputstream until the buffer is full or the
	 * end of the stream is reached
	 * @param in the inputstream
	 * @param b the buffer to read into
	 * @return the number of bytes read
	 * @throws IOException
	 */
	public static int readAll(InputStream in, byte[] b) throws IOException
	{
		return readAll(in, b, 0, b.length);
	}
	/**
	 * Loops because one read may return fewer bytes than asked. The result is below len only at
	 * end of stream.
	 */
	public static int readAll(InputStream in, byte[] b, int offset, int len)
		throws IOException
	{
		int totalRead = 0;
		int bytesRead;

		while((totalRead < len) &&
			  (bytesRead = in.read(b, offset + totalRead, len - totalRead)) != -1)
		{
			totalRead += bytesRead;
		}
		return totalRead;
	}

	/**
	 * Reads up to fileSize bytes into b from index 0, at most readBufferSize per call, and reports
	 * percent after each read. b must hold fileSize bytes. Example: 500 of 2000 read gives 25.
	 */
	public static int readAll(InputStream in, byte[] b, int readBufferSize, long fileSize, IProgressListener pl) throws IOException
	{
		int totalRead = 0;
		int bytesRead;
		int offset = 0;

		while((totalRead < fileSize) &&
			  (bytesRead = in.read(b, offset + totalRead, (int)Math.min(fileSize - totalRead, readBufferSize))) != -1)
		{
			totalRead += bytesRead;
			if(pl != null)
			{
				pl.setPercent((int)((double)totalRead / (double)fileSize * 100));
			}
		}
		return totalRead;
	}


	public static int readAll(RandomAccessFile in, byte[] b) throws IOException
	{
		return readAll(in, b, 0, b.length);
	}
	/**
	 * Same loop as the InputStream variant, reading from the file's current position.
	 */
	public static int readAll(RandomAccessFile in, byte[] b, int offset, int len)
		throws IOException
	{
		int totalRead = 0;
		int bytesRead;

		while((totalRead < len) &&
			  (bytesRead = in.read(b, offset + totalRead, len - totalRead)) != -1)
		{
			totalRead += bytesRead;
		}
		return totalRead;
	}
}
