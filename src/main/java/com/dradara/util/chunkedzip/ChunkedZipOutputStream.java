/*
 * Writes zip entries into a series of zip files in one directory and starts a new file once the
 * estimated size of the current one reaches the limit. Each addEntry checks the running estimate
 * of compressed data plus metadata and, if needed, closes the current stream and opens the next.
 * Only closed files are recorded in the list that getZipFiles and deleteFiles use, so closeStream
 * must be called after the last entry.
 */
package com.dradara.util.chunkedzip;

import com.dradara.util.KBResourceBundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes zip entries into one or more zip files. <br/>
 * The user can define the split size; when the written data reaches that size,
 * a new zip file is started. <br/>
 * File names: name + "." + postFix + "." + index + extension, or just name
 * when no split size is given.
 */
public class ChunkedZipOutputStream {

	private static final int BUFFER_SIZE = 512;

	/**
	 * These are fixed estimates of the overhead per entry: for a name of n characters,
	 * calculateMetaDataLength gives 88 + 2n + 22, which is 120 bytes for a five-character name.
	 */
	private static final int ENTRY_HEADER_SIZE = 88;

	private static final int ENTRY_CD_SIZE = 22;

	private String postFix = "part";

	private String extension = ".zip";

	private final long maxFileSize;

	private Vector<String> zipFiles;

	private File newFile;

	private ZipOutputStream zipOutputStream;

	private FileOutputStream fileOutputStream;

	private String path;

	private String name;

	private long currentSize;

	private int currentChunkIndex;

	private int actMetaSize;

	private boolean oneZipFile=false;
	
	protected long zipSize;

	public ChunkedZipOutputStream(String path, String name)
			throws FileNotFoundException {
		// The value Integer.MAX_VALUE-1 selects single-file mode, where the file is named just
		// name.
		this(path, name, "", ".zip", Integer.MAX_VALUE-1);
	}

	public ChunkedZipOutputStream(String path, String name, int splitSize)
			throws FileNotFoundException {
		this(path, name, "part", ".zip", splitSize);
	}

	public ChunkedZipOutputStream(String path, String name, String postFix,
			String extension, int splitSize) throws FileNotFoundException {
		this.path = path;
		this.name = name;
		
		// Split sizes are in kilobytes, so 100 gives a limit of 102400 bytes; the single-file
		// value is kept as a byte count.
		if(splitSize==Integer.MAX_VALUE-1)
		{
			oneZipFile=true;
			maxFileSize = splitSize;
		}
		else
		 maxFileSize = splitSize * 1024L;
		zipFiles = new Vector<String>();
		constructNewStream();
	}

	public void addEntry(ZipEntry entry, String path) throws IOException {
		FileInputStream fis = new FileInputStream(path);
		addEntry(entry, fis);
	}

	public void addEntry(ZipEntry entry, InputStream is) throws IOException {
		// The check runs before writing, so an entry is never split across files and a file can
		// exceed the limit by up to one entry.
		if (currentSize + actMetaSize >= maxFileSize) {
			closeStream();
			constructNewStream();
		}

		BufferedInputStream origin = null;
		try {
			zipOutputStream.putNextEntry(entry);

			byte[] data = new byte[BUFFER_SIZE];
			origin = new BufferedInputStream(is, BUFFER_SIZE);
			int count;
			while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
				zipOutputStream.write(data, 0, count);
			}
		} finally {
			if (origin != null) {
				origin.close();
			}
			if (is != null) {
				is.close();
			}
		}

		zipOutputStream.closeEntry();

		actMetaSize += calculateMetaDataLength(entry);

		// the compressed size only approximates the bytes written to disk
		currentSize += entry.getCompressedSize();
	}

	public void closeStream() throws IOException {
		zipOutputStream.flush();
		try {
			zipOutputStream.close();
		} catch (IOException e) {
			// If closing fails, the partial file is deleted and a localized error naming it is
			// thrown, and the file is not recorded.
			if (fileOutputStream != null) {
				// disconnect to system and delete file if there is error we
				// cannot close the file
				fileOutputStream.close();
				newFile.delete();
				throw new IOException(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Error_while_saving_file", newFile.getPath()));
			}
		}
		zipFiles.add(newFile.getPath());
	}

	private void constructNewStream() throws FileNotFoundException {
		// The name is read from the fields after the post-increment, so the first part is named
		// like data.part.1.zip.
		newFile = new File(path, constructCurrentPartName(name, postFix,
				currentChunkIndex++, extension));
		fileOutputStream = new FileOutputStream(newFile);
		zipOutputStream = new ZipOutputStream(fileOutputStream);
		currentSize = 0;
		actMetaSize = 0;
	}

	protected String constructCurrentPartName(String name, String postFix,
			int index, String extension) {
			return (oneZipFile?name:name+"." + this.postFix + "." + currentChunkIndex + this.extension);
	}

	public Vector<String> getZipFiles() {
		return zipFiles;
	}

	// estimated size of the zip metadata written for one entry
	private long calculateMetaDataLength(ZipEntry entry) {
		return ENTRY_HEADER_SIZE
				+ 2 * entry.getName().length() + ENTRY_CD_SIZE;
	}

	/**
	 * Removes only the files that closeStream has already recorded.
	 */
	public void deleteFiles() {
		for (String fileName : getZipFiles()) {
			new File(fileName).delete();
		}

	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getPostFix() {
		return postFix;
	}

	public void setPostFix(String postFix) {
		this.postFix = postFix;
	}
}
