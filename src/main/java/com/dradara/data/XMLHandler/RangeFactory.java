/*
 * Collects every range child of a node into a Vector of Range objects, in document order; the
 * Vector is empty if there are none.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Range;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RangeFactory
{
  public Vector buildRages(Node n)
  {
    Vector ranges = new Vector();

    NodeList nodeList = n.getChildNodes();
    for(int i = 0; i < nodeList.getLength(); i++)
    {
      Node chNode = nodeList.item(i);
      if(chNode.getNodeName().equals("range"))
      {
        int lowBound = Integer.parseInt(chNode.getAttributes().getNamedItem("lowBound").getNodeValue());
        int highBound = Integer.parseInt(chNode.getAttributes().getNamedItem("highBound").getNodeValue());
        // Bounds are decimal but the color is hex, so rangeColor "FF00" becomes 65280.
        int rangeColor =Integer.parseInt(chNode.getAttributes().getNamedItem("rangeColor").getNodeValue(),16);
        ranges.add(new Range(lowBound,highBound,rangeColor));
      }
    }
    return ranges;
  }
}
