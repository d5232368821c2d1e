/*
 * Turns an "internalBSWErrorFeature" element into a feature holding one InternalBSWError for each
 * "internalBSWError" child. Each error gets a name, a number, an optional description and one
 * InternalErrorCause per "cause" child. Any other element name yields null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfig;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.InternalBSWError;
import com.dradara.data.InternalBSWErrorFeature;
import com.dradara.data.InternalErrorCause;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InternalBSWErrorFeatureFactory extends FeatureFactory {

	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) {

		InternalBSWErrorFeature internalBSWErrorFeature = null;
		BSWConfig bswCfg = null;
		
		if (node.getNodeName().equals("internalBSWErrorFeature")) {
			internalBSWErrorFeature = new InternalBSWErrorFeature();
			NodeList nodeList = node.getChildNodes();
			for (int i=0; i<nodeList.getLength();i++) {
				Node childNode = nodeList.item(i);
				if (childNode.getNodeName().equals("internalBSWError")) {
					String n = childNode.getAttributes().getNamedItem("name").getNodeValue();
					int num = 0;
					// Non-numeric text leaves the number at 0, but a missing "number" attribute
					// still throws NullPointerException because only NumberFormatException is
					// caught.
					try {
						num = Integer.valueOf(childNode.getAttributes().getNamedItem("number").getNodeValue());
					} catch (NumberFormatException e) {	}
					
					InternalBSWError ie = new InternalBSWError(n, num);
					
					Node descNode = childNode.getAttributes().getNamedItem("description");
					if(descNode != null) {
						ie.setDescription(descNode.getNodeValue());
					}
					
					
					//get causes...
					NodeList causeNodeList = childNode.getChildNodes();
					// getChildNodes also counts whitespace text, so only an element with no child
					// nodes at all is marked old style. An element that has children but no
					// "cause" elements ends up with no causes and is not marked.
					if(causeNodeList != null && causeNodeList.getLength() > 0){
						for(int j = 0; j < causeNodeList.getLength(); j++) {
							Node causeNode = causeNodeList.item(j);
							if(causeNode.getNodeName().equals("cause")) { 
								int causeId = 0;
								try {
									// Same rule as the error number: bad text gives 0, and a
									// missing attribute throws.
									causeId = Integer.valueOf(causeNode.getAttributes().getNamedItem("causeId").getNodeValue());
								} catch (NumberFormatException e) {	}
								
								// A cause must carry a description; without one, getNamedItem
								// returns null and this throws.
								String desc = causeNode.getAttributes().getNamedItem("description").getNodeValue();
								
								ie.addCause(new InternalErrorCause(causeId, desc));
							}
						}
					} else {
						ie.setOldStyle();
					}
					
					internalBSWErrorFeature.addInternalBSWError(ie);
				}
			}
		}
		return internalBSWErrorFeature;
	}
}
