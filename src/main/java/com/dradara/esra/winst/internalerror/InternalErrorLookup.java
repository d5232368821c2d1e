/*
 * Turns numeric internal-error coordinates (node, service, error group, cause) into readable text
 * by running XPath queries against one XML error catalogue loaded at construction. setBoardName
 * ties a node to a board name. The board's first firmware ref leads to libware refs, and those
 * lead to the error-list IDs that narrow the service query. The path builders chain service, then
 * error group, then cause, and buildServiceXPath sets the shared hasResult flag that the public
 * getters check before reading nodes. Service paths, service names and group names are cached in
 * maps keyed by strings, and each getter falls back to the decimal number when nothing is found.
 */
package com.dradara.esra.winst.internalerror;

import com.dradara.util.xml.XPathXmlFileHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class InternalErrorLookup {
	/**
	 * Maps Integer node numbers to board names; a node with no entry gets a service path without
	 * the ErrorList ID filter.
	 */
	private HashMap boardNames = new HashMap();
	/**
	 * The language attribute value is used only in the cause path, and cause messages are not
	 * cached, so a change applies to the next getCauseMessage call.
	 */
	private String language = "en_EN";
	private XPathXmlFileHandler xmlHandler;
	/**
	 * Set by buildServiceXPath: true on a cache hit or once the node's board is known, otherwise
	 * false. The getters read it right after building a path.
	 */
	private boolean hasResult = false;

	/**
	 * Cache keys are the decimal numbers joined with an underscore. For example, node 1 with
	 * service 23 gives "1_23".
	 */
	private HashMap firmwareErrorListRefs = new HashMap();
	private HashMap serviceNameCache = new HashMap();
	/**
	 * Full service paths keyed as node_service; entries are never removed, so a board name set
	 * after a node's path was cached does not change that path.
	 */
	private HashMap serviceXPathCache = new HashMap();
	private HashMap errorGroupNameCache = new HashMap();

	/**
	 * Creates a lookup for the internal error message, service name and
	 * error group name.
	 * 
	 * @throws ParserConfigurationException
	 * @throws TransformerException
	 * @throws SAXException
	 * @throws IOException
	 */

	public InternalErrorLookup() throws ParserConfigurationException, TransformerException, SAXException, IOException {
		// The catalogue and schema paths come from getGeneralFileLocation and getSchemaLocation.
		this.xmlHandler = new XPathXmlFileHandler(getGeneralFileLocation(), getSchemaLocation());
		firmwareErrorListRefs.clear();
		serviceXPathCache.clear();
		serviceNameCache.clear();
		errorGroupNameCache.clear();

	}

	/**
	 * Sets the language of the messages.
	 * 
	 * @param lang
	 */

	public void setLanguage(String lang) {
		this.language = lang;
	}

	/**
	 * Sets the boardname with the corrsponding node.
	 * 
	 * @param node
	 * @param boardName
	 */

	public void setBoardName(int node, String boardName) {
		this.boardNames.put(new Integer(node), boardName);
	}

	/**
	 * Get the message based on the node, service, error group and cause.
	 * 
	 * @param node
	 * @param service
	 * @param group
	 * @param cause
	 * @return message as String
	 */

	public String getCauseMessage(int node, int service, int group, int cause) {
		Iterator iterator;
		// When no node list comes back or hasResult is false, the decimal cause is returned
		// unchanged.
		String ret = Integer.toString(cause);
		NodeList nodeList = null;

		// hasResult is set by buildServiceXPath, which this build reaches through
		// buildErrorGroupXPath.
		nodeList = this.getNodeList(buildCauseXPath(node, service, group, cause));
		if (nodeList != null && hasResult) {

			// Collect the message attributes of the found nodes
			HashSet set = new HashSet();
			for (int i = 0; i < nodeList.getLength(); i++) {
				// Get the attributes from this node
				NamedNodeMap attributes = nodeList.item(i).getAttributes();
				// Get the message of this node
				if (attributes.getNamedItem("message") != null) {
					set.add(attributes.getNamedItem("message").getNodeValue());
				}
			}
			String need;
			boolean first = true;
			iterator = set.iterator();
			while (iterator.hasNext()) {
				need = (String) iterator.next();
				// The first character is lowercased so each text can follow " or " in the middle
				// of the sentence.
				need = Character.toLowerCase(need.charAt(0)) + need.substring(1);

				if (iterator.hasNext()) {
					// Every text except the last one iterated loses its final character. Example:
					// "Foo." then "Bar." give "foo or bar.", and the final capitalisation turns
					// that into "Foo or bar.".
					need = need.substring(0, need.length() - 1);
				}
				if (first) {
					first = !first;
					ret = need;
				} else {
					ret += " or " + need.trim();
				}
			}
			// With an empty set this runs on the decimal cause and leaves it unchanged.
			ret = Character.toUpperCase(ret.charAt(0)) + ret.substring(1);
		}
		return ret;
	}

	/**
	 * Get the Service name based on the node and service
	 * 
	 * @param node
	 * @param service
	 * @return name of service as String
	 */

	public String getServiceName(int node, int service) {
		String ret = Integer.toString(service);
		NodeList nodeList = null;
		// Keys are node_service, e.g. node 1 with service 1 gives "1_1". Only names that were
		// found are cached, so a miss queries the catalogue again.
		if (serviceNameCache.containsKey(Integer.toString(node) + "_" + Integer.toString(service))) {
			return (String) serviceNameCache.get(Integer.toString(node) + "_" + Integer.toString(service));
		}
		this.hasResult = false;
		nodeList = this.getNodeList(buildServiceXPath(node, service));
		if (nodeList != null && hasResult) {

			// Get the correct Name-Attribute of the 'Service'
			for (int i = 0; i < nodeList.getLength(); i++) {
				nodeList.item(i);

				// Get the attributes from this node
				NamedNodeMap attributes = nodeList.item(i).getAttributes();
				// Get the name of this node
				if (attributes.getNamedItem("name") != null) {
					// The first node that carries a name attribute wins, and later matches are
					// ignored.
					ret = attributes.getNamedItem("name").getNodeValue();
					serviceNameCache.put(Integer.toString(node) + "_" + Integer.toString(service), ret);
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Get the Error Goup name based on the node, service and error group
	 * 
	 * @param node
	 * @param service
	 * @param errorGroup
	 * @return Name of Error group as String
	 */

	public String getErrorGroupName(int node, int service, int errorGroup) {
		String ret = Integer.toString(errorGroup);
		NodeList nodeList = null;
		this.hasResult = false;
		// The key joins node, service and group. For example, 1, 1 and 5 give "1_1_5".
		String id = Integer.toString(node) + "_" + Integer.toString(service) + "_" + Integer.toString(errorGroup);
		if (errorGroupNameCache.containsKey(id)) {
			return (String) errorGroupNameCache.get(id);
		}
		// A group outside 0 to 255 yields an empty path while hasResult stays false from the reset
		// above, so the decimal group is returned.
		nodeList = this.getNodeList(buildErrorGroupXPath(node, service, errorGroup));
		if (nodeList != null && hasResult) {
			// Get the correct Name-Attribute of the 'ErrorGroup'
			for (int i = 0; i < nodeList.getLength(); i++) {
				nodeList.item(i);

				// Get the attributes from this node
				NamedNodeMap attributes = nodeList.item(i).getAttributes();
				// Get the name of this node
				if (attributes.getNamedItem("name") != null) {
					ret = attributes.getNamedItem("name").getNodeValue();
					// Only found names are cached; a miss returns the decimal group and is looked
					// up again on the next call.
					errorGroupNameCache.put(id, ret);
					break;
				}
			}
		}
		return ret;
	}

	private NodeList getNodeList(String xPath) {
		NodeList ret = null;
		// Returns null when there is no handler or the XPath cannot be evaluated, and callers
		// treat null as nothing found.
		if (this.xmlHandler != null) {
			try {
				ret = this.xmlHandler.getNodeList(xPath);
			} catch (TransformerException e) {
				ret = null;
			}
		}
		return ret;
	}

	private String buildServiceXPath(int node, int service) {
		String ret = "";

		String xPathBoard = "";
		String serviceId = "";
		hasResult = false;
		Vector errorListRefs = new Vector();

		if (serviceXPathCache.containsKey(Integer.toString(node) + "_" + Integer.toString(service))) {
			hasResult = true;
			return (String) serviceXPathCache.get(Integer.toString(node) + "_" + Integer.toString(service));
		}

		// A negative service leaves the predicate as just @serviceNumber, which selects any
		// Service that has that attribute.
		if (service >= 0) {
			serviceId = "= '" + Integer.toString(service) + "' ";
		}

		if (boardNames.containsKey(new Integer(node))) {
			String firmwareRef = "";

			xPathBoard = "/InternalErrors/Boards/Board[@name = "
					+ "'" + (String) this.boardNames.get(new Integer(node)) + "'" + "]/RefOption[@role='FIRMWARE']/Ref[1]";
			firmwareRef = getFirstRef(xPathBoard);
			hasResult = true;

			// If the board is known but has no firmware ref, an empty path is returned with
			// hasResult true, and nothing is cached.
			if (firmwareRef == null || firmwareRef.length() <= 0) {
				return "";
			}

			errorListRefs = getErrorListRefs(firmwareRef);

		}

		// Without error-list refs (unknown board, or none found) the ErrorList step has no ID
		// filter and matches every list.
		if (errorListRefs.size() > 0) {
			ret = "[@ID = ";
			for (int i = 0; i < errorListRefs.size(); i++) {
				if (i > 0) {
					ret += " or " + "@ID = ";
				}
				ret += "'" + errorListRefs.get(i) + "'";
			}
			ret += "]";
		}

		ret = "/InternalErrors/InternalErrorLists/ErrorList" + ret + "/Service[" + "@serviceNumber " + serviceId + "]";
		serviceXPathCache.put(Integer.toString(node) + "_" + Integer.toString(service), ret);
		return ret;
	}

	private String buildErrorGroupXPath(int node, int service, int group) {
		String ret = "";

		// Groups outside 0 to 255 give an empty path without calling buildServiceXPath.
		if (0 <= group && group < 256) {
			ret = this.buildServiceXPath(node, service);
			ret += "/ErrorGroup[@errorGroupNumber = '" + Integer.toString(group) + "']";
		}

		return ret;
	}

	private String buildCauseXPath(int node, int service, int group, int cause) {
		String ret = "";
		ret = buildErrorGroupXPath(node, service, group);

		// The cause step is added only to a non-empty group path and for causes from 0 to 65535;
		// otherwise the group path is returned as it is. Example: cause 128 with the default
		// language appends /Cause[@causeNumber = '128']/Message[@language = 'en_EN'].
		if (0 < ret.trim().length() && 0 <= cause && cause < 65536) {
			ret += "/Cause[@causeNumber = '" + Integer.toString(cause) + "']" + "/Message[@language = '" + this.language + "']";
		}
		return ret;
	}

	private String getGeneralFileLocation() {
		String location = "/IEGeneral.xml";

		// The systemxsd.dir property replaces the fixed default directory for the catalogue file;
		// the schema reads xsd.dir instead.
		if (System.getProperty("systemxsd.dir") != null) {
			location = System.getProperty("systemxsd.dir") + location;

		} else {
			location = "K:/DSW/ST03A/V2/lib" + location;
		}
		return location;
	}

	private String getSchemaLocation() {
		String location = "/IE.xsd";

		if (System.getProperty("xsd.dir") != null) {
			location = System.getProperty("xsd.dir") + location;

		} else {
			location = "K:/DSW/ST03A/V2/lib" + location;
		}
		return location;
	}

	/**
	 * Follows the firmware to its LIBWARE refs, then to each libware whose baseSoftwareGeneration
	 * is BSW2GEN and whose state is released, then to the text of its ErrorListRef nodes. IDs are
	 * kept in the order first seen, without duplicates.
	 */
	private Vector getErrorListRefs(String refOfFirmware) {
		String errorListRef = "";
		String libwareRef = "";
		String xPath = "/InternalErrors/Firmwares/Firmware[@id = '" + refOfFirmware + "']/" + "RefOption[@role = 'LIBWARE']/Ref";
		Node internalErrorList = null;
		NodeList nodesList = null;
		Vector errorListRefs = new Vector();

		// A vector already stored under this firmware ref is returned directly.
		if (firmwareErrorListRefs.containsKey(refOfFirmware)) {
			return (Vector) firmwareErrorListRefs.get(refOfFirmware);
		}
		nodesList = this.getNodeList(xPath);
		if (nodesList != null) {
			for (int j = 0; j < nodesList.getLength(); j++) {
				Node messageTemp = nodesList.item(j);
				// Nodes without a text first child are skipped.
				if (messageTemp != null && messageTemp.getFirstChild() != null && messageTemp.getFirstChild().getNodeValue() != null) {
					libwareRef = messageTemp.getFirstChild().getNodeValue();
					xPath = "/InternalErrors/Libwares/Libware[@id = '" + libwareRef + "']" + "[@baseSoftwareGeneration = 'BSW2GEN']" + "[@state = 'released']/" + "ErrorListRef";
					NodeList errorListNodes = this.getNodeList(xPath);

					if (errorListNodes != null) {
						for (int i = 0; i < errorListNodes.getLength(); i++) {
							internalErrorList = errorListNodes.item(i);

							if (internalErrorList != null && internalErrorList.getFirstChild() != null
									&& internalErrorList.getFirstChild().getNodeValue() != null) {
								errorListRef = internalErrorList.getFirstChild().getNodeValue();

								if (!errorListRefs.contains(errorListRef)) {
									errorListRefs.add(errorListRef);
								}
							}
						}
					}
				}
			}
		}
		return errorListRefs;
	}

	/**
	 * Returns the text of the first matching node that has a text child, or null when there is
	 * none.
	 */
	private String getFirstRef(String xPath) {
		NodeList nodesList = this.getNodeList(xPath);
		String ref = "";
		if (nodesList != null) {
			for (int j = 0; j < nodesList.getLength(); j++) {
				Node messageTemp = nodesList.item(j);
				if (messageTemp != null && messageTemp.getFirstChild() != null && messageTemp.getFirstChild().getNodeValue() != null) {
					ref = messageTemp.getFirstChild().getNodeValue();
					return ref;
				}
			}
		}

		return null;
	}

	/**
	 * Demo entry point: it loads the catalogue, maps node 1 to a board and prints one lookup of
	 * each kind, printing any exception's stack trace.
	 */
	public static void main(String[] args) {
		InternalErrorLookup look;
		try {
			look = new InternalErrorLookup();

			look.setBoardName(1, "MB03B");
			System.out.println("message : " + look.getCauseMessage(1, 0, 4, 128));
			System.out.println("Service name : " + look.getServiceName(1, 1));
			System.out.println("Error goup name : " + look.getErrorGroupName(1, 1, 5));

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
