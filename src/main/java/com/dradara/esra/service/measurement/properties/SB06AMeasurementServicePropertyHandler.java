/*
 * Netvar handler that reports its own name and a description from the measurement resource bundle,
 * while all channel and CAN-ID bookkeeping stays inherited from its parent.
 */
package com.dradara.esra.service.measurement.properties;

import com.dradara.util.KBResourceBundle;

public class SB06AMeasurementServicePropertyHandler extends NetvarMeasurementServicePropertyHandler {
    public static final String SB_NAME = "SB06AMeasurementServicePropertyHandler";

    @Override
    public String getName() {
        return SB_NAME;
    }

    @Override
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                .getString("SB06_Measurement_Service");
    }
}
