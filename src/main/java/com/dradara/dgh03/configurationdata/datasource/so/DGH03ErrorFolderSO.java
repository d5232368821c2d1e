/*
 * Represents the fixed error-channel folder of a DGH03 data source and holds its
 * DGH03ErrorChannel. One constant key drives both the path and the display name, and the display
 * name is looked up in a resource bundle.
 */
package com.dradara.dgh03.configurationdata.datasource.so;

import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.util.KBResourceBundle;

public class DGH03ErrorFolderSO extends DGH03DataSourceSO {

    private final DGH03ErrorChannel errorChannel;

    public DGH03ErrorFolderSO(DGH03ErrorChannel errorChannel, ChannelGroup chg, IDataSource dataSource) {
        super(chg, dataSource);
        this.errorChannel = errorChannel;
    }

    public String getName() {
        // Drops the leading '#', so the bundle is queried with Error_channel_folder, while getPath
        // keeps the full key with the '#'.
        return KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString(this.getKey().substring(1));
    }

    public DGH03ErrorChannel getErrorChannel() {
        return errorChannel;
    }

    @Override
    public String[] getPath() {
        return new String[]{this.dataSource.getName(), this.getKey()};
    }

    @Override
    public TYPE getType() {
        return TYPE.ERROR_CHANNELS;
    }

    public String getKey() {
        return "#Error_channel_folder";
    }

}
