/*
 * Defines an IOException subclass that only passes its message to the superclass.
 */
package com.dradara.measurement.handlers;

import java.io.IOException;

public class NotSupportedMeasurementConfigurationFile extends IOException {

    public NotSupportedMeasurementConfigurationFile(String message) {
        super(message);
    }

}
