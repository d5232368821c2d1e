package com.dradara.esra.service.framemeasurement.service.mock;

/**
 * Analog channel whose scale and offset factors are set separately from switching their use on or
 * off.
 */
public interface IDGH03AnalogChannel extends IDGH03Channel {

    /**
     * activate/deactivate factors
     *
     * @param active activate factors
     */
    void setTransformation(boolean active);

    /**
     * set factors
     *
     * @param scale scale
     * @param offset offset
     */
    void setTransformation(double scale, double offset);

}
