package com.dradara.esra.winst.dlg.visualization;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

/**
 * The Scale class is the base of the scales painted next to the channels,
 * inherited from the DrawableSurface class.
 * <br>
 * The values of a scale are used to differentiate different channel intervals in the drawn
 * picture and determine the channel data values.<br>
 * <br>
 * A Vector contains the positions of where in the current interval that the signs should<br>
 * be drawn.<br>
 * <br>
 * The signs are written in a monospaced font whose size depends on the screen resolution.
 * <p>
 *
 * @see Range
 */

public abstract class Scale extends DrawableSurface
{
	/**
	 * Vector containing the positions of where in the current interval that the signs should
	 * be drawn.
	 */

	protected Vector coords;

	/**
	 * Value units per pixel; on a time scale, milliseconds per pixel.
	 */

	protected double valuePerPixel;

	/**
	 * Determines the current distance between two scale values
	 */

	protected double valueOffset;

	/**
	 * Variable containing the distance between two of the values that the program want
	 * to display.
	 */

	protected double distance;

	/**
	 * The default font size used to write the signs in.
	 */

	protected float fontHeight;

    /**
     * Creates the Scale instance and sets the default font in the picture.
     *
     * @param dim the Dimension (size) of the Scale.
     */

    public Scale(Dimension dim)
    {
		super(dim);

		// Create the Cordinates Vector that will contain the position of values in
		// the picture.

		coords = new Vector();

		// Spacing values start at 0, and this class never sets them again.
		valuePerPixel = 0.0;

		valueOffset = 0.0;

		distance = 0.0;

	    // A base size of 10 is scaled by ResolutionHandler. It is kept as a float, but the Font
	    // gets it truncated to int.
	    fontHeight = ResolutionHandler.calcSizeForResolution(10);
		Font myFont = new Font("monospaced", Font.PLAIN, (int)fontHeight);
		setFont(myFont);
    }

    /**
     * Scale signs are always drawn in black.
     */
    @Override
    protected Color getGraphicsColor()
    {
		return (Color.black);
	}
}
