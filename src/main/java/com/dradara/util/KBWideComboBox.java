package com.dradara.util;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose list opens as wide as its widest item, even when the box itself is narrower,
 * e.g. in a table cell. The list takes its width from getSize(), which reports at least the
 * preferred width everywhere but in the box's own layout.
 */
public class KBWideComboBox<E> extends JComboBox<E>
{
	private boolean layingOut = false;

	public KBWideComboBox()
	{
		super();
	}

	@Override
	public void doLayout()
	{
		try
		{
			layingOut = true;
			super.doLayout();
		}
		finally
		{
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize()
	{
		Dimension size = super.getSize();
		if (!layingOut)
		{
			size.width = Math.max(size.width, getPreferredSize().width);
		}
		return size;
	}
}
