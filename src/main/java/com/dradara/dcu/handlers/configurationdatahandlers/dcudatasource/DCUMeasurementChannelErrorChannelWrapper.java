/*
 * A minimal IMeasurementChannel that carries only the id given at construction, with no channel
 * data behind it.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.measurement.service.IMeasurementChannel;

class DCUMeasurementChannelErrorChannelWrapper implements IMeasurementChannel {

    private int id;

    public DCUMeasurementChannelErrorChannelWrapper(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
