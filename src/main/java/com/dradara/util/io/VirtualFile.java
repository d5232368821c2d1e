package com.dradara.util.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * plain file is read into RAM as a byte-buffer.
 * 
 * The byte-buffer itself is not serialized; without it the data is
 * read from the path.
 */
public class VirtualFile implements Serializable {

	/**
	 * the file will convert to a byte-array
	 */
	private transient byte[] buff;
	/**
	 * a path is useful for the target-env or the current source-env
	 */
	private String path;
	
	/**
	 * buff is transient, so after deserialization it is null and only path and name remain.
	 */
	private String name;
	
	public VirtualFile(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] readBuff = new byte[4096];
		
		int count = 0;
		try {
		    // Reads in 4096-byte chunks until the end of the file.
		    while ((count = fis.read(readBuff)) > 0) {
		        baos.write(readBuff, 0, count);
		    }
		    // Fields are set only after a full read; a failed read throws and leaves no instance.
		    this.path = file.getPath();
		    this.name = file.getName();
		    this.buff = baos.toByteArray();
		} finally {
		    if (fis != null) {
		    	fis.close();
		    }
		    if (baos != null) {
		    	baos.close();
		    }
		}
	}
	
	public VirtualFile(String path, String name, byte[] buff) {
		this.path = path;
		this.name = name;
		this.buff = buff;
	}
	
	
	/**
	 * 
	 * @return path of the virtual file
	 */
	public String getPath() {
		return path;
	}
	
	/** 
	 * buff is the source from the orig file and the target buffer for import
	 * the physical file
	 */
	public byte[] getBuff() {
		return buff;
	}
	
	/**
	 * write buffer-content to destination, see constructor {@link #VirtualFile(File file)}
	 * @param dest the file to write to
	 * @return the destination file
	 */
	public TempFile writeToTempFile(TempFile dest) throws IOException {
		FileOutputStream fos = null;
		try {
		    fos = new FileOutputStream(dest);
		    if (buff != null) {
		    	fos.write(buff);
		    } else {
		    	InputStream in = new FileInputStream(path);
		    	try {
		    		byte[] readBuff = new byte[4096];
		    		int count;
		    		while ((count = in.read(readBuff)) != -1) {
		    			fos.write(readBuff, 0, count);
		    		}
		    	} finally {
		    		in.close();
		    	}
		    }
		} finally {
		    if (fos != null) {
		    	fos.close();
		    }
		}
		
		return dest;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Uses the buffer when present, else reopens the path. Returns null if the file cannot be
	 * opened; the caller must close the stream.
	 */
	public InputStream getInputStream() {
		InputStream is = null;
		try {
			if (getBuff() != null) {
				is = new ByteArrayInputStream(getBuff());
			} else {
				is = new FileInputStream(getPath());
			}
		} catch (IOException e) {
			// ignore
			is =  null;
		}
		return is;
	}
	
	public String toString() {
		if (name != null) {
			return name;
		}
		return "Invalid filename";
	}
}
