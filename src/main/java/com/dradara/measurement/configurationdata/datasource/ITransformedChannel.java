/*
 * Settings for a linear transform of channel values: a unit, an on/off flag, a factor and an
 * offset.
 */
package com.dradara.measurement.configurationdata.datasource;

public interface ITransformedChannel {

    public String getUnit();

    public void setUnit(String unit);

    public boolean isTransform();

    public void setTransform(boolean transform);

    public double getFactor();

    public void setFactor(double factor);

    public double getOffset();

    public void setOffset(double offset);
}
