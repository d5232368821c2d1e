/*
 * Abstract panel that renders into an off-screen image and copies that image onto the screen or
 * printer. Subclasses implement refresh and getGraphicsColor. prepareGraphics gives them a new
 * image sized to the panel, with g2 set up for drawing, and painting or printing calls refresh
 * first when no image exists yet.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public abstract class DrawableSurface extends JPanel implements Refreshable{
	
    protected Graphics2D g2 = null;
    protected BufferedImage graphicImage = null; // image buffer that is drawn on each paint
	/**
	 * Fixes the current, minimum and preferred size to dim, and scales the font size through
	 * ResolutionHandler.calcSizeForResolution.
	 */
	public DrawableSurface(Dimension dim){
		this.setSize(dim);
		this.setMinimumSize(dim);
		this.setPreferredSize(dim);
		this.setFont(new Font(getFont().getName(), getFont().getStyle(), ResolutionHandler.calcSizeForResolution(getFont().getSize())));
	}
	abstract protected Color getGraphicsColor();
    abstract public void refresh();
    /**
     * Replaces the image and g2 with new ones the size of the panel, cleared to the background
     * color. Returns false and leaves both unchanged when the width or height is zero, as before
     * the panel is laid out.
     */
    protected boolean prepareGraphics(){
        if (0 < getHeight() && 0 < getWidth()) {
            graphicImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
            g2 = (Graphics2D) graphicImage.getGraphics();
            g2.setBackground(getBackground());
            g2.setColor(getGraphicsColor());
            g2.clearRect(0, 0, getWidth(), getHeight());
            g2.setFont(getFont());
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            return true;
        }
        else
        	return false;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (null != graphicImage) {
            g.drawImage(graphicImage, 0, 0, this);
        }
        else {
        	// With no image yet, refresh is asked to build one before it is drawn; printComponent
        	// below does the same.
        	refresh();
            g.drawImage(graphicImage, 0, 0, this);
        }
    }

	public void printComponent(Graphics g){
		super.printComponent(g);
        if (null!=graphicImage) {
            g.drawImage(graphicImage,0,0,this); 
        }
        else {
        	refresh();
            g.drawImage(graphicImage, 0, 0, this);
        }
	}

}
