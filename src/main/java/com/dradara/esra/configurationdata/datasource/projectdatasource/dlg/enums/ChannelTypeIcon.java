/*
 * Maps each channel type to a small icon, loaded from a classpath resource and rescaled by
 * ResolutionHandler once, when the enum class initializes; getPicture then returns that same
 * shared icon on every call.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.Image;

import javax.swing.ImageIcon;

public enum ChannelTypeIcon 
{
	/**
	 * EVENT and TriggerExpression use the same image file, so they show the same icon.
	 */
	Measured("/com/dradara/brick/graphics/toolbarButtons/Measurement16.gif"), 
	IOChannel("/com/dradara/brick/graphics/toolbarButtons/IOChannels16_0.gif"), 
	EVENT("/com/dradara/brick/graphics/toolbarButtons/EventMemory16_0.gif"), 
	SniffedVariable("/com/dradara/brick/graphics/toolbarButtons/SniffedVariable.gif"), 
	Expression("/com/dradara/brick/graphics/toolbarButtons/expr16x16.gif"), 
	TriggerExpression("/com/dradara/brick/graphics/toolbarButtons/EventMemory16_0.gif");
	
	private ImageIcon picture;
	
	public ImageIcon getPicture()
	{
		return this.picture;
	}
    ChannelTypeIcon(String awtPath)
    {	
    	this.picture = ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource(awtPath)));
    	@SuppressWarnings("unused")
		Image img = this.picture.getImage();
    }
}
