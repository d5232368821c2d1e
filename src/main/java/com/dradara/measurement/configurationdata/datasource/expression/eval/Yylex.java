package com.dradara.measurement.configurationdata.datasource.expression.eval;

import java_cup.runtime.Symbol;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lexer of the expression language. Numbers, keywords, operators and channel references become
 * symbols; a channel reference is handed to the channel resolver, which decides its symbol.
 * The text ends at the first NUL character (symbol END). Whitespace belongs to the following
 * token.
 * <p>
 * Channel references are names made of letters, digits, '_' and '#', joined by dots; a quoted
 * segment may hold any character but the quote, e.g. {@code "Group 1".Speed} or {@code "eng.rpm"}.
 */
public class Yylex {

	/** Symbol ids, shared with the parser and the expression panels. */
	public static final int PLUS = 2;
	public static final int MINUS = 3;
	public static final int TIMES = 4;
	public static final int SLASH = 5;
	public static final int POWER = 6;
	public static final int LPAREN = 7;
	public static final int RPAREN = 8;
	public static final int END = 9;
	public static final int COMMA = 10;
	public static final int AMPERSAND = 11;
	public static final int BAR = 12;
	public static final int EXCLAMATION = 13;
	public static final int TILDE = 14;
	public static final int EQ = 15;
	public static final int NE = 16;
	public static final int LT = 17;
	public static final int GT = 18;
	public static final int LE = 19;
	public static final int GE = 20;
	public static final int PERCENT = 21;
	public static final int DIV = 22;
	public static final int MOD = 23;
	public static final int XOR = 24;
	public static final int SHL = 25;
	public static final int SHR = 26;
	public static final int NOT = 27;
	public static final int SIN = 30;
	public static final int COS = 31;
	public static final int TAN = 32;
	public static final int CTG = 33;
	public static final int ASIN = 34;
	public static final int ACOS = 35;
	public static final int ATAN = 36;
	public static final int ACTG = 37;
	public static final int LN = 38;
	public static final int ABS = 39;
	public static final int MIN = 40;
	public static final int MAX = 41;
	public static final int PT1 = 42;
	public static final int LAST = 43;
	public static final int DELTA = 44;
	public static final int INTEGRAL = 45;
	public static final int DERIVATIVE = 46;
	public static final int FLOOR = 47;
	public static final int CEIL = 48;
	public static final int ROUND = 49;
	public static final int NUMERIC_VALUE = 50;
	public static final int LONG_CONSTANT = 54;
	public static final int DOUBLE_CONSTANT = 55;
	public static final int BOOLEAN_CONSTANT = 56;
	public static final int LONG_CHANNEL = 57;
	public static final int DOUBLE_CHANNEL = 58;
	public static final int BOOLEAN_CHANNEL = 59;
	public static final int TRIGGER_CHANNEL = 60;
	public static final int OWN_CHANNEL = 61;
	public static final int UNKNOWN_CHANNEL = 62;

	private static final Map<String, Integer> KEYWORDS = new HashMap<>();
	static {
		String[][] words = { { "sin" }, { "cos" }, { "tan" }, { "ctg" }, { "asin" }, { "acos" }, { "atan" },
				{ "actg" }, { "ln" }, { "abs" }, { "min" }, { "max" }, { "pt1" }, { "last" }, { "delta" },
				{ "integrate", "calcintegral" }, { "derivate", "calcderivative" }, { "floor" }, { "ceil" },
				{ "round" }, { "numericvalue" } };
		int id = SIN;
		for (String[] synonyms : words) {
			for (String w : synonyms) {
				KEYWORDS.put(w, id);
			}
			id++;
		}
		KEYWORDS.put("div", DIV);
		KEYWORDS.put("mod", MOD);
		KEYWORDS.put("xor", XOR);
		KEYWORDS.put("shl", SHL);
		KEYWORDS.put("shr", SHR);
		KEYWORDS.put("not", NOT);
	}

	private final String text;
	private int pos = 0;
	/** Index just after the last token returned. */
	private int bufferEnd = 0;
	/** Index where the last token returned begins, leading whitespace excluded. */
	private int tokenStart = 0;
	private IChannelResolver channelResolver;

