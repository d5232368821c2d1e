package com.dradara.dbc.configurationdata.datasource.dbc;

import java.io.Serializable;

/**
 * A signal (SG_ line) of a CAN message of a DBC file: position and size in the message, byte
 * order, sign, transformation, value range and unit.
 */
public class Signal implements Serializable {

    private final String name;
    private final short startBit;
    private final short length;
    private final boolean intelFormat;
    private final boolean signed;
    private final double factor;
    private final double offset;
    private final double min;
    private final double max;
    private final String unit;

    public Signal(String name, short startBit, short length, boolean intelFormat, boolean signed, double factor,
            double offset, double min, double max, String unit) {
        this.name = name;
        this.startBit = startBit;
        this.length = length;
        this.intelFormat = intelFormat;
        this.signed = signed;
        this.factor = factor;
        this.offset = offset;
        this.min = min;
        this.max = max;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public int getStartBit() {
        return startBit;
    }

    /**
     * @return the size of the signal in bits
     */
    public int getLength() {
        return length;
    }

    /**
     * @return true for Intel (little endian) byte order, false for Motorola
     */
    public boolean isIntelFormat() {
        return intelFormat;
    }

    public boolean isSigned() {
        return signed;
    }

    public double getFactor() {
        return factor;
    }

    public double getOffset() {
        return offset;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return name + " " + startBit + "|" + length + (intelFormat ? "@1" : "@0") + (signed ? "-" : "+") + " (" + factor + ","
                + offset + ") [" + min + "|" + max + "] \"" + unit + "\"";
    }
}
