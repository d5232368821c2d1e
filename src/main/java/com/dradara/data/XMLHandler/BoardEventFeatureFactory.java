/*
 * Builds a BoardEventFeature from a boardEventFeature element by reading its event child elements
 * into Event objects. The layout depends on the generation of the BSWConfig currently set in
 * XMLAssistant, which buildBSWConfigs sets before each feature is built. Third-generation configs
 * group events into eventSection elements, and each section is loaded into the handler for its id.
 * Other generations read the events directly under the feature element into a single handler.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.BSWGeneration;
import com.dradara.data.BoardEventFeature;
import com.dradara.data.Event;
import com.dradara.data.Permission;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BoardEventFeatureFactory extends FeatureFactory {

	/**
	 * @see com.dradara.data.XMLHandler.FeatureFactory#buildFeature(org.w3c.dom.Node, com.dradara.project.ProjectFileManager)
	 */
	@Override
	public BSWConfigFeature buildFeature(Node node, ProjectFileManager pfm)
	{
		// Returning null for any other element makes the caller treat it as an absent feature.
		if(!node.getNodeName().equals("boardEventFeature")) return null;

		
		BoardEventFeature bef = new BoardEventFeature();
		
		if( isBsw3Gen() )
		{
			NodeList nodeList = node.getChildNodes();
			
			for (int i = 0; i < nodeList.getLength(); i++) {
			
				if( nodeList.item(i).getNodeName()==null ) continue;
				if( !nodeList.item(i).getNodeName().equals("eventSection") ) continue;
				
				// The loop keeps walking the list taken from the feature element, so reassigning
				// node only changes the section passed to readEventList.
				node = nodeList.item(i);
				
				
				Integer id = Integer.parseInt(node.getAttributes().getNamedItem("id").getTextContent());
				
				bef.getEventHandler( id ).setEvents( readEventList(node));
			}
			
		}
		else
		{
			bef.getBSW1EventHandler().setEvents( readEventList(node));
		}
		
		return bef;		
	}

	
	private boolean isBsw3Gen() 
	{
		return XMLAssistant.getCurrentBSWConfig().getGeneration() == BSWGeneration.BSW3GEN;
	}


	/**
	 * Each event needs name, code and id attributes; priority, setTime, resetTime, comment,
	 * description, troubleshooting and the permission are optional. A non-numeric id, priority,
	 * setTime or resetTime drops only that event, and the rest of the list is still read.
	 */
	private List<Event> readEventList(Node node) throws DOMException {
		List<Event> eventList = new ArrayList<Event>();
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			if (childNode.getNodeName().equals("event")) {
				try {
				// get base event xpath for localization
					String xpath = DOMUtil.getXPath(childNode);
					// Each MlsString is keyed by the element's XPath plus its attribute, so name,
					// comment, description and troubleshooting each get their own key.
					Event event = new Event(
							new MlsString(
									xpath + "/@name", //$NON-NLS-1$
									childNode.getAttributes().getNamedItem("name").getNodeValue()), //$NON-NLS-1$
									childNode.getAttributes().getNamedItem("code").getNodeValue().toCharArray(), //$NON-NLS-1$
									Integer.parseInt(childNode.getAttributes().getNamedItem("id").getNodeValue()) //$NON-NLS-1$
							);
					Node priorityNode = childNode.getAttributes().getNamedItem("priority"); //$NON-NLS-1$
					String priority = priorityNode != null ? priorityNode.getNodeValue() : null;
					if (priority != null)
						event.setPriority(new Integer(priority));
					Node n = null;
					if ((n = childNode.getAttributes().getNamedItem("setTime")) != null) //$NON-NLS-1$
						event.setSetTime(Integer.parseInt(n.getNodeValue()));
					if ((n = childNode.getAttributes().getNamedItem("resetTime")) != null) //$NON-NLS-1$
						event.setResetTime(Integer.parseInt(n.getNodeValue()));
					Node commentNode = childNode.getAttributes().getNamedItem("comment"); //$NON-NLS-1$
					if (commentNode != null)
						event.setComment(new MlsString (xpath + "/@comment", //$NON-NLS-1$
						commentNode.getNodeValue()));
					Node descrNode = childNode.getAttributes().getNamedItem("description");
					if (descrNode != null) event.setDescription(new MlsString (xpath + "/@description", //$NON-NLS-1$
						descrNode.getNodeValue()));
					Node troubleNode = childNode.getAttributes().getNamedItem("troubleshooting");
					if (troubleNode != null) event.setTroubleshooting(new MlsString (xpath + "/@troubleshooting", //$NON-NLS-1$
						troubleNode.getNodeValue()));
				 
					event.setXmlElement(childNode);
					// bsw permission
					Permission p = new PermissionFactory().buildPermission(childNode);
					
					// A null result means no permission is given, and the setter is not called.
					if( p != null )
					{
						event.setPermission(p);
					}
					eventList.add(event);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		return eventList;
	}

}
