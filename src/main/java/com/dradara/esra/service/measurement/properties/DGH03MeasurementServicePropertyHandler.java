package com.dradara.esra.service.measurement.properties;

/**
 * Level Dgh3 to set
 */
public class DGH03MeasurementServicePropertyHandler extends
        AbstractDGH03MeasurementServicePropertyHandler implements IMeasurementServicePropertyHandler {
}
