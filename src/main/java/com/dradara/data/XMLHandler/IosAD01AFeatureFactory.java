/*
 * Reads the optional "asi1" and "asi2" attributes of an "iosAD01AFeature" element into an
 * IOSAD01AFeature. Each value becomes 1 or 0 by matching it against the strings
 * IOSAD01AFeature.getASIStr returns for 1 and 0. Missing attributes default to 0. Any other
 * element name yields null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.IOSAD01AFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;

public class IosAD01AFeatureFactory extends FeatureFactory {

	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) {

		IOSAD01AFeature iosAD01Feature = null;
		if (node.getNodeName().equals("iosAD01AFeature")) {
			
			int asi1 = 0;
			int asi2 = 0;
			
			if (node.getAttributes().getNamedItem("asi1") != null) {
				asi1 = getASI(node.getAttributes().getNamedItem("asi1").getNodeValue());
			}
			if (node.getAttributes().getNamedItem("asi2") != null) {
				asi2 = getASI(node.getAttributes().getNamedItem("asi2").getNodeValue());
			}

			iosAD01Feature = new IOSAD01AFeature(asi1,asi2);
			
		}
		return iosAD01Feature;
	}
	
    /**
     * Null returns 0, and so does text equal to neither ASI string, so only a match on
     * getASIStr(1) yields 1.
     */
    private int getASI(String AIStr) {
        int ret=0;
        if (AIStr != null) {
            if (AIStr.equals(IOSAD01AFeature.getASIStr(1))) {
                ret = 1;
            }
            else if (AIStr.equals(IOSAD01AFeature.getASIStr(0))) {
                ret = 0;
            }
        }
        return ret;
    }
}
