/*
 * Presents the ManagedChannel of a DLG trigger channel as an entry in the project data source's
 * tree, named after the managed channel. Its path is built from the data source name, the folder
 * type name of the data source's DLG trigger folder, and the channel name.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class DlgTriggerChannelSO extends ProjectChannelSO
{
    /**
     * Creates a new SO
     *
     * @param managedChannel
     * @param chg
     */
    public DlgTriggerChannelSO(ManagedChannel managedChannel, ChannelGroup chg)
    {
        super(managedChannel, chg);
    }

    @Override
    public Type getType()
    {
        return ProjectDataSourceSO.Type.DLG_TRIGGER_CHANNEL;
    }

    @Override
    public MeasurementConfigurationData getMeasurementConfigurationData()
    {
        return null;
    }

    @Override
    public List<IConnectionDescriptor> getConnections()
    {
        return null;
    }

    @Override
    public String[] getPath()
    {
        // The cast needs the inherited dataSource to be a ProjectDataSource; any other type throws
        // a ClassCastException here.
        return new String[] {dataSource.getName(),
            ((ProjectDataSource) dataSource).getDlgTriggerFolder().getFolderType().getFolderName(), getName()};
    }

    @Override
    public String getName()
    {
        return getManagedChannel().getName();
    }

}
