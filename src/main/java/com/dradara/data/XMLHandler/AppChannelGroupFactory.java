/*
 * Collects each appChannelGroup child of the given node as a BoardSignalGroup, in document order.
 * Each appChannelGroupMember child of a group is resolved to a BoardSignal by the inherited
 * getChannelGroupMember, and members that resolve to null are skipped. A resolved member adds both
 * a signal visualization and the member itself to the group. If the visualization has a negative
 * control ID in a graphical group, the whole build stops with a ProjectExcetion; in any other
 * group such members are kept.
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

public class AppChannelGroupFactory extends ChannelGroupFactory {
    @Override
    public Vector buildChannelGroups(Node node) throws ProjectExcetion {
        Vector appChannelGroups = new Vector();
        NodeList nodeList = node.getChildNodes(); 
        for (int i=0; i<nodeList.getLength(); ++i) 
        {
            Node childNode = nodeList.item(i); 
            if(childNode.getNodeName().equals("appChannelGroup"))
            {
            	BoardSignalGroup channelGroup = BoardSignalGroupFactory.createBoardSignalGroup(childNode);
            	
            	
            	 NodeList nL = childNode.getChildNodes(); 
            	 for(int j = 0; j < nL.getLength(); j++)
            	 {
            		 // Reset for each child node, so a value from an earlier member cannot reach
            		 // this member's control-ID check.
            		 SignalVisualization sv = null;
            		 Node chNode = nL.item(j);
            		 if(chNode.getNodeName().equals("appChannelGroupMember")) //$NON-NLS-1$
            		 {
            			 BoardSignal chGroupMember = this.getChannelGroupMember(chNode);
            			 if(chGroupMember != null)
            			 {
	            			 // The assignment inside the call keeps the visualization for the
	            			 // check below; both it and the member are added before that check.
	            			 channelGroup.addSignalVisualization(sv = BoardSignalGroupFactory.getSignalVisualization(chNode,chGroupMember));
	            			 channelGroup.addMember(chGroupMember);          			 
	            			 // Example: a control ID of -1 in a graphical group throws, with a
	            			 // message naming the group; the same ID in a non-graphical group
	            			 // passes.
	            			 if(sv.getControlID() < 0)
	            			 {
	            				 if(channelGroup.isGraphicalGroup())
	            				 {
	            					 throw new ProjectExcetion(
	            		                        MessageFormat.
	            		                        format(KBResourceBundle.
	            		                               getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").
	            		                               getString("Invalid_visual_group_definition_for_<group>_group"), 
	            		                               new String[]{channelGroup.getName()}));
	                             
	            				 }
	            			 }
            			 }
            		 }
            	 }
	              // Added only after all its members are read; if an exception is thrown, the
	              // local vector is abandoned and nothing is returned.
	              appChannelGroups.add(channelGroup);
            }
            	
            
        }
    	return appChannelGroups;
    }
}
