/*
 * Adapts one value of an IDataProvider record, chosen by id, to the expression provider interface,
 * reading type, timestamp and value from dp on every call. setDp and setId must be applied before
 * any read, since dp is dereferenced directly. The no-data and valid-timestamp setters do nothing.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.data.Value;

/**
 * Datenprovider für CHannels
 */
public class ChannelDataProvider implements IExpressionDataProvider {

    private IDataProvider dp;
    /**
     * Index passed to each per-value lookup on dp.
     */
    private int id;
    
    public IDataProvider getDp() {
        return dp;
    }
    public void setDp(IDataProvider dp) {
        this.dp = dp;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    @Override
    public boolean hasNoDataFlag() {
        return dp.hasNoDataFlag();
    }
    /**
     * This always returns false, so BinaryOperation's type checks never reject a channel value as
     * no-data; the delegate's own flag is exposed only through hasNoDataFlag.
     */
    @Override
    public boolean isNoData() {
        return false;
    }
    
    @Override
    public void setHasNoDataFlag(boolean flag) {
    }
    @Override
    public Value.TYPE getValueType() {
        return dp.getValueType(id);
    }
    @Override
    public long getTimeStamp() {
        return dp.getTimeStamp();
    }
    @Override
    public long getLongValue() {
        return dp.getLongValue(id);
    }
    @Override
    public double getDoubleValue() {
        return dp.getDoubleValue(id);
    }
    @Override
    public boolean getBooleanValue() {
        return dp.getBooleanValue(id);
    }
    @Override
    public boolean hasValidTimeStamp() {
        return true;
    }
    @Override
    public void setValidTimeStamp(boolean flag) {
    }
    
    @Override
    public String toString() {
        String ret = null;

        switch (getValueType()) {
        case DOUBLE:
            ret = "ts: " + getTimeStamp() + " v:" + getDoubleValue();
            break;
        case LONG:
            ret = "ts: " + getTimeStamp() + " v:" + getLongValue();
            break;
        case BOOLEAN:
            ret = "ts: " + getTimeStamp() + " v:" + getBooleanValue();
            break;
        // Types other than DOUBLE, LONG and BOOLEAN leave ret null.
        default:
            break;
        }
        return ret;
    }
    
}
