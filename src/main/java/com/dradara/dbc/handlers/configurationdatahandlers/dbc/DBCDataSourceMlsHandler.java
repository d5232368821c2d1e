/*
 * Passes the MLS path through unchanged, returning the very array it receives.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceMLSHandler;

public class DBCDataSourceMlsHandler implements IDataSourceMLSHandler
{

    @Override
    public String[] getMLSPath(final String[] path)
    {
        return path;
    }
}
