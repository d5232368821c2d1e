/*
 * Starts a DCUV3 measurement through the service's DcuV3Listener, ignoring the node number; the
 * base loop then reports success and drops the node.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.esra.service.measurement.service.DcuV3Service;

public class DcuV3Configurator extends AbstractConfiguratorHandler {

    DcuV3Service service;

    /**Constructor
     *
     * @param measurementService
     */
    public DcuV3Configurator(DcuV3Service measurementService) {
        super(measurementService);
        this.service = measurementService;
        setName(getClass().getSimpleName());
    }

    @Override
    protected boolean sendStartRequest(int node) {
        return service.getListener().start();
    }

    @Override
    protected void logNonExpectedMessage(String message) {
        // Non-expected errors go to the configurator listener, which is the service given to the
        // constructor.
        listener.forwardNonExpectedErrorMessage(message);
    }
}
