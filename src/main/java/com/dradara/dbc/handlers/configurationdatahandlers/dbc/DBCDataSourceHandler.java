/*
 * Serves as the DBC data-source handler, one entry point that hands the measurement framework the
 * pieces it needs for DBC files: UI manager, configuration handler, XML file handler, search,
 * channel, properties and service handlers. Most sub-handlers are created once with the instance,
 * and their getters return those same objects, so all callers share their state. getServiceHandler
 * instead returns a fresh DBCDSServiceHandler on every call. isSynchronizable reports true for any
 * data source, including null, since its argument is never read.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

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

public class DBCDataSourceHandler implements IDataSourceHandler
{

    /**
     * The UI manager combines the DBCDataSourceRPProvider, the DBC properties-panel provider and
     * the pass-through MLS handler.
     */
    private final IDataSourceUIManager dsUIManeger = new DefaultDataSourceUIManager(new DBCDataSourceRPProvider(), new DBCDataSourcePPProvider(), new DBCDataSourceMlsHandler());
    private final DBCDataSourceConfigurationHandler dataSourceConfigurationHandler = new DBCDataSourceConfigurationHandler();
    private IDataSourceSearchHandler dssh = new DBCDataSourceSearchHandler();
    private IDSPropertiesHandler dsPropertiesHandler = new DBCDSPropertiesHandler();
    private IDataSourceConfigurationXMLFileHandler fileHandler;
    private IChannelHandler chh = new DBCChannelHandler();

    public DBCDataSourceHandler()
    {
        // The file handler is a DBCDataSourceXMLFileHandler held under the XML interface and
        // returned through the broader file-handler getter.
        fileHandler = new DBCDataSourceXMLFileHandler();
    }
    //------------------------------------------------------------------------------------
    @Override
    public IDataSourceUIManager getDataSourceUIManager()
    {
        return dsUIManeger;
    }
    //------------------------------------------------------------------------------------
    @Override
    public IDataSourceConfigurationHandler getDataSourceConfigurationHandler()
    {
        return dataSourceConfigurationHandler;
    }
    //------------------------------------------------------------------------------------
    @Override
    public IDataSourceConfigurationFileHandler getConfigurationFileHandler()
    {
        return fileHandler;
    }
    //------------------------------------------------------------------------------------
    @Override
    public List<Class> getSupportedSelectedObject()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    //------------------------------------------------------------------------------------
    @Override
    public IDataSourceSearchHandler getSearchHandler()
    {
        return dssh;
    }
    //------------------------------------------------------------------------------------
    @Override
    public IChannelHandler getChannelHandler()
    {
        return chh;
    }
    //------------------------------------------------------------------------------------
    @Override
    public IDSServiceHandler getServiceHandler()
    {
        // A new instance per call costs little and shares nothing, because DBCDSServiceHandler
        // keeps no fields.
        return new DBCDSServiceHandler();
    }
    //------------------------------------------------------------------------------------
    @Override
    public boolean isSynchronizable(IDataSource ds)
    {
        return true;
    }
    //------------------------------------------------------------------------------------
    @Override
    public IDSPropertiesHandler getDataSourcePropertiesHandler()
    {
       return dsPropertiesHandler;
    }
    //------------------------------------------------------------------------------------

}
