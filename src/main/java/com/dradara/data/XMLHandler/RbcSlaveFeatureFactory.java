/*
 * Builds an RBCSlaveFeature from an rbcSlaveFeature element's activation flags and timeout, then
 * adds the numeric code of each cdoTable child's text; other element names give null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.RBCSlaveFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RbcSlaveFeatureFactory extends FeatureFactory
{
  @Override
  public BSWConfigFeature buildFeature(Node n, ProjectFileManager projectFileManager)
  {
    RBCSlaveFeature rbcSlaveFeature = null;

    if(n.getNodeName().equals("rbcSlaveFeature"))
    {
      // Boolean parsing yields true only for "true" in any case; "yes" or "1" give false.
      boolean isActivated = new Boolean(n.getAttributes().getNamedItem("isActivated").getNodeValue()).booleanValue();
      boolean timerActivated = new Boolean(n.getAttributes().getNamedItem("timerActivated").getNodeValue()).booleanValue();
      int timeout = new Integer(n.getAttributes().getNamedItem("timeout").getNodeValue()).intValue();
      rbcSlaveFeature = new RBCSlaveFeature(isActivated, timerActivated, timeout);

      NodeList nodeList = n.getChildNodes();
      for(int i = 0; i < nodeList.getLength(); i++)
      {
        Node chNode = nodeList.item(i);
        if(chNode.getNodeName().equals("cdoTable"))
        {
        	// Reads the element's first child as its text, so the name must sit directly inside
        	// cdoTable.
        	rbcSlaveFeature.addCDOTable(getCDOTable(chNode.getFirstChild().getNodeValue()));
        }
      }
    }
    return rbcSlaveFeature;
  }

  /**
   * Maps a table name to its code with separate tests, e.g. CDO_RTC_TABLE gives 9 and
   * CDO_ERROR_TABLE gives 4. The codes do not follow the order of the tests, and an unknown name
   * gives -1, which the caller still adds.
   */
  private int getCDOTable(String strCDOTable)
  {
  	int ret = -1;
  	
  	if(strCDOTable.equals("CDO_ADI_NV_TABLE"))
  	{
  		ret = 0;
  	}
  	if(strCDOTable.equals("CDO_ADI_CHANNEL_TABLE"))
  	{
  		ret = 1;
  	}
   	if(strCDOTable.equals("CDO_ADI_TABLE"))
  	{
  		ret = 2;
  	}
   	if(strCDOTable.equals("CDO_RTC_NV_TABLE"))
  	{
  		ret = 8;
  	}
   	if(strCDOTable.equals("CDO_RTC_TABLE"))
  	{
  		ret = 9;
  	}
   	if(strCDOTable.equals("CDO_ERROR_TABLE"))
  	{
  		ret = 4;
  	}
   	if(strCDOTable.equals("CDO_BOARD_NODES_TABLE"))
  	{
  		ret = 3;
  	}
   	if(strCDOTable.equals("CDO_FMN_MASTER_TABLE"))
  	{
  		ret = 5;
  	}
   	if(strCDOTable.equals("CDO_FMN_OWN_TABLE"))
  	{
  		ret = 6;
  	}
   	if(strCDOTable.equals("CDO_MMI_TABLE"))
  	{
  		ret = 7;
  	}
  	
  	return ret;
  }
}
