package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfig;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.FMNMasterFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Factory to create FMNMasterFeature from the given root-node read from XML-Document.
 */
public class FmnMasterFeatureFactory extends FeatureFactory {	
	/**
	 * Creates an object of type {@link FMNMasterFeature} if the name of the given node is right.
	 * For every slave child, the BSWConfig referred in the swConfigRef-Attribute
	 * is searched in XMLAssistant and added as slave.
	 * 
	 * @param node	the root node descriped with fmnMasterFeature
	 * @return the read FMNMasterFeature or null if not applicable
	 */
	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager)
	{
		// Stays null unless the node is an fmnMasterFeature.
		FMNMasterFeature fmnMasterFeature= null ;
		BSWConfig bswCfg=null;		
		if(node.getNodeName().equals("fmnMasterFeature"))
		{
			fmnMasterFeature=new FMNMasterFeature();
			NodeList nodeList=node.getChildNodes();
			for(int i=0; i< nodeList.getLength();i++)
			{
				Node childNode=nodeList.item(i);
				if(childNode.getNodeName().equals("slave"))
				{
					// swConfigRef must be a decimal integer, or new Integer throws
					// NumberFormatException.
					XMLAssistant.create();
					// slave is referred by node number
					bswCfg = XMLAssistant.getBSWConfigByNodeNumber(
							new Integer(childNode.getAttributes().getNamedItem("swConfigRef").getNodeValue()));
					// Node numbers that XMLAssistant does not know are skipped. The slave list can
					// therefore be shorter than the number of slave children.
					if (bswCfg != null)
					{
						fmnMasterFeature.addFMNSlave(bswCfg);	
					}
				}
			}
		}
		return fmnMasterFeature;
	}
}
