/*
 * Feeds an expression string to the shared expression iterator through a lexer adapter. A Yylex
 * reads the expression plus a trailing pair of NUL characters, receives the channel resolver
 * before any token is requested, and next_token and getBufferEnd delegate straight to it.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.measurement.configurationdata.datasource.expression.eval.AbstractExpressionTextIterator;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IChannelResolver;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IYylexWrapper;
import java_cup.runtime.Symbol;

import java.io.IOException;
import java.io.StringReader;

public class DlgExpressionTextIterator extends AbstractExpressionTextIterator
{
  public DlgExpressionTextIterator(String expression, IChannelResolver channelResolver)
  {
    super(expression, new IYylexWrapper()
    {
      private Yylex lex = new Yylex(new StringReader(expression + '\0' + '\0')); // two NUL characters appended to the input

      {
        // Runs in the anonymous class's initializer after the lexer field is created, so the
        // resolver is in place before the base constructor gets the wrapper.
        lex.setChannelResolver(channelResolver);
      }

      @Override
      public Symbol next_token() throws IOException
      {
        return lex.next_token();
      }

      @Override
      public int getBufferEnd()
      {
        return lex.getBufferEnd();
      }
    });
  }
}
