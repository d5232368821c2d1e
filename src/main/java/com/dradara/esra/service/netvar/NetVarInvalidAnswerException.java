/*
 * Net variable error whose localized text is filled from the service bundle with the node, the
 * received length and the expected length, in that order.
 */
package com.dradara.esra.service.netvar;

import com.dradara.util.KBResourceBundle;

@SuppressWarnings("serial")
class NetVarInvalidAnswerException extends NetVarException {

    public NetVarInvalidAnswerException(int node, int length, int expectedLength) {
        super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Invalid_read_answer_received_on_node", new Object[]{node, length, expectedLength}), node);
    }
}
