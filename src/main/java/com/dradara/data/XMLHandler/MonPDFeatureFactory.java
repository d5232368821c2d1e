/*
 * Builds the monPD feature from a DOM node. A node named monPDFeature yields a MONPDFeature with
 * its useCAN flag, sync mode index and process data. Any other node yields null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.MONPDFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;

public class MonPDFeatureFactory extends FeatureFactory
{
	public BSWConfigFeature buildFeature(Node node,ProjectFileManager projectFileManager)
	{
		MONPDFeature monPDFeature = null;
		if ( node.getNodeName().equals("monPDFeature") )
		{
			monPDFeature=new MONPDFeature(new Boolean(node.getAttributes().getNamedItem("useCAN").getNodeValue()),getSyncMode(node.getAttributes().getNamedItem("syncMode").getNodeValue()));
			monPDFeature.setData(ProcessDataFactory.getProcessDataVector(node));
		}
		return monPDFeature;
	}

	/**
	 * Maps SLICE_10MS through SLICE_USER onto 0 to 6 in that order. Any other string also gives 0,
	 * like SLICE_10MS.
	 */
	private int getSyncMode(String syncMode)
	{
	  int ret=0;
	  if(syncMode.equals("SLICE_10MS"))
		ret=0;
	  else if(syncMode.equals("SLICE_20MS"))
		ret=1;
	  else if(syncMode.equals("SLICE_50MS"))
		ret=2;
	  else if(syncMode.equals("SLICE_100MS"))
		ret=3;
	  else if(syncMode.equals("SLICE_200MS"))
		ret=4;
	  else if(syncMode.equals("SLICE_500MS"))
		ret=5;
	  else if(syncMode.equals("SLICE_USER"))
		ret=6;
	  return ret;
	}
}
