/*
 * Keeps retrying a subclass start request for each queued node. A node leaves the queue only after
 * its success has been reported to the listener.
 */
package com.dradara.esra.service.measurement.handler;

public abstract class AbstractConfiguratorHandler extends AbstractMeasurementServiceHandler {

    protected IConfiguratorListener listener;

    public AbstractConfiguratorHandler(IConfiguratorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void doAction(int nodeNumber) {
        if (sendStartRequest(nodeNumber)) {
            listener.measurementConfigured(nodeNumber);
            // Removal comes after the callback, so a failed start keeps the node queued for the
            // next pass.
            removedNode(nodeNumber);
        }
    }

    protected void removedNode(int nodeNumber) {
        synchronized (lock) {
            nodes.remove(new Integer(nodeNumber));
        }
    }

    protected abstract boolean sendStartRequest(int nodeNumber);
}
