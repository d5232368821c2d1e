/*
 * Describes one channel's band in a spread-curves scale: the channel's source id, fill color,
 * display index, value range and drag state. The fluent setters return this for chaining, as in
 * new SpreadCurveArea(2).id(7).range(r).
 */
package com.dradara.util.ui.chart.ui.scales.spreadcurves;

import com.dradara.util.ui.chart.ui.scales.DoubleRange;

import java.awt.Color;

public class SpreadCurveArea {
    private int id; // source id of the channel
    private Color color;
    protected int index;
    
    /**
     * Stays null until range is called, and the drawing code reads its bounds.
     */
    protected DoubleRange range;
    private boolean isDragged;

    public SpreadCurveArea(int idx) {
        index = idx;
    }
    
    public int getIndex() {
        return index;
    }
    
    public SpreadCurveArea index(int ix) {
        index = ix;
        return this;
    }

    public int getId() {
        return id;
    }
    
    public SpreadCurveArea id(int i) {
        id = i;
        return this;
    }
    
    public Color getColor() {
        return color;
    }
    
    public SpreadCurveArea color(Color c) {
        color = c;
        return this;
    }
    
    public DoubleRange getRange() {
        return range;
    }

    public SpreadCurveArea range(DoubleRange range) {
        this.range = range;
        return this;
    }

    public boolean isDragged() {
        return isDragged;
    }

    public void setDragged(boolean isDragged) {
        this.isDragged = isDragged;
    }
    
    @Override
    public String toString() {
        // Prints, for example, " 2:<range>(id7)*", with the star shown only while the band is
        // dragged.
        return " " + index + ":" + range + "(id" + id +  ")" + (isDragged ? "*" : "");
    }
}
