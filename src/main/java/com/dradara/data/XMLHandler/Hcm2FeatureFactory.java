/*
 * Builds an Hcm2Feature by scanning the node's direct children. A "dataSet" child supplies catalog
 * info, a version and a dataset S-record file, and an "initialFirmware" child supplies firmware
 * catalog info and a version. Results are collected in instance fields and then passed to the
 * Hcm2Feature constructor.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.ApplicationFile;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Hcm2Feature;
import com.dradara.data.S3bAppFile;
import com.dradara.data.STS3bDataSetFile;
import com.dradara.data.Version;
import com.dradara.project.ProjectFileManager;

import java.text.SimpleDateFormat;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Factory for the creation of a Feature
 * of Type Hcm2Feature.
 * A hcm2Feature is saved with Version,
 * S3bDatesetFile and Custom Catalog.
 */
public class Hcm2FeatureFactory extends FeatureFactory 
{	
	/**
	 * These fields are only assigned when a matching child is found, so a reused factory keeps
	 * values from an earlier buildFeature call.
	 */
	private CatalogInfo dataSetCatalogInfo;
	private STS3bDataSetFile s3bFile;
	private Version dataSetVersion;
	private Version initialFwVersion;
	private CatalogInfo initialFwCatalogInfo;
	
	/**
     * Creates an Hcm2Feature from given Node
     * 
     * @param node     node that should be used to build the hcm2Feature
     * @return         The created Hcm2Feature
     * @throws ProjectExcetion 
     */
	public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager) throws ProjectExcetion
	{					
		NodeList nodeList=node.getChildNodes();
		
		for(int i=0; i< nodeList.getLength();i++)
		{
			Node childNode=nodeList.item(i);
			// If several dataSet children appear, the last one overwrites the earlier values.
			if(childNode.getNodeName().equals("dataSet"))
			{
				
				NodeList nl= childNode.getChildNodes();
				dataSetCatalogInfo=new CatalogInfoFactory().buildCatalogInfo(childNode);
				dataSetVersion=new VersionFactory().buildVersion(childNode);
				
				for(int j=0;j<nl.getLength();j++)
				{
					if(nl.item(j).getNodeName().equals("s3bFile"))
					{
						String s3bfilename= nl.item(j).getAttributes().getNamedItem("fileName").getNodeValue();
						
						ApplicationFile af = ApplicationFile.createAppFile(ApplicationFile.AppFileType.Binary_S_Record, s3bfilename);
						af.setFileName(s3bfilename);
						// The date is written as year-month-day text; if the version has no date,
						// no version is set on the file.
						if(dataSetVersion.getDate() != null)
						{
							af.setVersion(new SimpleDateFormat("yyyy-MM-dd").format(dataSetVersion.getDate()));
						}
						s3bFile=new STS3bDataSetFile(af);
						((S3bAppFile)s3bFile.getApplicationFile()).setS3bFileType(S3bAppFile.S3bFileType.DATASET);
						// Only the first s3bFile in a dataSet is used.
						break;
					}
				}
			}
			else if(childNode.getNodeName().equals("initialFirmware"))
			{
				initialFwCatalogInfo = new CatalogInfoFactory().buildCatalogInfo(childNode);
				initialFwVersion = new VersionFactory().buildVersion(childNode);
			}
			
		}		
		// Parts whose child element was missing are passed as null, unless set by an earlier call.
		return new Hcm2Feature(dataSetCatalogInfo, dataSetVersion, s3bFile, initialFwCatalogInfo, initialFwVersion);
	}	
}
