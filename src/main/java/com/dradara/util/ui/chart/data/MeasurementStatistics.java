package com.dradara.util.ui.chart.data;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides access to the statistics information of the loaded measurement. The class provides ability to query
 * min/max values for channels and scales as well as maximum available timestamp (one loaded last) for a single
 * channel or globally.
 */
public class MeasurementStatistics {
    /**
     * Map from channels ids to additional channel information, namely min/max values and latest timestamp
     */
    private HashMap<Integer, ChannelInfo> id2ChannelInfo;

    /**
     * Starts at 0, so only positive timestamps raise it. clear leaves it unchanged, and
     * resetLastTS returns it to 0.
     */
    private long measLastTS;

    public MeasurementStatistics() {
        id2ChannelInfo = new HashMap<>();
    }

    /**
     * This is a live view of the map.
     */
    public Set<Map.Entry<Integer, ChannelInfo>> getEntries() {
        return id2ChannelInfo.entrySet();
    }

    public void clear() {
        id2ChannelInfo.clear();
    }

    public ChannelInfo getChannelInfo(int id) {
        return id2ChannelInfo.get(id);
    }

    /**
     * Gets or creates the entry, so repeated calls return the same instance.
     */
    public ChannelInfo addChannelInfo(int id) {
        ChannelInfo ci = id2ChannelInfo.get(id);
        if (ci == null) {
            ci = new ChannelInfo(id);
            id2ChannelInfo.put(id, ci);
        }
        return ci;
    }

    public void updateLastTS(long ts) {
        // Integer.MAX_VALUE is ignored as a timestamp
        if (ts != Integer.MAX_VALUE) {
            // Math.max keeps the largest, so out-of-order timestamps never lower it.
            measLastTS = Math.max(ts, measLastTS);
        }
    }

    public long getLastTS() {
        return measLastTS;
    }

    public void resetLastTS() {
        measLastTS = 0;
    }

    /**
     * Compares given value with the one stored for the channel id and updates min/max values and latest timestamp
     * accordingly.
     * 
     * @param chId
     *            Channel id to be updated
     * @param v
     *            Value with timestamp used for updating channel's min/max
     */
    public void update(int chId, Value v) {
        // A null value is ignored.
        if (null != v) {
            ChannelInfo ci = addChannelInfo(chId);
            // Takes the maximum, so an older sample arriving late never lowers the channel's
            // latest timestamp.
            ci.setLatestTimeStamp(Math.max(v.getTimestamp(), ci.getLatestTimeStamp()));
            // Integer.MAX_VALUE is skipped only for the global timestamp, not for the channel's.
            updateLastTS(v.getTimestamp());

            // The comparisons are strict, so on ties the value stored first is kept. The class of
            // v decides how mixed types compare.
            if (null == ci.getMin() || v.compareTo(ci.getMin()) < 0) {
                ci.setMin(v);
            }
            if (null == ci.getMax() || v.compareTo(ci.getMax()) > 0) {
                ci.setMax(v);
            }
        }
    }

    /**
     * Returns statistics for channels described by the given sources and information about channels provided in cpd. The
     * statistics include global min and max values as well as min and max values for each of used scale accumulating
     * details for all the described channels. Also it keeps timestamp of the last loaded value.
     */
    public ChannelArrayStat getStatForChannelArray(Set<Integer> channelIds, ChartPlotData cpd) {
        ChannelArrayStat chsStat = new ChannelArrayStat();
        Value chsMax = null;
        Value chsMin = null;
        // -1 remains when none of the ids has statistics.
        long chsLastTS = -1;
        for (int chID : channelIds) {
            ChannelInfo cInfo = getChannelInfo(chID);
            if (cInfo == null) {
                continue;
            }
            if (chsLastTS < cInfo.getLatestTimeStamp()) {
                chsLastTS = cInfo.getLatestTimeStamp();
            }
            Value channelMax = cInfo.getMax();
            Value channelMin = cInfo.getMin();
            // && binds tighter than ||. A null running min takes channelMin even when that is
            // null, and the next channel then replaces it.
            if (chsMin == null || channelMin != null && chsMin.compareTo(channelMin) > 0) {
                chsMin = channelMin;
            }
            if (chsMax == null || channelMax != null && chsMax.compareTo(channelMax) < 0) {
                chsMax = channelMax;
            }
            // cpd.getChannel must be non-null for every id that has statistics. A scale entry
            // mapped to null reads back as null, so the next channel replaces it.
            Value scaleMin = chsStat.scalesMin.get(cpd.getChannel(chID).getScaleId());
            Value scaleMax = chsStat.scalesMax.get(cpd.getChannel(chID).getScaleId());
            if (scaleMin == null || channelMin != null && scaleMin.compareTo(channelMin) > 0) {
                chsStat.scalesMin.put(cpd.getChannel(chID).getScaleId(), channelMin);
            }
            if (scaleMax == null || channelMax != null && scaleMax.compareTo(channelMax) < 0) {
                chsStat.scalesMax.put(cpd.getChannel(chID).getScaleId(), channelMax);
            }
        }

        // With no usable statistics, min and max fall back to a LongValue of 0 at time 0, while
        // lastTS stays -1.
        if (chsMax == null) {
            chsMax = new LongValue(0L, 0L);
        }
        if (chsMin == null) {
            chsMin = new LongValue(0L, 0L);
        }
        chsStat.minVal = chsMin;
        chsStat.maxVal = chsMax;
        chsStat.lastTS = chsLastTS;
        return chsStat;
    }

