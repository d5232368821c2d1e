/*
 * Declares a measurement channel that adds a page id and page type, byte and bit offsets and a
 * data type. It also takes raw shorts through receive and redeclares writeData.
 */
package com.dradara.esra.service.measurement.service.mock;

import com.dradara.data.Data;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.util.DataType;

public interface IDCUV3Channel extends IMeasurementChannel {
    public int getPageId();
    public void receive(short[] data);
    public int getByteOffset();
    public int getBitOffset();
    public DataType getChannelType();
    @Override
    public void writeData(Data data);
    public PageType getPageType();
}
