/*
 * Packs a stream into a single-entry ZIP held in memory, then writes an unencrypted header
 * followed by the ZIP bytes encrypted chunk by chunk with DesEncrypter; decryption runs the same
 * steps in reverse. The layout is a 4-byte size field that counts itself plus the header, then the
 * header as length-prefixed UTF-8 strings, then the cipher chunks. The header readers parse only
 * that prefix and never touch the cipher part. Overloads without a pass phrase use a built-in one
 * on both sides, so a file must be decrypted with the same pass phrase choice it was encrypted
 * with.
 */
package com.dradara.crypto;

import com.dradara.util.DecimalToByteArray;
import com.dradara.util.io.IOUtils;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Encryption {
	/**
	 * Builds the header as a run of 4-byte length prefixes, each followed by that string's UTF-8
	 * bytes; null entries and a null array are skipped. The array gets 8 extra bytes that nothing
	 * writes, so they stay zero. Example: {"V1","ab"} gives 8+6+6 = 20 bytes, with the fields in
	 * the first 12.
	 */
	public static byte[] createHeader(String[] parameters) {
		int length = 8;
		if (parameters != null)
			for (String p : parameters)
				if (p != null)
					try {
						// The sizing pass must use the same encoding as putString, or the array
						// would be too small for the later copy.
						length += 4 + p.getBytes("UTF-8").length;
					}catch(UnsupportedEncodingException ex) {
						length += 4 + p.getBytes().length;
					}
		byte[] bResult = new byte[length];
		int offset = 0;
		if (parameters != null)
			for (String p : parameters)
				if (p != null)
					offset = putString(bResult, p, offset);
		return bResult;
	}

	/**
	 * Writes one length-prefixed field at offset and returns the offset just past it, which lets
	 * calls be chained; a null string writes nothing and returns the offset unchanged.
	 */
	private static int putString(byte [] output, String data, int offset) {
		int tmpOffset = offset;
		if (data != null) {
			try {
				int length = data.getBytes("UTF-8").length;
				DecimalToByteArray.putUInt2LE(length, output, tmpOffset);
				tmpOffset += 4;
				System.arraycopy(data.getBytes("UTF-8"), 0, output, tmpOffset, length);
				tmpOffset += length;
			}catch(UnsupportedEncodingException ex) {
				int length = data.getBytes().length;
				DecimalToByteArray.putUInt2LE(length, output, tmpOffset);
				tmpOffset += 4;
				System.arraycopy(data.getBytes(), 0, output, tmpOffset, length);
				tmpOffset += length;
			}
		}
		return tmpOffset;
	}

	/**
	 * The first field is the version tag and the second is the comment, which readComment reads
	 * back as index 1; this overload encrypts with the default pass phrase.
	 */
	public static void encrypt(InputStream in, OutputStream out, String comment) throws IOException {
		encrypt(in, out, createHeader(new String [] {"V1", comment}));
	}
	
	public static void encrypt(InputStream in, OutputStream out, String comment, String configName, String configDescription) throws IOException {
		encrypt(in, out, createHeader(new String [] {"V1", comment, configName, configDescription}));
	}
	
	public static void encrypt(InputStream in, OutputStream out, String comment, String configName, String configDescription, String version) throws IOException {
		encrypt(in, out, createHeader(new String [] {version, comment, configName, configDescription}));
	}

	/**
	 * The whole input is zipped into memory before encryption, so memory use grows with input
	 * size. Checked crypto exceptions are rethrown as IOException carrying only their message.
	 */
	public static void encrypt(InputStream in, OutputStream out, byte[] header, String passPhrase) throws IOException{
		try {
			doEncrypt(new KBByteArrayInputStream(zip(in).getBuffer()), out, header, passPhrase);
		} catch (NoSuchPaddingException ex) {
			throw new IOException(ex.getMessage());
		} catch (FileNotFoundException ex) {
			throw new IOException(ex.getMessage());
		} catch (IllegalBlockSizeException ex) {
			throw new IOException(ex.getMessage());
		} catch (BadPaddingException ex) {
			throw new IOException(ex.getMessage());
		} catch (NoSuchAlgorithmException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	public static void encrypt(InputStream in, OutputStream out, byte[] header) throws IOException{
		try {
			doEncrypt(new KBByteArrayInputStream(zip(in).getBuffer()), out, header);
		} catch (NoSuchPaddingException ex) {
			throw new IOException(ex.getMessage());
		} catch (FileNotFoundException ex) {
			throw new IOException(ex.getMessage());
		} catch (IllegalBlockSizeException ex) {
			throw new IOException(ex.getMessage());
		} catch (BadPaddingException ex) {
			throw new IOException(ex.getMessage());
		} catch (NoSuchAlgorithmException ex) {
			throw new IOException(ex.getMessage());
		}
	}
	
	public static void decrypt(InputStream in, OutputStream out, String passPhrase) throws IOException{
		try {
			unzip(new KBByteArrayInputStream(doDecrypt(in, passPhrase).getBuffer()), out);
		} catch (NoSuchPaddingException ex) {
			throw new IOException(ex.getMessage());
		} catch (FileNotFoundException ex) {
			throw new IOException(ex.getMessage());
		} catch (IllegalBlockSizeException ex) {
			throw new IOException(ex.getMessage());
		} catch (BadPaddingException ex) {
			throw new IOException(ex.getMessage());
		} catch (NoSuchAlgorithmException ex) {
			throw new IOException(ex.getMessage());
		}
	}
	
	public static void decrypt(InputStream in, OutputStream out) throws IOException{
		try {
			unzip(new KBByteArrayInputStream(doDecrypt(in).getBuffer()), out);
		} catch (NoSuchPaddingException ex) {
			throw new IOException(ex.getMessage());
		} catch (FileNotFoundException ex) {
			throw new IOException(ex.getMessage());
		} catch (IllegalBlockSizeException ex) {
			throw new IOException(ex.getMessage());
		} catch (BadPaddingException ex) {
			throw new IOException(ex.getMessage());
		} catch (NoSuchAlgorithmException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * The default pass phrase here must match the one in doDecrypt(InputStream) for files to
	 * round-trip.
	 */
	private static void doEncrypt(InputStream in, OutputStream out, byte[] header)
			throws NoSuchAlgorithmException, NoSuchPaddingException, FileNotFoundException, IOException, IllegalBlockSizeException, BadPaddingException {
		doEncrypt(in, out, header, "Measurement");
	}

	private static void doEncrypt(InputStream in, OutputStream out, byte[] header, String passPhrase)
			throws NoSuchAlgorithmException, NoSuchPaddingException, FileNotFoundException, IOException, IllegalBlockSizeException, BadPaddingException {
		DesEncrypter de = new DesEncrypter(passPhrase);
		try {
			// Plain chunks are 4088 bytes, while doDecrypt cuts the cipher text at 4096-byte
			// boundaries and decrypts each piece on its own, so both sizes must stay paired with
			// the length de.e produces for a full chunk.
			byte[] readBuffer = new byte[4088];
			byte[] bHeaderSize = new byte[4];
			if (header == null) {
				// The size field counts its own 4 bytes, so no header gives 4 and a 20-byte header
				// gives 24; readHeader subtracts the 4 again.
				DecimalToByteArray.putUInt2LE(4, bHeaderSize, 0);
				out.write(bHeaderSize);
			}else {
				DecimalToByteArray.putUInt2LE(header.length + 4, bHeaderSize, 0);
				out.write(bHeaderSize);
				out.write(header);
			}
			int off = 0;
			int len = readBuffer.length;
			int readBytes;
			// A read may return fewer bytes than requested; off accumulates until the buffer is
			// full, so every chunk passed to de.e except the last is exactly 4088 bytes, however
			// the stream delivers data.
			while ((readBytes = in.read(readBuffer, off, len)) != -1) {
				off += readBytes;
				if (off == readBuffer.length) {
					out.write(de.e(readBuffer, 0, off));
					off = 0;
					len = readBuffer.length;
				}else {
					len -= readBytes;
				}
			}
			// The final partial chunk holds between 1 and 4087 bytes; nothing is written when the
			// remainder is empty.
			if (off > 0)
				out.write(de.e(readBuffer, 0, off));
		} finally {
			// Both streams are closed here, so callers cannot write more to out afterwards; a
			// close failure on in is ignored, while one on out propagates.
			try {in.close();}catch(IOException ex) {}
			out.close();
		}
	}
	
	/**
	 * Reads fields until the data runs out. A field whose declared length runs past the end is
	 * dropped, but the offset still moves past it, which ends the loop; any exception while
	 * reading a length stops parsing and returns the fields collected so far.
	 */
	private static String[] parseHeaderFields(byte[] data) {
		int offset = 0, length;
		Vector<String> vector = new Vector<>();
		while (data.length > offset) {
			try {
				length = DecimalToByteArray.getUInt2LE(data, offset);
				offset += 4;
				if (data.length >= offset + length)
					vector.add(new String(data, offset, length, StandardCharsets.UTF_8));
				offset += length;
			}catch(Exception ex) {break;}
		}
		return vector.toArray(new String[vector.size()]);
	}
	
	/**
	 * Field 1 holds the comment in the layout createHeader is called with, and fewer than two
	 * fields is treated as a broken file. readHeaderFromStream has already closed the stream, so
	 * the later close is a second one.
	 */
	public static String readComment(String file) throws IOException {
		FileInputStream in = new FileInputStream(new File(file));
		String result = "";
		String []headerFields = readHeaderFromStream(in);
		if (headerFields.length > 1) {
			result = headerFields[1];
		}else {
			throw new IOException("Invalid file structure.");
		}
		in.close();
		return result;
	}
	
	/**
	 * Unlike readHeader(File), this String overload returns the parsed fields, not the raw header
	 * bytes.
	 */
	public static String[] readHeader(String file) throws IOException {
		FileInputStream in = new FileInputStream(new File(file));
		return readHeaderFromStream(in);
	}
	
	public static String[] readHeaderFromStream(InputStream in) throws IOException {
		try {
			return parseHeaderFields(readHeader(in));
		} finally {
			in.close();
		}
	}
	
	public static byte[] readHeader(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		byte[] result;
		try {
			result = readHeader(in);
		} finally {
			in.close();
		}
		return result;
	}
	
	/**
	 * Reads only the size field and the header, leaving in positioned at the first cipher chunk
	 * without closing it. Example: a size of 24 reads 20 header bytes; a size below 4 or a stream
	 * that ends early raises IOException.
	 */
	public static byte[] readHeader(InputStream in) throws IOException {
		byte[] seekPosBuffer = new byte[4];
		if (IOUtils.readAll(in, seekPosBuffer) < seekPosBuffer.length)
			throw new IOException("Invalid file structure.");
		int headerSize = DecimalToByteArray.getUInt2LE(seekPosBuffer, 0);
		if (headerSize < 4)
			throw new IOException("Invalid file structure.");
		byte[] data = new byte[headerSize - 4];
		if (IOUtils.readAll(in, data) < data.length)
			throw new IOException("Invalid file structure.");
		return data;
	}
	
	/**
	 * Stores the input as a single entry; closing zout before returning finishes the archive, so
	 * the buffer holds complete ZIP data. Close errors are swallowed.
	 */
	private static KBByteArrayOutputStream zip(InputStream in) throws FileNotFoundException, IOException {
		KBByteArrayOutputStream out = new KBByteArrayOutputStream();
		ZipOutputStream zout = new ZipOutputStream(out);
		ZipEntry ze = new ZipEntry("Configuration file");
		try {
			zout.putNextEntry(ze);
			byte[] readBuffer = new byte[4096];
			int readBytes;
			while ((readBytes = in.read(readBuffer)) != -1)
				zout.write(readBuffer, 0, readBytes);
			zout.closeEntry();
		}finally {
			try {zout.close();}catch(Exception ex) {}
			try {in.close();}catch(Exception ex) {}
		}
		return out;
	}
	
	/**
	 * Extracts only the first entry, matching the single entry that zip writes; out is closed
	 * afterwards.
	 */
	private static void unzip(InputStream in, OutputStream out) throws FileNotFoundException, IOException {
		ZipInputStream zin = new ZipInputStream(in);
		try {
			zin.getNextEntry();
			byte[] readBuffer = new byte[4096];
			int readBytes;
			while ((readBytes = zin.read(readBuffer)) != -1)
				out.write(readBuffer, 0, readBytes);
		}finally {
			try {zin.close();}catch(Exception ex) {}
			out.close();
		}
	}

	private static KBByteArrayOutputStream doDecrypt(InputStream in)
			throws NoSuchAlgorithmException, NoSuchPaddingException, FileNotFoundException, IOException, IllegalBlockSizeException, BadPaddingException {
		return doDecrypt(in, "Measurement");
	}

	private static KBByteArrayOutputStream doDecrypt(InputStream in, String passPhrase)
			throws NoSuchAlgorithmException, NoSuchPaddingException, FileNotFoundException, IOException, IllegalBlockSizeException, BadPaddingException {
		KBByteArrayOutputStream out = new KBByteArrayOutputStream();
		DesEncrypter de = new DesEncrypter(passPhrase);
		try {
			byte[] readBuffer = new byte[4096];
			byte[] seekPosBuffer = new byte[4];
			if (IOUtils.readAll(in, seekPosBuffer) < seekPosBuffer.length)
				throw new IOException("Invalid file structure.");
			// Math.max keeps a size field below 4 from producing a negative array length; the
			// header bytes are read only to skip past them.
			byte[] headerBuffer = new byte[Math.max(0, DecimalToByteArray.getUInt2LE(seekPosBuffer, 0) - 4)];
			if (IOUtils.readAll(in, headerBuffer) < headerBuffer.length)
				throw new IOException("Invalid file structure.");
			int off = 0;
			int len = readBuffer.length;
			int readBytes;
			// This is the same accumulate-until-full loop as in doEncrypt but with 4096-byte
			// chunks, so each de.d call sees one whole encrypted chunk.
			while ((readBytes = in.read(readBuffer, off, len)) != -1) {
				off += readBytes;
				if (off == readBuffer.length) {
					out.write(de.d(readBuffer, 0, off));
					off = 0;
					len = readBuffer.length;
				}else {
					len -= readBytes;
				}
			}
			if (off > 0)
				out.write(de.d(readBuffer, 0, off));
		} finally {
			try {in.close();}catch(IOException ex) {}
			try {out.close();}catch(IOException ex) {}
		}
		return out;
	}

}
