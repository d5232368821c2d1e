/*
 * Declares a measurement channel addressed by page id, page type, byte offset and bit offset with
 * a data type; it accepts frames as short arrays through receive and takes a Data value through
 * writeData.
 */
package com.dradara.esra.service.framemeasurement.service.mock;

import com.dradara.data.Data;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.util.DataType;

public interface IDCUV3Channel extends IMeasurementChannel {

    public int getPageId();

    public void receive(short[] frameData);

    public int getByteOffset();

    public int getBitOffset();

    public DataType getChannelType();

    public void writeData(Data data);

    public PageType getPageType();
    
}
