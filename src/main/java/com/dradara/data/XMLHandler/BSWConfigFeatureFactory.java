/*
 * Sorts the feature elements of one swConfig node into a fixed-size array of FeatureContainer
 * slots, then turns each filled slot into a BSWConfigFeature through a factory class found by
 * name. getFeaturesOfBSWConfig reads the children of every features or featuresMpc element and
 * uses getFeatureID to pick each slot index; buildBSWConfigFeature is then called once per slot.
 * Because buildBSWConfigs walks the slot index in its outer loop, the ids below set the order in
 * which features are built across all configs.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.project.ProjectFileManager;

import java.util.Locale;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BSWConfigFeatureFactory 
{			
	// enum object BSWFeature
	private static final short PR_BOARDEVENTFEATURE= 1;
	private static final short PR_EEPFEATURE= 2;
	private static final short PR_FMNMASTERFEATURE= 3;
	private static final short PR_APPLICATIONFEATURE_NV = 4; // extra slot for the net variable application feature
	private static final short PR_IOFEATURE= 5;
	private static final short PR_IOSAD01AFEATURE= 6;
	private static final short PR_IOSEB03FEATURE= 7;
	private static final short PR_IOSMB03AFEATURE= 8;
	private static final short PR_IOSMB03BFEATURE= 9;
	
	/**
	 * The application feature fills two slots, this one and PR_APPLICATIONFEATURE_NV, both set
	 * from the same element.
	 */
	private static final short PR_APPLICATIONFEATURE= 10;
	private static final short PR_EHLFEATURE = 11;
    	
	private static final short PR_MONPDFEATURE = 12;
	private static final short PR_ADIPDFEATURE = 13;
	private static final short PR_INTERNALBSWERRORFEATURE = 14;
	private static final short PR_RTCFEATURE = 15;
	private static final short PR_FMNFEATURE = 16;
	private static final short PR_EDLGFEATURE = 17;
	private static final short PR_HCM2FEATURE = 18;
	
	private static final short PR_FMNLFEATURE = 19;
	private static final short PR_IPSFEATURE  = 20;
	
	private static final short PR_DLGFEATURE  = 21;
	
	// Size of the feature array, one more than the highest feature id
	public static final short PR_NUMBER_OF_FEATURES = 22;
	
	public static final String FEATURES = "features";
	public static final String FEATURES_MPC = "featuresMpc";
	public static final String IPSFEATURE = "IPSFEATURE";
	public static final String FMNLFEATURE = "FMNLFEATURE";

	/**
	 * Elements that map to the same id overwrite earlier ones, so if a features and a featuresMpc
	 * element name the same feature, the last in document order is kept. Slots for features that
	 * are not present stay null.
	 */
	public FeatureContainer[] getFeaturesOfBSWConfig(Node node)
	{
		FeatureContainer[] featuresArray = new FeatureContainer[PR_NUMBER_OF_FEATURES];

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) 
		{
			Node childNode = nodeList.item(i);
						
			String chNodeName = childNode.getNodeName();
			if(chNodeName.equals(FEATURES) || chNodeName.equals(FEATURES_MPC)) // read all features
			{
				NodeList nL = childNode.getChildNodes();
				for(int j=0;j< nL.getLength();j++)
				{
					Node chNode = nL.item(j);
					String nodeName = chNode.getNodeName();
					// Names starting with '#' belong to DOM text and comment nodes, which are
					// skipped.
					if (nodeName.charAt(0) == '#') {continue;}
					

					/*
					 * The factory class name is the node name with an upper case
					 * first letter followed by "Factory".
					 */
					StringBuffer sb = new StringBuffer(nodeName);
					// For example, boardEventFeature becomes BoardEventFeature, which
					// buildBSWConfigFeature turns into the class name BoardEventFeatureFactory.
					sb.replace(0, 1, new Character(Character.toUpperCase(nodeName.charAt(0))).toString());
					
					// Locale.ENGLISH keeps the upper-casing independent of the default locale, so
					// names match the literals in getFeatureID. An applicationFeature element also
					// fills slot 4 under the name ApplicationFeatureNetVar, so two factories build
					// features from the same node.
					if (PR_APPLICATIONFEATURE == getFeatureID(nodeName.toUpperCase(Locale.ENGLISH)))
					{	
						featuresArray[PR_APPLICATIONFEATURE_NV] = new FeatureContainer(chNode,"ApplicationFeatureNetVar");
					} 
					
					featuresArray[getFeatureID(nodeName.toUpperCase(Locale.ENGLISH))] = new FeatureContainer(chNode, sb.toString());
				}
			}
		}
		
		// unknown features are collected at index 0 and dropped
		featuresArray [0] = null;
		
		return featuresArray;
	}
	
	/**
	 * Returns null for an empty slot. A ProjectExcetion from the feature factory propagates. Any
	 * other failure, such as a missing class, a class that cannot be instantiated or one that is
	 * not a FeatureFactory, is printed and also yields null, which the caller treats like an
	 * absent feature.
	 */
	public BSWConfigFeature buildBSWConfigFeature(FeatureContainer featureContainer, ProjectFileManager pfm) throws ProjectExcetion
	{
		BSWConfigFeature ret = null;
		try
		{
			if(featureContainer != null) // not every feature is present
			{
				// create the needed feature factory via reflection
				Class c = Class.forName("com.dradara.data.XMLHandler." + featureContainer.getFeatureName() + "Factory");
				Object factory = c.newInstance();
				// invoke the method
				ret = ((FeatureFactory)factory).buildFeature(featureContainer.getNode(), pfm);
			}
		}
		catch (ProjectExcetion e) {
			throw e;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/*
	 * returns internal id for feature names
	 * This id is used for storing features in the correct feature array
	 */
	private int getFeatureID(String featureName)
	{
		// Names arrive upper-cased; for example, IOSAD01AFEATURE gives 6, and any name not listed
		// keeps 0.
		int retVal = 0;
		if(featureName.equals("ADIPDFEATURE"))	retVal = PR_ADIPDFEATURE;
		else if(featureName.equals("APPLICATIONFEATURE")) retVal = PR_APPLICATIONFEATURE;
		else if(featureName.equals("DLGFEATURE")) retVal = PR_DLGFEATURE;
		else if(featureName.equals("BOARDEVENTFEATURE")) retVal = PR_BOARDEVENTFEATURE;			
		else if(featureName.equals("EEPFEATURE")) retVal = PR_EEPFEATURE;		
		else if(featureName.equals("EHLFEATURE")) retVal	= PR_EHLFEATURE;
		else if(featureName.equals("FMNMASTERFEATURE")) retVal = PR_FMNMASTERFEATURE;		
		else if(featureName.equals("INTERNALBSWERRORFEATURE")) retVal = PR_INTERNALBSWERRORFEATURE;
		else if(featureName.equals("IOFEATURE")) retVal = PR_IOFEATURE;		
		else if(featureName.equals("IOSAD01AFEATURE")) retVal = PR_IOSAD01AFEATURE;
		else if(featureName.equals("IOSEB03FEATURE")) retVal = PR_IOSEB03FEATURE;
		else if(featureName.equals("IOSMB03AFEATURE")) retVal = PR_IOSMB03AFEATURE;
		else if(featureName.equals("IOSMB03BFEATURE")) retVal = PR_IOSMB03BFEATURE;		
		else if(featureName.equals("MONPDFEATURE")) retVal	= PR_MONPDFEATURE;
		else if(featureName.equals("RTCFEATURE")) retVal = PR_RTCFEATURE;
		else if(featureName.equals("FMNFEATURE")) retVal	= PR_FMNFEATURE;
		else if(featureName.equals("EDLGFEATURE")) retVal = PR_EDLGFEATURE;
		else if(featureName.equals("HCM2FEATURE")) retVal = PR_HCM2FEATURE;
		else if(featureName.equals(IPSFEATURE)) retVal	= PR_IPSFEATURE;
		else if(featureName.equals(FMNLFEATURE)) retVal = PR_FMNLFEATURE;
		
		return retVal;
		
	}
}
