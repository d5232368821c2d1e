/*
 * Builds an IOSMB03BFeature from an "iosMB03BFeature" element. It maps four required ASI config
 * strings to codes, parses five required PWM frequencies, and adds one FSI code for each
 * "fsiConfig" child in document order. Any other element name yields null, and any missing
 * required attribute throws NullPointerException.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.IOSMB03BFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IosMB03BFeatureFactory extends FeatureFactory {



	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) {



		IOSMB03BFeature iosMB03BFeature= null;
		if (node.getNodeName().equals("iosMB03BFeature")) {
			
			int asi1,asi2,asi3,asi4,pwm1,pwm2,pwm3,pwm4,pwm5_8;
			
			// Unrecognised ASI text gives -1 rather than an error.
			asi1 = getASIConfig(node.getAttributes().getNamedItem("asi1Config").getNodeValue());
			asi2 = getASIConfig(node.getAttributes().getNamedItem("asi2Config").getNodeValue());
			asi3 = getASIConfig(node.getAttributes().getNamedItem("asi3Config").getNodeValue());
			asi4 = getASIConfig(node.getAttributes().getNamedItem("asi4Config").getNodeValue());
			
			// Non-numeric frequency text throws NumberFormatException.
			pwm1 = new Integer(node.getAttributes().getNamedItem("pwm1Freq").getNodeValue()).intValue();
			pwm2 = new Integer(node.getAttributes().getNamedItem("pwm2Freq").getNodeValue()).intValue();
			pwm3 = new Integer(node.getAttributes().getNamedItem("pwm3Freq").getNodeValue()).intValue(); 
			pwm4 = new Integer(node.getAttributes().getNamedItem("pwm4Freq").getNodeValue()).intValue(); 
			pwm5_8 = new Integer(node.getAttributes().getNamedItem("pwm5_8Freq").getNodeValue()).intValue(); 
			iosMB03BFeature = new IOSMB03BFeature(asi1,asi2,asi3,asi4,pwm1,pwm2,pwm3,pwm4,pwm5_8);

			
			NodeList nodeList = node.getChildNodes();
			
			for (int i=0; i<nodeList.getLength();i++) {
				Node chNode = nodeList.item(i);
				if (chNode.getNodeName().equals("fsiConfig")) {
					// Uses the element's first child as its text. An empty fsiConfig has no child
					// and throws NullPointerException, and surrounding whitespace is not trimmed,
					// so text padded with spaces maps to -1.
					iosMB03BFeature.addFSIConfig(getFSIConfig(chNode.getFirstChild().getNodeValue()));
				}
			}
		}
		
		return iosMB03BFeature;
	}
	/**
	 * "ASI_NO_SENSOR" gives 0, "ASI_5V_SENSOR" 1, "ASI_12V_SENSOR" 2 and "ASI_CURRENT_SENSOR" 3.
	 * The strings are distinct, so at most one test matches; anything else gives -1.
	 */
	private int getASIConfig(String strASIConfig) {
		int ret=-1;
		if (strASIConfig.equals("ASI_NO_SENSOR")) {
			ret = 0;
		}
		if (strASIConfig.equals("ASI_5V_SENSOR")) {
			ret = 1;
		}
		if (strASIConfig.equals("ASI_12V_SENSOR")) {
			ret = 2;
		}
		if (strASIConfig.equals("ASI_CURRENT_SENSOR")) {
			ret = 3;
		}
		return ret;
	}
	/**
	 * Codes 0 to 8 follow the order of the tests, for example "FSI_VOLTAGE_SENSOR" gives 3 and
	 * "FSI_NOPULLUP" gives 8. The match is case-sensitive, and unknown text gives -1.
	 */
	private int getFSIConfig(String strFSIConfig) {
		int ret=-1;
		if(strFSIConfig.equals("FSI_NO_SENSOR"))
			ret=0;
		if(strFSIConfig.equals("FSI_15V_SUPPLY"))
			ret=1;
		if(strFSIConfig.equals("FSI_21V_SUPPLY"))
			ret=2;
		if(strFSIConfig.equals("FSI_VOLTAGE_SENSOR"))
			ret=3;
		if(strFSIConfig.equals("FSI_CURRENT_SENSOR"))
			ret=4;
		if(strFSIConfig.equals("FSI_PULLDOWN"))
			ret=5;
		if(strFSIConfig.equals("FSI_NOPULLDOWN"))
			ret=6;
		if(strFSIConfig.equals("FSI_PULLUP"))
			ret=7;
		if(strFSIConfig.equals("FSI_NOPULLUP"))
			ret=8;

		return ret;
	}
}
