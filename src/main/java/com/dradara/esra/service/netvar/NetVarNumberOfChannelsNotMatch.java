/*
 * Net variable error whose localized text gets the node, then the count to receive, then the
 * received count, the reverse of the constructor's parameter order.
 */
package com.dradara.esra.service.netvar;

import com.dradara.util.KBResourceBundle;

@SuppressWarnings("serial")
class NetVarNumberOfChannelsNotMatch extends NetVarException {

	public NetVarNumberOfChannelsNotMatch(int node, int receivedNumberOfChannels, int numberOfChannelsToReceive) {
		super(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("The_number_of_the_requested_and_received_channels_does_not_match", new Object[] {node, numberOfChannelsToReceive, receivedNumberOfChannels}), node);
	}
}
