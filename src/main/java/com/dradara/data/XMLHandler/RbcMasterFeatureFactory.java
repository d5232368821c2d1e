/*
 * Builds an RBCMasterFeature from an rbcMasterFeature element, adding one slave per slave child;
 * other element names give null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.RBCMasterFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RbcMasterFeatureFactory extends FeatureFactory
{
  @Override
  public BSWConfigFeature buildFeature(Node n, ProjectFileManager projectFileManager)
  {
    RBCMasterFeature rbcMasterFeature = null;

    if(n.getNodeName().equals("rbcMasterFeature"))
    {
      String ident = n.getAttributes().getNamedItem("ident").getNodeValue();
      rbcMasterFeature = new RBCMasterFeature(ident);

      NodeList nodeList = n.getChildNodes();
      for(int i = 0; i < nodeList.getLength(); i++)
      {
        Node chNode = nodeList.item(i);
        if(chNode.getNodeName().equals("slave"))
        {
          // swConfigRef is matched against the base node numbers of BSW configs already added to
          // XMLAssistant. The last match is used, and null is added when none has been loaded yet.
          int slave = new Integer(chNode.getAttributes().getNamedItem("swConfigRef").getNodeValue()).intValue();

          XMLAssistant.create();
          rbcMasterFeature.addRBCSlave(XMLAssistant.getBSWConfigByNodeNumber(slave));
        }
      }
    }
    return rbcMasterFeature;
  }
}
