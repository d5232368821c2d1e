package com.dradara.measurement.configurationdata.datasource.expression.eval;

import java_cup.runtime.Symbol;

import java.io.IOException;
import java.io.StringReader;

/**
 * This methods gives a iterator to easily iterate over the characters of a expression two methods
 * are important {@link ExpressionTextIterator#getCurrentToken()} Which returns the current token as
 * parsed by the precompiled lex and yacc Second one is @link
 * ExpressionTextIterator#getNextToken() which returns the next Token The user shall decide over the
 * classes accordingly which clause has to be written to handle the tokens
 * 
 */
public class ExpressionTextIterator extends AbstractExpressionTextIterator {

  /**
   * Wraps a Yylex lexer over the expression; the resolver is installed before any token is read,
   * so channel names resolve during lexing.
   */
  public ExpressionTextIterator(String str, IChannelResolver ee) {
    super(str, new IYylexWrapper() {
      // The lexer reads the text followed by two NUL characters, not the bare string.
      private Yylex lex = new Yylex(new StringReader(str + "\0\0"));
      {
        lex.setChannelResolver(ee);
      }

      @Override
      public Symbol next_token() throws IOException {
        return lex.next_token();
      }

      @Override
      public int getBufferEnd() {
        return lex.getBufferEnd();
      }
    });
  }

}
