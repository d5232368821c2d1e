/*
 * Net variable error with a fixed localized text from the service bundle; only the node is
 * recorded.
 */
package com.dradara.esra.service.netvar;

import com.dradara.util.KBResourceBundle;

@SuppressWarnings("serial")
class NetVariableInvalidException extends NetVarException {

	NetVariableInvalidException(int node) {
		super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Net_variable_specified_badly."), node);
	}
}
