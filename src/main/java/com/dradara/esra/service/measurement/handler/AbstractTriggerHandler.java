/*
 * Runs a thread that calls the subclass's sendTriggerRequest about once per period milliseconds
 * while any node is registered, and sleeps without timeout when none is. The node list and the
 * isRunning flag are guarded by one lock; addNode and stopThread notify it to wake the thread
 * early. A failed trigger reports the registered nodes to the listener and clears the list, so
 * triggering pauses until a node is added again.
 */
package com.dradara.esra.service.measurement.handler;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTriggerHandler extends Thread implements IMeasurementHandler {

    private ITriggerListener measurementService;
    private boolean isRunning = true;
    private Object lock = new Object();
    private List<Integer> nodes = new ArrayList<>();
    /**
     * The default period of the ESRA service with respect to a node
     */
    public static final int DEFAULT_PERIOD = 3000;
    /**
     * Milliseconds between trigger requests; the constructor always overrides this default.
     */
    private int period = DEFAULT_PERIOD;
    private boolean isStopped = false;

    public AbstractTriggerHandler(ITriggerListener measurementService, int period) {
        this.measurementService = measurementService;
        this.period = period;
    }

    @Override
    public boolean isStopped() {
        return isStopped;
    }

    @Override
    public void run() {
        long lastSentTs = 0;
        while (isRunning == true) {
            synchronized (lock) {
                if (!nodes.isEmpty()) {
                    lastSentTs = System.currentTimeMillis();
                    if (!sendTriggerRequest()) {
                        measurementService.triggerFailed(nodes);
                        nodes.clear();
                    }
                }
            }
            try {
                if (isRunning) {

                    synchronized (lock) {
                        if (isRunning) {
                            if (nodes.isEmpty()) {
                                lock.wait();
                            } else {
                                // Waits the rest of the period since the last send, at least 1 ms
                                // because wait(0) would wait forever. Example: period 3000 with a
                                // send 1200 ms ago waits 1800 ms.
                                lock.wait(Math.max(1, (int) (period - (System.currentTimeMillis() - lastSentTs))));
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Ignore
            }
        }
        isStopped = true;
    }

    protected abstract boolean sendTriggerRequest();

    public void stopThread() {
        synchronized (lock) {
            isRunning = false;
            lock.notify();
        }
    }

    public void addNode(int node) {
        synchronized (lock) {
            if (!nodes.contains(node)) {
                nodes.add(node);
                lock.notify();
            }
        }
    }

    public void removeAllNodes() {
        synchronized (lock) {
            nodes.clear();
        }
    }

    public void removeNode(int node) {
        synchronized (lock) {
            nodes.remove(new Integer(node));
        }
    }
}
