/*
 * Colours expression text in a Swing text pane by running it through ExpressionLexer and inserting
 * each token's span with a style picked from its symbol code. createStyleContext builds five
 * styles into a fresh StyleContext and stores them in static fields, so every instance uses the
 * set made by the most recent construction. parseString advances bufferBegin to the lexer's buffer
 * end after each token, so the inserted spans are contiguous. Whatever text is left at the end, or
 * after any exception, is inserted in the plain style.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.util.lex.AbstractHighlightedDocument;
import java_cup.runtime.Symbol;

import java.awt.Color;
import java.io.StringReader;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class HighlightedDocument extends AbstractHighlightedDocument {

  /**
   * Reassigned on every construction, so all instances share the latest styles.
   */
  private static Style plainStyle;
  private static Style blackBoldStyle;
  private static Style blueBoldStyle;
  private static Style magentaBoldStyle;
  private static Style greenStyle;

  public HighlightedDocument(JTextPane text) {
    super(createStyleContext(), text);
  }

  private static StyleContext createStyleContext() {
    StyleContext context = new StyleContext();

    // Unnamed style with no parent; only its foreground and bold attributes are set below.
    plainStyle = context.addStyle(null, null);
    StyleConstants.setForeground(plainStyle, Color.black);

    blackBoldStyle = context.addStyle(null, null);
    StyleConstants.setForeground(blackBoldStyle, Color.black);
    StyleConstants.setBold(blackBoldStyle, true);

    blueBoldStyle = context.addStyle(null, null);
    StyleConstants.setForeground(blueBoldStyle, Color.blue);
    StyleConstants.setBold(blueBoldStyle, true);

    magentaBoldStyle = context.addStyle(null, null);
    StyleConstants.setForeground(magentaBoldStyle, new Color(230, 0, 230));
    StyleConstants.setBold(magentaBoldStyle, true);

    greenStyle = context.addStyle(null, null);
    StyleConstants.setForeground(greenStyle, new Color(0, 128, 0));

    return context;
  }

  protected void parseString(String input) throws BadLocationException {

    // The lexer reads the input followed by two '\0' characters, but substrings are cut from input
    // itself. A buffer end past input's length therefore makes substring throw, which the outer
    // catch handles.
    ExpressionLexer lex = new ExpressionLexer(new StringReader(input + '\0' +
        '\0'));
    Symbol symbol;
    // Index in input where the next unstyled text starts; everything before it has already been
    // inserted.
    int bufferBegin = 0;

    try {
      try {
        symbol = lex.next_token();
      }
      catch (ExpressionParserException parseError) {
        // A lexing error becomes symbol 59, which the switch styles plain, so unrecognised text is
        // shown unstyled rather than stopping the loop.
        symbol = new Symbol(59,
                            new Long("0"));
      }
      // symbol 9 marks the end of input
      while (symbol.sym != 9) {
        // The span runs from the previous token's end to the lexer's current end, so any text
        // consumed between tokens gets the following token's style.
        String currentToken = input.substring(bufferBegin,
                                              lex.getBufferEnd());

        // Codes without a case here are shown in black bold.
        switch (symbol.sym) {
        case 51:
        case 52:
        case 53:
          superInsertString(bufferBegin, currentToken, greenStyle);
          break;
        case 54:
        case 55:
        case 56:
          superInsertString(bufferBegin, currentToken, blueBoldStyle);
          break;
        case 57:
          superInsertString(bufferBegin, currentToken, magentaBoldStyle);
          break;
        case 59:
          superInsertString(bufferBegin, currentToken, plainStyle);
          break;
        default:
          superInsertString(bufferBegin, currentToken, blackBoldStyle);
        }
        // Without this step the next span would start at the old position and insert the same text
        // again.
        bufferBegin = lex.getBufferEnd();

        try {
          symbol = lex.next_token();
        }
        catch (ExpressionParserException parseError) {
          symbol = new Symbol(59,
                              new Long("0"));
        }
      }
      // Inserts the text after the last token so the document holds the whole input.
      String currentToken = input.substring(bufferBegin);
      superInsertString(bufferBegin, currentToken, plainStyle);

    }
    catch (Exception ex) {
      // After any failure, the text not yet inserted goes in plain, so the rest of the input is
      // still shown.
      String currentToken = input.substring(bufferBegin);
      superInsertString(bufferBegin, currentToken, plainStyle);
    }
  }

}
