package com.dradara.measurement.configurationdata.datasource.expression.eval;

import java_cup.runtime.Symbol;

/**
 * Turns channel name text from the parser into a symbol. Null means no data source was found; an
 * exception means the internal structure is invalid.
 */
public interface IChannelResolver {
	/**
	 * Returns a symbol for the channel name text.
	 * If no symbol can be found, then null is returned unless
	 * an exception happened, then an exception is thrown.  
	 * @param text the text of the channel name
	 * @return may be a data source or a null data source 
	 * when no data source can not be found for yyparse, but throws 
	 * an exception, when the internal structure is invalid.
	 * @throws ExpressionParserException
	 */
	public Symbol parser_evalChannelNameText(String text) 
		throws ExpressionParserException;
}
