package com.dradara.data.XMLHandler;

/**
 * Exception to handle XMLReader Errors
 */
public class XMLReaderException extends Exception {

	/**
	 * XMLReaderException constructor.
	 */
	public XMLReaderException() {
	}

	/**
	 * XMLReaderException constructor with exception message.
	 */
	public XMLReaderException(String msg) {
		// XMLReader passes messages already looked up in its resource bundle.
		super(msg);
	}

}
