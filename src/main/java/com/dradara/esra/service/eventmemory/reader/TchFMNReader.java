/*
 * Adds to FMNReader a per-instance strict-check switch and an interface id, both fixed at
 * construction.
 */
package com.dradara.esra.service.eventmemory.reader;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.IFMNFilter;

public abstract class TchFMNReader extends FMNReader
{
	public static final int DEFAULT_INTERFACE_ID = 1;

	protected boolean strictCheckIsNeeded;

	protected final int interfaceId;

	public TchFMNReader(AbstractTCHConnection connection, EventList list, IFMNFilter filter, int interfaceId,
	        boolean strictCheckIsNeeded)
	{
		super(connection, list, filter);
		this.interfaceId = interfaceId;
		this.strictCheckIsNeeded = strictCheckIsNeeded;
	}

	/**
	 * This flag decides whether checkEventArraySizes and checkCounterArraySizes in FMNReader
	 * compare sizes and throw.
	 */
	@Override
	public boolean isStrictCheckNeeded()
	{
		return strictCheckIsNeeded;
	}
}
