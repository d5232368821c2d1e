package com.dradara.util.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream that appends everything written to a KBByteArray. Read the result with
 * getBuffer(), e.g. through a KBByteArrayInputStream.
 */
public class KBByteArrayOutputStream extends OutputStream
{
	private KBByteArray buffer;

	public KBByteArrayOutputStream()
	{
		this(new KBByteArray());
	}

	/**
	 * @param blockSize block size of the new buffer
	 */
	public KBByteArrayOutputStream(int blockSize)
	{
		this(new KBByteArray(blockSize));
	}

	/**
	 * Appends to the given buffer, after the bytes it already holds.
	 */
	public KBByteArrayOutputStream(KBByteArray buffer)
	{
		this.buffer = buffer;
	}

	public KBByteArray getBuffer()
	{
		return buffer;
	}

	public void write(int b) throws IOException
	{
		buffer.append((byte) b);
	}

	public void write(byte[] b) throws IOException
	{
		buffer.append(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		buffer.append(b, off, len);
	}
}
