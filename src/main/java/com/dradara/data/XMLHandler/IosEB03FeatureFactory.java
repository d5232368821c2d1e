/*
 * Builds an IOSEB03Feature from an "iosEB03Feature" element. The required "ai1" and "ai2"
 * attributes are mapped to input-type codes, and "fpo1Freq" and "fpo2Freq" are set only when
 * present. Any other element name yields null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.IOSEB03Feature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;

public class IosEB03FeatureFactory extends FeatureFactory {

	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) {

		IOSEB03Feature iosEB03Feature = null;
		if (node.getNodeName().equals("iosEB03Feature")) {

			int ai1,ai2;

			// Both attributes are required; a missing one throws NullPointerException.
			ai1 = getAIs(node.getAttributes().getNamedItem("ai1").getNodeValue());
			ai2 = getAIs(node.getAttributes().getNamedItem("ai2").getNodeValue());
		
			iosEB03Feature = new IOSEB03Feature(ai1,ai2);
			
			//Optional attributes
			
			Node n = node.getAttributes().getNamedItem("fpo1Freq");
			if(n != null) {
				// Non-numeric frequency text throws NumberFormatException.
				iosEB03Feature.setFPO1Freq(new Integer(n.getNodeValue()));
			}
			
			n = node.getAttributes().getNamedItem("fpo2Freq");
			if(n != null) {
				iosEB03Feature.setFPO2Freq(new Integer(n.getNodeValue()));
			}

		}
		return iosEB03Feature;
	}
	/**
	 * Case-sensitive: "AI_VOLTAGE_INPUT" gives 0, "AI_CURRENT_INPUT" gives 1, and any other text
	 * gives -1.
	 */
	private int getAIs(String AIStr) {
			int ret=-1;
			if (AIStr.equals("AI_VOLTAGE_INPUT")) {
				ret = 0;
			}
			if (AIStr.equals("AI_CURRENT_INPUT")) {
				ret = 1;
			}
			return ret;
	}
}
