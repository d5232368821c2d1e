package com.dradara.util;

import java.util.Vector;

/**
 * Worker thread that hands queued elements, in order, to processElement.
 */
public abstract class QueueProcessingThread extends Thread {
        
    protected static final int WAIT_TIME            = 1000;

    protected static final boolean PROCESS          = true;
    protected static final boolean EMPTY_AND_STOP   = false;
        
    protected volatile boolean requestedAction   = true; 
    protected volatile boolean running           = false;
    protected Vector queue              = new Vector();
    protected Object threadLock         = new Object();
        
    public final void startProcessing() {

        requestedAction = PROCESS;
        running = true;
        // start() can be called only once per thread, so an instance cannot be restarted after it
        // ends.
        start();
        
    }

    public final void stopProcessing() {
        // Pending elements are not discarded; the loop keeps running until the queue is empty.
        requestedAction = EMPTY_AND_STOP;
			
    }

    public final void stopProcessing(boolean block) {
			
        stopProcessing();
			
        // When block is set, polls every 10 ms until run() has finished, and returns at once if
        // the thread never started.
        while (block && running) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
            }
        }
    }
		
    public final void run() {
			
        running = true;
			
        try {
            // Exceptions here are logged, and the queue is still processed.
            initialize();
        } catch (Throwable t) {
            log("Unhandled exception caught by thread " + getName() + " during initialization.", t);
        }
			
        processQueue();

        try {
            // Called directly as the clean-up hook once the queue is drained.
            terminate();
        } catch (Throwable t) {
            log("Unhandled exception caught by thread " + getName() + " during finalization.", t);
        }
			
        running = false;
    }
		

    /**
     * Enqueue the given object to the internal queue.
     * It is possible to enqueue several objects by creating an object array
     * and providing it as argument.
     *
     * @param   o the object to enqueue.
     */
    public synchronized void enqueue(Object o) {
			
        synchronized (threadLock) {
            queue.add(o);
            // Wakes the worker if it is waiting on the empty queue.
            threadLock.notify(); // the queue thread that is waiting is notified
        }
			
    }
		
    protected void initialize() {
			
    }

    private final void processQueue() {
			
        // Ends only when a stop was requested and no elements remain.
        while (requestedAction || queue.size() > 0) {

            try {
					
                if (queue.size() > 0) {
						
                    Object object;
						
                    synchronized (threadLock) {
                        // avoid concurrency by removing in the synchronized block
                        object = queue.remove(0);
                    }
						
                    processElement(object);
						
                } else {

                    synchronized (threadLock) {
                        try {
                            // The timeout lets a stop request be noticed within a second, since
                            // stopping sends no notify.
                            threadLock.wait(WAIT_TIME);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } catch (Throwable t) {
                // A failing element is logged and skipped, so later elements are still processed.
                log("Unhandled exception caught by thread " + getName() + " while processing queue.", t);
            }
        }
    }
		
    protected abstract void processElement(Object element);
		
    protected void terminate() {
			
    }

    protected int getQueueSize() {
			
        return queue.size();
    }

    protected void log(String msg, Throwable t) {
			
        System.err.println(msg);
        t.printStackTrace();
    }
}
