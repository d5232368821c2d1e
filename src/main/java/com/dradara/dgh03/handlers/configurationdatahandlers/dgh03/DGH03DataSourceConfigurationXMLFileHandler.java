/*
 * Implements IDataSourceConfigurationXMLFileHandler for DGH03 without any file support:
 * getFileName, write and read each throw UnsupportedOperationException, so no file name is
 * produced, nothing is written to the stream and no data source is read back.
 * DGH03DataSourceHandler hands out DGH03DataSourceXMLFileHandler as its configuration file handler
 * instead of this class.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;

public class DGH03DataSourceConfigurationXMLFileHandler implements IDataSourceConfigurationXMLFileHandler{

    @Override
    public String getFileName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void write(KBByteArrayOutputStream os, IDataSource ds, MeasurementIDProvider measurementIdProvider, MeasurementConfigurationData mcd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IDataSource read(MeasurementContainer mc, File file, MeasurementIDProvider measurementIdProvider, FileManager fileManager) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
