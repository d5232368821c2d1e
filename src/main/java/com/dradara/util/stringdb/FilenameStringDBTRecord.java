package com.dradara.util.stringdb;

import java.io.File;
import java.io.IOException;

/**
 * A filesystem and filename based String Database Table uses this class to represent the records.
 */
public class FilenameStringDBTRecord extends StringDBTRecord {
	/**
	 * Null until the record is first stored. save uses it to choose between insert and update.
	 */
	private File lastSavedFile=null;
	
	/**
	 * Public constructor for a filesystem based record. Note, that the record has no data attached. You 
	 * should call setData before saving the record.
	 * @param dbt the filesystem and filename based string database table this record belongs to
	 * @see StringDBTRecord#setData(String data)
	 */
	public FilenameStringDBTRecord(FilenameStringDBT dbt) {
		super(dbt);
		return;
	}

	/**
     * Protected constructor for internal use only.
     * @param dbt the table this record belongs to
     * @param data the file name of an existing record
     * @throws IllegalArgumentException if the file does not exist
     */
	protected FilenameStringDBTRecord(FilenameStringDBT dbt, String data) throws IllegalArgumentException {
		super(dbt);
		
		// Meant for names listed from the folder. A name with no existing file is rejected.
		lastSavedFile = new File(dbt.getPath()+File.separator+data);
		if(!lastSavedFile.exists())
			throw new IllegalArgumentException("The given parameters do not identify an existing permanent record. ("+
					                           dbt.getPath()+File.separator+data+")");
	}
    
	/**
	 * The id is ignored, since file name records have no ids.
	 */
	protected FilenameStringDBTRecord(FilenameStringDBT dbt, long id) {
		this(dbt);
		return;
	}
	
    public void save() throws IOException {
		if(null==lastSavedFile)
			dbt.insert(this);
		else
			dbt.update(this);
	}
	
	public File getLastSavedFile() {
		return lastSavedFile;
	}
	
	protected void setLastSavedFile(File lastSavedFile) {
		this.lastSavedFile = lastSavedFile;
	}
	
 }
