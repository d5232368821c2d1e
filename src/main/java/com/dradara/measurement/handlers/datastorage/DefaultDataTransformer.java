/*
 * Holds one value in whichever form it was last set, with setType recording which of the three
 * fields is valid. The raw getters convert that field to the requested type. The transformed
 * getters here simply return the raw ones, and subclasses override them to apply a transformation.
 */
package com.dradara.measurement.handlers.datastorage;

import com.dradara.util.ui.chart.data.Value;

public class DefaultDataTransformer implements IDataTransformer {
    
    /**
     * Only the field named by setType is read; the other two keep stale values from earlier sets.
     */
    protected long l;
    protected double d;
    protected boolean b;
    protected Value.TYPE type;

    protected enum SET_TYPE {
        BOOLEAN,
        LONG,
        DOUBLE,
        UNKNOWN
    };
    
    /**
     * Stays UNKNOWN until a setter is called, so the getters return 0 or false until then.
     */
    protected SET_TYPE setType = SET_TYPE.UNKNOWN;
    
    public DefaultDataTransformer(Value.TYPE type) {
        this.type = type;
    }

    @Override
    public Value.TYPE getChartValueType() {
        return type;
    }

    @Override
    public void setDoubleValue(double d) {
        this.d = d;
        setType = SET_TYPE.DOUBLE;
    }

    @Override
    public void setLongValue(long l) {
        this.l = l;
        setType = SET_TYPE.LONG;
    }

    @Override
    public void setBooleanValue(boolean b) {
        this.b = b;
        setType = SET_TYPE.BOOLEAN;
    }

    @Override
    public double getRawDouble() {
        double ret = 0;
        switch (setType) {
            case BOOLEAN:
                ret = b ? 1 : 0;
                break;
            case LONG:
                ret = l;
                break;
            case DOUBLE:
                ret = d;
                break;
            default: break;
        }
        return ret;
    }

    /**
     * Returning the stored long directly keeps values beyond 2^53 exact; a round trip through
     * double would round them.
     */
    @Override
    public long getRawLong() {
        // A set long is returned as is; other types go through double before the cast.
        return setType == SET_TYPE.LONG ? l : (long)getRawDouble();
    }

    @Override
    public boolean getRawBoolean() {
        // Any nonzero value counts as true, so a double of 0.5 gives true, and so does NaN, since
        // NaN != 0.
        return getRawDouble() != 0;
    }

    @Override
    public double getDouble() {
        return getRawDouble();
    }

    @Override
    public long getLong() {
        return getRawLong();
    }

    @Override
    public boolean getBoolean() {
        return getRawBoolean();
    }
}
