/*
 * Base for serializable measurement-service property handlers: subclasses supply the name,
 * description, activation state and error channels, while the base holds a data handler set from
 * outside and reuses the short description as the detailed one.
 */
package com.dradara.measurement.service.properties;

import com.dradara.measurement.service.IDataHandler;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.IMeasurementServicePropertyHandler;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractMeasurementServicePropertyHandler implements
        Serializable, IMeasurementServicePropertyHandler {

    protected AbstractMeasurementServicePropertyHandler() {
        super();
    }

    /**
     * Stays null until setDataHandler is called, so getDataHandler returns null before that.
     */
    private IDataHandler dataHandler;

    /** {@inheritDoc} */
    @Override
    public abstract String getName();

    /** {@inheritDoc} */
    @Override
    public abstract String getDescription();

    /**
     * Subclasses can override this for a longer text; by default it equals getDescription().
     */
    @Override
    public String getDetailedDescription() {
        return getDescription();
    }

    /**
     * {@inheritDoc} */

    @Override
    public abstract boolean isActivated();

    /**
     * {@inheritDoc} */

    @Override
    public abstract List<IMeasurementChannel> getErrorChannels();

    /**
     * {@inheritDoc} */

    @Override
    public IDataHandler getDataHandler() {
        return dataHandler;
    }

    @Override
    public void setDataHandler(IDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }
}
