/*
 * Wraps a token source: next_token yields CUP symbols and getBufferEnd gives a buffer position.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import java_cup.runtime.Symbol;

import java.io.IOException;

public interface IYylexWrapper {
	Symbol next_token() throws IOException;
	int getBufferEnd();
}
