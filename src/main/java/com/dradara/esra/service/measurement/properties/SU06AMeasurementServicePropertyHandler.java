package com.dradara.esra.service.measurement.properties;

/**
 * various channels to observe can add here
 */
public class SU06AMeasurementServicePropertyHandler extends
        AbstractSU06AMeasurementServicePropertyHandler {
}
