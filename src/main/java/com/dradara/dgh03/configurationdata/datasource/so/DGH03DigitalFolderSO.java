/*
 * Represents a digital folder under a DGH03 data source as a selectable object; its name comes
 * from the folder and getType reports DIGITAL_FOLDER.
 */
package com.dradara.dgh03.configurationdata.datasource.so;

import com.dradara.dgh03.configurationdata.datasource.DGH03DigitalFolder;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class DGH03DigitalFolderSO extends DGH03DataSourceSO {

    private DGH03DigitalFolder folder;

    public DGH03DigitalFolderSO(DGH03DigitalFolder folder, ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
        this.folder = folder;
    }

    public String getName() {
        return this.folder.getName();
    }

    public DGH03DigitalFolder getFolder() {
        return folder;
    }

    @Override
    public String[] getPath() {
        return new String[]{this.dataSource.getName(), folder.getKey()};
    }

    @Override
    public TYPE getType() {
        return TYPE.DIGITAL_FOLDER;
    }
}
