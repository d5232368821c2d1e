/*
 * Adapts a DcuV3Channel to IDCUV3Channel by forwarding reads of page id, page type, byte and bit
 * offsets and data type to the wrapped channel, together with an id supplied by the caller. Only
 * this layout description is provided: receive and writeData throw UnsupportedOperationException.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.data.Data;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.esra.service.framemeasurement.service.mock.IDCUV3Channel;
import com.dradara.util.DataType;

public class DCUV3ChannelWrapper implements IDCUV3Channel {

    private DcuV3Channel channel;
    private int id;

    /**
     * The id is independent of the channel's page id and offsets and is chosen by whoever builds
     * the wrapper.
     */
    public DCUV3ChannelWrapper(DcuV3Channel channel, int id) {
        this.channel = channel;
        this.id = id;
    }

    @Override
    public int getPageId() {
        return channel.getPageId();
    }

    @Override
    public void receive(short[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getByteOffset() {
        return channel.getByteOffset();
    }

    @Override
    public int getBitOffset() {
        return channel.getBitOffset();
    }

    @Override
    public DataType getChannelType() {
        // The interface's channel type is the wrapped channel's getType() value, unchanged.
        return channel.getType();
    }

    @Override
    public void writeData(Data chData) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PageType getPageType() {
        return channel.getPageType();
    }

    @Override
    public int getId() {
        return id;
    }

}
