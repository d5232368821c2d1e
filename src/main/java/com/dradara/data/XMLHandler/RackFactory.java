/*
 * Builds a Rack from the last rack child of a node, with its back plane and catalog info read from
 * that child; returns null if there is none.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Rack;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RackFactory
{
  /**
   * Maps the size attribute to a code: "19*1/2" gives 1, while any other value or a missing
   * attribute gives 0.
   */
  private int getSize(Node n)
  {
    int size = 0;
    if(n != null)
    {
      if(n.getNodeValue().equals("19*1/2"))
      {
        size = 1;
      }
      else
      {
        size = 0;
      }
    }
    return size;
  }

  public Rack buildRack(Node n)
  {
    Rack rack = null;

    CatalogInfoFactory cif = new CatalogInfoFactory();
    BackPlaneFactory bpf = new BackPlaneFactory();

    NodeList nodeList = n.getChildNodes();
    for(int i = 0; i < nodeList.getLength(); i++)
    {
      Node childNode = nodeList.item(i);
      if(childNode.getNodeName().equals("rack"))
      {
        rack = new Rack(getSize(childNode.getAttributes().getNamedItem("size")),bpf.buildBackPlane(childNode),cif.buildCatalogInfo(childNode));
      }
    }
    return rack;
  }
}
