/*
 * Builds the XML services element with one service-info entry per application board of the project
 * data source, followed by one entry for the DCU of the DCU data source. Each entry carries the
 * node number, the address size as board type, the software generation as an XML string, and a
 * cycle-time code. The code comes from getCycleTime, which uses a different lookup table depending
 * on whether the generation string equals BSW3GEN.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

public class XMLServicesBuilder {
	private final static String BSW3GEN = "BSW3GEN";

	public XMLServices build(MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds,
			DcuDataSource dds, ObjectFactory factory) {
		XMLServices services = factory.createXMLServices();
		XMLEsraServices esraServices = factory.createXMLEsraServices();
		// A null project data source adds no board entries and a null DCU data source adds no DCU
		// entry; with both null, an empty services list is still attached.
		if (pds != null)
			for (Board board : pds.getAppBoards()) {
				XMLEsraServiceInfo esraServiceInfo = factory.createXMLEsraServiceInfo();
				esraServiceInfo.setNode(board.getNodeNumber());
				// The narrowing cast to short keeps only the low 16 bits, so address sizes above
				// 32767 wrap.
				esraServiceInfo.setBoardType((short) board.getAddressSize());
				esraServiceInfo.setBswGeneration(board.getSwConfig().getGeneration().toXMLString());
				esraServiceInfo.setCycleTime(
						getCycleTime(board.getCycleTime().getSampleTime(), esraServiceInfo.getBswGeneration()));
				esraServices.getEsraServiceInfo().add(esraServiceInfo);
			}
		if (dds != null) {
			Dcu dcu = dds.getDcu();
			XMLEsraServiceInfo esraServiceInfo = factory.createXMLEsraServiceInfo();
			esraServiceInfo.setNode(dcu.getNodeNumber());
			esraServiceInfo.setBoardType((short) dcu.getAddressSize());
			esraServiceInfo.setBswGeneration(dcu.getSwConfig().getGeneration().toXMLString());
			esraServiceInfo.setCycleTime(getCycleTime(dcu.getCycleTime().getSampleTime(), esraServiceInfo.getBswGeneration()));
			esraServices.getEsraServiceInfo().add(esraServiceInfo);
		}
		services.setEsraServices(esraServices);
		return services;
	}

	/**
	 * Unlisted sample times keep the default code 1; for example, 40 gives 1 under BSW3GEN but 7
	 * otherwise.
	 */
	private static int getCycleTime(int sampleTime, String bswGen) {
		int cycleTime = 1;
		// A null generation string throws a NullPointerException here, because equals is called on
		// it.
		if (bswGen.equals(BSW3GEN)) {
			// BSW3GEN table: sample times 5, 10, 20, 50, 100, 200 and 500 map to codes 1 through 7
			// in that order, and 1 maps to 8.
			switch (sampleTime) {
			case 1:
				cycleTime = 8;
				break;
			case 5:
				cycleTime = 1;
				break;
			case 10:
				cycleTime = 2;
				break;
			case 20:
				cycleTime = 3;
				break;
			case 50:
				cycleTime = 4;
				break;
			case 100:
				cycleTime = 5;
				break;
			case 200:
				cycleTime = 6;
				break;
			case 500:
				cycleTime = 7;
				break;
			}
		} else {
			// Other generations: 10, 20, 50, 100, 200 and 500 map to codes 1 through 6, and 40
			// maps to 7.
			switch (sampleTime) {
			case 10:
				cycleTime = 1;
				break;
			case 20:
				cycleTime = 2;
				break;
			case 40:
				cycleTime = 7;
				break;
			case 50:
				cycleTime = 3;
				break;
			case 100:
				cycleTime = 4;
				break;
			case 200:
				cycleTime = 5;
				break;
			case 500:
				cycleTime = 6;
				break;
			}
		}

		return cycleTime;
	}
}
