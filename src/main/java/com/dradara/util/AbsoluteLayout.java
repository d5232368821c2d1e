package com.dradara.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout that keeps every component at the location it was given and sizes it to its preferred
 * size. The container prefers the size that shows all components.
 */
public class AbsoluteLayout implements LayoutManager
{
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		int width = 0;
		int height = 0;
		for (Component c : parent.getComponents())
		{
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				width = Math.max(width, c.getX() + d.width);
				height = Math.max(height, c.getY() + d.height);
			}
		}
		Insets insets = parent.getInsets();
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		for (Component c : parent.getComponents())
		{
			c.setSize(c.getPreferredSize());
		}
	}
}
