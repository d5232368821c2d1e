/*
 * Base selectable entry for a GTM data source. The folder and channel subclasses override getPath
 * and getType to place themselves below it.
 */
package com.dradara.gtm.configurationdata.datasource.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

/**
 * Represents selectable object for Gtm DataSource
 */
public class GtmDataSourceSO extends DataSourceSelectedObject {
    /**
     * The source itself, its two folder kinds and its two channel kinds.
     */
    public enum TYPE {
        GTM,
        ANALOG_FOLDER,
        DIGITAL_FOLDER,
        ANALOG_CHANNEL,
        DIGITAL_CHANNEL
    }

    public GtmDataSourceSO(ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
    }

    /**
     * The source is the root entry, so its path is only its name.
     */
    public String[] getPath() {
        return new String[]{dataSource.getName()};
    }

    public TYPE getType() {
        return TYPE.GTM;
    }
}
