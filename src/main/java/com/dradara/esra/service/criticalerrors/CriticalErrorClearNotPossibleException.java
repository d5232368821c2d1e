/*
 * Exception whose message is built once, when it is constructed, by MessageFormat from a resource
 * bundle text with the node number as its argument.
 */
package com.dradara.esra.service.criticalerrors;

import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;

public class CriticalErrorClearNotPossibleException extends Exception {
    public CriticalErrorClearNotPossibleException(int node) {
        super(MessageFormat.format(
                KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                        "The_cleaning_of_board_on_<_node_>_was_not_possible_critical"), new Integer(node)));
    }
}
