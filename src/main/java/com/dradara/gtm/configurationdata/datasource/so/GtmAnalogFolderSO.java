/*
 * Selectable tree entry for the analog folder of a GTM data source, typed ANALOG_FOLDER.
 */
package com.dradara.gtm.configurationdata.datasource.so;

import com.dradara.gtm.configurationdata.datasource.GtmAnalogFolder;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class GtmAnalogFolderSO extends GtmDataSourceSO {
    private GtmAnalogFolder folder;

    public GtmAnalogFolderSO(GtmAnalogFolder folder, ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
        this.folder = folder;
    }

    public String getName() {
        return folder.getName();
    }

    public GtmAnalogFolder getFolder() {
        return folder;
    }

    @Override
    public String[] getPath() {
        // Two-level path of data source name and folder name. For example, a source named X with
        // the default folder name gives {X, "Analog channels"}.
        return new String[]{dataSource.getName(), folder.getName()};
    }

    @Override
    public TYPE getType() {
        return TYPE.ANALOG_FOLDER;
    }
}
