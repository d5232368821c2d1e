package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.EHLEntry;
import com.dradara.data.EHLFeature;
import com.dradara.data.EHLGroup;
import com.dradara.data.Event;
import com.dradara.project.ProjectFileManager;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Factory class for creating EHLFeature.
 */
public class EhlFeatureFactory extends FeatureFactory {

	/**
	 * Creates a feature of type {@link EHLFeature} if the XML-Node name is
	 * "ehlFeature".
	 * 
	 * @param node	The given Node to be checked and transformed
	 */
	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) {
		// Stays null for any other node name, so the caller gets null back when the node is not an
		// ehlFeature.
		EHLFeature ehlFeature= null ;
		if(node.getNodeName().equals("ehlFeature")){
			ehlFeature = new EHLFeature();
			readClearPermission(ehlFeature,node);			
			// Groups must be set before the entries are read, because getEntries resolves each
			// ehlGroupRef against the groups already stored in the feature.
			ehlFeature.setEHLGroups(getGroups(node));
			ehlFeature.setEHLEntries(getEntries(node, ehlFeature));
		}
		return ehlFeature;
	}	
	
	/**
	 * Returns an Event for the given XML-Node.
	 * 
	 * @param node	xml-node whose "event" children are searched for the event
	 * @return the Event if it was found.
	 */
	private Event getEvent(Node node) {
		Event event = null ;
		NodeList nL = node.getChildNodes();
		// Every "event" child is searched. The break only leaves the inner loop, so the last
		// "event" child that holds an appEvent or boardEvent decides the result.
		for(int j=0; j< nL.getLength();j++){
			Node chNode= nL.item(j);
			if(chNode.getNodeName().equals("event")) {
				NodeList nodeList = chNode.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node childNode=nodeList.item(i);
					try {
						if(childNode.getNodeName().equals("appEvent") ||
							childNode.getNodeName().equals("boardEvent")) {
							int eventRefID = Integer.parseInt(childNode.getAttributes().getNamedItem("eventRef").getNodeValue());
							XMLAssistant.create();
							event = XMLAssistant.getProject().getEventByID(eventRefID);
							break;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return event;
	}
	 
	 /**
	  * Returns a Vector of EHLEntries for given Node.
	  * 
	  * @param node		Node from that the Vector of EHLEntries is read
	  * @param ehlFeature	Feature from that the entries is from
	  * 
	  * @return	Vector of all EHLEntries which had been found in this node
	  */
	 private Vector getEntries(Node node, EHLFeature ehlFeature)
	 {
		Vector entries = new Vector();
		EHLEntry ehlEntry= null ;		
		NodeList nodeList=node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode=nodeList.item(i);			
			if(childNode.getNodeName().equals("ehlEntry")){				
				// The ehlGroupRef attribute is optional. Without it the entry is built with a null
				// group.
				Node n = childNode.getAttributes().getNamedItem("ehlGroupRef");
				EHLGroup groupRef = null;
				if(n != null) {
					groupRef = ehlFeature.getEHLGroupByName(n.getNodeValue());
				}
				ehlEntry = new EHLEntry(getEvent(childNode), groupRef, new PermissionFactory().buildPermission(childNode));
				entries.add(ehlEntry);				
			}
		}
		return entries;
	 }
	 
	 /**
	  * Returns a Vector of EHLGroups for given Node.
	  * 
	  * @param node		Node from that the Vector of EHLGroups is read
	  * 
	  * @return	Vector of all EHLGroups which had been found in this node
	  */
	 private Vector getGroups(Node node){
		Vector groups = new Vector();
		EHLGroup ehlGroup= null ;		
		NodeList nodeList=node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode=nodeList.item(i);
			if(childNode.getNodeName().equals("ehlGroup")) {
				ehlGroup = new EHLGroup(childNode.getAttributes().getNamedItem("name").getNodeValue());
				//search for data nodes
				NodeList nL = childNode.getChildNodes();
				for(int j=0; j< nL.getLength();j++){
					Node chNode= nL.item(j);
					if(chNode.getNodeName().equals("data")){
						String variableRef=chNode.getAttributes().getNamedItem("variableRef").getNodeValue(); 
						XMLAssistant.create();
						// Data variables are added only when an application feature has been read.
						// Otherwise the group is kept without variables.
						if (XMLAssistant.getApplicationFeature() != null) {
							XMLAssistant.create();
							ehlGroup.addVariable(XMLAssistant.getApplicationFeature().getVariableByName(variableRef));
						}
					}					
				}
				groups.add(ehlGroup);				
			}
		}
		return groups;
	 }

	 /**
	  * Sets the all clear permission for the given EHLFeature.
	  * This value is a long value and saved to the given feature. 
	  * 
	  * @param ehlFeature	EHLFeature to that the all clear permission should be set
	  * @param node			XML-node from that the value is read
	  */
	 private void readClearPermission(EHLFeature ehlFeature, Node node) {
		// The node must be an Element. The value is hexadecimal, so "1F" gives 31. Without the
		// attribute the feature keeps its default.
		Attr attr = ((Element)node).getAttributeNode("clearAllPermission");
		if (attr != null) {
			ehlFeature.setAllClearPermission(Long.parseLong(attr.getValue(), 16));
		}
	}
}
