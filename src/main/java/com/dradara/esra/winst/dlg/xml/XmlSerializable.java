package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A part of the measurement configuration that writes itself to one XML element and rebuilds
 * itself from it.
 */
public interface XmlSerializable {
	/**
	 * Saves the configuration part as an XML node.
	 * 
	 * @return the node, or null if there is nothing to save
	 */
	public Node save();	
	
	/**
	 * Restores the configuration part from an XML element.
	 * 
	 * @param node the node
	 * 
	 * @throws AbstractConfigurationException the abstract configuration exception
	 */
	public void load(Element node) throws AbstractConfigurationException;
}
