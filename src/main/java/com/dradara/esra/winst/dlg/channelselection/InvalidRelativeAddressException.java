/*
 * Configuration exception reporting an invalid relative address, carrying its message.
 */
package com.dradara.esra.winst.dlg.channelselection;

public class InvalidRelativeAddressException extends AbstractConfigurationException {
	
	public InvalidRelativeAddressException(String message) {
		super(message);
	}
}
