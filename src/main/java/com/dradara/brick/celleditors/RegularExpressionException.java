package com.dradara.brick.celleditors;

//! Exception with a message about a regular expression.<br>
class RegularExpressionException extends Exception {
	/**
	 * The message is passed unchanged to Exception.
	 */
	public RegularExpressionException(String msg)	{
		super(msg);
	}

}
