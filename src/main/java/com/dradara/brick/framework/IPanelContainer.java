/*
 * Window-like contract for a top-level container that holds a panel. It covers the content pane,
 * position and size, title, icons, visibility, enabling and resizing flags, maximize and restore,
 * exit actions and an action listener.
 */
package com.dradara.brick.framework;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public interface IPanelContainer
{
	public void dispose();
	public Container getContentPane();
	public Point getLocation();
	public Dimension getSize();
	public void setEnabled(boolean enabled);
	public void addExitAction (ExitAction action);
    public void addActionListener(ActionListener listener);
    public ActionListener getActionListener();
    public void setIcon(ImageIcon icon);
    public void setLocation(int x,int y);
    public void setSize(int w,int h);
	/**
	 * Point and Dimension overloads sit beside the int versions of setLocation and setSize, so an
	 * implementation has to treat both forms the same.
	 */
	public void setLocation(Point location);
	public void setSize(Dimension size);
    public void setTitle(String text);
    public void setVisible(boolean visible);
	public void toFront();
	public void setBackground(Color color);
	public boolean isVisible();
	public void pack();
	public void setMaximizable (boolean flag);
	public void setMinimumSize(Dimension d);
	public void setResizable(boolean flag);
    public void setIcons(ImageIcon[] i);
    public ImageIcon[] getIcons();
	public void restoreSize();
	public void maximize();
}
