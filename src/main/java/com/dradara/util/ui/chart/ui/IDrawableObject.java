package com.dradara.util.ui.chart.ui;

/**
 * prepareDrawings is meant to be called before activateDrawings.
 */
public interface IDrawableObject {
	
	/**
	 * Prepares the drawable object for drawing.
	 */
	void prepareDrawings();
	
	/**
	 * Initiates the actual graphic drawing.
	 */
	void activateDrawings();

}
