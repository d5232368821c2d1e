/*
 * Writes and reads a folder's name and its opened state. The opened state is not kept on the
 * folder; it is kept as the folder's id in the configuration's shared activeOpenedFolders
 * collection.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.Folder;

import org.w3c.dom.Element;

public class FolderXml {
	
	public static final String ATTR_NAME = "name";
	public static final String ATTR_IS_OPENED = "isOpened";

	public static void writeFolderAttributes(Folder folder, Element node) {

		node.setAttribute(ATTR_IS_OPENED,
				Boolean.toString(MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().channelSelectionInfo.activeOpenedFolders
						.contains(new Integer(folder.getId()))));
		node.setAttribute(ATTR_NAME, folder.toString());
	}

	public static void readFolderAttributes(Element node, Folder folder) {
		
		folder.setName(node.getAttribute(ATTR_NAME));

		// The id is added only when the flag is true; this method never removes it.
		if (XMLValueParser.getBoolean(node.getAttribute(ATTR_IS_OPENED))) {
			MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().channelSelectionInfo.activeOpenedFolders.add(new Integer(folder.getId()));
		} 
	}

	public static Folder readFolder(Element node) {
		// The name passed to the constructor is set again by readFolderAttributes.
		Folder f = new Folder(node.getAttribute(ATTR_NAME));
		readFolderAttributes(node, f);
		return f;
	}
}
