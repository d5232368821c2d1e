package com.dradara.esra.service.framemeasurement.properties;

/**
 * Measurement service property for the sniffer.
 */
public class NetvarMeasurementServicePropertyHandler extends AbstractNetvarMeasurementServicePropertyHandler 
{

	
}
