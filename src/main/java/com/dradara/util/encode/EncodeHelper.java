/*
 * Picks a character set for a text file by decoding it chunk by chunk and dropping each candidate
 * that fails, then opens a reader with the first candidate left. Chunks are cut at a UTF-8
 * character boundary, so a multi-byte character split by the read buffer does not wrongly reject
 * UTF-8. The stream overload copies its input into a temporary file first and then takes the same
 * path.
 */
package com.dradara.util.encode;

import com.dradara.util.io.StreamCopy;
import com.dradara.util.io.TempFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EncodeHelper
{
	/**
	 * Candidates in order of preference: the reader uses the earliest listed one that decoded
	 * every checked chunk.
	 */
	private static final String[] CHARSETS = new String[]{"UTF-8", "windows-1252", "ISO-8859-1", "ISO-8859-2"};

	public static BufferedReader createBufferedReader(File file) throws IOException
	{
		if(!file.exists() || file.isDirectory())
		{
			throw new IOException("Invalid file");
		}

		BufferedReader br = null;

		List<String> charSets = new ArrayList<String>(Arrays.asList(CHARSETS));

		FileInputStream fis = new FileInputStream(file);
		byte[] data = new byte[16384];
		int off = 0;
		int n;

		try
		{
			while((n = fis.read(data, off, data.length - off)) != -1)
			{
				int len = off + n;
				// Bytes after end belong to a character cut off by the buffer; they are moved to
				// the front and completed by the next read.
				int end = completeLength(data, len);
				checkEncoding(Arrays.copyOf(data, end), charSets);
				off = len - end;
				System.arraycopy(data, end, data, 0, off);

				// Reading stops once at most one candidate is left, so the rest of the file is not
				// checked.
				if(charSets.isEmpty() || charSets.size() == 1)
					break;
			}

			if(n == -1 && off > 0)
			{
				checkEncoding(Arrays.copyOf(data, off), charSets);
			}
		}
		finally
		{
			fis.close();
		}

		if(charSets.isEmpty())
		{
			throw new IOException("Invalid encoded file");
		}

		// The file is opened again here; the caller owns the returned reader and must close it.
		br = new BufferedReader(
			new InputStreamReader(
				new FileInputStream(file),
				Charset.forName(charSets.get(0))));
		return br;
	}

	public static BufferedReader createBufferedReader(InputStream is) throws IOException
	{
		File file = TempFile.createTempFile("encoderhelper", "out");
		// With no listener, StreamCopy uses its do-nothing listener; it closes both the input
		// stream and the file stream when done.
		StreamCopy sc = new StreamCopy(is, true, 1L, new FileOutputStream(file), 16384, false, null, 0);
		sc.copy();
		return createBufferedReader(file);
	}

	private static int completeLength(byte[] b, int len)
	{
		for(int i = len - 1; i >= 0 && i >= len - 4; i--)
		{
			int c = b[i] & 0xFF;
			if((c & 0xC0) != 0x80)
			{
				int need = c >= 0xF0 ? 4 : c >= 0xE0 ? 3 : c >= 0xC0 ? 2 : 1;
				// Example: len 10 with the three-byte lead 0xE2 at index 9 needs indices 9 to 11,
				// so 9 is returned and that byte is carried over.
				return i + need > len ? i : len;
			}
		}
		return len;
	}

	private static void checkEncoding(byte[] content, List<String> charSets)
	{
		Iterator<String> encodintIterator = charSets.iterator();
		while(encodintIterator.hasNext())
		{
			String charsetName = encodintIterator.next();
			Charset charset = Charset.forName(charsetName);
			CharsetDecoder decoder = charset.newDecoder();

			decoder.reset();

			try
			{
				// A new decoder reports malformed or unmappable input by throwing, which removes
				// that charset from the list.
				decoder.decode(ByteBuffer.wrap(content));
			}
			catch(CharacterCodingException ex)
			{
				encodintIterator.remove();
			}
		}
	}

	public static void main(String[] args)
	{
		try(BufferedReader br = createBufferedReader(new FileInputStream("s:\\ST-4926\\InvModel.gtm")))
		{
			String line = null;

			while((line = br.readLine()) != null)
			{
				System.out.println(line);
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

}
