/*
 * RGB filter that sets green to a level fixed by the strength, sets red and blue to the pixel's
 * brightness scaled by that strength, and forces alpha to 255. The static helper applies it with
 * strength 50 through the default toolkit.
 */
package com.dradara.util.ui.traincontrol;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

/**
 * Image filter that tints the input image green.
 */
public class GreenFilter extends RGBImageFilter {

	private boolean brighter;
	private int percent;
	
    public static Image createGreenImage(Image image) {
  	  GreenFilter filter = new GreenFilter(true, 50);
  	  
  	  ImageProducer prod = new FilteredImageSource(image.getSource(), filter);
  	  return Toolkit.getDefaultToolkit().createImage(prod);
    }
    
	public GreenFilter(boolean brighterValue, int percentValue) {
		this.brighter = brighterValue;
		this.percent = percentValue;
		canFilterIndexColorModel = true;
	}
	
	public int filterRGB(int x, int y, int rgb) {
		int gray = 0;
		
		float[] hsbvals = new float[3];
		Color.RGBtoHSB(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff, hsbvals);
		  
		// Brightness is the HSB value, that is, the largest of the three channels, in 0..255.
		gray = (int) (hsbvals[2] * 255.f);

		// With strength 55, a pixel of brightness 200 gives gray 110 and green 189, so the output
		// is (110, 189, 110).
		gray = Math.min(255, (gray*percent)/100);
		int green = 122+(122*percent)/100;
		
		return (0xff000000 | ((green & 0xff) << 8) | ((gray & 0xff) << 16) | (gray & 0xff));
	}
	  
}
