package com.dradara.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

/** Buffers written in memory and read back as the file handlers do. */
public class KBByteArrayOutputStreamTest
{
	private static byte[] data(int n)
	{
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 7);
		return b;
	}

	private static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] chunk = new byte[1000];
		for (int n = in.read(chunk); n > 0; n = in.read(chunk))
			all.write(chunk, 0, n);
		in.close();
		return all.toByteArray();
	}

	@Test
	public void writtenBytesAcrossBlocksReadBackThroughInputStream() throws Exception
	{
		byte[] expected = data(10000);
		KBByteArrayOutputStream out = new KBByteArrayOutputStream(4096);
		out.write(expected[0]);
		out.write(expected, 1, 4999);
		out.write(java.util.Arrays.copyOfRange(expected, 5000, 10000));
		out.close();

		assertEquals(10000, out.getBuffer().getSize());
		assertArrayEquals(expected, readAll(new KBByteArrayInputStream(out.getBuffer())));
		ByteArrayOutputStream dumped = new ByteArrayOutputStream();
		out.getBuffer().dump(dumped);
		assertArrayEquals(expected, dumped.toByteArray());
	}
}
