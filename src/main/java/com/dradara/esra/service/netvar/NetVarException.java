/*
 * Checked exception for net variable errors that records a node number; the one-argument
 * constructor takes its text from the service resource bundle, the other uses the message given.
 */
package com.dradara.esra.service.netvar;

import com.dradara.util.KBResourceBundle;

@SuppressWarnings("serial")
public class NetVarException extends Exception {

    private int node;
    
    NetVarException(int node) {
        super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Error_during_accessing_net_variables."));
        this.node = node;
    }
    
    NetVarException(String msg, int node) {
        super(msg);
        this.node = node;
    }

    public int getNode() {
        return node;
    }
}
