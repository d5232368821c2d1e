package com.dradara.esra.winst.dlg.expression;

import com.dradara.util.lex.java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import java.io.StringReader;
import java.util.Stack;

/** CUP generated parser. */
public class ExpressionParser extends lr_parser {

  /** Default constructor. */
  public ExpressionParser() {super();}

  /** Constructor which sets the default scanner. */
  public ExpressionParser(Scanner s) {super(s);}

  /** Production table. */
  protected static final short _production_table[][] = 
    unpackFromStrings(new String[] {
    ""});

  /** Access to production table. */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {
    ""});

  /** Access to parse-action table. */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {
    ""});

  /** Access to <code>reduce_goto</code> table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected ExpressionActions actions;
  
  /** Action encapsulation object initializer. */
  protected void init_actions() {actions = new ExpressionActions(this);}

  /** Invoke a user supplied parse action. */
  public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top) throws Exception {
    return actions.CUP$parser$do_action(act_num, parser, stack, top);
  }

  /** Indicates start state. */
  public int start_state() { return 0; }
  /** Indicates start production. */
  public int start_production() { return 1; }

  /** <code>EOF</code> Symbol index. */
  public int EOF_sym() { return 0; }

  /** <code>error</code> Symbol index. */
  public int error_sym() { return 1; }
	
  static int errorPos = -1;
  /**
  
  	@param args auszuwertender Expressionstring
  */
  public static void main(String[] args) throws Exception {
    (new ExpressionParser(new ExpressionLexer(new java.io.StringReader(args[0])))).parse();
  }  
  /** Parses the expression; on failure the lexer's buffer end is kept as error position. */
  public static IDataSource parseExpression(String exp) throws Exception {
    result = null;
    resultReady = false;
    ExpressionLexer lex = new ExpressionLexer(new StringReader(exp));
	errorPos = -1;
  	try {
  	  (new ExpressionParser(lex)).parse();
  	} catch(Exception ex) {
  		errorPos = lex.getBufferEnd();
  		throw ex;
  	}
  	return result;
  }
  public static int getErrorPos() { return errorPos; }

  public static void setResult(IDataSource p) {
    result = p;
  }
  /** Suppresses the default error output. */
  public void report_error(String message, Object info) {
  }  
  
  static IDataSource result;
  static boolean resultReady;
}
