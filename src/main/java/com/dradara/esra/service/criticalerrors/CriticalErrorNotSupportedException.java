package com.dradara.esra.service.criticalerrors;

import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;

/**
 * This exception is thrown if the critical error service is not supported on the node.
 */
public class CriticalErrorNotSupportedException extends Exception {
    private int node;

    /**
     * The message is built from the bundle text with the node number as its first placeholder.
     */
    public CriticalErrorNotSupportedException(int node) {
        super(MessageFormat.format(
                KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                        "Crtical_error_not_supported_on_node."), new Integer(node)));
    }
}
