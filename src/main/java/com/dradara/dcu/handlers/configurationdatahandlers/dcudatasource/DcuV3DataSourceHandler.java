/*
 * Entry point that bundles the DCU v3 collaborators for the measurement framework. The constructor
 * creates one instance each of the UI manager, configuration, search, XML file, properties and
 * channel handlers. The getters hand out those same instances for the handler's lifetime.
 * getServiceHandler instead builds a new DcuV3DSServiceHandler on each call.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultDataSourceUIManager;
import com.dradara.measurement.handlers.configurationdatahandlers.IChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceUIManager;
import com.dradara.measurement.service.IDSServiceHandler;

import java.util.List;

public class DcuV3DataSourceHandler implements IDataSourceHandler {

    private final IDataSourceUIManager dsUIManeger;
    private DcuDataSourceConfigurationHandler dataSourceConfigurationHandler;
    private DcuV3DataSourceSearchHandler dV3dssh;
    private IDataSourceConfigurationXMLFileHandler fileHandler;
    private DcuDSPropertiesHandler ddsPropertiesHandler;
    private IChannelHandler chh;

    public DcuV3DataSourceHandler() {
        // The UI manager combines the DCU v3 resource provider with the shared DCU property
        // provider and localization handler.
        this.dsUIManeger = new DefaultDataSourceUIManager(new DcuV3DataSourceRPProvider(), new DcuDataSourcePPProvider(), new DcuDataSourceMlsHandler());
        this.dataSourceConfigurationHandler = new DcuDataSourceConfigurationHandler();
        this.dV3dssh = new DcuV3DataSourceSearchHandler();
        this.fileHandler = new DcuDataSourceXMLFileHandler();
        this.ddsPropertiesHandler = new DcuDSPropertiesHandler();
        this.chh = new DcuV3DataSourceChannelHandler();
    }

    /**
     * @return an object that handles the UI part of the data source
     */
    @Override
    public IDataSourceUIManager getDataSourceUIManager() {
        return dsUIManeger;
    }

    @Override
    public IDataSourceConfigurationHandler getDataSourceConfigurationHandler() {
        return dataSourceConfigurationHandler;
    }

    /**
     * Not part of the interface contract; exposes the XML file handler through the narrower file
     * handler type.
     */
    public IDataSourceConfigurationFileHandler getConfigurationFileHandler() {
        return fileHandler;
    }

    @Override
    public List<Class> getSupportedSelectedObject() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @return DcuV3DataSourceSearchHandler
     */
    @Override
    public IDataSourceSearchHandler getSearchHandler() {
        return dV3dssh;
    }

    /**
     * @return DcuV3DataSourceChannelHandler
     */
    @Override
    public IChannelHandler getChannelHandler() {
        return chh;
    }

    /**
     * @return a new DcuV3DSServiceHandler
     */
    @Override
    public IDSServiceHandler getServiceHandler() {
        // A new instance on every call; DcuV3DSServiceHandler has no fields, so separate instances
        // behave the same.
        return new DcuV3DSServiceHandler();
    }

    /**
     * @param ds
     * @return true always
     */
    @Override
    public boolean isSynchronizable(IDataSource ds) {
        // Every data source is reported as synchronizable; ds is not inspected.
        return true;
    }

    @Override
    public IDSPropertiesHandler getDataSourcePropertiesHandler(){
        return ddsPropertiesHandler;
    }
}
