/*
 * Builds one BoardSignalGroup per "ioChannelGroup" child. For each "ioChannelGroupMember" whose
 * member resolves, it adds both a signal visualization and the member itself. Members that resolve
 * to null are skipped without error, and a group left with no members is still returned. In a
 * graphical group, a member visualization with a negative control ID aborts the whole build with a
 * localized ProjectExcetion naming the group.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.SignalVisualization;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IoChannelGroupFactory extends ChannelGroupFactory {

	public Vector buildChannelGroups(Node node) throws ProjectExcetion {

		Vector ioChannelGroups = new Vector();
		NodeList nodeList = node.getChildNodes();
		for (int i=0; i<nodeList.getLength();i++) {
			Node childNode = nodeList.item(i);

			
			if (childNode.getNodeName().equals("ioChannelGroup")) {
				
				BoardSignalGroup channelGroup = BoardSignalGroupFactory.createBoardSignalGroup(childNode);
				NodeList nL = childNode.getChildNodes();
				for (int j=0; j<nL.getLength(); j++) {

					SignalVisualization sv = null;
					Node chNode = nL.item(j);
					if (chNode.getNodeName().equals("ioChannelGroupMember")) {
						
						
						// A null result means the member is skipped, so no visualization is
						// recorded for it.
						BoardSignal chGroupMember = getChannelGroupMember(chNode);
						if (chGroupMember != null) {
							channelGroup.addSignalVisualization(sv = BoardSignalGroupFactory.getSignalVisualization(chNode, chGroupMember));
							channelGroup.addMember(chGroupMember);
							// This check runs after the member is added, but throwing discards
							// every group built so far because the Vector is never returned.
							if(sv.getControlID() < 0 && channelGroup.isGraphicalGroup()) {
								throw new ProjectExcetion(MessageFormat.format(KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").getString("Invalid_visual_group_definition_for_<group>_group"),channelGroup.getName()));
							}
						}
					}
				}
				ioChannelGroups.add(channelGroup);
			}
		}
		return ioChannelGroups;
	}
}
