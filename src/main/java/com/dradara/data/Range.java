package com.dradara.data;

/**
 * A value range with a color.
 *
 */
public class Range
{
    /** color */
    private int color;

    /** lower boundary of range */
    private int lowerBound;

    /** higher boundary of range */
    private int higherBound;

    /**
     * The constructor of this range object.
     * @param lower lowerbound of range of value
     * @param higher higherbound of range of value
     * @param col color of range
     */
    public Range(int lower, int higher, int col)
    {
        // Bounds are stored as given; lower is not checked against higher.
        lowerBound = lower;
        higherBound = higher;
        color = col;
    }

    /**
     * Get the color
     * @return color
     */
    public int getColor()
    {
         return color;
    }

    /**
     * Get the lowerbound
     * @return lowerbound
     */
    public int getLowerBound()
    {
         return lowerBound;
    }

    /**
     * Get the higherbound
     * @return higherbound
     */
    public int getHigherBound()
    {
         return higherBound;
    }

    /**
     * To String
     * @return String information
     */
    public String toString()
    {
        // The color is printed in hexadecimal without prefix or padding, e.g. 0x00FF00 as "ff00",
        // and a negative color with a leading minus.
        return "Range color:" + Integer.toString(color,16) + " lowerbound:" + lowerBound + " higherbound:" + higherBound;
    }
}
