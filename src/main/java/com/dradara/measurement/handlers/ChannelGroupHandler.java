/*
 * Manages channel groups inside a MeasurementConfigurationData: creating and deleting them,
 * linking them to connections, and attaching or detaching data sources. All state lives in the
 * configuration and controller passed to each method. Linking a group to an active connection, or
 * creating the measured channel group of a connection, turns each selected managed channel of the
 * linked groups into a measured channel through the controller's channel handler. Unlinking,
 * deleting and removing measured channel groups undo this per selected channel before the links or
 * elements are dropped. The compatibility table restricts which data source classes may be
 * combined.
 */
package com.dradara.measurement.handlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ChannelGroupHandler
{
    /**
     * Maps a data source class to the classes it may be combined with; it starts empty, and a
     * class with no entry is compatible with everything.
     */
    protected Map<Class<? extends IDataSource>,List<Class<? extends IDataSource>>> supportedDataSources=new LinkedHashMap<>();

    /**
     * Returns false as soon as one source in dsList has a class missing from the allowed list of
     * actualDS's class, and true otherwise, including for an empty dsList. Example: with {A ->
     * [B]}, actual A and list [B, C], C is not listed, so the result is false.
     */
    public boolean isCompatibleDataSource(IDataSource actualDS,List<IDataSource> dsList)
    {
        boolean ret=true;

        for(IDataSource ds:dsList)
        {
            if(supportedDataSources.containsKey(actualDS.getClass())==true&&supportedDataSources.get(actualDS.getClass()).contains(ds.getClass())==false)
            {
                ret=false;
                break;
            }
        }

        return ret;
    }

    /**
     * The group is registered and added before any data source is attached. Then every configured
     * source of each default data source class is offered to addDataSource. A source rejected with
     * MeasurementException is skipped, so the group is still returned with only the accepted
     * sources.
     */
    public ChannelGroup createChannelGroup(MeasurementConfigurationData mcd,String name,String description,MeasurementProperties mp)
    {
        ChannelGroup chg=new ChannelGroup(name);
        mcd.registerMeasurementElement(chg);
        chg.setDescription(description);
        mcd.addChannelGroup(chg);
        if(mp!=null&&mp.getDefaultDataSources()!=null)
        {
            for(Class c:mp.getDefaultDataSources())
            {
                for(Object ds:mcd.getDataSources(c))
                {
                    try
                    {
                        addDataSource(mcd,mp.getMcc(),(IDataSource)ds,chg);
                    }
                    catch(MeasurementException e)
                    {
                    }
                }
            }
        }

        return chg;
    }

    /**
     * The group is unlinked from every connection that lists it before deletion, so the measured
     * channels it contributed are removed first.
     */
    public void deletChannelGroup(MeasurementConfigurationPanelMediator mediator,ChannelGroup chg)
    {
        for(Connection conn:mediator.getConfiguration().getConnectionToChannelGroups().keySet())
        {
            if(mediator.getConfiguration().getConnectionToChannelGroups().get(conn).contains(chg))
            {
                removeChannelGroupFromConnection(mediator.getConfiguration(), mediator.getController(), conn, chg);
            }
        }

        mediator.getConfiguration().deleteChannelGroup(chg);
    }

    /**
     * The link is added only when both the connection and the group are registered and the group
     * is not yet linked, which keeps duplicates out of the list. Measured channels are added
     * whenever the connection is active, whether or not the link was new.
     */
    public void addChannelGroupToConnection(MeasurementConfigurationData mcd,MeasurementConfigurationController mcc,Connection connection,ChannelGroup chg)
    {
        if(mcd.getConnections().contains(connection)&&mcd.getChannelGroups().contains(chg)&&mcd.getConnectionToChannelGroups().get(connection).contains(chg)==false)
        {
            mcd.getConnectionToChannelGroups().get(connection).add(chg);
        }
        if(connection.isActive())
        {
            addMeasuredChannels(mcd,mcc,connection,chg);
        }
    }

    /**
     * Measured channels are removed first, while the group is still linked. The link itself is
     * removed only when both the connection and the group are registered.
     */
    public void removeChannelGroupFromConnection(MeasurementConfigurationData mcd,MeasurementConfigurationController mcc,Connection connection,ChannelGroup chg)
    {
        removeMeasuredChannels(mcd,mcc,connection,chg);

        if(mcd.getConnections().contains(connection)&&mcd.getChannelGroups().contains(chg))
        {
            mcd.getConnectionToChannelGroups().get(connection).remove(chg);
        }
    }

    /**
     * Creates and registers one measured channel group for the connection, replacing any earlier
     * map entry for it. It then adds the measured channels of every group linked to that
     * connection.
     */
    public void addMeasuredChannelGroup(MeasurementConfigurationData mcd,MeasurementConfigurationController mcc,Connection conn)
    {
        MeasuredChannelGroup mcg=new MeasuredChannelGroup(conn);
        mcd.registerMeasurementElement(mcg);
        mcd.getMeasuredChannelGroups().put(conn,mcg);

        for(ChannelGroup chg:mcd.getConnectionToChannelGroups().get(conn))
        {
            addMeasuredChannels(mcd,mcc,conn,chg);
        }
    }

    /**
     * Does nothing when the connection has no measured channel group. Otherwise it removes the
     * measured channels of each linked group before dropping the element and its map entry.
     */
    public void removeMeasuredChannelGroup(MeasurementConfigurationData mcd,MeasurementConfigurationController mcc,Connection conn)
    {
        MeasuredChannelGroup mcg=mcd.getMeasuredChannelGroup(conn);
        if(mcg!=null)
        {
            for(ChannelGroup chg:mcd.getConnectionToChannelGroups().get(conn))
            {
                removeMeasuredChannels(mcd,mcc,conn,chg);
            }
            mcd.removeElement((IMeasurementElement)mcd.getMeasuredChannelGroups().get(conn));
            mcd.getMeasuredChannelGroups().remove(conn);
        }
    }

    /**
     * Only selected managed channels become measured channels. Whether a channel was selected by
     * hand is passed on to the channel handler.
     */
    public void addMeasuredChannels(MeasurementConfigurationData mcd,MeasurementConfigurationController mcc,Connection connection,ChannelGroup chg)
    {
        for(IDataSource ds:chg.getManagedChannels().keySet())
        {
            for(ManagedChannel ch:chg.getManagedChannels(ds))
            {
                if(ch.isSelected()==true)
                {
                    mcc.getChannelHandler().addMeasuredChannel(mcd,mcc,connection,ch.getChannel(),ch.isSelectedByHand());
                }
            }
        }
    }

    /**
     * Mirrors addMeasuredChannels and visits the same selected channels, so a matching call undoes
     * what addMeasuredChannels added.
     */
    public void removeMeasuredChannels(MeasurementConfigurationData mcd,MeasurementConfigurationController mcc,Connection connection,ChannelGroup chg)
    {
        for(IDataSource ds:chg.getManagedChannels().keySet())
        {
            for(ManagedChannel ch:chg.getManagedChannels(ds))
            {
                if(ch.isSelected()==true)
                {
                    mcc.getChannelHandler().removeMeasuredChannel(mcd,mcc,connection,ch.getChannel());
                }
            }
        }
    }

    /**
     * The comparison ignores case, and a null name is never unique. Example: "Temp" against an
     * existing "temp" gives false.
     */
    public boolean checkUniqueCHGName(MeasurementConfigurationData mcd,String name)
    {
        boolean ret=true;
        if(name!=null)
        {
            for(ChannelGroup chg:mcd.getChannelGroups())
            {
                if(name.equalsIgnoreCase(chg.getName())==true)
                {
                    ret=false;
                }
            }
        }
        else
        {
            ret=false;
        }
        return ret;
    }

    public void setName(ChannelGroup chg,String name)
    {
        chg.setName(name);
    }

    public void setDescription(ChannelGroup chg,String desc)
    {
        chg.setDescription(desc);
    }

    /**
     * The handler registered for the source's class checks the addition first. If that check
     * throws MeasurementException, the source is not added. With no handler container or a null
     * source, nothing happens.
     */
    public void addDataSource(MeasurementConfigurationData mcd,MeasurementConfigurationController mcc,IDataSource ds,ChannelGroup chg) throws MeasurementException
    {
        DataSourceHandlerContainer dshc=mcc.getDataSourceHandlerContainer();
        if(dshc!=null&&ds!=null)
        {
            dshc.getDataSourceHandler(ds.getClass()).getDataSourceConfigurationHandler().checkDataSourceAdding(mcd,mcc,ds,chg);
            chg.addDataSource(ds);
        }
    }

    public void removeDataSource(MeasurementConfigurationData mcd,MeasurementConfigurationController mcc,IDataSource ds,ChannelGroup chg)
    {
        if(chg.getDataSources().contains(ds))
        {
            // The channels are copied first so the loop does not walk a list that the removal may
            // change.
            List<ManagedChannel> channlesToBeRemoved=new ArrayList<>();
            channlesToBeRemoved.addAll(chg.getManagedChannels(ds));
            for(ManagedChannel ch:channlesToBeRemoved)
            {
                if(ch.getDataSource()==ds)
                {
                    mcc.getChannelHandler().removeChannelFromManagedChannels(mcd, chg, ch,mcc);
                }
            }
            // The source is dropped from the group only after its channels are gone, and then it
            // is removed from the configuration's elements.
            chg.removeDataSource(ds);
            mcd.removeElement(ds);
        }
    }

    /**
     * Same steps as the other overload, with the configuration and controller taken from the
     * mediator.
     */
    public void removeDataSource(MeasurementConfigurationPanelMediator mediator,IDataSource ds,ChannelGroup chg)
    {
        if(chg.getDataSources().contains(ds))
        {
            List<ManagedChannel> channlesToBeRemoved=new ArrayList<>();
            channlesToBeRemoved.addAll(chg.getManagedChannels(ds));
            for(ManagedChannel ch:channlesToBeRemoved)
            {
                if(ch.getDataSource()==ds)
                {
                    mediator.getController().getChannelHandler().removeChannelFromManagedChannels(mediator.getConfiguration(), chg, ch,mediator.getController());
                }
            }
            chg.removeDataSource(ds);
            mediator.getConfiguration().removeElement(ds);
        }
    }


}
