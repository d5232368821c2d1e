/*
 * Net variable error with a fixed localized text from the service bundle; only the node is
 * recorded.
 */
package com.dradara.esra.service.netvar;

import com.dradara.util.KBResourceBundle;

@SuppressWarnings("serial")
class NetVarRangeException extends NetVarException {

	NetVarRangeException(int node) {
		super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Too_many_channel_indices_specified_for_write_on_node"), node);
	}
}
