/*
 * Extends the java_cup scanner interface with a buffer-end accessor alongside next_token.
 */
package com.dradara.util.lex.java_cup.runtime;

import java_cup.runtime.Symbol;

public interface Scanner extends java_cup.runtime.Scanner {

  public Symbol next_token() throws java.lang.Exception; 
  
  public int getBufferEnd();
}
