package com.dradara.util;

import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.ZipKBByteArrayInputStream;
import com.dradara.util.io.ZipKBByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Keeps files and buffers together with a digest of their content, in the layout the project
 * files use (see data.XMLHandler.DigestVerifier): a first line of DIGEST_CHARACTERS hex characters
 * ended by "\r\n", followed by the content the digest was counted over. A content without that
 * first line has no digest.
 */
public class DigestManager
{
	/**
	 * 16 digest bytes written as hex characters.
	 */
	public static final int DIGEST_CHARACTERS = 32;

	private static final String LINE_END = "\r\n";

	/**
	 * Counts the digest of all bytes of the stream, as written in the digest line.
	 */
	public static String countDigest(InputStream in) throws IOException
	{
		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IOException(e.getMessage());
		}
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
		{
			md.update(buffer, 0, n);
		}
		StringBuilder digest = new StringBuilder();
		for (byte b : md.digest())
		{
			digest.append(String.format(Locale.ENGLISH, "%02X", b & 0xFF));
		}
		return digest.toString();
	}

	/**
	 * Returns the length of the digest line at the start of data ("\r\n" or a bare "\n" ends it),
	 * 0 if data does not start with a digest line.
	 */
	private static int getDigestLineLength(byte[] data)
	{
		if (data.length <= DIGEST_CHARACTERS)
			return 0;
		for (int i = 0; i < DIGEST_CHARACTERS; i++)
		{
			if (Character.digit(data[i], 16) < 0)
				return 0;
		}
		if (data[DIGEST_CHARACTERS] == '\n')
			return DIGEST_CHARACTERS + 1;
		if (data[DIGEST_CHARACTERS] == '\r' && data.length > DIGEST_CHARACTERS + 1 && data[DIGEST_CHARACTERS + 1] == '\n')
			return DIGEST_CHARACTERS + 2;
		return 0;
	}

	/**
	 * Returns the content of data without its digest line; with check, the digest line must be
	 * present and match the content.
	 */
	private static byte[] getContent(byte[] data, boolean check) throws IOException, InvalidDigestException
	{
		int headerLength = getDigestLineLength(data);
		ByteArrayInputStream content = new ByteArrayInputStream(data, headerLength, data.length - headerLength);

		if (check)
		{
			if (headerLength == 0)
				throw new InvalidDigestException("The digest is missing.");
			String stored = new String(data, 0, DIGEST_CHARACTERS, "US-ASCII");
			if (!stored.equalsIgnoreCase(countDigest(content)))
				throw new InvalidDigestException("The digest does not match the content.");
		}
		byte[] result = new byte[data.length - headerLength];
		System.arraycopy(data, headerLength, result, 0, result.length);
		return result;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
		{
			all.write(buffer, 0, n);
		}
		return all.toByteArray();
	}

	private static byte[] readAll(File file) throws IOException
	{
		try (InputStream in = new FileInputStream(file))
		{
			return readAll(in);
		}
	}

	/**
	 * Checks the digest of the rest of the stream, which is read to its end.
	 *
	 * @return true if the digest matches
	 * @throws InvalidDigestException if the digest is missing or does not match
	 */
	public static boolean checkDigest(InputStream in) throws IOException, InvalidDigestException
	{
		getContent(readAll(in), true);
		return true;
	}

	/**
	 * Checks the digest of a file.
	 *
	 * @return true if the digest matches
	 * @throws InvalidDigestException if the digest is missing or does not match
	 */
	public static boolean checkDigest(File file) throws IOException, InvalidDigestException
	{
		getContent(readAll(file), true);
		return true;
	}

	/**
	 * Returns the content of a file without its digest line.
	 *
	 * @param check true if the digest must be present and valid
	 */
	public static InputStream readDigest(File file, boolean check) throws IOException, InvalidDigestException
	{
		return new ByteArrayInputStream(getContent(readAll(file), check));
	}

	/**
	 * Returns the content of a buffer without its digest line.
	 *
	 * @param check true if the digest must be present and valid
	 */
	public static InputStream readDigest(KBByteArray buffer, boolean check) throws IOException, InvalidDigestException
	{
		return new ByteArrayInputStream(getContent(readAll(new KBByteArrayInputStream(buffer)), check));
	}

	/**
	 * Returns the rest of a zipped stream without its digest line, as a new zipped stream. The
	 * given stream is read to its end.
	 */
	public static ZipKBByteArrayInputStream removeDigest(ZipKBByteArrayInputStream in) throws IOException
	{
		byte[] content;
		try
		{
			content = getContent(readAll(in), false);
		}
		catch (InvalidDigestException e)
		{
			// not thrown without check
			throw new IOException(e.getMessage());
		}
		ZipKBByteArrayOutputStream out = new ZipKBByteArrayOutputStream();
		out.write(content, 0, content.length);
		out.close();
		return new ZipKBByteArrayInputStream(out.getBuffer());
	}

	/**
	 * Puts the digest line of the file's content in front of it.
	 */
	public static void writeDigest(File file) throws IOException
	{
		byte[] content = readAll(file);
		try (OutputStream out = new FileOutputStream(file))
		{
			writeDigest(content, out);
		}
	}

	/**
	 * Writes the digest line of the rest of in, then that content, to out.
	 */
	public static void writeDigest(ZipKBByteArrayInputStream in, ZipKBByteArrayOutputStream out) throws IOException
	{
		writeDigest(readAll(in), out);
	}

	private static void writeDigest(byte[] content, OutputStream out) throws IOException
	{
		out.write((countDigest(new ByteArrayInputStream(content)) + LINE_END).getBytes("US-ASCII"));
		out.write(content);
	}
}
