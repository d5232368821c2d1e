package com.dradara.data.XMLHandler;

import com.dradara.data.CatalogInfo;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class creates CatalogInfo element and its staff
 */
public class CatalogInfoFactory {
    
    /**
     * The only method in this class is used to extract needed
     * data and create a CatlogInfo object
     * @param node XML node from which CatalogInfo will be created
     * @return new CatlogInfo object
     */
    public CatalogInfo buildCatalogInfo(Node node) {
        // Stays null when the node has no direct "catalogInfo" child, so callers can receive null.
        CatalogInfo ci = null;
        NodeList nodeList = node.getChildNodes();
        for ( int i = 0; i < nodeList.getLength(); i++ ) {
          Node chNode = nodeList.item(i);
          if(chNode.getNodeName().equals("catalogInfo")) {
              String xpath = DOMUtil.getXPath(chNode);
            Node descr = chNode.getAttributes().getNamedItem("description");
            // Only description is optional; a missing name or stnNumber attribute makes
            // getNodeValue throw a NullPointerException.
            if(descr == null) {
                MlsString cgName = new MlsString(xpath + '/' + "@name",
                                  chNode.getAttributes().getNamedItem("name").getNodeValue());
                MlsString cgNum = new MlsString(xpath + '/' + "@stnNumber",
                                  chNode.getAttributes().getNamedItem("stnNumber").getNodeValue());
                
                ci = new CatalogInfo(cgName, cgNum);
            }
            else {
                MlsString cgName = new MlsString(xpath + '/' + "@name",
                                  chNode.getAttributes().getNamedItem("name").getNodeValue());
                MlsString cgNum = new MlsString(xpath + '/' + "@stnNumber",
                                  chNode.getAttributes().getNamedItem("stnNumber").getNodeValue());
                MlsString cgDesc = new MlsString(xpath + '/' + "@description",descr.getNodeValue());
                ci = new CatalogInfo(cgName, cgNum, cgDesc);
            }
            // Only the first "catalogInfo" child is used; any later ones are ignored.
            break;
          }
        }
       
        return ci;
   }
}
