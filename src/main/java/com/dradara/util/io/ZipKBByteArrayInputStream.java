package com.dradara.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Exposes only the first zip entry; reads end at that entry's end.
 */
public class ZipKBByteArrayInputStream extends InputStream {

	private ZipInputStream zis;
	/**
	 * error raised while positioning on the first entry, thrown on read
	 */
	private IOException initError;
	/**
	 * the zipped data
	 */
	private KBByteArray buffer;
	
	
	public ZipKBByteArrayInputStream(KBByteArray buffer) {
		this.buffer = buffer;
		
		init();
	}
	
	
	public KBByteArray getBuffer() {
		return buffer;
	}
	
	/**
	 * init inputstream, seek to begin
	 */
	private void init() {
		zis = new ZipInputStream(new KBByteArrayInputStream(buffer));
		initError = null;
		try {
			// Positions the stream at the first entry. Errors are kept, so a bad buffer shows
			// only when reading.
			zis.getNextEntry();
		} catch (IOException e) {
			initError = e;
		}
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public int read() throws IOException {
		if (initError != null) throw initError;
		return zis.read();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public synchronized int read(byte[] b, int off, int len) throws IOException {
		if (initError != null) throw initError;
		return zis.read(b, off, len);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void close() throws IOException {
		zis.closeEntry();
		zis.close();
	}
	
	/**
	 * closes the stream and reopens it at the first zip entry
	 */
	public void seekToBegin() {
		try {
			close();
		} catch (IOException e) {
			// ignore
		}
		init();
	}

}
