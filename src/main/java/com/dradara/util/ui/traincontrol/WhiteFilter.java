package com.dradara.util.ui.traincontrol;

import java.awt.image.RGBImageFilter;

/**
 * Image filter that fades the input image towards white (brighter) or black by a percentage,
 * keeping transparency.
 */
public class WhiteFilter extends RGBImageFilter {

	private boolean brighter;
	private int percent;

	public WhiteFilter(boolean brighterValue, int percentValue) {
		this.brighter = brighterValue;
		this.percent = percentValue;
		canFilterIndexColorModel = true;
	}

	/**
	 * At 70 percent brighter, a channel value of 100 becomes 100 + 155 * 70 / 100 = 208.
	 */
	public int filterRGB(int x, int y, int rgb) {
		int red = fade(rgb >> 16 & 0xff);
		int green = fade(rgb >> 8 & 0xff);
		int blue = fade(rgb & 0xff);
		return (rgb & 0xff000000) | (red << 16) | (green << 8) | blue;
	}

	private int fade(int value) {
		return brighter ? value + ((255 - value) * percent) / 100 : (value * (100 - percent)) / 100;
	}
}
