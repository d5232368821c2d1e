/*
 * Issues sequential integer frame ids, starting from the value given at construction.
 */
package com.dradara.measurement.handlers.datastorage.frame;

import com.dradara.measurement.service.IFrameIdHandler;

public class FrameIdHandler implements IFrameIdHandler  {
	
	private int nextFreeID;
	
	public FrameIdHandler(int nextFreeID) {
		super();
		this.nextFreeID = nextFreeID;
	}

	@Override
	public int generateId() {
		// Returns the current value, then advances it by one.
		return nextFreeID++;
	}
}
