/*
 * Stores fixed-length string records in a random access file where a record's id is also its slot
 * index. Slot i starts at byte i times recordLength and holds an 8-byte id followed by the data as
 * UTF-16BE characters. Deleting a record overwrites its id with -1 and leaves the slot for reuse.
 * getFreeId hands out such slots, or the slot past the end, which are then reserved through
 * allocate or filled through insert. select, dump and the record enumeration skip deleted slots
 * and rebuild records through createRecord, all under the table's lock because they share one file
 * pointer.
 */
package com.dradara.util.stringdb;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This is a string database table implemented for a local random access file resource.
 */
public class FileStringDBT extends StringDBT {
	/**
	 * Written into a slot's id field to mark the slot deleted and reusable; ids handed out by
	 * getFreeId are slot indexes and so are never negative.
	 */
	static final int deletedRecordId = -1;
	
	private RandomAccessFile dbt;
	/**
	 * freeId is where getFreeId resumes its search; deletedRecordCounter counts deletions since
	 * that search last restarted at slot 0.
	 */
	private long freeId,deletedRecordCounter=0;
	static private final int recordIdLength = 8; // the length of the id field in bytes
	private int recordLength; // the length of one record in bytes

	/**
	 * This constructor initializes the given String Database Table
	 * @param dbtFile path and name of the string database table
	 * @param recordDataLength the number of characters each record holds
	 * @throws IOException
	 */
	public FileStringDBT(String dbtFile, int recordDataLength) throws IOException {
	    super(dbtFile, recordDataLength);
	    synchronized (this) {
			dbt = new RandomAccessFile(dbtFile, "rwd");
			// The parameter is a character count, while the inherited field already holds it in
			// bytes; e.g. 20 characters give 40 data bytes plus the 8-byte id, so 48 bytes per
			// slot.
			recordLength = 2*recordDataLength + recordIdLength;
			freeId = findFirstFreeId();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#insert(com.dradara.util.stringdb.StringDBTRecord)
	 */
	protected synchronized void insert(StringDBTRecord record) throws IOException, IllegalArgumentException {
		checkAccessRight(record);
		
		FileStringDBTRecord rec = (FileStringDBTRecord)record;
		seekToId(rec.getId());
		// A slot at or past the end of the file counts as free, as does one holding the deletion
		// marker; any other id, including one reserved by allocate, means the key is taken.
		if((dbt.length()>dbt.getFilePointer())&&(dbt.readLong()!=deletedRecordId))
			throw new IllegalArgumentException("The given record key is already in use. (" + rec.getId() + ")");
		put(rec);
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#select(java.lang.String, java.lang.String)
	 */
	public synchronized Vector select(String mask, String value) throws IOException, IllegalArgumentException {
		Vector result = new Vector();
		long i,iend;
		byte[] buffer = new byte[recordDataLength];
		String data;
		long id;

        // Spaces in the mask are wildcards in match, so trailing ones test nothing; stripping them
        // lets a value shorter than the padded mask pass the length check below.
        while(mask.endsWith(" "))
		    mask=mask.substring(0, mask.length()-1);
        
		if(mask.length() > value.length())
			throw new IllegalArgumentException("The value parameter is too short for the given mask. (value: "+value+")");
		
		// Integer division counts only complete slots, so a trailing slot holding just an id from
		// allocate is not read.
		iend=(dbt.length()-csp(0))/recordLength;
		for(i=startIndex(); i<iend; i++) {
		  dbt.seek(csp(i));
		  if((id=dbt.readLong())==deletedRecordId) continue;
		  dbt.read(buffer);
		  data = new String(buffer, "UTF-16BE");
		  if(match(mask, value, data))
			try {
				result.add(createRecord(id, data));
		    }
			catch(IllegalArgumentException iae) {
				// After the whole slot is read the pointer sits at its end, so subtracting
				// recordLength gives the slot's start offset.
				System.out.println("Record (id: "+id+", index: "+i+", pos: "+(dbt.getFilePointer()-recordLength)+") could not be restored from file (file: "+
						           path+").");
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#update(com.dradara.util.stringdb.StringDBTRecord)
	 */
	public synchronized void update(StringDBTRecord record) throws IOException, IllegalArgumentException {
		checkAccessRight(record);
		
		FileStringDBTRecord rec = (FileStringDBTRecord)record;
		seekToId(rec.getId());
		// If the file cannot hold the slot's id, update returns without writing; a present but
		// different id, such as the deletion marker, is an error.
		if(dbt.length()<(dbt.getFilePointer()+recordIdLength)) return;
		if(dbt.readLong()!=rec.getId()) 
			throw new IllegalArgumentException("The given record was not found in the table. (key: "+rec.getId()+")");
		put(rec);
	}

	private void put(FileStringDBTRecord record) throws IOException {
		// Seeks again because the caller's readLong moved the pointer past the id.
		seekToId(record.getId());
		dbt.writeLong(record.getId());
		// Pads with spaces and cuts to the slot's character count so the data area is filled
		// exactly; writeChars emits two big-endian bytes per character, matching the UTF-16BE
		// decoding on read.
		dbt.writeChars((record.getData()+emptyRecord).substring(0,recordDataLength/2));
	}
	
	/**
	 * Writes only the id, so getFreeId no longer sees the slot as free; at the file's end this
	 * leaves a partial slot until put fills the data.
	 */
	synchronized void allocate(FileStringDBTRecord record) throws IOException {
	    seekToId(record.getId());
	    dbt.writeLong(record.getId());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#delete(com.dradara.util.stringdb.StringDBTRecord)
	 */
	public synchronized void delete(StringDBTRecord record) throws IOException, IllegalArgumentException {
		checkAccessRight(record);
		
		FileStringDBTRecord rec = (FileStringDBTRecord)record;
		seekToId(rec.getId());
		if(dbt.length()<(dbt.getFilePointer()+recordIdLength)) return;
		if(dbt.readLong()!=rec.getId()) 
			throw new IllegalArgumentException("The given record was not found in the table. (key: "+rec.getId()+")");
		// readLong advanced the pointer by 8 bytes, so the slot start is sought again before the
		// id is overwritten; the data bytes stay in place.
		seekToId(rec.getId());
		dbt.writeLong(deletedRecordId);
		++deletedRecordCounter;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradara.util.stringdb.StringDBT#close()
	 */
	public synchronized void close() throws IOException {
		dbt.close();
	}

	private long findFirstFreeId() throws IOException {
		long i=0,iend;
		
		iend=(dbt.length()-csp(0))/recordLength;
		for(i=0; i<iend; i++) {
		  dbt.seek(csp(i));
		  if(dbt.readLong()==deletedRecordId)
              break;
		}
		return i;
	}
	
	/**
	 * Returns the first deleted slot at or after freeId, or the slot count, which is the append
	 * position. Deletions below freeId are found only after more than a quarter of the slots were
	 * deleted since the last restart; e.g. with 100 slots the 26th deletion makes the next call
	 * rescan from slot 0.
	 */
	synchronized long getFreeId() throws IOException {
	    long i=0,iend;

	    // Rounding up counts a trailing slot that holds only its id, as written by allocate.
	    iend=(dbt.length()-csp(0)+recordLength-1)/recordLength;
	    // restart the search from the beginning once enough records have been deleted
	    if(0.25*iend<deletedRecordCounter) {
	        freeId = 0;
	        deletedRecordCounter = 0;
	    }
	    for(i=freeId; i<iend; i++) {
	        dbt.seek(csp(i));
	        if(dbt.readLong()==deletedRecordId)
	            break;
	    }
	    // The returned slot stays the cached start; once a real id is written there, the next call
	    // steps past it.
	    freeId = i;
	    return i;
	}

	private void seekToId(long id) throws IOException {
		dbt.seek(csp(id));
	}

	private long csp(long recordIndex) {
	    return recordIndex*recordLength;
	}
	
	protected void dumpHeader() {
		System.out.println(" String Database Table Dump of file: "+path);
		System.out.println("      Id                           Data");
		System.out.println("---------------- ----------------------------------------");
	}
	
	protected void dumpOneRecord(String id, String data) {
		System.out.println(id+" "+data);
	}
	
	/**
	 * The Filsystem String Database Table dumps its data to standard output. Do not use this in 
	 * time critical environments!
	 */
	public synchronized void dump() throws IOException {
	    	String line;
		long i,iend;
		long id;
		byte[] buffer = new byte[recordDataLength];
		String data;
		
		iend=(dbt.length()-csp(0))/recordLength;
		dbt.seek(csp(0));
		dumpHeader();
		// No seek inside the loop: each pass reads the id and recordDataLength bytes, exactly one
		// slot, so the pointer lands on the next slot.
		for(i=0; i<iend; i++) {
		  if((id=dbt.readLong())==deletedRecordId) line = "    DELETED     ";
		  else {
			  line = "                "+Long.toString(id);
			  // Right-aligns the id in 16 columns to match the header; e.g. id 42 becomes 14
			  // spaces then "42".
			  line = line.substring(line.length()-16);
		  }
		  dbt.read(buffer);
		  data = new String(buffer, "UTF-16BE");
		  dumpOneRecord(line,data);
		}
	}
	
	private long startIndex() {
		return 0;
	}
	
	private long endIndex() {
		try {
			// An I/O error yields 0 slots, which ends the enumeration at once.
			return dbt.length()/recordLength;
		} catch (IOException e) {
			return 0;
		}
	}
	
	/**
	 * Keeps the next live record prefetched, so hasMoreElements only tests it for null and
	 * nextElement hands it out before fetching the following one.
	 */
	private class StringDBTRecordEnumeration implements Enumeration {
		private StringDBTRecord record;
		private long count;
		
		private StringDBTRecordEnumeration() {
		    record = null;
		    count = startIndex();
		    findNextValidRecord();
		}
		
		private void findNextValidRecord() {
		    synchronized(FileStringDBT.this) {
		       	long id,iend;
				byte[] buffer = new byte[recordDataLength];
				String data;

			record = null;
			// An I/O error leaves record null and so ends the enumeration.
			try {
				iend=endIndex();
				while(count<iend) {
					// count is incremented before the slot is read, so it always names the next
					// slot to examine.
					dbt.seek(csp(count++));
					if(-1==(id=dbt.readLong()))
						continue;
					dbt.read(buffer);
					data = new String(buffer, "UTF-16BE");
					record = createRecord(id, data);
					break;
				}
			} catch (IOException e) {}
		}
	    }

		public boolean hasMoreElements() {
			return null!=record;
		}

		public Object nextElement() {
			StringDBTRecord temp;
			synchronized(FileStringDBT.this) {
				if(null==record)
					throw new NoSuchElementException("StringDBTRecordEnumeration ("+count+")");
				temp = record;
				findNextValidRecord();
				return temp;
			}
		}
	}
	
	/**
	 * This enumeration iterates through all records that are represented in the Database Table. 
	 */
	public synchronized Enumeration allRecords() {
		return new StringDBTRecordEnumeration();
	}
	
	/**
	 * Creates a record object for the given id and data.
	 */
	protected synchronized StringDBTRecord createRecord(long id, String data) throws IllegalArgumentException {
		FileStringDBTRecord result;
		// Uses the constructor with an explicit id, so no slot is allocated or written.
		result = new FileStringDBTRecord(this, id);
		result.setData(data);
		return result;
	}
}
