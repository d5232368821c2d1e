package com.dradara.esra.service.internalerrors;

import com.dradara.util.KBResourceBundle;

/**
 * Exception that informs the caller that the board on the specified node does not support the Internal Error service
 * or could not be cleaned
 */
public class InternalErrorException extends Exception {

	private final int type;
	private final int node;
	
	/**
	 * @param type 1 if the service is not supported, 2 if the cleaning was not possible
	 */
	public InternalErrorException(int type, int node) {
		this.type = type;
		this.node = node;
	}

	public int getType() {
		return type;
	}

	public int getNode() {
		return node;
	}
	
	@Override
	public String getMessage() {
		// The node number fills the placeholder in the localized text.
		switch (type) {
		case 1:
			return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("The_board_on_<_node_>_node_does_not_support_Internal_Error_service", node);
		case 2:
			return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("The_cleaning_of_board_on_<_node_>_was_not_possible", node);
		}
		// Any other type falls back to the inherited message. That message is null because no
		// message is passed to the superclass.
		return super.getMessage();
	}
	
	
}
