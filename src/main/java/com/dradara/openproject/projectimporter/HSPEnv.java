package com.dradara.openproject.projectimporter;

import java.util.Vector;

/**
 * An environment variable of the project file: name, size in bytes, scaling, unit and, for a bit
 * field, the names of its eight bits.
 */
public class HSPEnv {
    private String name;
    /**
     * Size in bytes: 1, 2 or 4.
     */
    private int size;
    private boolean visible;
    private boolean bitfield;
    private double factor = 1;
    private double offset = 0;
    private String unit = "";
    private Vector bitFieldNames = new Vector();

    /**
     * @param name the variable name
     * @param size the size in bytes
     * @param visibility if the variable is visible
     * @param bitfield if the variable is a bit field
     */
    public HSPEnv(String name, int size, boolean visibility, boolean bitfield) {
        this.name = name;
        this.size = size;
        this.visible = visibility;
        this.bitfield = bitfield;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public boolean isBitfield() {
        return bitfield;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Vector getBitFieldNames() {
        return bitFieldNames;
    }

    public void setBitfieldNames(Vector names) {
        this.bitFieldNames = names;
    }
}
