package com.dradara.esra.service.measurement.properties;

import java.io.Serializable;
import java.util.List;

/**
 * Handlers are serializable, so every field they hold must be serializable as well.
 */
public interface IMeasurementServicePropertyHandler extends Serializable {
    /**
     * @return name of the measurement service property handler
     */
    String getName();

    /**
     * @return description
     */
    String getDescription();

    /**
     * @return detailed description
     */
    String getDetailedDescription();

    /**
     * The handlers shown here return true only when they have something to measure or force.
     */
    boolean isActivated();

    /**
     * @return error channels
     */
    List<IMeasurementChannel> getErrorChannels();

    /**
     * @return data handler
     */
    IDataHandler getDataHandler();

    /**
     * @param dataWriter
     *            the dataWriter to set
     */
    void setDataHandler(IDataHandler dataWriter);
}
