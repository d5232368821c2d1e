package com.dradara.util.ui;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A data object containing position and size of an image.
 *
 */
public class KBGraphicData {

    private Point point;
    private Dimension dimension;
    
    /**
     * Constructor.
     * @param origPos position of image as Point
     * @param size size of image as Dimension
     */
    public KBGraphicData(Point origPos, Dimension size)
    {
        // The Point and Dimension are kept by reference, so later changes made to them by the
        // caller show through the getters.
        this.point = origPos;
        this.dimension = size;
    }
    
    /**
     * Returns the image position in a Point object.
     * @return position of the element
     */
    public Point getPoint(){
        return this.point;
    }
    
    /**
     * Returns the images size in a Dimension object.
     * @return size of image as Dimension
     */
    
    public Dimension getDimension(){
        return this.dimension;
    }
}
