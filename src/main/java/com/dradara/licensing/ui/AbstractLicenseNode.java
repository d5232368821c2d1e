package com.dradara.licensing.ui;

import com.dradara.util.ui.DefaultCheckNode;

/**
 * Base of the nodes of the license tree. The type is the license state that LicenseListPanel
 * works out for the record (0 no expiry date, 1 expired but expiry ignored, 2 running, 3 expired);
 * daysLeft is the number of whole days left of a running license, -1 otherwise.
 */
public abstract class AbstractLicenseNode extends DefaultCheckNode
{
	private int type;
	private long daysLeft = -1;

	public AbstractLicenseNode(int type)
	{
		super();
		this.type = type;
	}

	public AbstractLicenseNode(int type, long daysLeft)
	{
		this(type);
		this.daysLeft = daysLeft;
	}

	public int getType()
	{
		return type;
	}

	public long getDaysLeft()
	{
		return daysLeft;
	}

	/**
	 * Passes the check state of the node to what the node is bound to. Nodes that are bound to
	 * nothing that can be switched, such as plug-in nodes, keep this default, which changes
	 * nothing.
	 */
	public void applyActivationState()
	{
	}
}
