package com.dradara.data;

import com.dradara.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream for S3b files.
 *
 */
public class S3bInputStream extends InputStream
{
    /** InputStream of the originally opened file*/
	private InputStream is;
    /** Content of the actual S-record address block*/
	private byte[] actRecord = null;
    /** Actual read position in the actual S-record address block*/
	private int actRecordPos = 0;

	/**
        * Sets given InputStream.
        *
        * @param is InputStream to be set.
     */
	public S3bInputStream(InputStream is)
	{
		this.is = is;
	}

	/**
        * Reads InputStream, ignores loader data.
     * @return read byte from file or -1 if end of file
     * @throws java.io.IOException raised if errors with file communications occurs.
     */
	public int read() throws IOException
	{
		// Bytes are served from the current record's payload until it runs out; after that,
		// records are read from the underlying stream.
		if ((actRecord != null) && (actRecordPos < actRecord.length))
		{
			int b = actRecord[actRecordPos] & 0xff;
			actRecordPos++;
			return b;
		}
		while( ((actRecord == null) || (actRecordPos >= actRecord.length)) )
		{
			int recordType = is.read();
			int len = 0;
			switch (recordType)
			{
				case 3:
					len = is.read();
                                        // A type-3 length byte covers 4 address bytes, the payload
                                        // and 1 trailing byte, so payload = len - 5, e.g. len 21
                                        // gives 16 data bytes.
                                        int recordSize = len - 5;
// Skip addr
					is.skip(4);
					actRecord = new byte[recordSize];
					is.read(actRecord);
					is.skip(1);
					// The first payload byte is returned right away, so the position continues at
					// 1.
					actRecordPos = 1;
					return actRecord[0] & 0xff;
				case -1:
				case 7: // end of data set
					return -1;
				// Any other record type is skipped using its own length byte.
				default:
                    len = is.read();
					is.skip(len);
			}
		}
		return -1;

	}
        
     /**
     * Sets record pointer, ignores loader data.
        *
        * @param address address to set. 
     * @return true if the address has been found
     * @throws java.io.IOException raised if errors with file communications occurs.
     */
	public boolean skipToAddress(long address) throws IOException
	{
		boolean result = false;
		
		boolean searchRunning = true;
		// A type-7 record does not end the search; scanning continues while available() is
		// nonzero.
		while (searchRunning && is.available() != 0)
		{
			int recordType = is.read();
		
			switch (recordType)
			{
				case 3:
					int len = is.read();
                                        int recordSize = len - 5;
					byte[] addressArray = new byte[4];
					is.read(addressArray);
					// The start address must match exactly; an address that falls inside another
					// record does not count.
					if (NumberUtils.bytesToLong(addressArray, true) == address)
					{
						searchRunning = false;
						actRecord = new byte[recordSize];
						is.read(actRecord);
						// Position 0 makes the next read() return the first payload byte of the
						// matched record.
						actRecordPos = 0;
						is.skip(1);
						result = true;
					}
					else
					{
						// Consumes the payload and trailing byte of a record that does not match,
						// so the next byte read is a record type.
						is.read(new byte[recordSize]);
						is.skip(1);
					}
					break;
				case -1:
					break;
				case 7: // end of data set
					len = is.read();
					is.skip(len);
					break;
				default:
                    len = is.read();
					is.skip(len);
			}
		}

		return result;
	}
}
