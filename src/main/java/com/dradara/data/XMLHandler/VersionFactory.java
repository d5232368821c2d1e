/*
 * Builds a Version from the first version child of a node, reading its number and an optional
 * yyyy-MM-dd date; returns null if there is none.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Version;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VersionFactory
{
  public Version buildVersion(Node n)
  {
    Version ver = null;

    NodeList nodeList = n.getChildNodes();
    Date verDate = null;
    for(int i = 0; i < nodeList.getLength(); i++)
    {
      Node childNode = nodeList.item(i);
      if(childNode.getNodeName().equals("version"))
      {
        verDate = null;
        try
        {
          Node dateNode = childNode.getAttributes().getNamedItem("date");
          if(dateNode != null)
          {
            // An unparsable date is swallowed below, leaving the date null rather than failing the
            // load.
            verDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateNode.getNodeValue());
          }
        }
        catch(ParseException pe)
        {
        }
        ver = new Version(childNode.getAttributes().getNamedItem("number").getNodeValue(), verDate);
        // Stops at the first version element, so later ones are ignored.
        break;
      }
    }
    return ver;
  }
}
