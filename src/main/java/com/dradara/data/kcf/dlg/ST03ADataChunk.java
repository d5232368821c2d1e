/*
 * Serializes and parses a chunk holding one version byte, an extra signal-type byte when the
 * version is above 1, and then a configuration file's raw contents. The payload is streamed
 * through a file rather than held in memory: readData copies it into a new temp file and writeData
 * copies it back out in 4096-byte blocks. getDataLength repeats the same version rule so the
 * reported length matches the written bytes.
 */
package com.dradara.data.kcf.dlg;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkPrinter;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;
import com.dradara.util.io.TempFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// DLGST03A struct version (UINT8)
// DLG xml file as data buffer
//typedef struct
//{
//    DLGST03A_VERSION triggerStructVersion;
//    UINT32 dataBuffer;
//}
public class ST03ADataChunk extends Chunk {

	public static final int SIZE_OF_FIELDS = 1;
	
	/**
	 * Source of the payload on write and the temp file filled by readData.
	 */
	private File configurationFile;
	
	private int u8Version;

	public ST03ADataChunk() {
		super(ChunkType.KCF_CHTYPE_ST03A_DATA);
	}

	public File getConfigurationFile() {
		return configurationFile;
	}

	public void setConfigurationFile(File configurationFile) {
		this.configurationFile = configurationFile;
	}

	@Override
	protected void writeData(OutputStream os) throws IOException {
		os.write(NumberUtils.getBytes(u8Version, 1, true));
		if (u8Version > 1) {
			// OutputStream.write(int) keeps the low 8 bits, so this writes the byte 0xFF.
			os.write(-1); //signal type
		}
		if (configurationFile != null) {
			byte[] buffer = new byte[4096];
			int readBytes = 0;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(configurationFile);
				while ((readBytes = fis.read(buffer)) > 0) {
					os.write(buffer, 0, readBytes);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				throw e instanceof IOException ? (IOException) e : new IOException(e);
			}
			finally {
				if (fis != null) {
					fis.close();
				}
			}
		} //end if to write file contents
		
	}

	@Override
	public void print(ChunkPrinter cp) {
		// print header
		super.print(cp);
		cp.print("u8Version" + ": " + u8Version);
		cp.print("XML file length: " + configurationFile.length());
	}

	public int getU8Version() {
		return u8Version;
	}

	public void setU8Version(int u8Version) {
		this.u8Version = u8Version;
	}

	@Override
	public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
		byte[] buffer = new byte[1];
		IOUtils.readAll(in, buffer);
		// Counts the version byte off so length now covers only the remaining bytes of this chunk.
		length--;
		// read version
		u8Version = NumberUtils.bytesToInt(buffer, 0, 1, true);
		if (u8Version > 1) {
			// Consumes the signal-type byte and discards it; writeData always writes 0xFF in its
			// place.
			in.read(); //read signal type
			length--;
		}
		int lengthCounter = 0; // used to calculate when to stop reading data
								// chunk
		File tempFile = TempFile.createTempFile("ST03A", "KCF");
		FileOutputStream fos = null;
		int readBytes = 0;
		try {
			fos = new FileOutputStream(tempFile);
			buffer = new byte[4096];
			// Each read is capped at the bytes left in the chunk so the next chunk is not
			// consumed; once lengthCounter reaches length the requested count is 0, read returns 0
			// and the loop ends, and it also ends at end of stream.
			while ((readBytes = in.read(buffer, 0, Math.min(4096, length - lengthCounter))) > 0) {
				lengthCounter += readBytes;
				fos.write(buffer, 0, readBytes);
			}
			// Set only after the copy finishes, so a failure leaves the previous file in place.
			configurationFile = tempFile;
		} catch (Exception e) {
			e.printStackTrace();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}

	@Override
	protected long getDataLength() {
		// Mirrors writeData: 1 version byte, 1 more when the version is above 1, plus the file
		// size, e.g. version 2 with a 100-byte file gives 102.
		return configurationFile == null ? 1 + (u8Version > 1 ? 1 : 0) : 1 + configurationFile.length() + (u8Version > 1 ? 1 : 0);
	}
}
