/*
 * Checked exception that carries only a message string.
 */
package com.dradara.dto.exception;

public class DtoException  extends Exception {

	public DtoException(String errorMessage){
		super(errorMessage);
	}
}
