/*
 * Tree node wrapping a LevelDescriptor: it shows the descriptor's display name, is never editable,
 * and compares equal by descriptor id and levels.
 */
package com.dradara.licensing.ui;

import com.dradara.licensing.LevelDescriptor;

public class PlugInNode extends AbstractLicenseNode
{
	/** The LevelDescriptor contained in this plugin Object */
	protected LevelDescriptor descriptor;
	
	public PlugInNode(int type, LevelDescriptor descriptor)
	{
		super(type);
		this.descriptor = descriptor;
	}
	
	public PlugInNode(int type, long daysLeft, LevelDescriptor descriptor)
	{
		super(type, daysLeft);
		this.descriptor = descriptor;
	}

	
	/**
	 * Retrieves the display name for the node.
	 */

	public String toString()
	{
		return descriptor.getDisplayName();
	}
	
	
	public LevelDescriptor getDescriptor()
	{
		return descriptor;
	}
	
	/**
	 * True only when the inherited equals holds, the other object is a PlugInNode, and both
	 * descriptors share the same id, ESRA level and DCU level.
	 */
	public boolean equals(Object aObject)
	{
		
		boolean istEqual = super.equals(aObject);

		if (istEqual && aObject instanceof PlugInNode)
		{
			if ((((PlugInNode)aObject).getDescriptor().getId().equals(getDescriptor().getId()))
				&& (((PlugInNode)aObject).getDescriptor().getEsraLevel() == getDescriptor().getEsraLevel())
				&& (((PlugInNode)aObject).getDescriptor().getDcuLevel() == getDescriptor().getDcuLevel()))
			{
				istEqual = true;
			}
			else
			{
				istEqual = false;
			}
		}
		else
		{
			istEqual=false;
		}
		return istEqual;
	}
	
	
	/**
	 * Always false, so the list renderer draws plug-ins as plain labels without a check box.
	 */
	public boolean isEditable()
	{
		return false;
	}

	

}
