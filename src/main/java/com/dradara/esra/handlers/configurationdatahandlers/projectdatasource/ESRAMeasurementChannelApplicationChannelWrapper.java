/*
 * Adapts a project ApplicationChannel to an ESRA measurement channel: address and data type are
 * read from the wrapped channel on each call, while the sample time and id are fixed at
 * construction.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.service.framemeasurement.properties.IESRAMeasurementChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.util.DataType;

class ESRAMeasurementChannelApplicationChannelWrapper implements IESRAMeasurementChannel {

    /**
     * ApplicationChannel to wrap
     */
    private ApplicationChannel ac;
    /**
     * The sample time for this channel
     */
    private SampleTimes sample;
    /**
     * The ID of the channel.
     */
    private int id;

    public ESRAMeasurementChannelApplicationChannelWrapper(ApplicationChannel ac, SampleTimes sample, int id) {
        this.ac = ac;
        this.sample = sample;
        this.id = id;
    }

    public long getAddress() {
        return ac.getAddress();
    }

    public DataType getServiceDataType() {
        // The wrapped channel's type is returned as the service data type without conversion.
        return ac.getType();
    }

    public SampleTimes getSampleTime() {
        return sample;
    }

    public int getId() {
        return id;
    }

}
