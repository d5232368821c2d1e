package com.dradara.esra.service.processdata;

import com.dradara.util.KBResourceBundle;

/**
 * This class represents a general (checked) exception throws form process data mechanism.
 * 
 */
public class ProcessDataException extends Exception {

    private int node;

    /**
     * Uses the bundle's generic access-error text. Subclasses pass their own message through the
     * two-argument form.
     */
    ProcessDataException(int node) {
        super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Error_during_accessing_process_data."));
        this.node = node;
    }

    ProcessDataException(String msg, int node) {
        super(msg);
        this.node = node;
    }

    /**
     * Gets a node number whith which was the problem during communication.
     * 
     * @return node number.
     */
    public int getNode() {
        return node;
    }
}
