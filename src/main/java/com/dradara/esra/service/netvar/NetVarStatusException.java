/*
 * Net variable error whose localized text is formatted with the node and then the status code.
 */
package com.dradara.esra.service.netvar;

import com.dradara.util.KBResourceBundle;

@SuppressWarnings("serial")
class NetVarStatusException extends NetVarException {

	public NetVarStatusException(int node, int status) {
		super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Reading_IOChannel_on_node_failed_with_the_following_error_code", new Object[] {node, status}), node);
	}
}
