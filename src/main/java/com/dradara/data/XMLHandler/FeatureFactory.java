package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;

/**
 * An abstract class which can be used to define factories for features.
 */
public abstract class FeatureFactory {

	/**
	 * Creates the feature which is saved inside the node.
	 * 
	 * @param node		XML-Node, from that the feature is read.
	 * @return the read Feature
	 * @throws ProjectExcetion 
	 */
	public abstract BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) throws ProjectExcetion;

}
