/*
 * Reads signal group and signal display settings from XML attributes, filling defaults for
 * anything absent.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.SignalVisualization;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;

import org.w3c.dom.Node;

public final class BoardSignalGroupFactory 
{
	/**
     * createBoardSignalGroup
     * @param n
     * @return BoardSignalGroup
     */
	public static BoardSignalGroup createBoardSignalGroup(Node n)
	{
		boolean g_view = false;
		String title = "";
		boolean sizeable = false;
		int forceControlID = -1;

		// get the graphical property information, if available
		Node nodeOfView;
		Node nodeOfTitle;
		Node nodeOfSizeable;
		Node nodeOfForceControlID;
		nodeOfView = n.getAttributes().getNamedItem("viewType");
		
		// Only an exact, case-sensitive GRAPHICAL turns on the graphical view; otherwise title
		// stays empty, sizeable false and forceControlID -1, even if those attributes are present.
		if(nodeOfView!=null && nodeOfView.getNodeValue().compareTo("GRAPHICAL")==0)
		{	
			g_view = true;
			
			nodeOfTitle = n.getAttributes().getNamedItem("title");
			if(nodeOfTitle!=null)
			{
				title = nodeOfTitle.getNodeValue();
			}
			
			// The attribute is spelled sizable in the XML.
			nodeOfSizeable = n.getAttributes().getNamedItem("sizable");
			if(nodeOfSizeable!=null)
			{			
				sizeable = Boolean.parseBoolean(nodeOfSizeable.getNodeValue());
			}
			
			nodeOfForceControlID = n.getAttributes().getNamedItem("forceControlID");
			if(nodeOfForceControlID!=null)
			{			
				forceControlID = Integer.parseInt(nodeOfForceControlID.getNodeValue());
			}
			
		}
		
		/**
		 * We will use XPath for the name. To do this we need to serialize DOM 
		 * hierarchy. This requires reference to parent element
		 */
		String xpath = DOMUtil.getXPath(n);
		// The name attribute is required, and the last three constructor arguments are always
		// false, -1 and false.
		return new BoardSignalGroup(new MlsString(xpath + "/@name", //$NON-NLS-1$
				n.getAttributes().getNamedItem("name").getNodeValue()), title, g_view, sizeable, forceControlID, false, -1, false); //$NON-NLS-1$

	}
	
	public static SignalVisualization getSignalVisualization(Node n, BoardSignal sig)
	{
		int controlID = -1;
		int color = 0x000000;
		boolean forcible = true;
		
		// Attributes are parsed in order, so a bad controlID leaves color and forcible at their
		// defaults even when those are valid, while a bad signalColor keeps the controlID already
		// read.
		try
		{
			if(n.getAttributes().getNamedItem("controlID")!=null) 
				controlID = Integer.parseInt(n.getAttributes().getNamedItem("controlID").getNodeValue());
			if(n.getAttributes().getNamedItem("signalColor")!=null) 
				color = Integer.parseInt(n.getAttributes().getNamedItem("signalColor").getNodeValue(), 16);
			if(n.getAttributes().getNamedItem("forcible")!=null) 
				forcible = Boolean.parseBoolean(n.getAttributes().getNamedItem("forcible").getNodeValue());
		}
		catch (NumberFormatException e) 
		{
			// invalid numbers leave the remaining values at their defaults
		}
		
		return new SignalVisualization(sig.getSignal(), controlID, color, forcible);
	}
}
