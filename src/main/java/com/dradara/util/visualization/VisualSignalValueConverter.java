/*
 * Linear mapping in which convert computes value*factor+offset and convertToBack inverts it; with
 * factor 2 and offset 1, 3 maps to 7 and back.
 */
package com.dradara.util.visualization;

public class VisualSignalValueConverter {
    double factor = 1;
    double offset = 0;
    
    public VisualSignalValueConverter(){
    }
    
    public VisualSignalValueConverter(double factor, double offset){
        this.factor = factor;
        this.offset = offset;
    }
    
    public double convert(double value) {
        return value * this.factor + this.offset;
    }

    public double convertToBack(double value) {
        return ( value - this.offset ) / this.factor;
    }
}
