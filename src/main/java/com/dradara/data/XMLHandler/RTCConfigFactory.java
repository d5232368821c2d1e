/*
 * Reads the rtcConfig child of a node into an RTCConfig. A nonMMIRTC child gives one built from
 * its timeFormat, and an mmiRTC child gives one bound to the project board whose ID is its decimal
 * boardRef. When several such children appear the last wins, and null is returned if there are
 * none.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Board;
import com.dradara.data.RTCConfig;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RTCConfigFactory
{
  public RTCConfigFactory()
  {
  }

  public RTCConfig buildRTCConfig(Node n)
  {
    RTCConfig rtcConfig = null;
    boolean isMMIRTC = false;
    Board board = null;
    String timeFormat = "";

    NodeList nodeList = n.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      Node childNode = nodeList.item(i);
      if (childNode.getNodeName().equals("rtcConfig"))
      {
        NodeList nl = childNode.getChildNodes();
        for (int j = 0; j < nl.getLength(); j++)
        {
          Node chNode = nl.item(j);
          if (chNode.getNodeName().equals("nonMMIRTC"))
          {
            timeFormat = chNode.getAttributes().getNamedItem("timeFormat").getNodeValue();
            rtcConfig = new RTCConfig(timeFormat);
          }
          else if (chNode.getNodeName().equals("mmiRTC"))
          {
            int boardRef = Integer.parseInt(chNode.getAttributes().getNamedItem("boardRef").getNodeValue());
            // Needs the project already set in XMLAssistant.
            board = XMLAssistant.getProject().getBoardByID(boardRef);
            rtcConfig = new RTCConfig(board);
          }
        }
      }
    }
    return rtcConfig;
  }
}
