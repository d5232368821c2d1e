/*
 * Record of one memory transfer that pairs the memory with the service name and a direction flag,
 * with the timestamp handed to the base class.
 */
package com.dradara.esra.service.rwmemory.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * Timestamped record of a memory read or write of a service.
 *  
 *
 */
public class MemoryData extends Data
{
	/**
	 * Direction constants for the constructor's isWrite argument: READ is false, WRITE is true.
	 */
	public static final boolean READ = false;
	public static final boolean WRITE = true;
	protected boolean isWrite = false;
	protected String serviceName;
	protected Memory memory;
				
	public MemoryData( Memory memory, Date timestamp, boolean isWrite, String serviceName )
	{
		super( timestamp );
		this.isWrite = isWrite;
		this.serviceName = serviceName;
		this.memory = memory;
	}
	
	public Memory getMemory()
	{
		return memory;
	}
	
	public String getServiceName()
	{
		return serviceName;
	}
	/**
	 * @return  the isWrite
	 */
	public boolean isWrite()
	{
		return isWrite;
	}
}
