package com.dradara.util.stringdb;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a string database table implemented for a directory and using the filenames as the table records.
 */
public class FilenameStringDBT extends StringDBT {
	/**
	 * The table folder. Each file name in it is one record's data.
	 */
	private File dbt;

	/**
	 * Constructor for a String Database Table using the filenames as the table records.
	 * @param dbtPath is the full path to the table folder.
	 * @param recordDataLength is the number of characters of a record
	 * @throws IllegalArgumentException
	 */
	public FilenameStringDBT(String dbtPath, int recordDataLength) throws IllegalArgumentException {
		super(dbtPath, recordDataLength);
		dbt = new File(dbtPath);
		if(!dbt.isDirectory())
			throw new IllegalArgumentException("The given path does not refer to a folder. ("+dbtPath+")");
	}

	/**
	 * This enumeration iterates through all records that are represented in the Database Table. 
	 */
	public synchronized Enumeration allRecords() {
		// Works on the names listed now. A file removed afterwards makes nextElement throw
		// IllegalArgumentException from the record constructor.
		return new FilenameStringDBTRecordEnumeration(dbt.list());
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#close()
	 */
	public synchronized void close() throws IOException {
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#delete(com.dradara.util.stringdb.StringDBTRecord)
	 */
	public synchronized void delete(StringDBTRecord record) throws IOException, IllegalArgumentException {
		checkAccessRight(record);
		
		FilenameStringDBTRecord rec = (FilenameStringDBTRecord)record;
		// File.delete returns false whether the file is missing or cannot be removed; both are
		// reported as not found. Clearing lastSavedFile makes a later save insert again.
		if(rec.getLastSavedFile().delete())
			rec.setLastSavedFile(null);
		else 
			throw new IllegalArgumentException("The record could not be deleted because it was not found. ("+rec.getLastSavedFile().getAbsolutePath()+")");
	}

	protected void dumpHeader() {
		System.out.println("String Database Table Dump of folder: "+path);
	}
	
	protected void dumpOneRecord(String data) {
		System.out.println("  "+data);
	}

	/**
	 * The Filename String Database Table dumps its data to standard output. Do not use this in time 
	 * critical environments!
	 */
	public synchronized void dump() {
		dumpHeader();
		String fls[] = dbt.list();
		// list() returns null when the folder cannot be read.
		for(int i=0; null!=fls && i<fls.length; i++)
			dumpOneRecord(fls[i]);
	}

	class FilenameStringDBTRecordEnumeration implements Enumeration {
		private String[] fileNames;
		private int ndx;

		FilenameStringDBTRecordEnumeration(String[] fileNames) {
			this.fileNames = fileNames;
			ndx = 0;
		}
		public boolean hasMoreElements() {
			return ndx<fileNames.length;
		}
		public Object nextElement() {
			return createRecord(fileNames[ndx++]);
		}
	}

	/**
	 * Creates a record for an existing file in the table folder.
	 */
	protected synchronized StringDBTRecord createRecord(String data) {
		FilenameStringDBTRecord result;
		result = new FilenameStringDBTRecord(this, data);
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#insert(com.dradara.util.stringdb.StringDBTRecord)
	 */
	protected synchronized void insert(StringDBTRecord record) throws IOException, IllegalArgumentException {
		checkAccessRight(record);
		
		FilenameStringDBTRecord rec = (FilenameStringDBTRecord)record;
		String fileName = rec.getData();
		// The record data is used unchanged as the file name, joined to the folder with the
		// system's separator.
		File f = new File(path+File.separator+fileName);
		// createNewFile returns false when the name exists, which rejects a duplicate.
		if(f.createNewFile()) 
			rec.setLastSavedFile(f);
		else
			throw new IllegalArgumentException("The given record already exists. ("+fileName+")");
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#select(java.lang.String, java.lang.String)
	 */
	public synchronized Vector select(String mask, String value) throws IOException, IllegalArgumentException {
		Vector result = new Vector();
		String[] fls = dbt.list();
		
		// Unlike the random access table, the mask is not trimmed here. Names shorter than the
		// mask never match.
		for(int i=0; i<fls.length; i++)
			if(match(mask, value, fls[i]))
				result.add(createRecord(fls[i]));
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#update(com.dradara.util.stringdb.StringDBTRecord)
	 */
	public synchronized void update(StringDBTRecord record) throws IOException, IllegalArgumentException {
		checkAccessRight(record);
		
		FilenameStringDBTRecord rec = (FilenameStringDBTRecord)record;
		File f = rec.getLastSavedFile(); 
		if((null==f)||!f.exists()) throw new IllegalArgumentException("The given record was not found in the table folder. ("+(null==f ? "null" : f.getAbsolutePath())+")");
		
		String fileName = rec.getData();
		File newf = new File(path+File.separator+fileName);
		// lastSavedFile must follow the new name, because later updates and deletes start from it.
		if(f.renameTo(newf))
			rec.setLastSavedFile(newf);
		else
			throw new IllegalArgumentException("The given record could not be updated. ("+f.getAbsolutePath()+" -> "+newf.getAbsolutePath()+")");
	}
}
