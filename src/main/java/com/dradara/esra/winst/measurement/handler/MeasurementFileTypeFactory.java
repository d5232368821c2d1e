/*
 * Supplies fixed, ordered lists of measurement file types for five uses, each built as a new
 * ArrayList on every call, so a caller may change its copy without affecting later calls. The two
 * save lists are subsets of their counterparts: the general save list drops XMC and XMD, and the
 * configuration save list drops XMC.
 */
package com.dradara.esra.winst.measurement.handler;

import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.configurationdatahandlers.MeasurementConfigurationHandlerFactory;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;

import java.util.ArrayList;
import java.util.List;

public class MeasurementFileTypeFactory extends MeasurementConfigurationHandlerFactory {

	/**
	 * Returns ST03A, XMC, XMD, MMC, MMD in this order.
	 */
	public List<MeasurementFileType> getFileDescriptors() {
		List<MeasurementFileType> fileDescriptors = new ArrayList<>();
		fileDescriptors.add(ESRAFileTypes.ST03A);
		fileDescriptors.add(ESRAFileTypes.XMC);
		fileDescriptors.add(ESRAFileTypes.XMD);
		fileDescriptors.add(ESRAFileTypes.MMC);
		fileDescriptors.add(ESRAFileTypes.MMD);
		return fileDescriptors;
	}

	public List<MeasurementFileType> getFileDescriptorsForSave() {
		List<MeasurementFileType> fileDescriptors = new ArrayList<>();
		fileDescriptors.add(ESRAFileTypes.ST03A);
		fileDescriptors.add(ESRAFileTypes.MMC);
		fileDescriptors.add(ESRAFileTypes.MMD);
		return fileDescriptors;
	}

	/**
	 * The order differs from getFileDescriptors: MMC comes first here.
	 */
	@Override
	public List<MeasurementFileType> getConfigurationFileDescriptors() {
		List<MeasurementFileType> fileDescriptors = new ArrayList<>();
		fileDescriptors.add(ESRAFileTypes.MMC);
		fileDescriptors.add(ESRAFileTypes.ST03A);
		fileDescriptors.add(ESRAFileTypes.XMC);
		return fileDescriptors;
	}

	public List<MeasurementFileType> getConfigurationFileDescriptorsForSave() {
		List<MeasurementFileType> fileDescriptors = new ArrayList<>();
		fileDescriptors.add(ESRAFileTypes.MMC);
		fileDescriptors.add(ESRAFileTypes.ST03A);
		return fileDescriptors;
	}

	/**
	 * This is the widest set, and it leaves out ST03A. EMC_V2, EMD and GTM appear in no other list
	 * in this class.
	 */
	@Override
	public List<MeasurementFileType> getSupportedFileDescriptors() {
		List<MeasurementFileType> fileDescriptors = new ArrayList<>();
		fileDescriptors.add(ESRAFileTypes.MMC);
		fileDescriptors.add(ESRAFileTypes.MMD);
		fileDescriptors.add(ESRAFileTypes.EMC_V2);
		fileDescriptors.add(ESRAFileTypes.EMD);
		fileDescriptors.add(ESRAFileTypes.GTM);
		fileDescriptors.add(ESRAFileTypes.XMC);
		fileDescriptors.add(ESRAFileTypes.XMD);
		return fileDescriptors;
	}

}
