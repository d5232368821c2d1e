package com.dradara.esra.winst.dlg.expression;

import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelAlias;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.util.lex.java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lexer of the DLG expression language; the symbol ids are those of {@link ExpressionToken}.
 * <p>
 * Numbers (decimal, 0x hexadecimal, with fraction or exponent as double), the reserved words of
 * {@link ChannelAlias} (in any letter case), operators and channel alias names become symbols.
 * A channel alias is looked up in the channel alias table; its symbol follows the channel's data
 * type (0 long, 1 double, 2 boolean, 3 trigger), the channel of the expression being parsed
 * gives RECURSIVE_CHANNEL and a name that is no alias gives UNSPECIFIED_CHANNEL with the name as
 * value. The text ends at the first NUL character or at its end (symbol STOP, returned again and
 * again). Whitespace belongs to the following token.
 */
public class ExpressionLexer implements Scanner {

	private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();
	static {
		KEYWORDS.put("sin", ExpressionToken.SIN);
		KEYWORDS.put("cos", ExpressionToken.COS);
		KEYWORDS.put("tan", ExpressionToken.TAN);
		KEYWORDS.put("ctg", ExpressionToken.CTG);
		KEYWORDS.put("asin", ExpressionToken.ASIN);
		KEYWORDS.put("acos", ExpressionToken.ACOS);
		KEYWORDS.put("atan", ExpressionToken.ATAN);
		KEYWORDS.put("actg", ExpressionToken.ACTG);
		KEYWORDS.put("div", ExpressionToken.DIV);
		KEYWORDS.put("mod", ExpressionToken.MOD);
		KEYWORDS.put("min", ExpressionToken.MIN);
		KEYWORDS.put("max", ExpressionToken.MAX);
		KEYWORDS.put("xor", ExpressionToken.LOGICAL_XOR);
		KEYWORDS.put("shl", ExpressionToken.SHL);
		KEYWORDS.put("shr", ExpressionToken.SHR);
		KEYWORDS.put("not", ExpressionToken.LOGICAL_NOT);
		KEYWORDS.put("pt1", ExpressionToken.PT1);
		KEYWORDS.put("ln", ExpressionToken.LN);
		KEYWORDS.put("abs", ExpressionToken.ABS);
		KEYWORDS.put("last", ExpressionToken.LAST);
		KEYWORDS.put("delta", ExpressionToken.DELTA);
		KEYWORDS.put("integrate", ExpressionToken.INTEGRAL);
		KEYWORDS.put("calcintegral", ExpressionToken.INTEGRAL);
		KEYWORDS.put("derivate", ExpressionToken.DERIVATE);
		KEYWORDS.put("calcderivative", ExpressionToken.DERIVATE);
		KEYWORDS.put("floor", ExpressionToken.FLOOR);
		KEYWORDS.put("ceil", ExpressionToken.CEIL);
		KEYWORDS.put("round", ExpressionToken.ROUND);
		KEYWORDS.put("numericvalue", ExpressionToken.NUMERIC_VALUE);
	}

	private final String text;
	private int pos = 0;
	/** Index just after the last token returned. */
	private int bufferEnd = 0;
	/** Index where the last token returned begins, leading whitespace excluded. */
	private int tokenStart = 0;
	private final ChannelAlias aliases;
	private final Channel ownChannel;

	/**
	 * A lexer that looks channel names up in the alias table of the current configuration of the
	 * MeasurementTransmitter; without one every name is UNSPECIFIED_CHANNEL.
	 */
	public ExpressionLexer(Reader in) {
		this(in, currentAliases(), null);
	}

	/**
	 * @param aliases the alias table to look channel names up in, or null
	 * @param ownChannel the channel whose expression is lexed, or null
	 */
	public ExpressionLexer(Reader in, ChannelAlias aliases, Channel ownChannel) {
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
		this.aliases = aliases;
		this.ownChannel = ownChannel;
	}

	static ChannelAlias currentAliases() {
		MeasurementTransmitter transmitter = MeasurementTransmitter.getInstance();
		MeasurementConfiguration mc = transmitter == null ? null : transmitter.getConfiguration();
		return mc == null ? null : mc.getChannelAlias();
	}

	@Override
	public int getBufferEnd() {
		return bufferEnd;
	}

	int getTokenStart() {
		return tokenStart;
	}

