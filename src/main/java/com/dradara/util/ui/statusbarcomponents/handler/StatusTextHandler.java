/*
 * Holds one status text and shows it on plain labels whose font size follows the application's row
 * height. newInstance registers the handler with UITransmitter for row-height changes and applies
 * the current height.
 */
package com.dradara.util.ui.statusbarcomponents.handler;

import com.dradara.util.IRowHeightObserver;
import com.dradara.util.UITransmitter;

import javax.swing.JLabel;

public class StatusTextHandler extends AbstractStatusBarElementHandler<JLabel> implements IRowHeightObserver
{
	private static float	FONT_DOWNSCALE_FACTOR	= 1.2f;
	String					text;

	public static StatusTextHandler newInstance()
	{
		StatusTextHandler s = new StatusTextHandler();
		UITransmitter.get().addListener(s);
		s.setRowHeight(UITransmitter.get().getRowHeight());
		return s;
	}

	private StatusTextHandler()
	{
	}

	@Override
	public JLabel newUIElement()
	{
		return new JLabel();
	}

	public void setRowHeight(int rowHeight)
	{
		for (JLabel label : uiElements)
		{
			// Font size is the row height divided by 1.2, so a row height of 24 gives size 20;
			// only labels already created are resized.
			float f = rowHeight / FONT_DOWNSCALE_FACTOR;
			label.setFont(label.getFont().deriveFont(f));
		}
	}

	public void setStatusText(String text)
	{
		this.text = text;

		for (JLabel label : uiElements)
			label.setText(text);
	}

	public String getStatusText()
	{
		return text;
	}
}
