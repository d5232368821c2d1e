package com.dradara.measurement.configurationdata;

import com.dradara.util.ui.chart.data.MeasurementStatistics;

import java.io.Serializable;

/**
 * POJO for the informations regarding the actual measurement.
 */
public class Measurement implements Serializable {

    /**
     * -1 means "not set yet"; the update methods accept any value while the field is -1.
     */
    private long startTime = -1;
    private long stopTime = -1;

    private final long initTime;
    
    private MeasurementStatistics measurementStatistics;

    public Measurement() {
        // Fixed at construction, in milliseconds since the epoch.
        initTime = System.currentTimeMillis();
        this.measurementStatistics = new MeasurementStatistics();
    }

    /**
     * @return the startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @param value the startTime to set
     */
    public void setStartTime(long value) {
        this.startTime = value;
    }
    
    /**
     *  Method to update start time based on given value (if minor than old one)
     * @param value represents given time value
     */
    public void updateStartTime(long value) {
        // Keeps the earliest value seen. Example: 500, then 300, then 400 leaves 300.
        if (startTime == -1 || startTime > value) {
            this.startTime = value;
        }        
    }

    /**
     * @return the stopTime
     */
    public long getStopTime() {
        return stopTime;
    }

    /**
     * @param value the stopTime to set
     */
    public void setStopTime(long value) {
        this.stopTime = value;
    }
    
    /**
     *  Method to update stop time based on given value (if major than old one)
     * @param value represents given time value
     */
    public void updateStopTime(long value) {
        // Keeps the latest value seen. Example: 300, then 500, then 400 leaves 500.
        if (stopTime == -1 || stopTime < value) {
            this.stopTime = value;
        }        
    }

    /**
     * @return the MeasurementStatistics
     */
    public MeasurementStatistics getMeasurementStatistics() {
        return measurementStatistics;
    }

    /**
     * @return the initTime
     */
    public long getInitTime() {
        return initTime;
    }

}
