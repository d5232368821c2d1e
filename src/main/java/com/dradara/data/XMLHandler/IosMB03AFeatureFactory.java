/*
 * Reads "regulator1" and "regulator2" as booleans and "speedSensor" as a hex byte into an
 * IOSMB03AFeature. Any other element name yields null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.IOSMB03AFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;

public class IosMB03AFeatureFactory extends FeatureFactory {

	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) {

		IOSMB03AFeature iosMB03A=null;
		boolean reg1 = false;
		boolean reg2 = false;
		byte sensor = 0;

		if (node.getNodeName().equals("iosMB03AFeature")) {
			// new Boolean(String) is true only for "true" in any case, so text such as "yes" or
			// "1" gives false.
			reg1 = new Boolean(node.getAttributes().getNamedItem("regulator1").getNodeValue()).booleanValue();
			reg2 = new Boolean(node.getAttributes().getNamedItem("regulator2").getNodeValue()).booleanValue();
			// Parsed base 16, then narrowed to a byte: "1A" gives 26, "FF" gives 255 and then -1,
			// and "100" gives 256 and then 0.
			sensor = (byte)Integer.parseInt(node.getAttributes().getNamedItem("speedSensor").getNodeValue(),16);

			iosMB03A = new IOSMB03AFeature(reg1, reg2, sensor);
		}

		return iosMB03A;
	}
}
