/*
 * IOException that can carry the failing expression text and its name, which the expression check
 * prints in its error message; the one-argument constructor leaves both null.
 */
package com.dradara.esra.winst.dlg.expression;

import java.io.IOException;

/**
 *IO exception with expression names for better error description
 */
public class ExpressionParserException extends IOException {
  
  public String expression  = null;
  public String expressionName = null;
  
  public ExpressionParserException(String message){
    super(message);
  }
  public ExpressionParserException(String message,String _expression,String _expressionName)
  {
    super(message);
    expression=_expression;
    expressionName    =_expressionName;
  }
  
}
