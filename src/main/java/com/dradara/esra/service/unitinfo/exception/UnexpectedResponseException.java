/*
 * A checked exception for an unexpected reply from a board, holding the node number; both
 * constructors build a localized message naming that node.
 */
package com.dradara.esra.service.unitinfo.exception;

import com.dradara.esra.service.ServiceResourceBundleHelper;

import java.text.MessageFormat;

public class UnexpectedResponseException extends Exception {

	private int node;	
	private String message;
	
	public UnexpectedResponseException(int node) {
		super(MessageFormat.format(ServiceResourceBundleHelper.getString("Unexpected_response_from_the_board_on_node__<_node_>_."),node));
		this.node = node;
	}
	
	public UnexpectedResponseException(int node,
			String mess) {
		super(MessageFormat.format(ServiceResourceBundleHelper.getString("Unexpected_response_from_the_board_on_node__<_node_>_."),node));
		this.node = node;
		this.message = mess;
	}
	
	public int getNode() {
		return node;
	}

	/**
	 * Returns only the text passed to the two-argument constructor, or null after the one-argument
	 * constructor; the formatted node message is kept only in the superclass.
	 */
	@Override
	public String getMessage() {
		return message;
	}

}
