/*
 * Wraps the HCM2 feature data of a board's BSW configuration (initial firmware catalog info and
 * version, plus data set catalog info, version and file) in a holder that only the static factory
 * can build. Static checks classify a board as HCM2 or i3HU BM by asking the EEC to compare the
 * first five characters of its STN.
 */
package com.dradara.esra.service.hcm;

import com.dradara.data.ApplicationFile;
import com.dradara.data.Board;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Hcm2Feature;
import com.dradara.data.Version;
import com.dradara.eec.EEC;
import com.dradara.esra.service.unitinfo.data.FirmwareState;

public class HCMTypeInfo {

	private CatalogInfo initialFirmwareCatalogInfo;
	private Version     initialFirmwareVersion;
	private CatalogInfo datasetCatalogInfo;
	private Version     datasetVersion;
	private ApplicationFile dataset;
	
	
	private HCMTypeInfo() {
		super();
	}

	/**
	 * Returns null when the board is null, has no BSW configuration or has no HCM2 feature, so
	 * callers must check for null. Otherwise the five values are copied once, and the dataset
	 * stays null when the feature has no data set file.
	 */
	public static HCMTypeInfo createHCMTypeInfo(Board board) {
		HCMTypeInfo ret = null;
		if (board != null && board.hasBSWConfig()) {
			Hcm2Feature dataSetFeature = (board.getBSWConfig().getHcm2Feature() != null) ? board.getBSWConfig().getHcm2Feature() : null;
			if(dataSetFeature != null){
				ret = new HCMTypeInfo();
				ret.initialFirmwareCatalogInfo  = dataSetFeature.getInitialFwCatalogInfo();
				ret.initialFirmwareVersion      = dataSetFeature.getInitialFwVersion();
				ret.datasetCatalogInfo          = dataSetFeature.getDataSetCatalogInfo();
				ret.datasetVersion              = dataSetFeature.getDataSetVersion();
				ret.dataset                     =  (dataSetFeature.getDataSetFile() == null) ? null : dataSetFeature.getDataSetFile().getApplicationFile();
			}
		}
		return ret;
	}

	
	
	/**
	 * True when the STN matches either HCM2 or i3HU BM; a null firmware state gives false before
	 * the EEC is asked.
	 */
	public static boolean isHCMType(final EEC eec, final FirmwareState firmwareState) {
		return firmwareState != null && (isHCM2Type(eec, firmwareState) || isI3huType(eec, firmwareState));
	}

	/**
	 * Runs the same test on an STN prefix the caller has already extracted; a null prefix gives
	 * false without calling the EEC.
	 */
	public static boolean isHCMType(final EEC eec, final String stnFirst5Char) {
		return stnFirst5Char != null && (isHCM2Type(eec, stnFirst5Char) || isI3huType(eec, stnFirst5Char));
	}
	
	public static boolean isHCM2Type(final EEC eec, final FirmwareState firmwareState){
		return firmwareState != null && eec.equalsSTN("HCM2", firmwareState.getBoardSTN1st5char());
	}
	
	private static boolean isHCM2Type(final EEC eec, final String stnFirst5Char){
		return eec.equalsSTN("HCM2", stnFirst5Char);
	}

	public static boolean isI3huType(final EEC eec, final FirmwareState firmwareState){
		return firmwareState != null && eec.equalsSTN("i3HU BM", firmwareState.getBoardSTN1st5char());
	}

	private static boolean isI3huType(final EEC eec, final String stnFirst5Char){
		return eec.equalsSTN("i3HU BM", stnFirst5Char);
	}

	
	public CatalogInfo getInitialFirmwareCatalogInfo() {
		return initialFirmwareCatalogInfo;
	}

	public Version getInitialFirmwareVersion() {
		return initialFirmwareVersion;
	}

	public CatalogInfo getDatasetCatalogInfo() {
		return datasetCatalogInfo;
	}

	public Version getDatasetVersion() {
		return datasetVersion;
	}

	public ApplicationFile getDataset() {
		return dataset;
	}

	
}
