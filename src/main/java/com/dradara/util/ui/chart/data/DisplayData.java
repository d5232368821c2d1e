/*
 * Keeps, per channel id, a display buffer holding one ChannelRangeData per pixel, together with
 * the shown time window from/to and autoscroll settings. registerChannel builds each buffer from
 * the current pixel count, so setPixel must come before registration, and a later setPixel does
 * not resize buffers already registered. getData and getType look channels up by id, and dump
 * prints every buffer as a table of value, min and max per pixel.
 */
package com.dradara.util.ui.chart.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Given the time range and the number of pixels, data points for each pixel are extracted from data containers and
 * determined for each channel.
 */
public class DisplayData {

    private long from;
    private long to;
    private int pixel;
    /**
     * Two independent flags with opposite defaults; this class only stores them.
     */
    boolean autoScroll = true;
    boolean autoScrollEnabled = false;
    /**
     * getAutoscrollPercent and setAutoscrollPercent read and write this field despite the
     * different name. If passed to TimeRangeManipulator.autoScroll on a range of 1000, 0.95 starts
     * scrolling once the latest timestamp lies more than 950 after the start, and 0.2 adds 200
     * beyond it.
     */
    private double autoscrollStartPercent = 0.95;
    private double autoscrollAmountPercent = 0.2;
    private Map<Integer, ChannelDataContainer> idToDataContainer;

    public DisplayData() {
        idToDataContainer = new HashMap<>();
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    /**
     * Returns the map's live key view, so it changes as channels are registered or unregistered.
     */
    public Set<Integer> getIds() {
        return this.idToDataContainer.keySet();
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public int getPixel() {
        return pixel;
    }

    public void setPixel(int pixel) {
        this.pixel = pixel;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public double getAutoscrollPercent() {
        return autoscrollStartPercent;
    }

    public void setAutoscrollPercent(double autoscrollPercent) {
        this.autoscrollStartPercent = autoscrollPercent;
    }

    public double getAutoscrollAmountPercent() {
        return autoscrollAmountPercent;
    }

    public void setAutoscrollAmountPercent(double autoscrollAmountPercent) {
        this.autoscrollAmountPercent = autoscrollAmountPercent;
    }

    /**
     * Registering an id that already exists replaces its container and discards its data; with
     * pixel 0 the array is empty, and a negative pixel makes the array allocation throw.
     */
    public void registerChannel(int id, Value.TYPE type) {
        ChannelDataContainer cdc = new ChannelDataContainer();

        cdc.cdd = new ChannelDisplayData();

        // Length is fixed here; a later setPixel leaves this array unchanged.
        ChannelRangeData[] values = new ChannelRangeData[pixel];

        for (int i = 0; i < values.length; i++) {
            values[i] = new ChannelRangeData();
        }

        cdc.cdd.setValues(values);
        cdc.type = type;
        this.idToDataContainer.put(id, cdc);
    }

    public void unregisterChannel(int id) {
        this.idToDataContainer.remove(id);
    }

    public void clearChannels() {
        this.idToDataContainer.clear();
    }

    public ChannelDisplayData getData(int id) {
        ChannelDataContainer cdc = this.idToDataContainer.get(id);
        if (cdc != null) {
            return cdc.cdd;
        }
        return null;
    }

    /**
     * An unknown id yields LONG rather than null, so callers cannot tell a missing channel from a
     * LONG one.
     */
    public Value.TYPE getType(int id) {
        ChannelDataContainer cdc = this.idToDataContainer.get(id);
        if (cdc != null) {
            return cdc.type;
        }
        // Invalid channel id
        return Value.TYPE.LONG;
    }

    /**
     * Requires every registered array to have at least getPixel() entries, which holds when pixel
     * has not grown since registration; it always returns true.
     */
    public boolean dump() {
        for (int i = 0; i < this.getPixel(); i++) {
            System.out.print(i);
            for (Integer id : this.getIds()) {
                System.out.print("\t" + id);
                ChannelDisplayData cdd = this.getData(id);

                ChannelRangeData crd = cdd.getValues()[i];

                Value v;

                v = crd.getValue();
                // getLongValue truncates a double value, e.g. 2.7 prints as 2; a null value prints
                // as "-".
                System.out.print("\t" + (v == null ? "-" : v.getLongValue()));

                v = crd.getMinValue();
                System.out.print("\t" + (v == null ? "-" : v.getLongValue()));

                v = crd.getMaxValue();
                System.out.print("\t" + (v == null ? "-" : v.getLongValue()));
            }
            System.out.println("");
        }
        return true;
    }
}
