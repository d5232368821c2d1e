/*
 * A channel subclass constructed with the string "TriggerPassed" that reports a fixed data type.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.service.measurement.properties.IMeasurementChannel;

/**
 * Boolean channel of DLG
 *
 */
public class DlgBooleanChannel extends Channel implements IMeasurementChannel {

	public DlgBooleanChannel() {
		super("TriggerPassed");
	}
	
	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.Channel#getDataType()
	 */
	@Override
	public int getDataType() {
		// Type 2 makes buildDisplayProperties put this channel in the logical set, not the analog
		// or trigger set.
		return 2;
	}

}
