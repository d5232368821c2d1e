/*
 * A folder-type tree node whose shown label is looked up in the named resource bundle on each
 * toString call, while getKey gives the raw key rather than the localized text.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.util.KBResourceBundle;

/**
 * Folder node below a channel group, labelled from a resource bundle key.
 *
 */
public class CHGFolderTreeNode extends ResourcePanelTreeNode
{
	/**
	 * Serves both as the bundle lookup key for the label and as the node's key, so the key does
	 * not change with locale.
	 */
	private String nameKeyGlobal;
	private String resourceBundle;

	public CHGFolderTreeNode(IResourcePanelUsedInterface mediator,
			ISelectedObject userObject,
			String nameKey, String bundleName)
	{
		super(mediator, userObject, TYPE.FOLDER);
		nameKeyGlobal = nameKey;
		resourceBundle = bundleName;
	}

	@Override
	public String toString()
	{
		return KBResourceBundle.getBundle(resourceBundle).getString(
				nameKeyGlobal);
	}

	@Override
	public String getKey()
	{
		return nameKeyGlobal;
	}

}
