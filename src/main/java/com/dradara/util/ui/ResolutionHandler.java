package com.dradara.util.ui;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * ResolutionHandler
 * 
 * The utility for adjust different resolutions.
 * It calculates values based on "standard" 96 dpi (web resolution),
 * contains a ratio by which actual sizes of elements can be calculated
 * to fit different screen resolution and provides a method to resize
 * icons of UIs.
 * 
 */
public class ResolutionHandler {
	
	/**
	 * Scale percent constant for testing.
	 */
	private static final double SCALE_PERCENT_FOR_TESTING = 100.0;
	
	/**
	 * The ratio which is used for calculation
	 */
	public static final double RATIO = Toolkit.getDefaultToolkit().getScreenResolution() / 96.0 * (SCALE_PERCENT_FOR_TESTING / 100.0); 	
	
	/**
	 * Calculates the integer size, fitting to current resolution 
	 * @param originalSize original size, assumed to be fitting to 96 dpi resolution
	 * @return calculated integer size
	 */
	public static int calcSizeForResolution(int originalSize) {
		// RATIO is 1.0 at 96 dpi and 1.5 at 144 dpi, where 13 becomes 19.5 and rounds to 20.
		return (int) Math.round(originalSize * RATIO);
	}
	
	/**
	 * Changes the size of the icon fitting to current resolution
	 * @param originalIcon the original icon, assumed to be calculated for 96 dpi resolution
	 * @return the adapted icon
	 */
	public static ImageIcon resizeIcon(Icon originalIcon) {
		if (originalIcon == null) {
			return null;
		}
		// Throws ClassCastException for any other Icon. The given icon is changed and returned, so
		// resizing the same icon twice scales it twice.
		ImageIcon imageIcon = (ImageIcon) originalIcon;
		imageIcon.setImage(
			imageIcon.getImage().getScaledInstance(
					(int) Math.round(originalIcon.getIconWidth() * RATIO),
					(int) Math.round(originalIcon.getIconHeight() * RATIO),
					Image.SCALE_DEFAULT));				
		return imageIcon;
	}
}
