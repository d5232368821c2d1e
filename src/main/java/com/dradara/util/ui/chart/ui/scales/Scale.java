package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.chart.ui.IDrawableObject;
import com.dradara.util.ui.chart.ui.ScaleHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A base class of axes.
 * In the prepareDrawings() method the axe's scales are calculated and saved
 * into a BufferedImage object which is drawn for the axe's area.
 */
public abstract class Scale extends JPanel implements IDrawableObject {

    /**
     * paint shows graphicImage, and prepareDrawings draws into tempGraphicImageToBeActivated.
     * activateDrawings swaps the two, so a half-drawn image is never displayed.
     */
    protected BufferedImage graphicImage = null;
    protected BufferedImage tempGraphicImageToBeActivated = null;

    // Coordinates of the axes's grids
    protected List<Grid> coords = new ArrayList();

    // Data units per pixel; on the horizontal scale, milliseconds per pixel.
    protected double valuePerPixel = 0;

    // On Linear Scales if the zero is not visible, then this field contains
    // the first grid's value for a negative range and the lst grid's value
    // for a positive range.
    protected double valueOffset = 0;

    // The distance in pixels of the grids on the axe.
    protected double distance = 0;

    /**
     * Creates a scale with the given size.
     *
     * @param dim the size of the scale
     */
    public Scale( Dimension dim ) {
        // Size, minimum and preferred size are all set to the same value so layouts keep the scale
        // at this size.
        setSize(dim);
        setMinimumSize(dim);
        setPreferredSize(dim);
        setFont(new Font("monospaced", Font.PLAIN, (int) ScaleHandler.FONT_HEIGHT));
    }

    /**
     * @return the coords. Use this method to draws the scale's grids.
     */
    public List<Grid> getCoords() {
        return coords;
    }

    /**
     * The axes's BufferedImageGraphics2D should be empty (no grids or texts)
     * @param width The width of the axe's rectangle 
     * @param height The height of the axe's rectanlge 
     */
    protected abstract void draw(Graphics2D BufferedImageGraphics2D, int width, int height);

    @Override
    public void prepareDrawings() {
        // BufferedImage rejects a zero width or height, so a scale with no area is not drawn.
        if( 0<getHeight() && 0<getWidth() ) {
            Graphics2D bufferedImageGraphics2D = null;
            // The back buffer is reused only while it matches the current size; otherwise a new
            // image is allocated.
            if (tempGraphicImageToBeActivated != null && tempGraphicImageToBeActivated.getHeight() == getHeight() && tempGraphicImageToBeActivated.getWidth() == getWidth()) {
                bufferedImageGraphics2D = (Graphics2D) tempGraphicImageToBeActivated.getGraphics();
            } else {
                tempGraphicImageToBeActivated = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
                bufferedImageGraphics2D = tempGraphicImageToBeActivated.createGraphics();
            }

            bufferedImageGraphics2D.setBackground(getBackground());
            bufferedImageGraphics2D.setColor(getGraphicsColor());
            // A reused buffer still holds an older frame, and draw() expects an empty image.
            bufferedImageGraphics2D.clearRect(0, 0, getWidth(), getHeight());
            bufferedImageGraphics2D.setFont(getFont());
            bufferedImageGraphics2D.setStroke(new BasicStroke(1.f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
            bufferedImageGraphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

            draw(bufferedImageGraphics2D, getWidth(), getHeight());
            bufferedImageGraphics2D.dispose();
        }
    }

    public BufferedImage prepareDrawingsForPrint(int width, int height) {
        // A zero width or height means the component's current size. Each call draws a fresh
        // image, separate from the on-screen buffers.
        int actWidth = ( width != 0 ? width : getWidth() );
        int actheight = ( height != 0 ? height : getHeight() );

        BufferedImage image = new BufferedImage(actWidth, actheight, BufferedImage.TYPE_INT_RGB);
        Graphics2D bufferedImageGraphics2D = (Graphics2D) image.getGraphics();

        bufferedImageGraphics2D.setBackground(getBackground());
        bufferedImageGraphics2D.setColor(getGraphicsColor());
        bufferedImageGraphics2D.clearRect(0, 0, actWidth, actheight);
        bufferedImageGraphics2D.setFont(getFont());
        bufferedImageGraphics2D.setStroke(new BasicStroke(1.f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
        bufferedImageGraphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        draw(bufferedImageGraphics2D, actWidth, actheight);

        return image;
    }

    protected Color getGraphicsColor() {
        return Color.black;
    }

    @Override
    public void activateDrawings() {
        // prepareDrawings must finish before this runs. The old front image becomes the next back
        // buffer and is reused if the size is unchanged.
        BufferedImage tmp = graphicImage;
        graphicImage = tempGraphicImageToBeActivated;
        tempGraphicImageToBeActivated = tmp;
        KBSwingExecutor.execute(() -> repaint());
    }

    @Override
     public void paint(Graphics g) {
        super.paint(g);
        // The clip leaves out visible child components so the image is not painted over them.
        Area area = new Area(new Rectangle(0, 0, getSize().width, getSize().height));
        for (Component comp : getComponents()) {
            if (comp.isVisible()) {
                area.subtract(new Area(comp.getBounds()));
            }
        }

        g.setClip(area);

        // Until the first activation there is no image, so the area is cleared to the background.
        if (graphicImage != null) {
            g.drawImage(graphicImage, 0, 0, this);
        } else {
            g.setColor(getBackground());
            g.clearRect(0, 0, getWidth(), getHeight());
        }
    }

    @Override
     public void printComponent(Graphics g) {
        super.printComponent(g);
    }

    public BufferedImage getGraphicImage() {
        return graphicImage;
    }

}
