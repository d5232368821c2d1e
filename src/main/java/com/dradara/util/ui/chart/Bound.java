/*
 * Pairs a Value with a flag saying the bound has no data. Both fields can be replaced through
 * setters, and the constructor accepts any Value, including null.
 */
package com.dradara.util.ui.chart;

import com.dradara.util.ui.chart.data.Value;

public class Bound
{
    private Value v;

    private boolean hasNoData;

    public Bound(Value v, boolean hasNoData)
    {
        this.v = v;
        this.hasNoData = hasNoData;
    }

    public Value getValue()
    {
        return v;
    }

    public void setValue(Value v)
    {
        this.v = v;
    }

    public boolean isHasNoData()
    {
        return hasNoData;
    }

    public void setHasNoData(boolean hasNoData)
    {
        this.hasNoData = hasNoData;
    }
}
