package com.dradara.esra.service.measurement.properties;

import java.io.Serializable;
import java.util.List;

/**
 * Base for all measurement handlers. The data handler is null until setDataHandler is called, and
 * it is serialized with the handler, so the object assigned must itself be serializable.
 */
public abstract class AbstractMeasurementServicePropertyHandler implements Serializable, IMeasurementServicePropertyHandler {
    /**
     * DataHandler to write measurement values and error values into a file{@link IDataHandler}
     */
    private IDataHandler dataHandler;

    protected AbstractMeasurementServicePropertyHandler() {
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dradara.esra.service.measurement.properties.IMeasurementServicePropertyHandler
     * #getName()
     */
    @Override
    public abstract String getName();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dradara.esra.service.measurement.properties.IMeasurementServicePropertyHandler
     * #getDescription()
     */
    @Override
    public abstract String getDescription();

    /**
     * By default the detailed text is the plain description; handlers override this to add channel
     * counts.
     */
    @Override
    public String getDetailedDescription() {
        return getDescription();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dradara.esra.service.measurement.properties.IMeasurementServicePropertyHandler
     * #isActivated()
     */
    @Override
    public abstract boolean isActivated();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dradara.esra.service.measurement.properties.IMeasurementServicePropertyHandler
     * #getErrorChannels()
     */
    @Override
    public abstract List<IMeasurementChannel> getErrorChannels();

    /**
     * @return Returns the dataHandler.
     */
    @Override
    public IDataHandler getDataHandler() {
        return dataHandler;
    }

    /**
     * @param dataHandler
     *            The dataHandler to set.
     */
    @Override
    public void setDataHandler(IDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }
}
