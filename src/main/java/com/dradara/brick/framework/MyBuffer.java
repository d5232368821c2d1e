package com.dradara.brick.framework;

import java.awt.Point;

/**
 * A mini buffer with back storage of constant 2 elements.<br>
 * The buffer is filled by using the <code>push()</code> method; the older of the
 * two stored values is read using the <code>getOldest()</code> method.
 * <p><b>Note:</b><br>
 * Operations on the storage are not checked if the buffer works in underflow or overflow conditions.
 */

class MyBuffer
{
    private static final int SIZE = 2;
    private Point[] values = new Point[SIZE];
    private int index;

    public MyBuffer()
    {
        for(int i = 0; i < SIZE; i++)
        {
            values[i] = new Point(0,0);
        }
        // Both slots start as (0,0), so getOldest() returns a zero point until two values are
        // pushed.
        index = SIZE-1;
    }//construction

    public void push(Point newValue)
    {
        index--;
        if (index<0) index = SIZE-1;
        values[index]=newValue;
    }//push

    public Point getOldest()
    {
        // Reads the slot before the last write; e.g. push A then B leaves index 1, so index+1
        // wraps to 0 where A sits.
        int readIndex = index+1;
        if (readIndex>=SIZE) readIndex=0;
        return values[readIndex];
    }//getOldest

}//MyBuffer
