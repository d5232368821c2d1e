package com.dradara.esra.service.framemeasurement.service.mock;

/**
 * Analog channel where the scale/offset pair is set apart from enabling it.
 */
public interface IGtmAnalogChannel extends IGtmChannel {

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
