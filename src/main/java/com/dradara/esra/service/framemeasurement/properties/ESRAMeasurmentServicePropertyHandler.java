/*
 * Concrete ESRA measurement property handler with no behaviour of its own. It passes every
 * constructor argument unchanged to its parent and serves as the base of the DLG variant.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.data.BSWGeneration;
import com.dradara.measurement.service.IMeasurementChannel;

public class ESRAMeasurmentServicePropertyHandler extends AbstractESRAMeasurmentServicePropertyHandler 
{
	
	public ESRAMeasurmentServicePropertyHandler(final int nodeNumber,final String boardName,final String applicationName,
			final int addressSizeInBits,final BSWGeneration bswGEN,
			final IMeasurementChannel errorChannel, final boolean isDCU) {
        super(nodeNumber, boardName,applicationName,addressSizeInBits, bswGEN, 
        		errorChannel,isDCU );
	}

}