	/**
	 * Returns the next symbol.
	 *
	 * @throws ExpressionParserException for a character that starts no token or a malformed
	 *         number; the buffer end is then past the offending text
	 */
	@Override
	public Symbol next_token() throws ExpressionParserException {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		tokenStart = pos;
		if (pos >= text.length() || text.charAt(pos) == '\0') {
			bufferEnd = pos;
			return new Symbol(ExpressionToken.STOP, null);
		}
		char c = text.charAt(pos);
		if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
			return number();
		}
		if (Character.isLetter(c) || c == '_') {
			return name();
		}
		int id = operator();
		if (id < 0) {
			pos++;
			bufferEnd = pos;
			throw new ExpressionParserException("Invalid character: " + c);
		}
		bufferEnd = pos;
		return new Symbol(id, null);
	}

	private int operator() {
		char c = text.charAt(pos);
		char n = pos + 1 < text.length() ? text.charAt(pos + 1) : '\0';
		pos++;
		switch (c) {
		case '+': return ExpressionToken.PLUS;
		case '-': return ExpressionToken.MINUS;
		case '*': return ExpressionToken.TIMES;
		case '/': return ExpressionToken.DIVIDE;
		case '%': return ExpressionToken.MOD;
		case '^': return ExpressionToken.EXP;
		case '(': return ExpressionToken.LPAREN;
		case ')': return ExpressionToken.RPAREN;
		case ',': return ExpressionToken.COMMA;
		case '~': return ExpressionToken.BIT_WISE_NOT;
		case '&':
			if (n == '&') pos++;
			return ExpressionToken.LOGICAL_AND;
		case '|':
			if (n == '|') pos++;
			return ExpressionToken.LOGICAL_OR;
		case '=':
			if (n == '=') pos++;
			return ExpressionToken.EQUALS;
		case '!':
			if (n == '=') {
				pos++;
				return ExpressionToken.NOT_EQUALS;
			}
			return ExpressionToken.NUMERIC_NOT;
		case '<':
			if (n == '=') {
				pos++;
				return ExpressionToken.LESS_OR_EQUALS;
			} else if (n == '>') {
				pos++;
				return ExpressionToken.NOT_EQUALS;
			}
			return ExpressionToken.LESS;
		case '>':
			if (n == '=') {
				pos++;
				return ExpressionToken.GREATER_OR_EQUALS;
			}
			return ExpressionToken.GREATER;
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
				return new Symbol(ExpressionToken.LONG, Long.valueOf(Long.parseLong(text.substring(start + 2, pos), 16)));
			} catch (NumberFormatException ex) {
				throw new ExpressionParserException("Invalid number: " + text.substring(start, pos));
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
			return isDouble ? new Symbol(ExpressionToken.DOUBLE, Double.valueOf(number))
					: new Symbol(ExpressionToken.LONG, Long.valueOf(number));
		} catch (NumberFormatException ex) {
			throw new ExpressionParserException("Invalid number: " + number);
		}
	}

	private Symbol name() {
		int start = pos;
		while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
			pos++;
		}
		bufferEnd = pos;
		String name = text.substring(start, pos);
		String lower = name.toLowerCase(Locale.ENGLISH);
		if ("true".equals(lower) || "false".equals(lower)) {
			return new Symbol(ExpressionToken.BOOLEAN, Boolean.valueOf(lower));
		}
		Integer keyword = KEYWORDS.get(lower);
		if (keyword != null) {
			return new Symbol(keyword.intValue(), null);
		}
		Channel channel = aliases == null ? null : aliases.findChannelByAlias(name);
		if (channel == null) {
			return new Symbol(ExpressionToken.UNSPECIFIED_CHANNEL, name);
		}
		if (channel == ownChannel) {
			return new Symbol(ExpressionToken.RECURSIVE_CHANNEL, channel);
		}
		switch (channel.getDataType()) {
		case 0: return new Symbol(ExpressionToken.LONG_CHANNEL, channel);
		case 1: return new Symbol(ExpressionToken.DOUBLE_CHANNEL, channel);
		case 2: return new Symbol(ExpressionToken.BOOLEAN_CHANNEL, channel);
		case 3: return new Symbol(ExpressionToken.TRIGGER_CHANNEL, channel);
		default: return new Symbol(ExpressionToken.UNSPECIFIED_CHANNEL, name);
		}
	}
}
