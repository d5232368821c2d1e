package com.dradara.esra.comm.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands resources (serial ports) to one holder at a time.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    private final Map<Object, Object> holders = new HashMap<Object, Object>();

    private ResourceManager() {
    }

    public static ResourceManager get() {
        return INSTANCE;
    }

    /**
     * Waits until the resource is free and gives it to the holder; the holder may allocate it
     * again.
     *
     * @param timeout longest wait in ms
     * @throws AllocationFailedException when it is not free in time
     */
    public synchronized void allocate(Object resource, Object holder, long timeout) throws AllocationFailedException {
        long end = System.currentTimeMillis() + timeout;
        while (holders.containsKey(resource) && holders.get(resource) != holder) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new AllocationFailedException(resource + " is in use");
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AllocationFailedException(resource + " was not allocated");
            }
        }
        holders.put(resource, holder);
    }

    /**
     * @throws IllegalAllocationKeyException when the holder does not hold the resource
     */
    public synchronized void release(Object resource, Object holder) throws IllegalAllocationKeyException {
        if (holders.get(resource) != holder) {
            throw new IllegalAllocationKeyException(resource + " is not held by " + holder);
        }
        holders.remove(resource);
        notifyAll();
    }
}
