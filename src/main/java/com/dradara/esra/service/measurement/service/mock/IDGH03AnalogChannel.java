/*
 * Adds two ways to set the channel's transformation: a flag, or a scale factor with an offset.
 */
package com.dradara.esra.service.measurement.service.mock;

public interface IDGH03AnalogChannel extends IDGH03Channel {
    public void setTransformation(boolean includeTransformation);
    public void setTransformation(double scaleFactor, double scaleOffset);
}
