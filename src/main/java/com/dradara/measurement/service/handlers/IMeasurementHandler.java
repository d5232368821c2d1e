package com.dradara.measurement.service.handlers;

/**
 * This is the base interface for all handlers for the measurement services, like a trigger, a configurator or a watch dog.
 * 
 */
public interface IMeasurementHandler {

    /**
     * Readonly. Returns <code>true</code> if the handler threads have stopped their work. <code>false</code>, if not.
     * 
     * @return <code>true</code> or <code>false</code>
     */
    boolean isStopped();

}
