package com.dradara.measurement.service.handlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * WatchDog is used o check, if data is received from a saved node within a defined tolerance time. 
 * 
 */
public class WatchDog extends Thread implements IMeasurementHandler {

    /**
     * key = node, value = last time a response was received for the node
     */
    private HashMap<Integer, Long> nodesToLastTime = new HashMap<Integer, Long>();

    private boolean isRunning = true;

    private final Object lock = new Object();

    /**
     * Milliseconds allowed between two receipts of data from a node.
     */
    private final long timeTolerance;

    private final IWatchDogListener measurmentService;
    
    private boolean isStopped = false;

    public WatchDog(IWatchDogListener measurmentService, long timeTolerance) {
        this.timeTolerance = timeTolerance;
        this.measurmentService = measurmentService;
        setName("WatchDog");
    }

    @Override
    public void run() {
        while (isRunning) {

            synchronized (lock) {
                // Collected first, since removing map entries while iterating its key set would
                // throw ConcurrentModificationException.
                List<Integer> nodesToBeRemoved = new ArrayList<Integer>();
                
                Iterator<Integer> nodesToBeChecked = nodesToLastTime.keySet()
                        .iterator();
                
                long currentTime = System.currentTimeMillis();
                
                long timeToSleep = timeTolerance;
                
                while (nodesToBeChecked.hasNext()) {
                    int node = nodesToBeChecked.next();
                    
                    long time = nodesToLastTime.get(node);
                    
                    // Example: tolerance 5000, last data at 10000 and now 15000 make the node
                    // overdue.
                    if (time + timeTolerance <= currentTime) {
                        nodesToBeRemoved.add(node);
                    }
                    else {
                        // Example: tolerance 5000 and 3000 ms since data gives 2000; the 100 ms
                        // floor keeps the wait from being zero, which would mean no timeout.
                        timeToSleep = Math.min(timeToSleep, Math.max(100, timeTolerance - (currentTime - time)));
                    }
                }
                
                // The listener runs on this thread with the lock held; anything it stores for the
                // node is discarded by the removal below.
                for (Integer nodeToBeRemoved : nodesToBeRemoved) {
                    // we have first to inform the service
                    measurmentService.measurementRestarted(nodeToBeRemoved);
                }
                for (Integer nodeToBeRemoved : nodesToBeRemoved) {
                    // now we can remove the node from the list
                    nodesToLastTime.remove(nodeToBeRemoved);
                }
                try {
                    // as we are idle, now the lock can be freed
                    if (isRunning) {
                        // An empty map waits until addNode, removeAllNodes or stopThread notifies.
                        if (nodesToLastTime.isEmpty()) {
                            lock.wait();
                        } else {
                            // the wait time is either the configured tolerance
                            // time or the minimum remaining waiting time.
                            lock.wait(timeToSleep);
                        }
                    }
                } catch (InterruptedException e) {
                    // nothing to be done here, the loop re-checks its state
                }
            }
        }
        isStopped = true;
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
     * Stop the thread properly.
     */
    public void stopThread() {
        synchronized (lock) {
            isRunning = false;
            // we have to awake the thread to let it stop
            lock.notify();
        }
    }

    /**
     * The node, from which the watch dog has to check the opposite, if response was received.
     * 
     * @param node
     *            Is the information is for which node it (the one to be added).
     */
    public void addNode(int node) {
        // An already watched node keeps its timestamp, so re-adding does not extend its deadline;
        // the notify still forces a recheck.
        synchronized (lock) {
            // we have to set the current time as initial time
            if (!nodesToLastTime.containsKey(node)) {
                // only if the node is not in the list
                // set the node to the list
                nodesToLastTime.put(node, System.currentTimeMillis());
            }
            // notify the thread that a new node was added. Has to be done
            // under synchronized.
            lock.notify();
        }
    }

    /**
     * Remove all nodes from the list, from which it has to check the status.
     */
    public void removeAllNodes() {
        synchronized (lock) {
            // removes all nodes from the list
            nodesToLastTime.clear();
            // notify the thread to let it evaluate its exit conditions
            lock.notify();
        }
    }

    /**
     * Method to set the time, when not the trigger are sent, but response data are received.
     * 
     * @param node
     *            Is the node for which data was received.
     * @param time
     *            Not used; the current time is stored as receive time.
     */
    public void dataReceived(int node, long time) {
        // The time argument is ignored. An unknown node is also put, and the loop is notified
        // so that it starts watching it.
        synchronized (lock) {
            //set the time when the data has to be received new to be fulfilled
            if (nodesToLastTime.put(node, System.currentTimeMillis()) == null) {
                lock.notify();
            }
        }
    }
}
