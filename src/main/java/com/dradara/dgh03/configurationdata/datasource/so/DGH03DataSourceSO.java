/*
 * Base selectable object for the DGH03 data source tree: by default its path is just the data
 * source name and its type is DGH03, and subclasses override both for folders and channels.
 */
package com.dradara.dgh03.configurationdata.datasource.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class DGH03DataSourceSO extends DataSourceSelectedObject {

    /**
     * Node kinds returned by getType.
     */
    public enum TYPE {
        PROJECT, DGH03, ANALOG_FOLDER, DIGITAL_FOLDER, ANALOG_CHANNEL, DIGITAL_CHANNEL, ERROR_CHANNELS, ERROR_CHANNEL;
    }


    public DGH03DataSourceSO(ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
    }

    @Override
    public String[] getPath() {
        return new String[]{this.dataSource.getName()};
    }

    public TYPE getType(){
        return TYPE.DGH03;
    }
}
