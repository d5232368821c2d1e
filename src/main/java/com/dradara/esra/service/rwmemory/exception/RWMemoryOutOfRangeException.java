package com.dradara.esra.service.rwmemory.exception;

import com.dradara.esra.service.rwmemory.data.Memory;
import com.dradara.util.KBResourceBundle;

/**
 * ESRA memory read or write exception. Gets returns from the ESRA components if not the whole user address range is 
 * inside the containers memory limitations.
 * <hr>
 *  
 *
 */
public class RWMemoryOutOfRangeException extends ReadWriteMemoryException
{

	/**
	 * Partial data read before the device cut the range short; null when built from a message.
	 */
	Memory readMemoryRange;

	/**
	 * Creates a new exception.
	 * @param readMemoryRange the containers memory limitations.
	 */
	public RWMemoryOutOfRangeException(Memory readMemoryRange)
	{
		// The message appends the range in hex as start to start+size-1, e.g. start 0x10 with size
		// 4 gives 10-13.
		super( KBResourceBundle.getBundle( "com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle" )
				.getString(
						"The_requested_range_has_been_truncated_because_the_end_address_was_greater_than_the_end_of_address_of_thre_read_area." )
				+ "\n\n"
				+ KBResourceBundle.getBundle( "com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle" )
						.getString( "Read_memory_range_(hex):_" )
				+ Integer.toHexString( readMemoryRange.getStartAddress() )
				+ "-"
				+ Integer
						.toHexString( readMemoryRange.getStartAddress() + readMemoryRange.getSize() - 1 ) + "." );
		this.readMemoryRange = readMemoryRange;
	}

	/**
	 * Creates a new exception with a message as a parameter.
	 * @param message the exception text.
	 */
	public RWMemoryOutOfRangeException(String message)
	{
		// Leaves readMemoryRange null, so getReadMemory returns null for this form.
		super( message );
	}

	/**
	 * Returns a {@link Memory} of the containers current memory limitations.
	 * @return a {@link Memory} of the containers current memory limitations.
	 */
	public Memory getReadMemory()
	{
		return readMemoryRange;
	}
}
