/*
 * Abstract selected-object base for nodes under a DCU data source. Each subclass reports one Type
 * constant, which lets callers tell folder, page and channel nodes apart.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public abstract class DcuDataSourceSO extends DataSourceSelectedObject {

    public DcuDataSourceSO(ChannelGroup chg, IDataSource ds) {
        super(chg, ds);
    }

    public abstract Type getType();

    public enum Type {
        PROJECT, APP_FOLDER, DCU, DCUTCH_CHANNEL, ERROR_CHANNELS, ERROR_CHANNEL, GRAPH_PAGE, PANEL_PAGE, PAGE_ID, DCUV3_CHANNEL
    };

}
