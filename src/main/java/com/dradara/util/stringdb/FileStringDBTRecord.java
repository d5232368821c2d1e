package com.dradara.util.stringdb;

import java.io.IOException;

/**
 * The file based String Database Table uses this class to represent the records.
 */
public class FileStringDBTRecord extends StringDBTRecord {
	protected String data = "";
	private long id;
	protected  FileStringDBT fdbt;
	
	/**
	 * Public constructor for a filesystem based record.
	 * @param fdbt the filesystem based string database table this record belongs to
	 */
	public FileStringDBTRecord(FileStringDBT fdbt) throws IOException {
	    // Takes a free slot id and writes it at once, so getFreeId does not hand out the same slot
	    // again.
	    super(fdbt);
	    this.fdbt = fdbt;
	    id = fdbt.getFreeId();
	    fdbt.allocate(this);
	}

	/**
	 * Copies another record's data into a free slot and inserts it immediately.
	 */
	public FileStringDBTRecord(FileStringDBT fdbt, StringDBTRecord record) throws IOException {
	    super(fdbt);
	    this.fdbt = fdbt;
	    id = fdbt.getFreeId();
	    setData(new String(record.getData()));
	    fdbt.insert(this);
	}
	
	/**
	 * Wraps an existing slot without allocating or writing.
	 */
	protected FileStringDBTRecord(FileStringDBT fdbt, long id) {
		super(fdbt);
		this.fdbt = fdbt;
		this.id = id;
	}
	
	public long getId() {
		return id;
	}
	
	public String toString() {
		String line;
		if(id==FileStringDBT.deletedRecordId) 
			line = "    DELETED     ";
		else {
			line = "                "+Long.toString(id);
		}
		line = line.substring(line.length()-16);
		line = line+" "+getData();
		line = line+" "+fdbt.getPath();
		line = line+" [@"+hashCode()+"]"; 
		return line;
	}
}
