/*
 * Holds one decoded GTM record: its timestamp, its file position and size, and a row of raw
 * doubles indexed through a map from measured-channel id to parse info. Double values pass through
 * the channel's data transformer on every call, and boolean values are the raw entry compared with
 * zero. createDPForBounds makes a copy that keeps a record's values after it is used as a query
 * bound.
 */
package com.dradara.gtm.handlers.datastorage.gtm.query;

import com.dradara.measurement.handlers.datastorage.IDataTransformer;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.data.Value;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class GtmDataProvider implements IDataProvider {

    private long pos;
    private long timeStamp;

    private double[] data;
    private Map<Integer, GtmParseInfo> measChIdToParsInfo;
    private int recSize;

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setData(double[] data) {
        this.data = data;
    }

    public void setMeasChIdToParsInfo(Map<Integer, GtmParseInfo> measChIdToParsInfo) {
        this.measChIdToParsInfo = measChIdToParsInfo;
    }

    @Override
    public boolean hasNoDataFlag() {
        return false;
    }

    /**
     * An id missing from the map makes get return null, so this and the value getters throw
     * NullPointerException for it.
     */
    @Override
    public Value.TYPE getValueType(int id) {
        return measChIdToParsInfo.get(id).getType();
    }

    @Override
    public Set<Integer> getIds() {
        return measChIdToParsInfo.keySet();
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public long getLongValue(int id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double getDoubleValue(int id) {
        // The transformer belongs to the parse info and holds state: the raw value is set and the
        // converted one read back within the same call.
        IDataTransformer dt = measChIdToParsInfo.get(id).getDt();
        dt.setDoubleValue(data[measChIdToParsInfo.get(id).getIndex()]);
        return dt.getDouble();
    }

    @Override
    public boolean getBooleanValue(int id) {
        return data[measChIdToParsInfo.get(id).getIndex()] != 0.0;
    }

    public long getPos() {
        return pos;
    }

    public void setPos(long pos) {
        this.pos = pos;
    }

    public int getRecSize() {
        return recSize;
    }

    public void setRecSize(int recSize) {
        this.recSize = recSize;
    }

    /**
     * Equality and hash cover only the timestamp and the data values; position, record size and
     * the parse map are ignored.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 11 * hash + (int) (this.timeStamp ^ (this.timeStamp >>> 32));
        hash = 11 * hash + Arrays.hashCode(this.data);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GtmDataProvider other = (GtmDataProvider) obj;
        if (this.timeStamp != other.timeStamp) {
            return false;
        }
        if (!Arrays.equals(this.data, other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GtmDataProvider{" + "timeStamp=" + timeStamp + '}';
    }

    public GtmDataProvider createDPForBounds() {
        // The data array is copied so later changes to this record's array do not reach the copy,
        // while the parse map is shared; pos and recSize are not copied and stay 0.
        GtmDataProvider clonedDp = new GtmDataProvider();
        clonedDp.setTimeStamp(timeStamp);
        clonedDp.setData(Arrays.copyOf(data, data.length));
        clonedDp.setMeasChIdToParsInfo(measChIdToParsInfo);
        return clonedDp;
    }

}
