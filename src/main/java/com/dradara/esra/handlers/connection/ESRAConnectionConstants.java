/*
 * Holds the names under which connections are identified, shared as constants by any class that
 * implements or refers to this interface.
 */
package com.dradara.esra.handlers.connection;

/**
 * Enthält Konstanten der Verbindungsnamen.
 * 
 *
 */
public interface ESRAConnectionConstants {

	public static final String SU06A_CONNECTION_NAME="SU06A";
	public static final String DGH03_CONNECTION_NAME="DGH03";
	
	public static final String GLOBAL_EXPRESSION_CONNECTION_NAME="GlobalExpressions";
}
