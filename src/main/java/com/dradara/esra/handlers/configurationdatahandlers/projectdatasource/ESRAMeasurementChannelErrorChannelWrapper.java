/*
 * Represents a measurement channel by its id alone, which is fixed at construction.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.measurement.service.IMeasurementChannel;

class ESRAMeasurementChannelErrorChannelWrapper implements IMeasurementChannel {

    /**
     * The ID of the channel.
     */
    private int id;

    public ESRAMeasurementChannelErrorChannelWrapper(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
