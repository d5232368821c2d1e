/*
 * Builds a new application feature from the catalog info and version read from the feature node
 * and adds it to the current configuration. Its net variables are attached only when that
 * configuration is of generation BSW3GEN, and NetVarFactory reads them with a single
 * AppChannelFactory.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.BSWGeneration;
import com.dradara.project.ProjectFileManager;

import java.util.LinkedList;
import java.util.Vector;

import org.w3c.dom.Node;

public class ApplicationFeatureNetVarFactory extends FeatureFactory {

	@Override
	public BSWConfigFeature buildFeature(Node featureXMLNode, ProjectFileManager projectFileManager) throws ProjectExcetion {
		CatalogInfoFactory cif = new CatalogInfoFactory();
		VersionFactory vf = new VersionFactory();
		ApplicationFeature appFeature = new ApplicationFeature(cif
				.buildCatalogInfo(featureXMLNode), vf
				.buildVersion(featureXMLNode));
		// The generation is read from the configuration before create() is called below.
		if (XMLAssistant.getCurrentBSWConfig().getGeneration() == BSWGeneration.BSW3GEN)
			appFeature.setNetVars(getNetvars(featureXMLNode));
		XMLAssistant.create();
		XMLAssistant.getCurrentBSWConfig().addFeature(appFeature);
		return appFeature;
	}
	
	private Vector getNetvars(Node featureXMLNode){
		LinkedList<IChannelFactory> factories = new LinkedList<IChannelFactory>();
		factories.add(new AppChannelFactory());
		NetVarFactory factory = new NetVarFactory(factories);
		return factory.getNetvars(featureXMLNode);			
	}
}
