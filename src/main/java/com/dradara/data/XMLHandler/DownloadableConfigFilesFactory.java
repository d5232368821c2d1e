/*
 * Collects every "configFile" element under any "downloadableConfigFiles" child of the given node
 * into one Vector of DownloadableConfigFile, in document order. Most attributes are optional and
 * fall back to an empty string, false or Integer.MAX_VALUE, but destinationPath is required. Each
 * file also receives a Permission built by PermissionFactory from the same element. With no
 * matching elements, the result is an empty Vector.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.DownloadableConfigFile;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used for creating downloadable configuration files
 */
public class DownloadableConfigFilesFactory {
    
    /**
     * Creates all downloadable configuration files
     * @param node  xml node to process
     * @return      vector of downloadable configuration files
     * @throws com.dradara.data.XMLHandler.ProjectExcetion when error occurred
     */
    public Vector buildDownloadableConfigFiles(Node node) throws ProjectExcetion {
        Vector downloadableConfigFiles = new Vector();
        Node childNode;
        String xpath;
        NodeList nodeList;
        NodeList nL;
        Node nodeDesc;
        Node fileT;
        Node mName;
        Node chNode;
        MlsString menuName;
        MlsString desc;
        MlsString fType;

        nodeList = node.getChildNodes();
        /**
         * Go through all nodes in document
         */
        for ( int i = 0; i < nodeList.getLength(); i++ ) {
          childNode = nodeList.item(i);
          // Several downloadableConfigFiles containers are allowed, and their files all land in
          // the same result.
          if(childNode.getNodeName().equals("downloadableConfigFiles")) {
            nL = childNode.getChildNodes();
            DownloadableConfigFile channelGroup = null;

             /**
              * Go through all configuration file nodes
              */
             for (int j=0; j < nL.getLength(); j++){
                  chNode = nL.item(j);
                  if(chNode.getNodeName().equals("configFile")) {
                    // Keys for the MlsString values are formed by appending "/@" and an attribute
                    // name to the XPath of the enclosing container, not of the configFile element.
                    xpath = DOMUtil.getXPath(childNode);
                    /**
                     * Initialization of a configuration file
                     */
                    mName = chNode.getAttributes().getNamedItem("menuName");
                    // An absent menuName yields an MlsString with an empty value rather than null.
                    menuName = ( mName == null ) ?
                        new MlsString(xpath + '/' + "@description", ""):
                        new MlsString(xpath + '/' + "@name", mName.getNodeValue());
                    nodeDesc = chNode.getAttributes().getNamedItem("description");
                    desc = (nodeDesc == null) ?
                        new MlsString(xpath + '/' + "@description", ""):
                        new MlsString(xpath + '/' + "@description", nodeDesc.getNodeValue());
                    fileT = chNode.getAttributes().getNamedItem("fileType");
                    fType = (fileT == null) ?
                        new MlsString(xpath + '/' + "@fileType", ""):
                        new MlsString(xpath + '/' + "@fileType", fileT.getNodeValue());
                    String fExt = chNode.getAttributes().getNamedItem("fileExtension") == null ?
                        ""
                        :
                        chNode.getAttributes().getNamedItem("fileExtension").getNodeValue();
                    String fName = chNode.getAttributes().getNamedItem("fileName") == null ?
                        ""
                        :
                     
                        chNode.getAttributes().getNamedItem("fileName").getNodeValue();
                    
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes"
                    // or "1" read as false.
                    Boolean afpOnly = chNode.getAttributes().getNamedItem("allowedFromProjectOnly") == null ?
                        false
                        :
                        Boolean.parseBoolean(chNode.getAttributes().getNamedItem("allowedFromProjectOnly").getNodeValue());
                    
                    String bRef = chNode.getAttributes().getNamedItem("boardRef") == null ?
                        ""
                        :
                        chNode.getAttributes().getNamedItem("boardRef").getNodeValue();
                    
                    boolean bDir = chNode.getAttributes().getNamedItem("isDirectory") == null ?
                        false
                        :
                        Boolean.parseBoolean(chNode.getAttributes().getNamedItem("isDirectory").getNodeValue());
                    
                    // An absent maxSize means no practical limit. A non-numeric value throws
                    // NumberFormatException out of this method.
                    Integer fSize = chNode.getAttributes().getNamedItem("maxSize") == null ?
                        Integer.MAX_VALUE
                        :
                        Integer.parseInt(chNode.getAttributes().getNamedItem("maxSize").getNodeValue());

                    // destinationPath has no default. If it is missing, getNamedItem returns null
                    // and the getNodeValue call throws NullPointerException.
                    channelGroup = new DownloadableConfigFile(menuName, desc, fType, fExt,
                        chNode.getAttributes().getNamedItem("destinationPath").getNodeValue(),
                        fName, afpOnly, bRef, bDir, fSize );
                    // A new PermissionFactory is made for each file, and the permission is read
                    // from the configFile element itself.
                    PermissionFactory pf = new PermissionFactory();

                    channelGroup.setPermission(pf.buildPermission(chNode));

                    downloadableConfigFiles.add(channelGroup);
                  }
              }
          }
        }
        return downloadableConfigFiles;
    }
}
