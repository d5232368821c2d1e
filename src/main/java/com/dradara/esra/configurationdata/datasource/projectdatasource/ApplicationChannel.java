/*
 * Models a project channel read from an application on a board, adding a memory address and a
 * sample cycle time to the inherited ProjectChannel state. The constructor sets the channel type
 * to APPLICATION and takes its starting cycle time from the board. cloneIDSChannel builds a
 * separate copy that carries over the name, original name, address, type, unit, cycle time and
 * scaling settings.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.data.SampleTimes;

import java.util.Arrays;

public class ApplicationChannel extends ProjectChannel
{

    protected long address;
    private SampleTimes cycleTime;

    public ApplicationChannel(String name, IDataSource dataSource, Board board, int originalChannelType,
        boolean visible, boolean appManuallySelectable)
    {
        super(name, dataSource, board, originalChannelType, visible, appManuallySelectable);
        projectChannelType = ProjectChannelType.APPLICATION;
        // The board's cycle time is copied only here; a later Board.setCycleTime does not change
        // this channel, only setCycleTime on the channel does.
        cycleTime = board.getCycleTime();
    }

    @Override
    public IChannel clone()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public long getAddress()
    {
        return address;
    }

    public void setAddress(long address)
    {
        this.address = address;
    }

    public SampleTimes getCycleTime()
    {
        return cycleTime;
    }

    public void setCycleTime(SampleTimes cycleTime)
    {
        this.cycleTime = cycleTime;
    }

    @Override
    public String toString()
    {
        // Arrays.asList makes the path print its elements instead of the array's identity hash.
        return "ApplicationChannel{" + "address=" + address + ", name=" + getName() + ", dataSource=" + getDataSource()
            + ", channelType=" + projectChannelType + ", dataType="
            + getType() + ", path=" + Arrays.asList(getPath()) + '}';
    }

    public IDSChannel cloneIDSChannel()
    {
        ApplicationChannel appChannel = new ApplicationChannel(getName(), getDataSource(), getBoard(),
            getChannelTypeForDataStore(), isVisible(), isManuallySelectable());
        appChannel.setOriginalName(getOriginalName());
        // The copy gets id -1 rather than this channel's id, while its original name is set to
        // match the source.
        appChannel.setId(-1);
        appChannel.setAddress(getAddress());
        appChannel.setType(getType());
        appChannel.setUnit(getUnit());
        appChannel.setCycleTime(getCycleTime());
        appChannel.setTransform(isTransform());
        // Factor and offset are copied only when the transform flag is set; otherwise the copy
        // gets factor 1.0 and offset 0.0, whatever values this channel holds.
        if (appChannel.isTransform()) {
            appChannel.setFactor(getFactor());
            appChannel.setOffset(getOffset());
        } else {
            appChannel.setFactor(1.0);
            appChannel.setOffset(0.0);
        }
        return appChannel;
    }

}
