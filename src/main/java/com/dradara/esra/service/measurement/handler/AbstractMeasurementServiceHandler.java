/*
 * Runs a worker thread that repeatedly hands each queued node number to the subclass's doAction
 * until stopThread is called. The node list and the isRunning flag are shared with callers of add,
 * remove and stopThread and are guarded by one lock object. Its notify wakes the worker when it
 * sleeps on an empty list. Nodes stay queued until something removes them, so each outer pass
 * retries them.
 */
package com.dradara.esra.service.measurement.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractMeasurementServiceHandler extends Thread implements IMeasurementHandler {

    protected boolean isRunning = true;
    protected List<Integer> nodes = new ArrayList<>();
    protected Object lock = new Object();
    private volatile boolean isStopped = false;

    @Override
    public void run() {
        while (isRunning == true) {
            // Works on a snapshot, so doAction runs without holding the lock and callers of add or
            // remove are not blocked.
            List<Integer> nodesToBeProcessed = new ArrayList<>();
            List<Integer> processedNodes = new ArrayList<>();
            synchronized (lock) {
                nodesToBeProcessed.addAll(nodes);
            }
            while (!nodesToBeProcessed.isEmpty() && isRunning) {
                int node = nodesToBeProcessed.remove(0);
                processedNodes.add(node);
                try {
                    doAction(node);
                } catch (Throwable e) {
                    Logger.getLogger(AbstractMeasurementServiceHandler.class.getName())
                            .log(Level.WARNING, "doAction failed for node " + node, e);
                }

                nodesToBeProcessed.clear();


                // Refreshes from the live list minus the nodes already handled this pass, so nodes
                // added meanwhile are picked up and nodes removed meanwhile are skipped. Example:
                // list [1,2], 1 done, 3 added gives [2,3].
                synchronized (lock) {
                    nodesToBeProcessed.addAll(nodes);
                }
                nodesToBeProcessed.removeAll(processedNodes);
            }
            synchronized (lock) {
                // Waits only when the list is empty; a non-empty list starts a new pass at once.
                if (nodes.isEmpty() && isRunning) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        isStopped = true;
    }

    protected abstract void doAction(int node);

    @Override
    public boolean isStopped() {
        return isStopped;
    }

    /**
     * Adds a node to the handler. The ESRA-s on the nodes will be tried
     * to start the measurement periodically.
     *
     * @param node Number of the node to start the measurement on
     */
    public void add(int node) {
        synchronized (lock) {
            if (!nodes.contains(node)) {
                nodes.add(node);
                lock.notify();
            }
        }
    }

    public void add(List<Integer> nodeNumbers) {
        synchronized (lock) {
            if (nodeNumbers != null) {
                for (Integer n : nodeNumbers) {
                    if (!nodes.contains(n)) {
                        nodes.add(n);
                    }
                }
                lock.notify();
            }
        }
    }

    public void remove(int node) {
        synchronized (lock) {
            nodes.remove(new Integer(node));
        }
    }

    public void stopThread() {
        synchronized (lock) {
            isRunning = false;
            lock.notify();
        }
    }

    protected abstract void logNonExpectedMessage(String message);
}
