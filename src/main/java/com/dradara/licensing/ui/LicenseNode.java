package com.dradara.licensing.ui;

import com.dradara.licensing.License;
import com.dradara.licensing.LevelDescriptor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Tree node for a License. Its children are PlugInNodes for the non-hidden plug-ins, sorted by
 * display name.
 */
public class LicenseNode extends AbstractLicenseNode {
	protected License license;
	protected String text = "";

	public LicenseNode(int state, License license) {
		super(state);
		this.license = license;
		addPlugIns();
		updateText();
		// The check state starts from the license's current activation.
		setSelected(license.isActivated());
	}

	public LicenseNode(int state, long daysLeft, License license) {
		super(state, daysLeft);
		this.license = license;
		addPlugIns();
		updateText();
		setSelected(license.isActivated());
	}

	/**
	 * Adds a PlugInNode for each non-hidden plug-in of the license.
	 * New PlugInNodes are inserted alphabetically.
	 */
	private void addPlugIns()
	{
		Vector plugIns = license.getPlugIns();
		for(int i = 0; i < plugIns.size(); i++)
		{
			LevelDescriptor desc = (LevelDescriptor)plugIns.get(i);
			if(!desc.isHidden())
			{
				// add the node alphabetically
				int cmpVal = 0;
				// pos counts the existing children whose names sort before the new one, and an
				// equal name goes before its match. With "A" and "C" present, "B" gets pos 1.
				int pos = 0;
				Enumeration e = children();
				while(e.hasMoreElements())
				{
					// Every child is expected to be a PlugInNode; any other type throws
					// ClassCastException here.
					PlugInNode child = (PlugInNode)e.nextElement();
					String name = child.getDescriptor().getDisplayName();

					if (0 == (cmpVal = desc.getDisplayName().compareTo(name)))
					{
						break;
					}
					
					if (cmpVal > 0)
					{
						pos++;
					}
					else
					{
						break;
					}
				}
				// Each plug-in node gets this node's getType() and getDaysLeft().
				insert(new PlugInNode(getType(), getDaysLeft(), desc), pos);
			}
		}
	}




	/**
	 * Sets the text as it has to be displayed.
	 * Default implementation asks the licence for its name and sets that as display name
	 */
	protected void updateText()
	{
		text = license.getDisplayName();
	}

	public License getLicense() {
		return license;
	}

	/**
	 * Retrieves the display name for the node.
	 */

	public String toString() {
		return text;
	}



	/**
	 * Updates the licenses activation state due to the node state.
	 *
	 */
	@Override
	public void applyActivationState()
	{
		// The license is activated only when the state is 1; any other state deactivates it.
		license.setActivated(getState() == 1);
	}
}
