/*
 * Adds a differential-mode flag to the analog channel variant.
 */
package com.dradara.esra.service.measurement.service.mock;

public interface ISu05aAnalogChannel extends ISu05aChannel {
    public boolean getDifferentialMode();
}
