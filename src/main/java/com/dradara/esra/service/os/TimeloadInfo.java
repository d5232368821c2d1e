package com.dradara.esra.service.os;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * One task's time consumption for one time slice interval. It is held as a raw integer scaled by a
 * power of ten, in the given unit.
 */
public class TimeloadInfo {

    public static final int DEFAULT_DECIMAL_POW_FACTOR = -1;
    public static final TimeUnit DEFAULT_UNIT = TimeUnit.MILLISECONDS;
    private TimeSliceInterval interval;
    private int value;
    private TimeUnit unit;
    private int decimalPowFactor;

    /**
     * Considers the value to have DEFAULT_UNIT (ms) and a constant decimal power
     * of DEFAULT_DECIMAL_POW_FACTOR. e.g.: if value is 100 and the rest is
     * defaults, then the actual value is 10 ms
     *
     * @param interval	  TimeSliceInterval, relative to which the load is measured
	 * @param value       int value of the time consumption of the task
     */
    public TimeloadInfo(TimeSliceInterval interval,  int value) {
        this(interval, value, DEFAULT_UNIT, DEFAULT_DECIMAL_POW_FACTOR);
    }
    /**
     * Considers the value to have the given unit and a decimal power factor of 1.
     *
     * @param interval	  TimeSliceInterval, relative to which the load is measured
	 * @param value       int value of the time consumption of the task
     * @param unit        the time unit of the 'value' value
     */
    public TimeloadInfo(TimeSliceInterval interval, int value, TimeUnit unit) {
        this(interval, value, unit, 1);
    }
    /**
     *
     * @param interval	  TimeSliceInterval, relative to which the load is measured
     * @param value           int value of the time consumption of the task
     * @param unit            the time unit of the 'value' value
     * @param decimalPowFactor decimal digits below or above the currently considered 'unit'
     */
    public TimeloadInfo(TimeSliceInterval interval, int value, TimeUnit unit, int decimalPowFactor) {
        this.interval = interval;
        this.value = value;
        this.unit = unit;
        this.decimalPowFactor = decimalPowFactor;
    }

	public int getValue() {
		return value;
	}

	public TimeUnit getUnit() {
		return unit;
	}

	public int getFactor() {
		return decimalPowFactor;
	}

	public TimeSliceInterval getInterval() {
		return interval;
	}



    @Override
    public String toString() {
        // Worked example: value 123 with factor -1 gives 12.3 and prints "12.3". With factor -2 it
        // prints "1.23". Value 5 with factor 2 prints "500". The unit is not part of the text.
        if (decimalPowFactor != 0) {
            // calculates "result = value * 10^decimalPowFactor"
            double dValue = value * Math.pow(10, decimalPowFactor);
            if (decimalPowFactor < 0) {
                String formatStr = "0.";
                // Adds one fractional digit per negative power, e.g. factor -2 gives the format
                // "0.00", so exactly the decimals produced by the scaling are shown.
                for (int i = decimalPowFactor; i < 0; i++) {
                    formatStr += "0";
                }
                DecimalFormat numberFormat = new DecimalFormat(formatStr);
                return numberFormat.format(dValue);
            } else {
                //decimalPowFactor > 0
                return Integer.toString(Math.round((float) dValue));
            }
        } else {
            // A factor of 0 prints the raw value without any floating point conversion.
            return Integer.toString(value);
        }
    }

    @Override
    public int hashCode() {
        return 5;
    }

    @Override
    public boolean equals(Object obj) {
        // All four fields must match. Value 10 with factor -1 and value 1 with factor 0 are
        // therefore unequal, although both denote one unit.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TimeloadInfo other = (TimeloadInfo) obj;
        if (this.interval != other.interval) {
            return false;
        }
        if (this.value != other.value) {
            return false;
        }
        if (this.unit != other.unit) {
            return false;
        }
        if (this.decimalPowFactor != other.decimalPowFactor) {
            return false;
        }
        return true;
    }




}
