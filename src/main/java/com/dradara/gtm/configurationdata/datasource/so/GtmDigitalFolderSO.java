/*
 * Selectable tree entry for the digital folder of a GTM data source, typed DIGITAL_FOLDER.
 */
package com.dradara.gtm.configurationdata.datasource.so;

import com.dradara.gtm.configurationdata.datasource.GtmDigitalFolder;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class GtmDigitalFolderSO extends GtmDataSourceSO {
    private GtmDigitalFolder folder;

    public GtmDigitalFolderSO(GtmDigitalFolder folder, ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
        this.folder = folder;
    }

    public String getName() {
        return folder.getName();
    }

    public GtmDigitalFolder getFolder() {
        return folder;
    }

    @Override
    public String[] getPath() {
        // Data source name, then folder name. The digital folder localizes its name on each call,
        // so the second element follows the current resource bundle.
        return new String[]{dataSource.getName(), folder.getName()};
    }

    @Override
    public TYPE getType() {
        return TYPE.DIGITAL_FOLDER;
    }
}
