package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;

import java.util.Date;

/**
 * This interface contains the mapping functions between the coordinate system used in a chart (value and time) and the pixel coordinates. 
 */
public interface CoordinateMapper {
    
    /**
     * Maps a value to a pixel.
     *
     * @param value
     * @return int Pixel coordinate equivalent to the given value
     */
    int toPixel(double value);
    
    /**
     * Maps a value to a pixel with the given transformer; by default the transformer is not used.
     *
     * @param value
     * @return int Pixel coordinate equivalent to the given value
     */
    default int toPixelWith(double value, DisplayTransformer transformer) {
        // This default ignores the transformer. An implementation must override it for the
        // transformer to have any effect.
        return toPixel(value);
    }
    
    /**
     * Maps a pixel to a value.
     *
     * @param pixelValue
     * @return double containing a value equivalent to the pixel
     */
    double toValue(int pixelValue);
    
    /**
     * Maps a time point to a pixel.
     * @param time The time to convert to pixels.
     * @return the appropriate pixel coordinate as an int.
     */
    int timeToPixel(Date time);
    
    /**
     * Maps a duration to a pixel width.
     * @param duration The time to convert to number of pixels.
     * @return the appropriate pixel width as int.
     */
    int durationToPixel(long duration);
    
    /**
     * Maps a pixel to a time point.
     * @param pixel The pixel to convert to time.
     * @return the appropriate timepoint as Date.
     */
    Date pixelToTime(int pixel);
    
    /**
     * Get the height of the pixel-range used for mapping the values.
     * @return double - the height of the pixel range (as double!)
     */
    double getHeight();
}
