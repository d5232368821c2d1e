/*
 * Abstract base for selected objects in a DBC data source tree; each shown subclass returns a
 * fixed Type from getType, so callers can branch on the enum instead of on the class.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public abstract class DBCDataSourceSO extends DataSourceSelectedObject {

    public static enum Type {

        FOLDER, MESSAGE_FOLDER, CHANNEL
    };

    public DBCDataSourceSO(ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
    }

    public abstract Type getType();

}
