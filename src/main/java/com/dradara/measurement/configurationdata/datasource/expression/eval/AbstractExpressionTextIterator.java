/*
 * Pulls tokens from a lexer and recovers each token's slice of the source string and its start
 * index. A position in str is tokerOffset plus tokeStart, where tokeStart follows the lexer's
 * buffer end. When the lexer throws, these values are re-based so that later slices stay aligned.
 * getSTRIndex and getCurrentToken report on the last getNextToken call.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import java_cup.runtime.Symbol;

public class AbstractExpressionTextIterator {
    private IYylexWrapper lex;

    private int tokeStart = 0;
    private int lastBeginIndex = 0;

    private String currentToken = "";
    private String str;
    private int tokerOffset = 0;

    public AbstractExpressionTextIterator(String str, IYylexWrapper lex) {
        this.str = str;
        this.lex = lex;
    }

    public Symbol getNextToken() {

        Symbol s = null;
        try {
            // This is recorded before lexing, so the index names where this token starts.
            lastBeginIndex = tokerOffset + tokeStart;

            s = lex.next_token();

            if (tokerOffset + tokeStart >= str.length()) {
                currentToken = "";
            }
            else {
                // The slice runs from the old position to the lexer's new buffer end plus the
                // offset, clamped to str. For example, with str "a+b", both counters at 0 and a
                // buffer end of 1, the token is "a" and tokeStart becomes 1.
                currentToken =
                        str.substring(tokerOffset + tokeStart, Math.min(str.length(), tokerOffset + lex.getBufferEnd()));
                tokeStart = lex.getBufferEnd();
            }
        }
        catch (ExpressionParserException epe) {

            // error symbol carrying the offending text
            s = new Symbol(62, epe.text);
            if (epe.text != null) {
                int endIndex = str.indexOf(epe.text, tokerOffset + tokeStart) + epe.text.length();
                currentToken = str.substring(tokerOffset + tokeStart, endIndex);
                if (lex.getBufferEnd() == 1) {
                    tokerOffset = endIndex - 1;
                    tokeStart = 1;
                }
                else {

                    tokeStart = tokerOffset == 0 ? endIndex : lex.getBufferEnd();
                }

            }
            else {
                // With no offending text, the offset absorbs tokeStart, tokeStart restarts at 0,
                // and currentToken becomes null.
                tokerOffset = tokeStart;

                currentToken = epe.text;
                tokeStart = 0;

            }

        }
        catch (Throwable e) {
            e.printStackTrace();
            // Any other failure takes the rest of str from the current position as the token.
            lastBeginIndex = tokerOffset + tokeStart;
            currentToken = str.substring(tokerOffset + tokeStart);
            tokeStart = lex.getBufferEnd();
        }
        return s;

    }

    public int getSTRIndex() {
        return lastBeginIndex;
    }

    public String getCurrentToken() {
        return currentToken;
    }
}
