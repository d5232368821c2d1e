/*
 * Sets up a registry of readers and writers for measurement configuration, measured-data, GTM and
 * CSV files, then routes each read or write call to the handler registered for the file or type.
 * The constructor fills the registry, so it must finish before read, write or writeCsv is called.
 * The descriptor methods build fixed lists that report which file types are offered, separately
 * from that registry. Reads select a handler from the file itself, while writes and CSV exports
 * select it from the type the caller passes.
 */
package com.dradara.esra.handlers.configurationdatahandlers;

import com.dradara.esra.handlers.xml.MeasurementConfigurationXMLV2FileHandler;
import com.dradara.esra.handlers.xml.ST03AMeasurementConfigurationXMLV2FileHandler;
import com.dradara.esra.handlers.xml.jaxb.v2.XMLV2ConnectionBuilder;
import com.dradara.gtm.handlers.gtm.GtmFileHandler;
import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.AbstractMeasurementConfigurationHandlerFactory;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.filehandlers.TextualMeasuredDataCurrViewFileHandler;
import com.dradara.measurement.handlers.filehandlers.TextualMeasuredDataFileHandler;
import com.dradara.measurement.handlers.filehandlers.TextualMeasuredDataOnlyCurrViewFileHandler;
import com.dradara.measurement.handlers.filehandlers.TextualMeasuredDataOnlyFileHandler;
import com.dradara.measurement.handlers.xml.jaxb.v2.IXMLConnectionBuilder;
import com.dradara.measurement.handlers.xml.jaxb.v2.IXMLGraphicalViewFileHandler;
import com.dradara.measurement.handlers.xml.jaxb.v2.XMLV2GraphicalViewGraphicalViewFileHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory to create readers and writers for measurement configurations of
 * different formats/versions.
 *
 */
public class MeasurementConfigurationHandlerFactory extends AbstractMeasurementConfigurationHandlerFactory {

    public MeasurementConfigurationHandlerFactory() {
        // The map binds builder interfaces to their V2 implementations and is handed to both XML
        // handlers, so they share one connection builder and one graphical-view handler; a new
        // entry here reaches both handlers.
        Map<Class, Object> interfaceToBuilder = new HashMap<Class, Object>();
        interfaceToBuilder.put(IXMLConnectionBuilder.class, new XMLV2ConnectionBuilder());
        interfaceToBuilder.put(IXMLGraphicalViewFileHandler.class, new XMLV2GraphicalViewGraphicalViewFileHandler());
        // One V2 handler instance serves the EMC_V2, MMC, EMD and MMD types, so configuration and
        // data files of these types take the same code path.
        MeasurementConfigurationXMLV2FileHandler v2Handler =
                new MeasurementConfigurationXMLV2FileHandler(interfaceToBuilder);
        addHandler(ESRAFileTypes.EMC_V2, v2Handler);
        addHandler(ESRAFileTypes.MMC, v2Handler);
        // The ST03A handler serves the ST03A, XMC and XMD types and is built with the same builder
        // map as the V2 handler.
        ST03AMeasurementConfigurationXMLV2FileHandler oldHandler =
                new ST03AMeasurementConfigurationXMLV2FileHandler(interfaceToBuilder);
        addHandler(ESRAFileTypes.ST03A, oldHandler);
        addHandler(ESRAFileTypes.XMC, oldHandler);
        addHandler(ESRAFileTypes.XMD, oldHandler);
        addHandler(ESRAFileTypes.EMD, v2Handler);
        addHandler(ESRAFileTypes.MMD, v2Handler);
        addHandler(ESRAFileTypes.GTM, new GtmFileHandler());
        // Each CSV layout gets its own writer; writeCsv picks among these four by the CSVFileType
        // it is given.
        addCsvHandler(CSVFileType.CSV_F_CM, new TextualMeasuredDataFileHandler());
        addCsvHandler(CSVFileType.CSV_F_CV, new TextualMeasuredDataCurrViewFileHandler());
        addCsvHandler(CSVFileType.CSV_CM, new TextualMeasuredDataOnlyFileHandler());
        addCsvHandler(CSVFileType.CSV_CV, new TextualMeasuredDataOnlyCurrViewFileHandler());
    }

    /**
     * The FileFilters are a list of measurement configuration file types (e.g.
     * accepted file extensions).
     */
    public List<MeasurementFileType> getFileDescriptors() {
        // Builds a new list on each call, so callers may change it; it holds only the MMC
        // configuration type and the MMD data type.
        List<MeasurementFileType> descriptors = new ArrayList<MeasurementFileType>();
        descriptors.add(ESRAFileTypes.MMC);
        descriptors.add(ESRAFileTypes.MMD);
        return descriptors;
    }

    /**
     * The FileFilters are a list of measurement configuration file types (e.g.
     * accepted file extensions).
     */
    @Override
    public List<MeasurementFileType> getSupportedFileDescriptors() {
        // Unlike getFileDescriptors this also lists EMC_V2, EMD and GTM; ST03A, XMC and XMD have
        // handlers registered in the constructor but are not listed here.
        List<MeasurementFileType> descriptors = new ArrayList<MeasurementFileType>();
        descriptors.add(ESRAFileTypes.MMC);
        descriptors.add(ESRAFileTypes.MMD);
        descriptors.add(ESRAFileTypes.EMC_V2);
        descriptors.add(ESRAFileTypes.EMD);
        descriptors.add(ESRAFileTypes.GTM);
        return descriptors;
    }

    /**
     * Only the MMC type counts as a configuration file type, returned in a new list on each call.
     */
    public List<MeasurementFileType> getConfigurationFileDescriptors() {
        List<MeasurementFileType> descriptors = new ArrayList<MeasurementFileType>();
        descriptors.add(ESRAFileTypes.MMC);
        return descriptors;
    }

    public MeasurementFileType getDataFileDescriptor() {
        // Data files are described by the MMD type, the same one both descriptor lists include.
        return ESRAFileTypes.MMD;
    }

    @Override
    public boolean isSupported(File configFile) {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    @Override
    public void read(MeasurementContainer mc, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        // The reader comes from the inherited getReader based on the file, not on a type argument;
        // an IOException from the handler reaches the caller.
        getReader(configFile).read(mc, configFile, progressListener, fileManager);
    }

    @Override
    public void write(MeasurementContainer mc, MeasurementFileType configType, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        // The writer is chosen by configType rather than by the file name, so the given type
        // decides the format written to configFile.
        getWriter(configType).write(mc, configType, configFile, progressListener, fileManager);
    }

    public String getVersion() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeCsv(MeasurementContainer mc, CSVFileType configType, File configFile, IProgressListener progressListener, ChartGroupData cgd) throws IOException {
        // The CSV writer is chosen by configType from the four registered in the constructor, and
        // the chart group data is passed to it unchanged.
        getCsvWriter(configType).writeCsv(mc, configType, configFile, progressListener, cgd);
    }

    public void readCsv(MeasurementContainer mc, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Long getStartTime(Measurement measurement, ChartGroupData cgd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Long getStopTime(Measurement measurement, ChartGroupData cgd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isWriteOnlyMeasuredData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
