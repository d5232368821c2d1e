/*
 * Transparent panel that paints a background image at its top-left corner and sizes itself to that
 * image. Every constructor and setter stores the image, then calls init. init blocks on a
 * MediaTracker until the image has loaded, so the width and height are known before they become
 * the panel's size, preferred size and minimum size. main is a demo that swaps the image after
 * three seconds.
 */
package com.dradara.util.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ImagePanel extends JPanel
{

	private Image				backGroundImage;

    private void init()
    {
        if (backGroundImage != null)
        {
            // The wait blocks the calling thread, so a slow image called from the event thread
            // freezes the UI until it loads.
            MediaTracker mt = new MediaTracker(this);
            mt.addImage(backGroundImage, 0);
            try
            {
                // An interrupt is ignored; an image that is still unloaded then reports -1 for its
                // width and height.
                mt.waitForAll();
            } catch (InterruptedException e)
            {
            }
            Dimension backGroundImageDimension = new Dimension(backGroundImage
                    .getWidth(this), backGroundImage.getHeight(this));
            setSize(backGroundImageDimension);
            setPreferredSize(backGroundImageDimension);
            setMinimumSize(backGroundImageDimension);
            // Not opaque, so the parent's background shows wherever the image does not cover.
            setOpaque(false);
            repaint();
        } else
            setOpaque(false);
    }

    public ImagePanel()
    {
        init();
    }

    public ImagePanel(String imageURL)
    {
        // The path is resolved as a class resource, and a leading slash makes it relative to the
        // classpath root.
        backGroundImage = Toolkit.getDefaultToolkit().createImage(getClass().getResource(imageURL));
        init();
    }

    public ImagePanel(Image image)
    {
        this.backGroundImage = image;
        init();
    }

    public void setImage(String imageURL)
    {
        backGroundImage = Toolkit.getDefaultToolkit().createImage(getClass().getResource(imageURL));
        init();
    }

    public void setImage(ImagePanel image)
    {
        // Shares the other panel's Image object rather than loading it again.
        setImage(image.getImage());
    }

    public void setImage(Image image)
    {
        backGroundImage = image;
        init();
    }

    public Image getImage()
    {
        return backGroundImage;
    }

    protected void paintComponent(Graphics g)
    {
        // Nothing is cleared before drawing; because the panel is non-opaque, the parent has
        // already painted the background.
        if (backGroundImage != null)
            g.drawImage(backGroundImage, 0, 0, this);
    }

    public static void main(String[] args)
    {
        // Shows one resource image, then after three seconds replaces it from the main thread to
        // exercise setImage.
        ImagePanel ip = new ImagePanel("/com/dradara/framework/ui/backGroundPicture.jpg");
        JFrame f = new JFrame();
        f.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        f.getContentPane().add(ip);
        f.pack();
        f.show();
        try
        {
            Thread.sleep(3000);
        } catch (InterruptedException e)
        {
            System.out.println("Waiting has been interrupted.");
        }
        ip.setImage("/com/dradara/esra/winst/ui/swinstall.jpg");
    }
}
