package com.dradara.util.stringdb;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class and its subclasses can be used to implement string database tables. The
 * usage of this class and its corresponding records is thread safe.
 */
public abstract class StringDBT {
	protected String path; // holds the full path to the table data
	/**
	 * Filled with recordDataLength spaces, counted in characters.
	 */
	protected String emptyRecord = ""; // string of spaces used to pad record data
	protected int recordDataLength;

	/**
	 * The constructor sets up the padding string and the table path.
	 */
	protected StringDBT(String dbtPath, int recordDataLength) {
		synchronized(this) {
			for(int i=0; i<recordDataLength; i++)
				emptyRecord = emptyRecord + " ";
			path = dbtPath; 
			// Stored in bytes, two per UTF-16 character, so 10 characters become 20.
			this.recordDataLength = 2*recordDataLength;
		}
	}
	
	/**
	 * Use this method to insert a record into the table. The method just stores the id and the data without
	 * reusing records. That means, that if insert is called with the same id twice an 
	 * exception will be thrown. Use insert only if you really to need this mechanics. 
	 * @param record the given record to append
	 * @throws IOException
	 * @throws IllegalArgumentException
	 */
    protected abstract void insert(StringDBTRecord record) throws IOException, IllegalArgumentException;

	
	/**
	 * This enumeration iterates through all records that are represented in the Database Table. 
	 */
	public abstract Enumeration allRecords();

	/**
	 * Returns a vector of StringDBTRecords being compatible with the given mask and value
	 * @param mask a string not longer than value
	 * @param value the string to which the mask will be applied
	 * @return vector of compatible records
	 * @throws IOException
	 * @throws IllegalArgumentException if the value parameter is shorter than the mask
	 */
    public abstract Vector select(String mask, String value) throws IOException, IllegalArgumentException;
    
	/**
	 * A space in the mask means don't care. At every other position, code and data must hold the
	 * same character, whatever the mask holds there. For example, mask "X X", code "ABC" and data
	 * "AZC" match. An empty mask matches anything. Code or data shorter than the mask never
	 * matches.
	 */
	protected boolean match(String mask, String code, String data) {
		int len;
		boolean result;

		result=true;
		len=mask.length();
		if((len>code.length())||(len>data.length()))
			result=false;
		else
		  for(int i=0; i<len; i++)
		    if(mask.charAt(i)!=' ') {
		      if(code.charAt(i)!=data.charAt(i)) {
		        result=false;
		        break;
		       }
		    }
		return result;
	}

	/**
	 * In order to publish changes of a record, you could call update. It is assumed that the record
	 * exists. This method is used internally when calling StringDBTRecord.save().
	 * @param record the changed record
	 * @throws IOException
	 * @throws IllegalArgumentException if the given record does not exist
	 */
    public abstract void update(StringDBTRecord record) throws IOException, IllegalArgumentException;

	/**
	 * Deletes the given record from the table.
	 * @param record the record to delete
	 * @throws IOException
	 * @throws IllegalArgumentException if the given record does not exist
	 */
    public abstract void delete(StringDBTRecord record) throws IOException, IllegalArgumentException;

    /**
	 * Closes the String Database Table
	 * @throws IOException
	 */
	public abstract void close() throws IOException;

	protected void checkAccessRight(StringDBTRecord record) throws IllegalArgumentException {
		// This is an identity comparison: a record from another table instance is rejected even
		// with the same path.
		if(record.getStringDBT()!=this) 
			throw new IllegalArgumentException ("The given record does not belong to this String Database Table. ("+record+")");
		return;
	}
	
	/**
	 * This dumps the complete string database table to standard output.
	 * @throws IOException
	 */
	public abstract void dump() throws IOException;
	
	/**
	 * Returns the path to that String Database Table
	 * @return the table path an name
	 */
	public String getPath() {
		return new String(path);
	}
	
	/**
	 * Creates a field of the given field length that contains the field content. 
	 * The method fills up with spaces automatically and leaves out the overflow.
	 * @param fieldContent the content of the field
	 * @param length the field length in characters
	 * @return the padded or cut field
	 * @throws IllegalArgumentException if the length exceeds a complete record
	 */
	public String createField(String fieldContent, int length) throws IllegalArgumentException {
		String result;
		
		result=fieldContent+emptyRecord;
		// length counts characters and recordDataLength counts bytes, hence the doubling. For
		// example, "AB" with length 4 gives "AB  ".
		if(length*2<=recordDataLength)
			return result.substring(0,length);
		else 
			throw new IllegalArgumentException("The given length is larger than a complete record. ("+length+">"+recordDataLength+")");
	}
	
}
