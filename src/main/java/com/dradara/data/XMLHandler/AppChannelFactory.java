/*
 * Turns an appChannel DOM element into a Channel from its name, bytePosition, bitPosition and id
 * attributes, plus a permission built from the same element with 0L. It attaches a description
 * when present and returns null for any other element name.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Channel;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;

import org.w3c.dom.Node;

public class AppChannelFactory implements IChannelFactory {

	public Channel buidChannel(Node childNode) {
		Channel appChannel = null;
		if (childNode.getNodeName().equals("appChannel")) {
			// If any of these four attributes is absent, getNamedItem returns null and the chained
			// getNodeValue throws NullPointerException; a non-numeric position or id throws
			// NumberFormatException.
			String channelName = childNode.getAttributes().getNamedItem("name")
					.getNodeValue(); //$NON-NLS-1$
			int bytePos = new Integer(childNode.getAttributes().getNamedItem(
					"bytePosition").getNodeValue()).intValue(); //$NON-NLS-1$
			int bitPos = new Integer(childNode.getAttributes().getNamedItem(
					"bitPosition").getNodeValue()).intValue(); //$NON-NLS-1$
			int id = Integer.parseInt((childNode.getAttributes()
					.getNamedItem("id")).getNodeValue()); //$NON-NLS-1$
			appChannel = new Channel(channelName, bytePos, bitPos,
					new PermissionFactory().buildPermission(childNode, 0L), id); //$NON-NLS-1$

			// description is optional
			Node descriptionNode;
			if ((descriptionNode = childNode.getAttributes().getNamedItem(
			"description")) != null) { //$NON-NLS-1$
				String xpath = DOMUtil.getXPath(childNode);
				// The MlsString key is the element's XPath with "/@description" appended, and the
				// raw attribute text is the value.
				MlsString descr = new MlsString(xpath + "/@description",
						descriptionNode.getNodeValue()); //$NON-NLS-1$

				appChannel.setDescription(descr);
			}
		}
		return appChannel;
	}
	
}
