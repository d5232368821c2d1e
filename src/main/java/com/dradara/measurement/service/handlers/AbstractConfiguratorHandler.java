/*
 * Sends a start request for each queued node; on success reports it to the listener and dequeues
 * it, otherwise it stays queued for the next run-loop pass.
 */
package com.dradara.measurement.service.handlers;

public abstract class AbstractConfiguratorHandler extends
        AbstractMeasurementServiceHandler {

    protected IConfiguratorListener listener;

    public AbstractConfiguratorHandler(IConfiguratorListener listener) {
        this.listener = listener;
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(int nodeNumber) {
        if (sendStartRequest(nodeNumber)) {
            listener.measurementConfigured(nodeNumber);
            removedNode(nodeNumber);
        }
    }

    protected void removedNode(int nodeNumber) {
        synchronized (lock) {
            // Removes by value; remove(int) would treat the number as an index.
            nodes.remove(new Integer(nodeNumber));
        }
    }

    protected abstract boolean sendStartRequest(int nodeNumber);

}
