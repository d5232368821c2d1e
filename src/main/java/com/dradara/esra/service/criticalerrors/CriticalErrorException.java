/*
 * Exception raised by the critical error service. It carries either a fixed text or a type code
 * plus a node, whose localized message is looked up in the service resource bundle each time
 * getMessage is called.
 */
package com.dradara.esra.service.criticalerrors;

import com.dradara.util.KBResourceBundle;

/**
 * Exception for an error of the critical error service on a node (clear failed or not supported).
 */
public class CriticalErrorException extends Exception {
    public static final int CRITICAL_ERROR_CLEAR_ERR = 0;
    public static final int CRITICAL_ERROR_NOT_SUPPORTED = 1;
    /**
     * Default type, kept by the text constructor so getMessage falls back to that text.
     */
    private static final int MESSAGE = 2;

    private int type = MESSAGE;
    private int node;

    public CriticalErrorException(int type, int node) {
        this.type = type;
        this.node = node;
    }

    public CriticalErrorException(String msg) {
        super(msg);
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String getMessage() {
        // Type values other than the two public codes return the superclass message, which is null
        // for the type/node constructor.
        switch (this.type) {
            case CRITICAL_ERROR_CLEAR_ERR:
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                        "The_cleaning_of_board_on_<_node_>_was_not_possible_critical", new Object[]{this.node});
            case CRITICAL_ERROR_NOT_SUPPORTED:
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                        "Crtical_error_not_supported_on_node.", new Object[]{this.node});
            default:
                return super.getMessage();
        }
    }
}
