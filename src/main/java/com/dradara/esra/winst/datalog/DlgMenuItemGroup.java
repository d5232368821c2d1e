package com.dradara.esra.winst.datalog;

import com.dradara.util.KBResourceBundle;

public enum DlgMenuItemGroup
{
	DirectESRA("DirectCAN"),
	EthernetESRA("OverEthernet"),
	BulkDownload("BulkDownload"),
	/**
	 * Standard has an empty key, so its group names are the bare suffixes with no resource lookup.
	 */
	Standard("");

	private final String stringID;

	private final String BROWSER_GROUP = ".BrowserGroup";
	private final String CONFIGURATION_GROUP = ".ConfigurationGroup";
	private final String SDM_GROUP  = ".SDMGroup";

	private final String DOT = ".";

	/**
	 * Creates a group for the given connection type
	 *
	 * @param connectionType resource key of the connection type associated with this DlgMenuItemGroup
	 */
	DlgMenuItemGroup(String connectionType)
	{
		// A non-empty value must exist as a key in the dlg resource bundle, or the name getters
		// fail.
		stringID = connectionType;
	}

	/** Gets the BrowserGroup name for this DlgMenuItemGroup */
	public String getBrowserGroupName()
	{
		String retVal;

		if(stringID.equals(""))
		{
			retVal = BROWSER_GROUP;
		}
		else
		{
			// The result is "." + the bundle text for the key + ".BrowserGroup". The same pattern
			// is used for the other two group names.
			retVal = DOT + KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(stringID) + BROWSER_GROUP;
		}

		return retVal;
	}

	/** Gets the ConfigurationGroup name for this DlgMenuItemGroup */
	public String getConfigurationGroupName()
	{
		String retVal;

		if(stringID.equals(""))
		{
			retVal = CONFIGURATION_GROUP;
		}
		else
		{
			retVal = DOT + KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(stringID) + CONFIGURATION_GROUP;
		}

		return retVal;
	}

	/** Gets the SDMGroup name for this DlgMenuItemGroup */
	public String getSdmGroupName()
	{
		String retVal;

		if(stringID.equals(""))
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
