/*
 * Creates a Board for each board child element, filling optional attributes only when present, and
 * attaches an IP configuration when the element has a connectionInfo child. The swConfigRef
 * attribute is not resolved here; it is stored in XMLAssistant under the board's node number, and
 * buildBSWConfigs later uses it to link each board to its BSWConfig.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Address;
import com.dradara.data.Board;
import com.dradara.data.BoardIPConfig;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BoardFactory 									
{					
	/**
	 * Defaults that buildIPConfig uses when connectionInfo leaves out port or usbIPAddress.
	 */
	private static final int DEFAULT_PORT = 51002;
	private static Address DEFAULT_ADDRESS = new Address("203.0.113.1");
	
	public Vector buildBoards (Node node) throws ProjectExcetion
	{				
		 Vector boards = new Vector();
		 Board board = null;
		
		CatalogInfoFactory cif = new CatalogInfoFactory();

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) 
		{
			Node childNode = nodeList.item(i);
			if (childNode.getNodeName().equals("board")) 
			{				
				Attr attr = (((Element)childNode).getAttributeNode("boardID"));
				// boardID is the only attribute read without a presence check; the others below
				// are optional.
				int boardID = Integer.parseInt(attr.getValue());
				
				board = new Board(boardID, cif.buildCatalogInfo(childNode));
				
				attr = ((Element)childNode).getAttributeNode("absoluteNodeNumber");
				if(attr != null) board.setNodeNumber(Integer.parseInt(attr.getValue()));
				
				attr = ((Element)childNode).getAttributeNode("addressSizeInBits");
				if(attr != null) board.setAddressSizeInBits(new Integer(attr.getValue()));
				
				attr = ((Element)childNode).getAttributeNode("initialLevel");
				if(attr != null) board.setInitialLevel(attr.getValue());

				// This step must follow the absoluteNodeNumber step, because the reference is
				// keyed by board.getNodeNumber() and is looked up with the same number later.
				attr = ((Element)childNode).getAttributeNode("swConfigRef");
				if(attr != null) 
				{				
					XMLAssistant.create();
					XMLAssistant.setSWConfigRef(board.getNodeNumber(), new Integer(attr.getValue()));
				}
				
				attr = ((Element)childNode).getAttributeNode("projectKey");
				if(attr != null) board.setProjectKey(attr.getValue());
				
				attr = ((Element)childNode).getAttributeNode("stnNumberCheck");
				if(attr != null) board.setStnNumberCheck(Boolean.parseBoolean(attr.getValue()));
				
				// The board is added before its IP config is set; the list holds the same object,
				// so the later setter still applies.
				boards.add(board);				
				
				// no BoardIPConfig is set if there is no connectionInfo sub node
				BoardIPConfig ipConfig = buildIPConfig(childNode);
				if(ipConfig != null) board.setIpConfig(ipConfig);
			}
		}			
		return boards;
	}
	
	/**
	 * read the board ip configuration
	 * @param node
	 * @return the ip configuration, or null if there is no connectionInfo node
	 */
	private BoardIPConfig buildIPConfig(Node node)
	{
		BoardIPConfig ipConfig = null;
		
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) 
		{
			Node childNode = nodeList.item(i);
			// If several connectionInfo elements exist, the last one wins.
			if (childNode.getNodeName().equals("connectionInfo")) 
			{							
				Attr attrPort = (((Element)childNode).getAttributeNode("port"));
				Attr attrSourcePortMin = (((Element)childNode).getAttributeNode("sourcePortMin"));
				Attr attrSourcePortMax = (((Element)childNode).getAttributeNode("sourcePortMax"));
				Attr attrUsbIPAddress = (((Element)childNode).getAttributeNode("usbIPAddress"));				
				
				int port = DEFAULT_PORT;
				if(attrPort != null) port = new Integer(attrPort.getValue());
				
				// Missing values fall back in a chain: port to 51002, sourcePortMin to port,
				// sourcePortMax to sourcePortMin. For example, port="6000" alone gives 6000, 6000,
				// 6000, and no attributes at all give 51002 for all three.
				int sourcePortMin = port;
				if(attrSourcePortMin != null) sourcePortMin = new Integer(attrSourcePortMin.getValue());
				
				int sourcePortMax = sourcePortMin;
				if(attrSourcePortMax != null) sourcePortMax = new Integer(attrSourcePortMax.getValue());
				
				Address usbIPAddress = DEFAULT_ADDRESS;
				if(attrUsbIPAddress != null) usbIPAddress = new Address(attrUsbIPAddress.getValue());
				
				ipConfig = new BoardIPConfig(port, sourcePortMin, sourcePortMax, usbIPAddress);
			}
		}			
		
		return ipConfig;
	}
}
