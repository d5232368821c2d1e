/*
 * Defines integer codes that identify expression tokens: arithmetic, bitwise, comparison and
 * logical operators, trigonometric and other functions, parentheses and comma, literal types and
 * channel kinds. The class holds only constants and has no instance state.
 */
package com.dradara.esra.winst.dlg.expression;

public class ExpressionToken
{
	/**
	 * Codes 0 and 1 are taken by end of input and error, and the remaining codes run without gaps
	 * up to 59. Every value must stay distinct, because two names sharing a code could not be told
	 * apart wherever tokens are compared by value.
	 */
	public final static int EOF = 0;
	public final static int error = 1;
	public final static int PLUS = 2;
	public final static int MINUS = 3;
	public final static int TIMES = 4;
	public final static int DIVIDE = 5;
	public final static int DIV = 6;
	public final static int MOD = 7;
	public final static int EXP = 8;

 	public final static int STOP = 9;
	
	public final static int LPAREN = 10;
	public final static int RPAREN = 11;
	public final static int BIT_WISE_AND = 12;
	public final static int BIT_WISE_OR = 13;
	public final static int BIT_WISE_XOR = 14;
	public final static int BIT_WISE_NOT = 15;
	public final static int SIN = 16;
	public final static int COS = 17;
	public final static int TAN = 18;
	public final static int CTG = 19;
	public final static int ASIN = 20;
	public final static int ACOS = 21;
	public final static int ATAN = 22;
	public final static int ACTG = 23;
	public final static int LESS = 24;
	public final static int LESS_OR_EQUALS = 25;
	public final static int GREATER = 26;
	public final static int GREATER_OR_EQUALS = 27;
	public final static int EQUALS = 28;
	public final static int NOT_EQUALS = 29;		
	public final static int LOGICAL_AND = 30;
	public final static int LOGICAL_OR = 31;
	public final static int LOGICAL_XOR = 32;
	public final static int LOGICAL_NOT = 33;
	public final static int INTEGRAL = 34;
	public final static int DERIVATE = 35;
	public final static int COMMA = 36;
	public final static int MIN = 37;
	public final static int MAX = 38;
	public final static int SHL = 39;
	public final static int SHR = 40;
	public final static int NUMERIC_NOT = 41;
	public final static int PT1 = 42;
	public final static int LN = 43;

	public final static int ABS = 44;
	
	public final static int LAST = 45;
	public final static int DELTA = 46;
	public final static int FLOOR = 47;
	public final static int CEIL = 48;
	
	public final static int ROUND = 49;
	public final static int NUMERIC_VALUE = 50;
	
	/**
	 * The literal type tokens 51 to 53 are separate from the 0 (long), 1 (double) and 2 (boolean)
	 * codes that the operations in this package return from getDataType.
	 */
	public final static int LONG = 51;
	public final static int DOUBLE = 52;
	public final static int BOOLEAN = 53;
    /**
     * The channel kinds occupy 54 to 59, and UNSPECIFIED_CHANNEL holds the highest code.
     */
    public final static int LONG_CHANNEL = 54;       
    public final static int DOUBLE_CHANNEL = 55;         	                
	public final static int BOOLEAN_CHANNEL = 56;
	public final static int TRIGGER_CHANNEL = 57;
	public final static int RECURSIVE_CHANNEL = 58;	
	public final static int UNSPECIFIED_CHANNEL = 59;	
	
	
}
