/*
 * RGB filter that tints each pixel red: red is fixed by the strength, green and blue become the
 * pixel's brightness scaled by the same strength, and alpha is forced to 255.
 */
package com.dradara.util.ui.traincontrol;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

public class RedFilter extends RGBImageFilter {

private boolean brighter;
	private int percent;
	
    public static Image createGreenImage(Image image) {
  	  GreenFilter filter = new GreenFilter(true, 50);
  	  
  	  ImageProducer prod = new FilteredImageSource(image.getSource(), filter);
  	  return Toolkit.getDefaultToolkit().createImage(prod);
    }
    
	public RedFilter(boolean brighterValue, int percentValue) {
		this.brighter = brighterValue;
		this.percent = percentValue;
		canFilterIndexColorModel = true;
	}
	
	public int filterRGB(int x, int y, int rgb) {
		int gray = 0;
		
		float[] hsbvals = new float[3];
		Color.RGBtoHSB(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff, hsbvals);
		  
		gray = (int) (hsbvals[2] * 255.f);

		// With strength 55, a pixel of brightness 100 gives gray 55 and red 189, so the output is
		// (189, 55, 55).
		gray = Math.min(255, (gray*percent)/100);
		int red = 122+(122*percent)/100;
		
		// Red goes into bits 16 to 23, and gray fills the green and blue bytes.
		return (0xff000000 | ((gray & 0xff) << 8) | ((red & 0xff) << 16) | (gray & 0xff));
	}
}
