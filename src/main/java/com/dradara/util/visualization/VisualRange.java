/*
 * Immutable band pairing a lower and upper bound with its display color; VisualControl.addRange
 * decides whether the band fits the control's bounds.
 */
package com.dradara.util.visualization;

import java.awt.Color;

public class VisualRange {
    
    private double lowerBound  = 0;
    private double higherBound = 0;
    private Color rangeColor;
    
    public VisualRange(double lowerBound, double higherBound, Color rangeColor){
        this.lowerBound = lowerBound;
        this.higherBound = higherBound;
        this.rangeColor = rangeColor;
    }

    public Color getColor() {
        return this.rangeColor;
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public double getHigherBound() {
        return higherBound;
    }

}
