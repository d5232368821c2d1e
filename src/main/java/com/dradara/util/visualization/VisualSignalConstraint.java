/*
 * Per-channel limits shared by every signal on that channel. Precision -1 means no rounding, and
 * setting either bound enables checking, with an unset bound left at 0.0.
 */
package com.dradara.util.visualization;

/**
 * Limit value
 */
class VisualSignalConstraint {
    protected int signal_precision = -1;
    boolean setLimit = false;
    double lowerBound, higherBound;
    
    void setSignalPrecision(int precision){
        this.signal_precision = precision;
    }
    
    void setLowerBound(double lowerBound) {
        this.setLimit = true;
        this.lowerBound = lowerBound;
    }
    
    void setHigherBound(double higherBound) {
        this.setLimit = true;
        this.higherBound = higherBound;
    }
}
