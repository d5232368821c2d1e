package com.dradara.measurement.configurationdata.datasource.expression.eval;

import java.io.IOException;

/**
 * Being an IOException, it can pass through methods that only declare IOException, such as
 * next_token.
 */
public class ExpressionParserException extends IOException {
  /**
   * These fields stay null unless the three-argument constructor sets them; text is set only by
   * the two-argument one.
   */
  public String expression = null;

  public String expressionName = null;

  public String text;

  /**
   * Constructs with only the the message.
   * 
   * @param msg Error message.
   */
  public ExpressionParserException(String msg) {
    super(msg);
  }

  /**
   * 
   * @param msg
   * @param text the text the error refers to
   */
  public ExpressionParserException(String msg, String text) {
    super(msg);
    this.text = text;
  }

  /**
   * Constructs with the expression text and the expression name along with the the exception.
   * 
   * @param msg
   * @param expression
   * @param expressionName
   */
  public ExpressionParserException(String msg, String expression, String expressionName) {
    super(msg);
    this.expression = expression;
    this.expressionName = expressionName;
  }
}
