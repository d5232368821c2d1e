package com.dradara.esra.service.measurement.properties;

/**
 * Netvariablen to be observed on the bus
 */
public class NetvarMeasurementServicePropertyHandler extends
        AbstractNetvarMeasurementServicePropertyHandler {
}
