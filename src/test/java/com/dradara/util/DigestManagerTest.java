package com.dradara.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.esra.handlers.cfg.CfgFileHandler;
import com.dradara.util.io.ZipKBByteArrayInputStream;
import com.dradara.util.io.ZipKBByteArrayOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** Files kept with a digest: the measurement expiry file and zipped configurations. */
public class DigestManagerTest
{
	private File file;

	@After
	public void tearDown()
	{
		if (file != null)
			file.delete();
		System.clearProperty("measurement.cfg.location");
	}

	private static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[256];
		for (int n = in.read(b); n > 0; n = in.read(b))
			out.write(b, 0, n);
		return out.toByteArray();
	}

	@Test
	public void expiryFileIsReadBackAndRefusedWhenChanged() throws Exception
	{
		file = File.createTempFile("meas", ".cfg");
		System.setProperty("measurement.cfg.location", file.getPath());
		new CfgFileHandler().createConfig("V1.2.3", "2030.01.01");

		CfgFileHandler reader = new CfgFileHandler();
		reader.read();
		assertEquals("V1.2.3", reader.getProductVersion());
		assertEquals("2030.01.01", reader.getExpirationDate());

		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		Files.write(file.toPath(), text.replace("2030.01.01", "2099.01.01").getBytes(StandardCharsets.ISO_8859_1));
		try
		{
			new CfgFileHandler().read();
			fail("changed file accepted");
		}
		catch (InvalidDigestException expected)
		{
		}
	}

	@Test
	public void fileWithoutDigestIsReadOnlyUnchecked() throws Exception
	{
		file = File.createTempFile("plain", ".xml");
		Files.write(file.toPath(), "<a/>".getBytes(StandardCharsets.US_ASCII));

		assertEquals("<a/>", new String(readAll(DigestManager.readDigest(file, false)), StandardCharsets.US_ASCII));
		try
		{
			DigestManager.readDigest(file, true);
			fail("file without digest accepted");
		}
		catch (InvalidDigestException expected)
		{
		}
	}

	@Test
	public void zippedConfigurationKeepsItsDigest() throws Exception
	{
		byte[] xml = "<measurementConfiguration versionInfo=\"1.2\"/>\r\n".getBytes(StandardCharsets.UTF_8);
		ZipKBByteArrayOutputStream plain = new ZipKBByteArrayOutputStream();
		plain.write(xml, 0, xml.length);
		ZipKBByteArrayOutputStream withDigest = new ZipKBByteArrayOutputStream();
		DigestManager.writeDigest(new ZipKBByteArrayInputStream(plain.getBuffer()), withDigest);

		assertTrue(DigestManager.checkDigest(new ZipKBByteArrayInputStream(withDigest.getBuffer())));
		assertArrayEquals(xml, readAll(DigestManager.removeDigest(new ZipKBByteArrayInputStream(withDigest.getBuffer()))));
	}
}
