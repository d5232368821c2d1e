/*
 * Checked exception built without a message, so getMessage returns null.
 */
package com.dradara.esra.service.netvar;

@SuppressWarnings("serial")
class InvalidDefinitionException extends Exception {

	public InvalidDefinitionException() {
	}

}