	public Yylex(Reader in) {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[1024];
		try {
			for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
				sb.append(buf, 0, n);
			}
		} catch (IOException ex) {
			// a string reader does not fail; the text read so far is lexed
		}
		this.text = sb.toString();
	}

	public void setChannelResolver(IChannelResolver channelResolver) {
		this.channelResolver = channelResolver;
	}

	public int getBufferEnd() {
		return bufferEnd;
	}

	int getTokenStart() {
		return tokenStart;
	}

	/**
	 * Returns the next symbol; at the end of the text END is returned again and again.
	 *
	 * @throws ExpressionParserException from the channel resolver, or for a character that
	 *         starts no token (its text is the character)
	 */
	public Symbol next_token() throws IOException {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		tokenStart = pos;
		if (pos >= text.length() || text.charAt(pos) == '\0') {
			bufferEnd = pos;
			return new Symbol(END, null);
		}
		char c = text.charAt(pos);
		if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
			return number();
		}
		if (isNameChar(c) || c == '"') {
			return name();
		}
		int id = operator();
		if (id < 0) {
			pos++;
			bufferEnd = pos;
			throw new ExpressionParserException("Invalid character: " + c, String.valueOf(c));
		}
		bufferEnd = pos;
		return new Symbol(id, null);
	}

	private int operator() {
		char c = text.charAt(pos);
		char n = pos + 1 < text.length() ? text.charAt(pos + 1) : '\0';
		pos++;
		switch (c) {
		case '+': return PLUS;
		case '-': return MINUS;
		case '*': return TIMES;
		case '/': return SLASH;
		case '^': return POWER;
		case '%': return PERCENT;
		case '(': return LPAREN;
		case ')': return RPAREN;
		case ',': return COMMA;
		case '&': return AMPERSAND;
		case '|': return BAR;
		case '~': return TILDE;
		case '=':
			if (n == '=') pos++;
			return EQ;
		case '!':
			if (n == '=') {
				pos++;
				return NE;
			}
			return EXCLAMATION;
		case '<':
			if (n == '=') {
				pos++;
				return LE;
			} else if (n == '>') {
				pos++;
				return NE;
			}
			return LT;
		case '>':
			if (n == '=') {
				pos++;
				return GE;
			}
			return GT;
		default:
			pos--;
			return -1;
		}
	}

	private Symbol number() throws ExpressionParserException {
		int start = pos;
		if (text.startsWith("0x", pos) || text.startsWith("0X", pos)) {
			pos += 2;
			while (pos < text.length() && Character.digit(text.charAt(pos), 16) >= 0) {
				pos++;
			}
			bufferEnd = pos;
			try {
				return new Symbol(LONG_CONSTANT, Long.parseLong(text.substring(start + 2, pos), 16));
			} catch (NumberFormatException ex) {
				throw new ExpressionParserException("Invalid number", text.substring(start, pos));
			}
		}
		boolean isDouble = false;
		while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
			pos++;
		}
		if (pos < text.length() && text.charAt(pos) == '.') {
			isDouble = true;
			pos++;
			while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
				pos++;
			}
		}
		if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
			int p = pos + 1;
			if (p < text.length() && (text.charAt(p) == '+' || text.charAt(p) == '-')) {
				p++;
			}
			if (p < text.length() && Character.isDigit(text.charAt(p))) {
				isDouble = true;
				pos = p;
				while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
					pos++;
				}
			}
		}
		bufferEnd = pos;
		String number = text.substring(start, pos);
		try {
			return isDouble ? new Symbol(DOUBLE_CONSTANT, Double.parseDouble(number))
					: new Symbol(LONG_CONSTANT, Long.parseLong(number));
		} catch (NumberFormatException ex) {
			throw new ExpressionParserException("Invalid number", number);
		}
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '#';
	}

	private Symbol name() throws IOException {
		int start = pos;
		boolean plainWord = true;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == '"') {
				plainWord = false;
				int close = text.indexOf('"', pos + 1);
				if (close < 0) {
					pos = text.indexOf('\0', pos) < 0 ? text.length() : text.indexOf('\0', pos);
					bufferEnd = pos;
					throw new ExpressionParserException("Missing quote", text.substring(start, pos));
				}
				pos = close + 1;
			} else if (c == '.') {
				plainWord = false;
				pos++;
			} else if (isNameChar(c)) {
				pos++;
			} else {
				break;
			}
		}
		bufferEnd = pos;
		String name = text.substring(start, pos);
		if (plainWord) {
			String lower = name.toLowerCase(Locale.ENGLISH);
			if ("true".equals(lower) || "false".equals(lower)) {
				return new Symbol(BOOLEAN_CONSTANT, Boolean.valueOf(lower));
			}
			Integer keyword = KEYWORDS.get(lower);
			if (keyword != null) {
				return new Symbol(keyword, null);
			}
		}
		if (channelResolver == null) {
			return new Symbol(UNKNOWN_CHANNEL, name);
		}
		Symbol s = channelResolver.parser_evalChannelNameText(name);
		return s != null ? s : new Symbol(UNKNOWN_CHANNEL, name);
	}
}
