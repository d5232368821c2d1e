package com.dradara.brick.framework.options;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.Settings;
import com.dradara.util.WeakTransmitter;
import com.dradara.util.ui.IRowHeightObserver;
import com.dradara.util.ui.ResolutionHandler;

import java.util.Enumeration;

/**
 * This class transmits modifications of the font size and row height (in pixels) to the elements needing
 * this information.
 */
public class FontTransmitter extends WeakTransmitter implements IFontObserver, IRowHeightObserver
{
	private int fontSize;
	
	private static FontTransmitter instance = null;
	
	private Settings config = new Settings();
	
	/**
	 * Current row height (in pixels).
	 */
	private int rowHeight;
	
	private int unusedValue;
	
	/**
	 * Constructor.
	 */
	private FontTransmitter()
	{
		super();

		this.fontSize = this.config.getUserAndMachineSpecificValue("Font size", 12);
		this.rowHeight = this.config.getUserAndMachineSpecificValue("rowHeight", 16);
	}
	
	/**
	 * Returns the only instance of this class.
	 * @return The only instance of this class.
	 */
	public static FontTransmitter getInstance()
	{
		// Created on the first call and shared afterwards.
		if (instance == null)
			instance = new FontTransmitter();
		return instance;
	}

	/**
	 * Sets a new font size.
	 * @param newSize The new font size.
	 */	
	@Override
	public void setSize(float newSize)
	{
		// The parameter is truncated to int before it is compared against the stored int. A size
		// such as 12.5 is treated as 12 and counts as no change from 12.
		if ((int)newSize!=this.fontSize)
		{		
			this.fontSize = (int)newSize;

			this.config.setUserAndMachineSpecificValue("Font size", this.fontSize);
			
			// Observers receive the unscaled stored size. Resolution scaling happens only in the
			// getters.
			Enumeration e = elements(IFontObserver.class);
			while (e.hasMoreElements())
				((IFontObserver)e.nextElement()).setSize(this.fontSize);

			// Row height follows as ceil(4 * size / 3): 12 gives 16, 10 gives 14 (13.33 rounded
			// up), and 72 gives 96.
			this.setRowHeight((int)Math.ceil(4.0F * this.fontSize / 3.0F));	
			FrameWork.getInstance().getMainFrame().repaint();
		}
	}

	/**
	 * Sets the new row height.
	 * @param rowHeight The new row height, in pixels.
	 */	
	@Override
	public void setRowHeight(int rowHeight)
	{
		// Equal values are skipped, so observers are not notified twice for the same height.
		if (this.rowHeight!=rowHeight)
		{			
			this.rowHeight = rowHeight;

			this.config.setUserAndMachineSpecificValue("rowHeight", this.rowHeight);
			
			Enumeration e = elements(IRowHeightObserver.class);
			while (e.hasMoreElements())
				((IRowHeightObserver)e.nextElement()).setRowHeight(rowHeight);			
		}
	}
	
	/**
	 * Returns the current font size.
	 * @return The font size.
	 */
	public float getSize()
	{
		return ResolutionHandler.calcSizeForResolution(this.fontSize);
	}


	/**
	 * Returns the current font size as integer.
	 * @return The font size as integer.
	 */
	public int getFontSizeInt()
	{
		// Rounds the scaled size down, e.g. 13.5 becomes 13.
		return (int)Math.floor(ResolutionHandler.calcSizeForResolution(this.fontSize));
	}
	
	public int getRowHeight()
	{		
		return ResolutionHandler.calcSizeForResolution(this.rowHeight);
	}


}
