package com.dradara.util.ui.chart.ui;

import java.awt.Graphics;

/**
 * This is a layer painted onto a chart graphic. Either overload may be empty.
 */
public interface GraphicLayer {

	/**
	 * Draw to graphic.
	 *
	 * @param g the graphic
	 */
	public void draw(Graphics g);

	/**
	 * Draw a sized graphic.
	 *
	 * @param g      the graphic
	 * @param width  the width
	 * @param height the height
	 */
	public void draw(Graphics g, int width, int height);

}
