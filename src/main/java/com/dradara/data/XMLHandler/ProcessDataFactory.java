/*
 * Turns each data child of a node into a ProcessData bound to a variable of the current BSW
 * config's application feature. The results come back in document order as a Vector, and elements
 * whose variableRef names no known variable are dropped.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Permission;
import com.dradara.data.ProcessData;
import com.dradara.data.Variable;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProcessDataFactory
{
/**
 * Only the static method is used, so no instances are made.
 */
private ProcessDataFactory()
  {
  }

  public static Vector getProcessDataVector(Node n)
  {
    Vector dataVector = new Vector();
    Variable variable = null;
    String pdName = "";
    ProcessData pd = null;
    String description="";
    int id = 0;
    Node temp;

    NodeList nodeList = n.getChildNodes();
    for(int i = 0; i < nodeList.getLength(); i++)
    {
      Node childNode = nodeList.item(i);
      if(childNode.getNodeName().equals("data"))
      {
        try
        {
          Permission perm = new Permission();
          pdName = childNode.getAttributes().getNamedItem("variableRef").getNodeValue();
          // Makes sure the singleton exists; the lookup below reads the BSW config currently set
          // in XMLAssistant, so a caller must have set it first.
          XMLAssistant.create();
          variable = XMLAssistant.getApplicationFeature().getVariableByName(pdName);
          id = Integer.parseInt(childNode.getAttributes().getNamedItem("id").getNodeValue());
          description="";

          if((temp=childNode.getAttributes().getNamedItem("description")) != null)
          {
            description=temp.getNodeValue();
          }
          if(variable!=null)
          {
            String xpath= DOMUtil.getXPath(childNode);
            // The text is keyed by the element's XPath plus /@description, so a missing
            // description attribute still gets a key, with empty text.
            MlsString descr=new com.dradara.util.MlsString(xpath+"/@description",description);
            // here in call to permissionfactory last arg is set to 0. this means if field write permission does not exist
            // in node then write permission has to be set to 0
            pd = new ProcessData(variable, new PermissionFactory().buildPermission(childNode,0), id,descr);
            dataVector.add(pd);
          }
        }
        catch (NumberFormatException nfe)
        {
          // A non-numeric id only skips this element; the rest of the list is still read.
          nfe.printStackTrace();
        }
      }
    }
    return dataVector;
  }
}
