package com.dradara.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper to access zipped KBByteArray objects as usual InputStreams.
 */
public class ZipKBByteArrayUtil {

	/**
	 * Unzips the first entry of the given array and writes it to out.
	 */
	public static void copy(KBByteArray zippedByteArray, 
			OutputStream out) throws IOException {
		
		InputStream in = new ZipKBByteArrayInputStream(zippedByteArray);		
		try {
			byte[] buffer = new byte[ 10240 ];
			int blockSize = in.read(buffer);
			// Copies only the first entry. The caller keeps ownership of out, which stays open.
			while (blockSize > 0) {
				out.write(buffer, 0, blockSize);
				blockSize = in.read(buffer);
			}
		} finally {
			in.close();
		}
	}	
	
}
