package com.dradara.esra.service.measurement.service;

import com.dradara.esra.service.measurement.handler.IConfiguratorListener;
import com.dradara.esra.service.measurement.handler.SniffedVariableListener;
import com.dradara.esra.service.measurement.properties.NetvarMeasurementServicePropertyHandler;

/**
 * Special configurator that handles the SB06 board.
 */
public class SB06AConfigurator extends NetvarConfigurator{

    /**
     * Constructs an object with the given parameters.
     *
     * @param listener               The handler to which the configuration will send the events (configured/errors).
     * @param property               The property handler of the measurement.
     * @param svListener             The handler of messages from network.
     */
    public SB06AConfigurator(IConfiguratorListener listener, NetvarMeasurementServicePropertyHandler property, SniffedVariableListener svListener) {
        super(listener,property, svListener);
    }
    /**
     * Starts the sniffed variable listener for every CAN id of the property, until one of the calls fails.
     * If one of the calls returns with false, stops the listener for all CAN ids of the property.
     *
     * @param node the node to start.
     * @return true if every channel started Successfully.
     */
    @Override
    protected boolean sendStartRequest(int node) {
        // A failure on any CAN id stops every CAN id of the property, including ids not started
        // yet, so the listener is never left with only some ids running.
        for(int ch : property.getCanIds()) {
            if(!svListener.start(ch)) {
                for(int ch2 : property.getCanIds()) {
                    svListener.stop(ch2);
                }
                return false;
            }
        }
        return true;
    }
    @Override
    protected void initNodeNumbers() {
        // Only the SB06A node is configured, and sendStartRequest does not use the node number it
        // is given.
        add(SB06AService.SB06A_NODE); 
    }
}
