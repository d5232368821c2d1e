/*
 * Turns a value into display text, with a detailed variant that falls back to the plain text.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

public interface IDataFormatter<T>
{
	public String toString(T coll);
	
	public default String toDetailedString(T coll) {
		return toString(coll);
	}
}
