/*
 * Builds an IpsFeature from a node's attributes and children. Unlike the sibling factories, it
 * never checks the element name, so it always returns a feature. Root attributes set CP priority,
 * bulk port, PPP support, start timeout, the UDP port and two booleans, with defaults applied
 * where absent. Each complete "eth0Configuration" child adds an Ethernet configuration, and each
 * "dhcpConfiguration" child sets DHCP fields. Child element names match case-insensitively.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.EthConfiguration;
import com.dradara.data.IpsFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IpsFeatureFactory extends FeatureFactory {

	/**
	 * Used as the UDP port when the tchOverUdpPort attribute is absent.
	 */
	public static final int DEFAULT_PORT_NUMBER = 51002;
	public static final String ETH0CONFIGURATION = "eth0Configuration";
	public static final String DHCPCONFIGURATION = "dhcpConfiguration";
	/**
	 * setTestSupport reads the attribute named "tcpSupport".
	 */
	public static final String TEST_SUPPORT = "tcpSupport";
	public static final String TCP_DUP_ACK = "tcpDupAck";
	public static final String TCH_OVER_UDP_PORT = "tchOverUdpPort";
	public static final String START_TIME_OUT = "startTimeOut";
	public static final String PPP_SUPPORT = "pppSupport";
	public static final String CP_PRIORITY = "cpPriority";
	public static final String VENDOR_SPEC = "vendorSpec";
	public static final String HOST_NAME = "hostName";
	public static final String CONFIG_MODE = "configMode";
	public static final String CLIENT_ID= "clientId";
	public static final String AUTO_START = "autoStart";
	public static final String SUBNET_MASK = "subnetMask";
	public static final String IP="ip";
	public static final String GATEWAY = "gateway";
	public static final String BULK_PORT = "bulkPort";
	public static final String DESCRIPTION = "description";
	
	@Override
	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) throws ProjectExcetion {
		
		IpsFeature ips = new IpsFeature();
		NodeList nodeList = node.getChildNodes();
		
		NamedNodeMap rootAttributes = node.getAttributes();

		// Parse errors in numeric attributes propagate as NumberFormatException, not as
		// ProjectExcetion.
		if(rootAttributes.getNamedItem(CP_PRIORITY) != null)
			ips.setCpPriority(
					Integer.parseInt(rootAttributes.getNamedItem(CP_PRIORITY).getNodeValue()));

		if(rootAttributes.getNamedItem(BULK_PORT) != null)
			ips.setBulkPort(
					Integer.parseInt(rootAttributes.getNamedItem(BULK_PORT).getNodeValue()));

		// Boolean.valueOf gives true only for "true" in any case; other text gives false.
		if(rootAttributes.getNamedItem(PPP_SUPPORT) != null) 
			ips.setPppSupport(Boolean.valueOf(rootAttributes.getNamedItem(PPP_SUPPORT).getNodeValue()));

		if(rootAttributes.getNamedItem(START_TIME_OUT) != null) 
			ips.setStartTimeOut(Long.parseLong(rootAttributes.getNamedItem(START_TIME_OUT).getNodeValue()));
		
		int port;
		if(rootAttributes.getNamedItem(TCH_OVER_UDP_PORT) != null) 
			port = Integer.parseInt(rootAttributes.getNamedItem(TCH_OVER_UDP_PORT).getNodeValue());
		else //set default to 51002
			port = DEFAULT_PORT_NUMBER;
		
		ips.setTchOverUdpPort(port);

		// Absent means true; present but not "true" means false, so "yes" gives false.
		if(rootAttributes.getNamedItem(TCP_DUP_ACK) != null) 
			ips.setTcpDupAck(
					Boolean.parseBoolean(rootAttributes.getNamedItem(TCP_DUP_ACK).getNodeValue()));
		else
			ips.setTcpDupAck(true);

		// Same defaulting as tcpDupAck: true when absent, otherwise true only for "true".
		if(rootAttributes.getNamedItem(TEST_SUPPORT) != null) 
			ips.setTestSupport(Boolean.parseBoolean(rootAttributes
					.getNamedItem(TEST_SUPPORT).getNodeValue()));
		else
			ips.setTestSupport(true);

		// A later dhcpConfiguration child overwrites values set by an earlier one, while every
		// complete eth0Configuration adds a new entry.
		for(int i = 0; i<nodeList.getLength(); i++) {
			
			Node childnode=nodeList.item(i);
			if(ETH0CONFIGURATION.equalsIgnoreCase(childnode.getNodeName())) {
				
				NamedNodeMap attributes = childnode.getAttributes();

				// A child missing gateway, ip or subnet mask is skipped silently; the description
				// is optional and passed as null.
				if(attributes.getNamedItem(GATEWAY) == null ||
						attributes.getNamedItem(IP) == null ||
						attributes.getNamedItem(SUBNET_MASK) == null)
					continue;
				EthConfiguration eth0Config = new EthConfiguration(
						attributes.getNamedItem(GATEWAY).getNodeValue(),
						attributes.getNamedItem(IP).getNodeValue(),
						attributes.getNamedItem(SUBNET_MASK).getNodeValue(),
						attributes.getNamedItem(DESCRIPTION) == null ?
								null : attributes.getNamedItem(DESCRIPTION).getNodeValue());
				ips.addEthConfiguration(eth0Config);
			}
			if(DHCPCONFIGURATION.equalsIgnoreCase(childnode.getNodeName())) {
				
				NamedNodeMap attributes = childnode.getAttributes();
				
				if(attributes.getNamedItem(AUTO_START) != null)
					ips.setAutoStart(Boolean.parseBoolean(attributes.getNamedItem(AUTO_START).getNodeValue()));

				if(attributes.getNamedItem(CLIENT_ID) != null)
					ips.setClientId(attributes.getNamedItem(CLIENT_ID).getNodeValue());

				if(attributes.getNamedItem(CONFIG_MODE) != null)
					ips.setConfigMode(attributes.getNamedItem(CONFIG_MODE).getNodeValue());

				if(attributes.getNamedItem(HOST_NAME) != null)
					ips.setHostName(attributes.getNamedItem(HOST_NAME).getNodeValue());

				if(attributes.getNamedItem(VENDOR_SPEC) != null) {
					// Every "0x" in the text is stripped and the rest is parsed as hex: "0x1F"
					// gives 31. Sixteen F digits exceed the long range, so Long.parseLong throws
					// NumberFormatException.
					String vs = attributes.getNamedItem(VENDOR_SPEC).getNodeValue().replace("0x", "");
					ips.setVendorSpec(Long.parseLong(vs,16));
				}				
			}
		}
		return ips;
	}
}
