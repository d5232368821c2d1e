package com.dradara.licensing.ui;

import com.dradara.licensing.Descriptor;
import com.dradara.licensing.License;
import com.dradara.licensing.LevelDescriptor;
import com.dradara.licensing.LicenseRecord;
import com.dradara.util.KBResourceBundle;

/**
 * Top level node of the license tree, bound to one LicenseRecord. Its child is a LicenseNode
 * when the record unlocks a license and an AddOnNode when it unlocks a single plug-in.
 */
public class LicenseContainerNode extends AbstractLicenseNode
{
	protected LicenseRecord licenseRecord;
	private boolean highlighted = false;

	public LicenseContainerNode(int type, long daysLeft, LicenseRecord licenseRecord)
	{
		super(type, daysLeft);
		this.licenseRecord = licenseRecord;

		Descriptor descriptor = licenseRecord.getDescriptor();
		if (descriptor instanceof License)
		{
			add(new LicenseNode(type, daysLeft, (License) descriptor));
		}
		else if (descriptor instanceof LevelDescriptor)
		{
			add(new AddOnNode(type, daysLeft, (LevelDescriptor) descriptor));
		}
		updateOwnSelection();
	}

	public LicenseRecord getLicenseRecord()
	{
		return licenseRecord;
	}

	/**
	 * Marks the node of a license that has just been added.
	 */
	public void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
	}

	/**
	 * The container itself is not switched; its license or add-on node is.
	 */
	public boolean isEditable()
	{
		return false;
	}

	/**
	 * Shows the key in groups of four, or the license name for a license without a key, followed
	 * by the days left of a running license.
	 */
	public String toString()
	{
		String key = licenseRecord.getKey();
		String text;

		if (key == null || key.length() == 0)
		{
			text = licenseRecord.getDescriptor() == null ? "" : licenseRecord.getDescriptor().getDisplayName();
		}
		else
		{
			StringBuilder grouped = new StringBuilder();
			for (int i = 0; i < key.length(); i += 4)
			{
				if (i > 0)
					grouped.append('-');
				grouped.append(key, i, Math.min(i + 4, key.length()));
			}
			text = KBResourceBundle.getBundle("com/dradara/licensing/LicensingResourceBundle").getString("License_key")
					+ " " + grouped;
		}
		if (getDaysLeft() >= 0)
		{
			text += " (" + getDaysLeft() + ")";
		}
		return text;
	}
}
