package com.dradara.measurement.service.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Worker thread that calls doAction for every queued node, pass after pass, until stopThread is
 * called.
 */
public abstract class AbstractMeasurementServiceHandler extends Thread
        implements IMeasurementHandler {

    protected boolean isRunning = true;

    protected List<Integer> nodes = new ArrayList<Integer>();

    protected Object lock = new Object();

    private volatile boolean isStopped = false;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        while (isRunning) {

            List<Integer> nodesToBeProcessed = new ArrayList<Integer>();
            List<Integer> processedNodes = new ArrayList<Integer>();

            // Work on a copy so doAction runs without the lock and add or remove are not blocked
            // meanwhile.
            synchronized (lock) {
                nodesToBeProcessed.addAll(nodes);
            }

            while (!nodesToBeProcessed.isEmpty() && isRunning) {

                int node = nodesToBeProcessed.remove(0);

                processedNodes.add(node);

                try {

                    doAction(node);

                } catch (Throwable e) {
                    // this exception should normally not occur here, but in a
                    // sub class. We have to catch it, otherwise the thread
                    // would accidently be stopped
                    Logger.getLogger(AbstractMeasurementServiceHandler.class.getName())
                            .log(Level.WARNING, "doAction failed for node " + node, e);
                }

                // we have to check now if new nodes are added to the list. if
                // so, we have to process these nodes as well
                nodesToBeProcessed.clear();
                synchronized (lock) {
                    nodesToBeProcessed.addAll(nodes);
                }
                // Dropping processed nodes limits each node to one doAction per pass while still
                // picking up nodes added meanwhile.
                nodesToBeProcessed.removeAll(processedNodes);
            }

            synchronized (lock) {
                // Only an empty list lets the thread sleep; nodes still queued start a new pass at
                // once.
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

    public boolean isStopped() {
        return isStopped;
    }

    public void add(int nodeNumber) {
        synchronized (lock) {
            if (!nodes.contains(nodeNumber)) {
                nodes.add(nodeNumber);
                // as we have now a new node, we have to notify the thread who
                // is waiting
                lock.notify();
            }
        }
    }

    /**
     * A null list is ignored; otherwise the thread is notified even when nothing new was added.
     */
    public void add(List<Integer> nodeNumbers) {
        synchronized (lock) {
            if (nodeNumbers != null) {
                for (Integer node : nodeNumbers) {
                    if (!nodes.contains(node)) {
                        nodes.add(node);
                    }
                }
                // as we have now new nodes, we have to notify the thread who
                // is waiting
                lock.notify();
            }
        }
    }

    public void remove(int nodeNumber) {
        synchronized (lock) {
            nodes.remove(new Integer(nodeNumber));
        }
    }

    public void stopThread() {
        synchronized (lock) {
            // Set under the lock and followed by notify so a waiting loop wakes, exits and sets
            // isStopped.
            isRunning = false;
            lock.notify();
        }
    }

    protected abstract void logNonExpectedMessage(String errorMsg);

    protected abstract void doAction(int nodeNumber);

}
