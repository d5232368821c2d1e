package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.Event;
import com.dradara.data.FMNLEntry;
import com.dradara.data.FMNLFeature;
import com.dradara.data.FMNLGroup;
import com.dradara.data.MarkerEvent;
import com.dradara.data.Permission;
import com.dradara.data.Variable;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Factory Class for creating FMNLFeature-Objects.
 */
public class FmnlFeatureFactory extends FeatureFactory
{	
	/**
	 * Creates an object of type {@link FMNLFeature} if the name of the given node is right.
	 * @param node	the root node descriped with fmnlFeature
	 * @return the read FMNLFeature or null if not applicable
	 */
	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) throws ProjectExcetion 
	{		
		FMNLFeature fmnlf = null;
		if (node.getNodeName().equals("fmnlFeature"))
		{
			fmnlf = new FMNLFeature();
			// Groups must be set before the entries are read, because parseFMNLEntries resolves
			// fmnlGroupRef against the groups stored in the feature.
			fmnlf.setGroups(parseFmnlGroups(node));
			fmnlf.setFmnlEntries(parseFMNLEntries(node, fmnlf));
			fmnlf.setMarkerEvents(parseMarkerEvents(node));
		}
		return fmnlf;
	}
	
	/**
	 * Returns a Set of FMNLEntries for given Node and FMNLFeature.
	 * @param node		Node from that the FMNLEntries are read
	 * @param feature	FMNLFeature from that the group is from
	 * @return the read Set of FMNLEntries
	 */
	private Set<FMNLEntry> parseFMNLEntries(Node node, FMNLFeature feature) 
	{
		// A HashSet drops entries that are equal under FMNLEntry.equals and does not keep document
		// order.
		Set<FMNLEntry> entries = new HashSet<FMNLEntry>();
		NodeList nL = node.getChildNodes();
		for(int j=0; j< nL.getLength();j++)
		{
			Node fmnlEntryNode= nL.item(j);
			if (fmnlEntryNode.getNodeName().equals("fmnlEntry") )
			{
				FMNLGroup group= null;				
				Event event= null;
				Node groupRefNode= fmnlEntryNode.getAttributes().getNamedItem("fmnlGroupRef");
				// Both fmnlGroupRef and eventRef are optional. A missing one leaves group or event
				// null in the entry.
				if (groupRefNode != null)
				{
					group = feature.getFMNLGroupByName(groupRefNode.getNodeValue());
				}
				Node eventRefNode= fmnlEntryNode.getAttributes().getNamedItem("eventRef");
				if (eventRefNode != null)
				{
					// eventRef must be decimal. Otherwise NumberFormatException leaves
					// buildFeature.
					int eventRef = Integer.parseInt(eventRefNode.getNodeValue());
					XMLAssistant.create();
					event = XMLAssistant.getProject().getEventByID(eventRef);
				}
				FMNLEntry entry = new FMNLEntry(event,group);
				entries.add(entry);
			}
		}
		return entries;
	}
	
	/**
	 * Returns a List of all MarkerEvents under the given Node.
	 * @param node		Node under which the MarkerEvents are searched
	 * @return the read List of MarkerEvents
	 */	
	private List<MarkerEvent> parseMarkerEvents(Node node) 
	{		
		// Unlike entries and groups, marker events keep document order.
		List<MarkerEvent> markerEvents = new ArrayList<MarkerEvent>();
		NodeList nodeList = node.getChildNodes();
		for (int j=0; j < nodeList.getLength(); j++)
		{
			Node fmnlEntryNode = nodeList.item(j);
			if (fmnlEntryNode.getNodeName().equals("marker")) 
			{
				// The node's XPath prefixes each text key, for example <xpath>/@name for the name
				// attribute.
				String xpath = DOMUtil.getXPath(fmnlEntryNode);
				// priority, serviceId and causeId are required decimal attributes. A missing one
				// ends parsing with an exception.
				int priority = Integer.parseInt(fmnlEntryNode.getAttributes().getNamedItem("priority").getNodeValue());
				int serviceId = Integer.parseInt(fmnlEntryNode.getAttributes().getNamedItem("serviceId").getNodeValue());
				int causeId = Integer.parseInt(fmnlEntryNode.getAttributes().getNamedItem("causeId").getNodeValue());
				Node mlsNode;
				MlsString name = null;
				MlsString description = null;
				MlsString troubleshooting = null;
				MlsString comment = null;
				// Each text attribute is optional and stays null when absent.
				if ((mlsNode = fmnlEntryNode.getAttributes().getNamedItem("name")) != null)
				{
					name = new MlsString(xpath+"/@name", mlsNode.getNodeValue());
				}
				if ((mlsNode = fmnlEntryNode.getAttributes().getNamedItem("description")) != null)
				{
					description = new MlsString(xpath+"/@description", mlsNode.getNodeValue());
				}
				if ((mlsNode = fmnlEntryNode.getAttributes().getNamedItem("troubleshooting")) != null)
				{
					troubleshooting = new MlsString(xpath+"/@troubleshooting", mlsNode.getNodeValue());
				}
				if ((mlsNode = fmnlEntryNode.getAttributes().getNamedItem("comment")) != null)
				{
					comment = new MlsString(xpath+"/@comment", mlsNode.getNodeValue());
				}
				Permission permission = new PermissionFactory().buildPermission(fmnlEntryNode);
				markerEvents.add(new MarkerEvent(name,priority,serviceId,causeId,description, troubleshooting,comment, permission));
			}
		}
		return markerEvents;
	}

	/**
	 * Returns a Set of FMNLGroups for given Node.
	 * @param node		Node from that the FMNLGroups are read
	 * @return the read Set of FMNLGroups
	 */
	private Set<FMNLGroup> parseFmnlGroups(Node node) 
	{
		Set<FMNLGroup> groups = new HashSet<FMNLGroup>();
		NodeList nL = node.getChildNodes();
		for(int j=0; j< nL.getLength();j++)
		{
			Node fmnlGroupNode= nL.item(j);
			if (fmnlGroupNode.getNodeName().equals("fmnlGroup") )
			{
				// Every fmnlGroup needs a "name" attribute.
				String groupName=fmnlGroupNode.getAttributes().getNamedItem("name").getNodeValue();				 				
				List<Variable> fmnlData = new ArrayList<Variable>();
				
				NodeList variableNodes=fmnlGroupNode.getChildNodes();
				for(int i=0; i< variableNodes.getLength();i++)
				{
					Node variableNode=variableNodes.item(i);
					if(variableNode.getNodeName().equals("data"))
					{						
						String variableRef=variableNode.getAttributes().getNamedItem("variableRef").getNodeValue(); 
						XMLAssistant.create();
						// Without an application feature the data references are ignored, and the
						// group is created with an empty variable list.
						if (XMLAssistant.getApplicationFeature() != null) {
							XMLAssistant.create();
							fmnlData.add(XMLAssistant.getApplicationFeature().getVariableByName(variableRef));
						}
					}
				}
				FMNLGroup group=new FMNLGroup(groupName,fmnlData);
				groups.add(group);
			}
		}
		return groups;
	}
}
