/*
 * Saves and restores the recorded measurement state, a MeasuredDataOutputStream held by the
 * configuration of the shared MeasurementConfigurationXmlHandler singleton, as a measuredDataInfo
 * element with one channelInfo child per channel. Both directions act only for the XMD and EMD
 * file types. Saving reads the stream and channel aliases through the handler and leaves each
 * channel's attributes to ChannelInfoXml. Loading builds a new stream from the element, maps each
 * child back to a channel by alias, and installs the stream into the configuration only after
 * every child has been processed.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelAlias;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode;
import com.dradara.esra.winst.dlg.visualization.ChannelInfo;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Save and load a MeasuredDataOutputStream to a winst XML file.
 * @see MeasuredDataOutputStream
 */
public class MeasuredDataXml implements XmlSerializable
{
  /** XML tag measuredDataInfo */
  public static final String measuredDataInfoTag = "measuredDataInfo";

  /** XML attribute latestTime */
  public static final String latestTimeAttr = "latestTime";

  /** XML attribute firstTime */
  public static final String firstTimeAttr = "firstTime";

  /** XML tag channelInfo */
  public static final String channelInfoTag = "channelInfo";

  /**
   * Returns null, meaning no element, unless the file type is XMD or EMD, the handler's channel
   * list is non-empty, and the stream exists with a first time of at least zero and at least one
   * channel id.
   */
  @Override
  public Node save()
  {
    Element measuredData = null;

    if ((MeasurementConfigurationXmlHandler.getInstance().getFileType() == IXMLConfigurationHandler.TYPE.XMD
         || MeasurementConfigurationXmlHandler.getInstance().getFileType() == IXMLConfigurationHandler.TYPE.EMD)
        &&
        MeasurementConfigurationXmlHandler.getInstance().getChannelList() != null
        && MeasurementConfigurationXmlHandler.getInstance().getChannelList().size() > 0)
    {
      MeasuredDataOutputStream mds = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getMeasuredDataOutputStream();
      if (mds != null && mds.getFirstTime() >= 0 && mds.channelIdIterator()!=null && mds.channelIdIterator().hasNext())
      {
        measuredData = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(measuredDataInfoTag);
        // latestTime holds the stream's total time, not a span; load subtracts firstTime from it
        // again.
        measuredData.setAttribute(latestTimeAttr, Long.toString(mds.getTotalTime()));
        measuredData.setAttribute(firstTimeAttr, Long.toString(mds.getFirstTime()));

        Iterator<Integer> e = mds.channelIdIterator();
        while (e.hasNext())
        {
          Integer chID = e.next();
          // Ids that are not valid node numbers are skipped; valid ones are resolved to a channel
          // through their alias name.
          if (MeasurementConfigurationXmlHandler.getInstance().isNodeNumberValid(chID))
          {
            String aliasName = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getChannelAlias().getAliasByNodeNumber(chID);
            Channel ch = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getChannelAlias().findChannelByAlias(aliasName);
            ChannelInfo info = mds.getChannelInfo(chID);

            // Only save it, if there is any data
            if (info != null && (info.getLastMeasuredValue() != null
                || info.getLastProcessedData() != null))
            {
              Element channelInfoElement = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(channelInfoTag);

              ChannelInfoXml.writeChannelInfo(channelInfoElement, info, ch);

              measuredData.appendChild(channelInfoElement);
            }
          }
        }
      }
    }
    return measuredData;

  }

  /**
   * Does nothing for file types other than XMD and EMD; otherwise replaces the configuration's
   * stream with one rebuilt from this element.
   */
  @Override
  public void load(Element element) throws AbstractConfigurationException
  {
    if (!(MeasurementConfigurationXmlHandler.getInstance().getFileType() == IXMLConfigurationHandler.TYPE.XMD
          || MeasurementConfigurationXmlHandler.getInstance().getFileType() == IXMLConfigurationHandler.TYPE.EMD))
      return;

    Vector selectedChannels = new Vector();
    // Collect the measured channels; those without saved info get an empty one below.
    Enumeration en = ( (MeasurementTreeNode)MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().getRoot() ).breadthFirstEnumeration();
    // Walks the whole tree breadth-first from the root; only leaf nodes are inspected.
    while (en.hasMoreElements())
    {
      Object o = en.nextElement();
      if (o instanceof ChannelLeafNode)
      {
        Channel ch = (Channel)( (ChannelLeafNode)o ).getUserObject();
        if (ch.isMeasured())
          selectedChannels.add(ch);
      }
    }

    MeasuredDataOutputStream stream = new MeasuredDataOutputStream();
    stream.setFirstTime(XMLValueParser.getLong(element.getAttribute(firstTimeAttr)));
    // setLatestTime receives latestTime minus firstTime; for example stored values first 1000 and
    // latest 6000 give a first time of 1000 and 5000 passed to setLatestTime.
    stream.setLatestTime(XMLValueParser.getLong(element.getAttribute(latestTimeAttr)) -
                           XMLValueParser.getLong(element.getAttribute(firstTimeAttr)));

    ChannelAlias map = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getChannelAlias();

    NodeList list = element.getChildNodes();
    for (int i = 0; i < list.getLength(); i++)
    {
      // Only element children whose tag name equals channelInfo, ignoring case, are read; text and
      // other nodes between them are skipped.
      if (list.item(i) instanceof Element && channelInfoTag.equalsIgnoreCase( (list.item(i).getNodeName())))
      {
     Element e = (Element)list.item(i);
     String aliasName = e.getAttribute("channelAliasName");
     ChannelInfo info = ChannelInfoXml.readChannelInfo(e);
     Channel ch = map.findChannelByAlias(aliasName);
     // An unknown alias aborts the load with an exception before the new stream is installed, so
     // the configuration keeps its previous stream.
     if (ch == null)
       throw new AbstractConfigurationException("Invalid alias name: "+aliasName);
     stream.setChannelInfo( ch, info );
     // Removal marks the channel as having saved info; Vector.remove compares with equals and
     // removes only the first match.
     selectedChannels.remove(ch);
      }
    }

    // Runs also when the element has no channelInfo children, giving every measured channel an
    // empty ChannelInfo.
    for (int i = 0; i < selectedChannels.size(); i++)
    {
      stream.setChannelInfo((Channel) selectedChannels.get(i), new ChannelInfo());
    }

    MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().setMeasuredDataOutputStream(stream);
  }
}
