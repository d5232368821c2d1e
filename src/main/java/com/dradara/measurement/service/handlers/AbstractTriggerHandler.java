package com.dradara.measurement.service.handlers;

import java.util.ArrayList;
import java.util.List;

/**
 * This thread handles the sending of the trigger messages. Should the sending of the message has failed, then it informs
 * the measurement service about it. It must also enforced the tolerance time between the sending of the trigger for a node.
 * 
 */
public abstract class AbstractTriggerHandler extends Thread implements
        IMeasurementHandler {

    private ITriggerListener measurementService;

    private boolean isRunning = true;

    private Object lock = new Object();

    private List<Integer> nodes = new ArrayList<Integer>();

    /**
     * The default waiting period between the send of triggers
     */
    public static final int DEFAULT_PERIOD = 3000;

    private int period = DEFAULT_PERIOD;

    private boolean isStopped = false;

    public AbstractTriggerHandler(ITriggerListener measurementService,
            int period) {
        this.measurementService = measurementService;
        // Minimum spacing in milliseconds between two trigger sends.
        this.period = period;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.service.handlers.IMeasurementHandler#isStopped()
     */
    public boolean isStopped() {
        return isStopped;
    }

    /**
     * Main loop
     */
    @Override
    public void run() {
        // Zero lets the first trigger go out without waiting.
        long lastSentTs = 0;
        while (isRunning) {
            synchronized (lock) {
                // One trigger is sent per pass for all queued nodes; on failure every node is
                // reported and dropped, leaving the thread idle.
                if (!nodes.isEmpty()) {
                    // Taken before sending, so the period counts from the start of the send.
                    lastSentTs = System.currentTimeMillis();
                    // send the trigger
                    if (!sendTriggerRequest()) {
                        // it failed, so we have to inform the measurement
                        // service
                        measurementService.triggerFailed(nodes);
                        // Cleared after the listener call; the listener is handed this same list
                        // object.
                        nodes.clear();
                    }

                }
            }
            try {
                // as we are idle from now on, we can free the mutex
                if (isRunning) {
                    synchronized (lock) {
                        // Rechecked under the lock so a stopThread between the two checks cannot
                        // leave the thread waiting forever.
                        if (isRunning) {
                            // Untimed wait only with no nodes; otherwise it waits out the rest of
                            // the period, e.g. period 3000 and 1200 ms since the send gives 1800.
                            // The floor of 1 matters because wait(0) waits with no timeout.
                            if (nodes.isEmpty()) {
                                /**
                                 * The thread can be sleep only if there are no more nodes to be handled. If it is still a node to be handled,
                                 * then it has still to wait the tolerance time
                                 */
                                lock.wait();
                            } else {
                                // wait period - the time passed since the last
                                // sending of trigger
                                // minimum time is 1
                                lock.wait(Math.max(1, (int) (period - (System
                                        .currentTimeMillis() - lastSentTs))));
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // nothing to be done here, the loop re-checks its state
            }
        }
        isStopped = true;
    }

    /**
     * Should the trigger could be sent, it returns <code>true</code>
     * . If it was not possible, it returns <code>false</code>
     * . Additional logs if needed have to be written here.
     * 
     * @return <code>true</code> if the trigger could be sent, otherwise
     *         <code>false</code>.
     */
    protected abstract boolean sendTriggerRequest();

    /**
     * Stop the thread. It is the way to stop it properly, therefore <b>not</b> with the <code>stop()</code> methods.
     */
    public void stopThread() {
        synchronized (lock) {
            isRunning = false;
            lock.notify();
        }
    }

    /**
     * Add a node to the list, if it is not included yet.
     * 
     * @param node
     *            Is the information is for which node it (the one to be added).
     */
    public void addNode(int node) {
        synchronized (lock) {
            if (!nodes.contains(node)) {
                // This wakes the loop from either wait, including a running period wait, and its
                // next pass sends a trigger.
                nodes.add(node);
                // we have to notify the thread that a new node was added. Has
                // to be done under synchronized.
                lock.notify();
            }
        }
    }

    /**
     * Remove all nodes which have to be triggered.
     */
    public void removeAllNodes() {
        synchronized (lock) {
            // No notify here, so a waiting loop runs out its timed wait, then finds the list empty
            // and waits without timeout.
            nodes.clear();
            // if all the nodes are removed, then the handler is in idle state,
            // hence, the thread does not have to be notified
        }
    }

    /**
     * Remove the node from the list if it was in it. Otherwise, nothing will be removed.
     * 
     * @param node
     *            Is the information is for which node it (the one to be removed).
     */
    public void removeNode(int node) {
        synchronized (lock) {
            nodes.remove(new Integer(node));
        }
    }

}
