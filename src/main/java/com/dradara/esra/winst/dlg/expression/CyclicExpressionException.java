/*
 * Thrown by Expression.compile when compiling re-enters an expression already being compiled.
 */
package com.dradara.esra.winst.dlg.expression;

public class CyclicExpressionException extends Exception {
	
	public CyclicExpressionException() {
	}

	/**
	 * 
	 * @param message
	 */
	public CyclicExpressionException(String message) {
		super(message);
	}
}
