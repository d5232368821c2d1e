/*
 * Callback told of finished memory transfers: reads pass the requested address info with the
 * returned values, writes pass the written memory.
 */
package com.dradara.esra.service.rwmemory;

import com.dradara.esra.service.rwmemory.data.Memory;
import com.dradara.esra.service.rwmemory.data.MemoryInfo;

import java.util.Date;

public interface IRWMemoryView
{
	public void readMemory( MemoryInfo memory, short[] values, Date timestamp );

	public void writeMemory( Memory memory, Date timestamp );
}
