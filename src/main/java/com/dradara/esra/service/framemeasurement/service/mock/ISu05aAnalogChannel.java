/*
 * An Su05a channel that also reports whether differential mode is on.
 */
package com.dradara.esra.service.framemeasurement.service.mock;

public interface ISu05aAnalogChannel extends ISu05aChannel {

    /**
     * @return true = differential mode
     */
    public boolean getDifferentialMode();

}