    /**
     * Returns statistics for channels to be displayed as a curve the given sources and information about channels
     * provided in cpd. The statistics include global min and max values as well as min and max values for each of used
     * scale accumulating details for all the curve channels. Also it keeps timestamp of the last loaded value.
     */
    public ChannelArrayStat getPlotStat(ChartPlotData cpd) {

        ChannelArrayStat plotStat = new ChannelArrayStat();
        Value plotMax = null;
        Value plotMin = null;
        long plotTS = -1;
        for (ChartChannelData ccd : cpd.getChannels()) {

            // Only channels drawn as a curve count toward plot statistics.
            if (ccd.getDisplayMode() != DisplayedChannel.DisplayMode.CURVE
                    && ccd.getDisplayMode() != DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) {
                continue;
            }
            // Looked up by source id, whereas getStatForChannelArray uses the ids it is given.
            ChannelInfo ci = getChannelInfo(ccd.getSourceId());
            if (ci == null) {
                continue;
            }
            Value channelMax = ci.getMax();
            Value channelMin = ci.getMin();
            if (plotMin == null || channelMin != null && (plotMin.compareTo(channelMin) > 0)) {
                plotMin = channelMin;
            }
            if (plotMax == null || channelMax != null && (plotMax.compareTo(channelMax) < 0)) {
                plotMax = channelMax;
            }

            Value scaleMin = plotStat.scalesMin.get(ccd.getScaleId());
            Value scaleMax = plotStat.scalesMax.get(ccd.getScaleId());
            if (scaleMin == null || channelMin != null && (scaleMin.compareTo(channelMin) > 0)) {
                plotStat.scalesMin.put(ccd.getScaleId(), channelMin);
            }
            if (scaleMax == null || channelMax != null && (scaleMax.compareTo(channelMax) < 0)) {
                plotStat.scalesMax.put(ccd.getScaleId(), channelMax);
            }
            if (ci.getLatestTimeStamp() > plotTS) {
                plotTS = ci.getLatestTimeStamp();
            }
        }

        if (plotMax == null) {
            plotMax = new LongValue(0L, 0L);
        }
        if (plotMin == null) {
            plotMin = new LongValue(0L, 0L);
        }
        plotStat.minVal = plotMin;
        plotStat.maxVal = plotMax;
        plotStat.lastTS = plotTS;
        return plotStat;
    }

    /**
     * This is an inner class, so it needs a MeasurementStatistics instance. Its fields are filled
     * by getStatForChannelArray and getPlotStat.
     */
    public class ChannelArrayStat {

        Value minVal;
        /**
         * Keyed by scale id. A value can be null.
         */
        HashMap<Integer, Value> scalesMin = new HashMap<>();
        HashMap<Integer, Value> scalesMax = new HashMap<>();
        Value maxVal;
        long lastTS = -1;

        public ChannelArrayStat() {
        }

        public Value getMinVal() {
            return minVal;
        }

        public Value getMaxVal() {
            return maxVal;
        }

        public HashMap<Integer, Value> getScalesMin() {
            return scalesMin;
        }

        public HashMap<Integer, Value> getScalesMax() {
            return scalesMax;
        }

        public long getLastTS() {
            return lastTS;
        }

        @Override
        public String toString() {

            // minVal and maxVal are non-null only after one of the statistics methods has filled
            // them.
            return "min:" + minVal.getDoubleValue() + "  max:" + maxVal.getDoubleValue() + "  ts:" + lastTS;
        }
    }
}
