/*
 * Holds one process-wide channel list source. When none is set, getDataSource creates and keeps a
 * TriggerDataSourceProvider, so after setDataSource(null) the next read falls back to that
 * default.
 */
package com.dradara.esra.winst.dlg.channelselection;

public abstract class ChannelSourceHolder {
    
    private static ChannelListSource dataSource;
    
    
    // #########################################################################################
    // Acessors.
    // #########################################################################################
    
    public static void setDataSource(final ChannelListSource source) {
        dataSource = source;
    }
    
    public static ChannelListSource getDataSource() {
        if (dataSource == null) {
            dataSource = new TriggerDataSourceProvider();
        }
        return dataSource;
    }
}
