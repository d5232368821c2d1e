/*
 * Builds an ADIPDFeature from an element named adiPDFeature and fills it with the process-data
 * list that ProcessDataFactory reads from that same element; for any other element name it returns
 * null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.ADIPDFeature;
import com.dradara.data.BSWConfigFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;

public class AdiPDFeatureFactory extends FeatureFactory {

	@Override
	public BSWConfigFeature buildFeature(Node node,
			ProjectFileManager projectFileManager) {
		ADIPDFeature adiPDFeature = null;
		if (node.getNodeName().equals("adiPDFeature")) {
			adiPDFeature = new ADIPDFeature();
			adiPDFeature.setData(ProcessDataFactory.getProcessDataVector(node));
		}
		return adiPDFeature;
	}

}
