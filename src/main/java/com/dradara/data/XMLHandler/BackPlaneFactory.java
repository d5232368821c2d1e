/*
 * Builds the BackPlane from a backPlane child element, with its size code and catalog info, and
 * places boards from the already loaded project at the listed positions.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BackPlane;
import com.dradara.data.Board;
import com.dradara.data.Project;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackPlaneFactory 
{					
	/**
	 * Maps the size attribute to a code: 19*1/2 gives 1, and any other value or a missing
	 * attribute gives 0.
	 */
	private int getSize(Node node){
		
		int size = 0;
		if (node != null) {
			if (node.getNodeValue().equals("19*1/2")) {
				size = 1;
			} else{
				size = 0;
			}
		}
		return size;
	}
	
	public BackPlane buildBackPlane (Node node)
	{				
		BackPlane backPlane = null;
		CatalogInfoFactory cif = new CatalogInfoFactory();

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) 
		{
			Node childNode = nodeList.item(i);
			// If several backPlane elements exist, the last one replaces the others; with none the
			// method returns null.
			if (childNode.getNodeName().equals("backPlane")) 
			{				
				 backPlane = new BackPlane(getSize(childNode.getAttributes().getNamedItem("size")),cif.buildCatalogInfo(childNode));
				 
				 NodeList nList = childNode.getChildNodes();
				 // Looking up boards by boardRef relies on the project's boards being loaded
				 // before this runs.
				 Project project = XMLAssistant.getProject();
				 
				 for(int j=0; j<nList.getLength(); j++){
					 Node cNode = nList.item(j);
					 if (cNode.getNodeName().equals("backPlanePosition")) {
						 							 
						Board b = project.getBoardByID(Integer.parseInt(((Element)cNode).getAttributeNode("boardRef").getValue()));
						int pos = Integer.parseInt(((Element)cNode).getAttributeNode("position").getValue());
						backPlane.addPosition(pos,b);													 
					 }
				 }
				  				 
			}
		}				
		return backPlane;
	}
}
