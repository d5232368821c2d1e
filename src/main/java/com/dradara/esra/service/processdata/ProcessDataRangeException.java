package com.dradara.esra.service.processdata;

import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;

/**
 * This class represents an exception which occurs when the number of process data which has to be read or written is higher than the number which can be transferred in a 8-byte
 * CAN message.
 * 
 */
class ProcessDataRangeException extends ProcessDataException {

    /**
     * The bundle text is a MessageFormat pattern, with the node number as its first argument.
     */
    ProcessDataRangeException(int node) {
        super(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Too_many_process_data_were_selected_for_reading/writing_on_node_<node>."),
                new Integer(node)), node);
    }
}
