package com.dradara.measurement.handlers.importdata;

import com.dradara.measurement.configurationdata.IDisplayableChannel;

import java.util.Map;

/**
 * Outcome of the pairing step. The map reference is stored as given, and only a true isClosedByOk
 * makes the import proceed.
 */
public class ImportViewResult
{
	private Map<IDisplayableChannel, IDisplayableChannel> pairs;
	private boolean isClosedByOk;

	public ImportViewResult(Map<IDisplayableChannel, IDisplayableChannel> pairs,
							boolean isClosedByOk)
	{
		this.pairs = pairs;
		this.isClosedByOk = isClosedByOk;
	}

	/**
	 * @return Map of current -> imported Displayable Channels 
	 */
	public Map<IDisplayableChannel, IDisplayableChannel> getPairs()
	{
		return pairs;
	}

	/**
	 * @return is true if Dialog is closed by OK button
	 */
	public boolean isIsClosedByOk()
	{
		return isClosedByOk;
	}
	
}
