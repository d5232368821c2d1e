package com.dradara.esra.service.processdata;

import com.dradara.util.KBResourceBundle;

/**
 * This class represents an exception which occurs when the number of process data which has to be read or written on some node is bigger than the number of process data
 * which can be defined for concrete node in same monitor task.
 * 
 */
class ProcessDataUnknownNumberException extends ProcessDataException {

    /**
     * The message comes from the bundle's badly-configured key, and the node number is kept for
     * getNode.
     */
    ProcessDataUnknownNumberException(int node) {
        super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Process_data_configured_badly."),
                node);
    }
}
