/*
 * Adapts a DcuChannel to IESRAMeasurementChannel: address and data type are read through from the
 * wrapped channel, while sample time and id are fixed at construction.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.esra.service.framemeasurement.properties.IESRAMeasurementChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.util.DataType;

class DCUMeasurementChannelApplicationChannelWrapper implements IESRAMeasurementChannel {

    private DcuChannel ac;
    private SampleTimes sample;
    private int id;

    /**
     * The id is taken from the caller, not from the channel. The wrapper returns sample as given
     * from getSampleTime.
     */
    public DCUMeasurementChannelApplicationChannelWrapper(DcuChannel ac, SampleTimes sample, int id) {
        this.ac = ac;
        this.sample = sample;
        this.id = id;
    }

    @Override
    public long getAddress() {
        return ac.getAddress();
    }

    @Override
    public DataType getServiceDataType() {
        // The service data type is the channel's own type, with no conversion.
        return ac.getType();
    }

    @Override
    public SampleTimes getSampleTime() {
        return sample;
    }

    @Override
    public int getId() {
        return id;
    }
}
