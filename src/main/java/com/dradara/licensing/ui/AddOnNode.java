package com.dradara.licensing.ui;

import com.dradara.licensing.LevelDescriptor;

/**
 * Tree node for an add-on: a single plug-in unlocked by its own license key.
 */
public class AddOnNode extends AbstractLicenseNode
{
	protected LevelDescriptor descriptor;

	public AddOnNode(int type, long daysLeft, LevelDescriptor descriptor)
	{
		super(type, daysLeft);
		this.descriptor = descriptor;
		setSelected(descriptor.isActivated());
	}

	public LevelDescriptor getDescriptor()
	{
		return descriptor;
	}

	public String toString()
	{
		return descriptor.getDisplayName();
	}

	/**
	 * The add-on is activated only when the node is selected.
	 */
	@Override
	public void applyActivationState()
	{
		descriptor.setActivated(getState() == SELECTED);
	}
}
