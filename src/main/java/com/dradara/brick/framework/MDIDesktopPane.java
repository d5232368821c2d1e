package com.dradara.brick.framework;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Desktop of the main window. It lies in a JScrollPane and grows with its internal frames, so a
 * frame moved beyond the visible area can be scrolled to. It can paint a background picture.
 */
public class MDIDesktopPane extends JDesktopPane
{
	/** The picture is stretched over the visible area. */
	public static final int FIT = 1;
	/** The picture is repeated over the visible area. */
	public static final int TILE = 2;
	/** The picture is drawn once in the middle of the visible area. */
	public static final int CENTER = 3;

	private Image backgroundImage = null;
	private int backgroundMode = CENTER;

	public MDIDesktopPane()
	{
		setDesktopManager(new MDIDesktopManager());
		setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	}

	/**
	 * Sets the background picture.
	 * @param file the picture file, null removes the picture
	 * @param mode FIT, TILE or CENTER
	 */
	public void setBackgroundImage(File file, int mode)
	{
		backgroundImage = (file == null || !file.isFile()) ? null : new ImageIcon(file.getAbsolutePath()).getImage();
		backgroundMode = mode;
		repaint();
	}

	/**
	 * Sets the background picture and the colour around it.
	 * @param file the picture file, null removes the picture
	 * @param mode FIT, TILE or CENTER
	 * @param color the background colour
	 */
	public void setBackgroundImage(File file, int mode, Color color)
	{
		if (color != null)
		{
			setBackground(color);
		}
		setBackgroundImage(file, mode);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (backgroundImage == null)
		{
			return;
		}
		int w = backgroundImage.getWidth(this);
		int h = backgroundImage.getHeight(this);
		if (w <= 0 || h <= 0)
		{
			return;
		}
		// The picture stays on the visible part of the desktop while it is scrolled.
		Rectangle r = getVisibleRect();
		switch (backgroundMode)
		{
		case FIT:
			g.drawImage(backgroundImage, r.x, r.y, r.width, r.height, this);
			break;
		case TILE:
			for (int x = r.x; x < r.x + r.width; x += w)
			{
				for (int y = r.y; y < r.y + r.height; y += h)
				{
					g.drawImage(backgroundImage, x, y, this);
				}
			}
			break;
		default:
			g.drawImage(backgroundImage, r.x + (r.width - w) / 2, r.y + (r.height - h) / 2, this);
			break;
		}
	}

	/**
	 * Selects the frame, brings it to the front and restores it when it is iconified.
	 */
	public void activateFrame(JInternalFrame frame)
	{
		try
		{
			if (frame.isIcon())
			{
				frame.setIcon(false);
			}
			frame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
		}
		frame.moveToFront();
	}

	/**
	 * Sets the preferred size of the desktop to the area its frames take, at least the visible
	 * area, so the surrounding scroll pane shows scroll bars where frames lie outside.
	 */
	public void resizeDesktop()
	{
		int x = 0;
		int y = 0;
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i].isVisible() && !frames[i].isIcon())
			{
				x = Math.max(x, frames[i].getX() + frames[i].getWidth());
				y = Math.max(y, frames[i].getY() + frames[i].getHeight());
			}
		}
		JScrollPane scrollPane = getScrollPane();
		if (scrollPane != null)
		{
			Dimension d = scrollPane.getViewport().getExtentSize();
			Insets i = scrollPane.getInsets();
			x = Math.max(x, d.width - i.left - i.right);
			y = Math.max(y, d.height - i.top - i.bottom);
		}
		setPreferredSize(new Dimension(x, y));
		revalidate();
	}

	private JScrollPane getScrollPane()
	{
		if (getParent() instanceof JViewport && getParent().getParent() instanceof JScrollPane)
		{
			return (JScrollPane) getParent().getParent();
		}
		return null;
	}

	/**
	 * Keeps the desktop size up to date while frames are moved or resized.
	 */
	private class MDIDesktopManager extends DefaultDesktopManager
	{
		public void endResizingFrame(JComponent f)
		{
			super.endResizingFrame(f);
			resizeDesktop();
		}

		public void endDraggingFrame(JComponent f)
		{
			super.endDraggingFrame(f);
			resizeDesktop();
		}

		public void closeFrame(JInternalFrame f)
		{
			super.closeFrame(f);
			resizeDesktop();
		}
	}
}
