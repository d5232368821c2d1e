package com.dradara.data.XMLHandler;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.project.BoardUtils;
import com.dradara.project.ProjectFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds BSWConfig objects from the swConfig children of a node, links boards to them and then
 * builds their features.
 */
public class BSWConfigFactory 
{
	/*
	 * These BSWConfigDatStructs are used as intermediate storage
	 * for BSWConfigFeatures of every BSWConfig.
	 */
	private class BSWConfigDataStruct
	{
		BSWConfig bswConfig = null;
		FeatureContainer[] featureContainerArray = null;
		
		public BSWConfigDataStruct(BSWConfig bswConfig , FeatureContainer[] featureContainerArray)
		{
			this.bswConfig = bswConfig;
			this.featureContainerArray = featureContainerArray;
		}
		/**
		 * @ return Returns the bswConfig.
		 */
		public BSWConfig getBSWConfig(){
			return bswConfig;
		}
		/**
		 * @ return Returns the featureContainerArray.
		 */
		public FeatureContainer[] getFeatureContainerArray(){
			return featureContainerArray;
		}
		/**
		 * @ param featureContainerArray The featureContainerArray to set.
		 */
		public void setFeatureContainerArray(
			FeatureContainer[] featureContainerArray){
			this.featureContainerArray = featureContainerArray;
		}
		/**
		 * @ param bswConfig The bswConfig to set.
		 */
		public void setBSWConfig(BSWConfig bswConfig){
			this.bswConfig = bswConfig;
		}	
	}

	/**
	 * Configs are returned in document order. Features are built only after all configs are
	 * registered and all boards are linked, so an ApplicationFeature can update every board using
	 * its config.
	 */
	public Vector buildBSWConfigs (Node node, ProjectFileManager pfm) throws ProjectExcetion
	{				
		Vector bswCfgs = new Vector();
		
		CatalogInfoFactory cif = new CatalogInfoFactory();
		VersionFactory vf = new VersionFactory();
		int bNN = 0;
		BSWConfigFeatureFactory bswCFF = new BSWConfigFeatureFactory();
		Vector bswConfigsContainer = new Vector(); // if we have more than one bsw config this container will be used for the further processing
		String bswGeneration = null;

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) 
		{
			Node childNode = nodeList.item(i);
			if (childNode.getNodeName().equals("swConfig")) 
			{								
				// baseNodeNumber is required: a missing attribute throws NullPointerException and
				// a non-numeric value throws NumberFormatException.
				bNN = new Integer(childNode.getAttributes().getNamedItem("baseNodeNumber").getNodeValue());				
				
				String bswConfigName;
				if(childNode.getAttributes().getNamedItem("name") != null)
				{
					bswConfigName = childNode.getAttributes().getNamedItem("name").getNodeValue(); // get swConfig name
					// An empty name is treated like a missing one, so setName is only called for
					// non-empty names.
					if(bswConfigName.equals("")) bswConfigName = null;
				}
				else
					bswConfigName = null;
				
				BSWConfig bswCfg = new BSWConfig(bNN, cif.buildCatalogInfo(childNode), vf.buildVersion(childNode));
				BSWGeneration gen = BSWGeneration.UNKNOWN;
				if(childNode.getAttributes().getNamedItem("baseSWGeneration") != null)
				{
					bswGeneration = childNode.getAttributes().getNamedItem("baseSWGeneration").getNodeValue(); // get actual bsw genaration
					gen = BSWGeneration.parse(bswGeneration);
				}
				bswCfg.setGeneration(gen);			
				if(bswConfigName!=null) bswCfg.setName(bswConfigName);
				
				XMLAssistant.create();
				XMLAssistant.setCurrentBSWConfig(bswCfg);
				XMLAssistant.create();
				// Registration lets the board loop below find this config by its node number.
				XMLAssistant.addBSWConfig(bswCfg);
								
				// Feature nodes are only collected here; building them is deferred to the loop
				// below.
				bswConfigsContainer.add(new BSWConfigDataStruct(bswCfg, bswCFF.getFeaturesOfBSWConfig(childNode)));
				
				bswCfgs.add(bswCfg);
			}
		}
		
		/**
		 * create HashMaps to get a connection between bswconfig and board
		 * this is necessary because there is no relation between both objects in xml
		 */
		HashMap<BSWConfig, List<Board>> bswToBoardList = new HashMap<BSWConfig, List<Board>>();
		XMLAssistant.create();
		Vector boards = XMLAssistant.getProject().getBoards();
		
		for(int i=0;i< boards.size();i++)
		{
			XMLAssistant.create();
			// The swConfigRef values must already be recorded by BoardFactory. A board whose
			// reference resolves to no config is left without one.
			int swConfigRef = XMLAssistant.getSWConfigRef(((Board)boards.elementAt(i)).getNodeNumber());			
			XMLAssistant.create();
			BSWConfig bswCfg = XMLAssistant.getBSWConfigByNodeNumber(swConfigRef);
			
			if(bswCfg!=null)
			{
				((Board)boards.elementAt(i)).setBSWConfig(bswCfg);				
								
				List<Board> boardList = bswToBoardList.get(bswCfg);
				if(boardList == null)
				{
					boardList = new ArrayList<Board>();
					bswToBoardList.put(bswCfg, boardList);
				}				
				boardList.add((Board)boards.elementAt(i));
			}
		}
			
		//
		// Read all BSWConfig Features
		//
		
		BSWConfig bCfg = null;
		FeatureContainer[] featArray = null;
		BSWConfigFeature bswCfgF = null;
		// The outer loop runs over feature ids and the inner one over configs, so each feature id
		// is built for every config before the next id. Slot 0 is always null.
		for(int i=0;i<BSWConfigFeatureFactory.PR_NUMBER_OF_FEATURES;i++)
		{
			for(int j=0;j<bswConfigsContainer.size();j++)
			{
				featArray = ((BSWConfigDataStruct)bswConfigsContainer.elementAt(j)).getFeatureContainerArray(); // get the next featurecontainer array
				bCfg = ((BSWConfigDataStruct)bswConfigsContainer.elementAt(j)).getBSWConfig(); // get the next bswConfig
				
				XMLAssistant.create();
				// Feature factories read the generation from the current config (see
				// BoardEventFeatureFactory), so this must be set before the build call.
				XMLAssistant.setCurrentBSWConfig(bCfg); // set the actual bswconfig within the assistant
				if( (bswCfgF=bswCFF.buildBSWConfigFeature(featArray[i], pfm)) != null) // not all feature are allways there, so null is also a valid result
				{ 
					 
					bCfg.addFeature(bswCfgF);
					
					/**
					 * update application in all boards that use the related bsw config
					 * this is used to refresh, the version infos for mpc applications
					 */
					if(bswCfgF instanceof ApplicationFeature)
					{
						// A config that no board references has no list.
						List<Board> boardList = bswToBoardList.get(bCfg); 
						if(boardList != null)
						{
							for(Board b:boardList)
							{
								BoardUtils.updateMPCApplicationVersion((ApplicationFeature)bswCfgF, b);								
							}
						}
					}
				}	
			}
		}
		
		return bswCfgs;
	}			
}
