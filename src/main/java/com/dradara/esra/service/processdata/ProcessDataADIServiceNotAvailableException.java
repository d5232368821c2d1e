package com.dradara.esra.service.processdata;

import com.dradara.util.KBResourceBundle;

/**
 * This class represents an exception which occurs when the ProcessData ADI Service is not valid for the selected board in project.
 * 
 */
class ProcessDataADIServiceNotAvailableException extends ProcessDataException {

    /**
     * The message comes from the service resource bundle, and the node number is kept for getNode.
     */
    ProcessDataADIServiceNotAvailableException(int node) {
        super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Process_data_reading_not_supported."),
                node);

    }
}
