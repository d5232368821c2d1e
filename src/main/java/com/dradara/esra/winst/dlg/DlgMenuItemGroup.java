/*
 * Builds menu group names for each connection type. A name is a localized label from the resource
 * bundle, prefixed by a dot and followed by the group suffix, or only the suffix when the
 * constant's key is empty.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.util.KBResourceBundle;

/**
 * Enum representing the possible ESRA connection types for the DLG that determine menu item groups.
 */
public enum DlgMenuItemGroup
{
	DirectESRA("DirectCAN"),
	EthernetESRA("OverEthernet"),
	BulkDownload("BulkDownload"),
	Standard("");

	/**
	 * Resource bundle key for the label; empty only for Standard, which selects the unlabeled form
	 * in every getter.
	 */
	private String stringID;

	private final String BROWSER_GROUP = ".BrowserGroup";
	private final String CONFIGURATION_GROUP = ".ConfigurationGroup";
	private final String SDM_GROUP = ".SDMGroup";
	private final String DOT = ".";

	DlgMenuItemGroup(final String connectionType)
	{
		this.stringID = connectionType;
	}

	public String getBrowserGroupName()
	{
		String retVal;
		if (stringID.equals(""))
		{
			retVal = BROWSER_GROUP;
		}
		else
		{
			// For DirectESRA this yields "." + the bundle text for DirectCAN + ".BrowserGroup";
			// Standard yields just ".BrowserGroup".
			retVal = DOT + KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(stringID) + BROWSER_GROUP;
		}
		return retVal;
	}

	public String getConfigurationGroupName()
	{
		String retVal;
		if (stringID.equals(""))
		{
			retVal = CONFIGURATION_GROUP;
		}
		else
		{
			retVal = DOT + KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(stringID) + CONFIGURATION_GROUP;
		}
		return retVal;
	}

	public String getSdmGroupName()
	{
		String retVal;
		if (stringID.equals(""))
		{
			retVal = SDM_GROUP;
		}
		else
		{
			retVal = DOT + KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(stringID) + SDM_GROUP;
		}
		return retVal;
	}
}
