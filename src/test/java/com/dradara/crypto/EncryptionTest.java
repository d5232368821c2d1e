package com.dradara.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/** Encrypted files (measurement configurations, logs): content, header and pass phrase. */
public class EncryptionTest
{
	private static byte[] data(int n)
	{
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 31 + i / 7);
		return b;
	}

	@Test
	public void encryptedContentDecryptsWithHeaderComment() throws Exception
	{
		byte[] content = data(20000);
		KBByteArrayOutputStream encrypted = new KBByteArrayOutputStream();
		Encryption.encrypt(new ByteArrayInputStream(content), encrypted, "a comment");

		assertEquals("a comment", Encryption.readHeaderFromStream(new KBByteArrayInputStream(encrypted.getBuffer()))[1]);
		KBByteArrayOutputStream decrypted = new KBByteArrayOutputStream();
		Encryption.decrypt(new KBByteArrayInputStream(encrypted.getBuffer()), decrypted);
		assertArrayEquals(content, decrypted.getBuffer().getBytes());
	}

	@Test
	public void wrongPassPhraseFails() throws Exception
	{
		KBByteArrayOutputStream encrypted = new KBByteArrayOutputStream();
		Encryption.encrypt(new ByteArrayInputStream(data(5000)), encrypted, Encryption.createHeader(new String[] { "V1" }), "one");
		try
		{
			Encryption.decrypt(new KBByteArrayInputStream(encrypted.getBuffer()), new KBByteArrayOutputStream(), "other");
			fail("decrypted with another pass phrase");
		}
		catch (IOException expected)
		{
		}
	}
}
