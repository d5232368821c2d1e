/*
 * Builds an IOFeature from an "ioFeature" element. It first parses the "connector" children and
 * their "pin" children, recording each connector by name in a map. It then parses net variables
 * through a NetVarFactory given a list of channel factories. Any other element name yields null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.BSWGeneration;
import com.dradara.data.Connector;
import com.dradara.data.IOFeature;
import com.dradara.data.Pin;
import com.dradara.project.ProjectFileManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IoFeatureFactory extends FeatureFactory {

	/**
	 * Lives as long as the factory instance and is never cleared, so a reused factory still
	 * resolves connectors from earlier features.
	 */
	private HashMap keyMapToConnectors;

	public IoFeatureFactory() {
		keyMapToConnectors = new HashMap();
	}

	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) {

		IOFeature ioFeature=null;
		if (node.getNodeName().equals("ioFeature")) {

			ioFeature = new IOFeature();
			// Connectors must be parsed first, because the IOChannelFactory created in getNetvars
			// resolves connectorRef against the map this call fills.
			ioFeature.setConnectors(getConnectors(node));
			ioFeature.setNetVars(getNetvars(node));
		}
		return ioFeature;
	}

	private Vector getNetvars(Node node) {
		LinkedList<IChannelFactory> factories = new LinkedList<IChannelFactory>();
		// AppChannelFactory is listed first and only for generations other than BSW3GEN;
		// IOChannelFactory is always included.
		if (XMLAssistant.getCurrentBSWConfig().getGeneration() != BSWGeneration.BSW3GEN) {
			factories.add(new AppChannelFactory());
		}
		factories.add(new IOChannelFactory(keyMapToConnectors));
		NetVarFactory netvarFac = new NetVarFactory(factories);
		return netvarFac.getNetvars(node);
	}

	private Vector getPins(Node node) {
		Vector pins = new Vector();
		NodeList nodeList = node.getChildNodes();
		for (int i=0; i<nodeList.getLength();i++) {
			Node childNode = nodeList.item(i);
			if (childNode.getNodeName().equals("pin")) {
				pins.add(new Pin(childNode.getAttributes().getNamedItem("name").getNodeValue()));
			}
		}
		return pins;
	}


	private Vector getConnectors(Node node) {
		Vector connectors = new Vector();
		NodeList nodeList = node.getChildNodes();
		for (int i=0; i<nodeList.getLength();i++) {
			Node childNode = nodeList.item(i);		
			Connector connector;
			if (childNode.getNodeName().equals("connector")) { 	
				connector = new Connector(childNode.getAttributes().getNamedItem("name").getNodeValue());
				connector.setPins(getPins(childNode));
				connectors.add(connector);	
				// For duplicate names, both connectors stay in the Vector, but the map keeps only
				// the later one.
				keyMapToConnectors.put(connector.getName(), connector);
			}
		}
		return connectors;
	}
}
