package com.dradara.util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes its data zipped, as the single entry of a zip archive held in a KBByteArray. The
 * counterpart of ZipKBByteArrayInputStream, which reads that entry back.
 */
public class ZipKBByteArrayOutputStream extends OutputStream
{
	private static final String ENTRY_NAME = "data";

	private KBByteArray buffer;
	private ZipOutputStream zos;
	private boolean finished = false;

	public ZipKBByteArrayOutputStream()
	{
		this(new KBByteArray());
	}

	/**
	 * @param blockSize block size of the buffer holding the zipped data
	 */
	public ZipKBByteArrayOutputStream(int blockSize)
	{
		this(new KBByteArray(blockSize));
	}

	private ZipKBByteArrayOutputStream(KBByteArray buffer)
	{
		this.buffer = buffer;
		zos = new ZipOutputStream(new KBByteArrayOutputStream(buffer));
		try
		{
			zos.putNextEntry(new ZipEntry(ENTRY_NAME));
		}
		catch (IOException e)
		{
			// cannot happen: the target is memory
			throw new IllegalStateException(e);
		}
	}

	public void write(int b) throws IOException
	{
		zos.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		zos.write(b, off, len);
	}

	public void flush() throws IOException
	{
		zos.flush();
	}

	/**
	 * Completes the archive. Further writes fail.
	 */
	public void close() throws IOException
	{
		finish();
	}

	/**
	 * Returns the zipped data. The archive is completed first, so nothing can be written after
	 * this call.
	 */
	public KBByteArray getBuffer()
	{
		try
		{
			finish();
		}
		catch (IOException e)
		{
			// cannot happen: the target is memory
			throw new IllegalStateException(e);
		}
		return buffer;
	}

	private synchronized void finish() throws IOException
	{
		if (!finished)
		{
			finished = true;
			zos.closeEntry();
			zos.close();
		}
	}
}
