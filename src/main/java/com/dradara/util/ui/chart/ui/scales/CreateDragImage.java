package com.dradara.util.ui.chart.ui.scales;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Makes the image shown under the mouse while a component is dragged.
 */
public class CreateDragImage {

	/**
	 * Paints the component half transparent into an image, at its size, or at its preferred size
	 * when it has not been laid out.
	 */
	public static Image createImage(JComponent component) {
		Dimension size = component.getSize();
		if (size.width <= 0 || size.height <= 0) {
			size = component.getPreferredSize();
			component.setSize(size);
		}
		BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		component.paint(g);
		g.dispose();
		return image;
	}
}
