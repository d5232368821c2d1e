package com.dradara.esra.ui.mcp.tabs.properties.svchannel;

/**
 * Indicates that a sniffed channel property value could not be set.
 */
public class InvalidSniffedChannelException extends Exception {
	/**
	 * The message becomes the detail text of the error that the table model shows when a start bit
	 * or size is rejected.
	 */
	public InvalidSniffedChannelException(String msg) {
		super(msg);
	}
}
