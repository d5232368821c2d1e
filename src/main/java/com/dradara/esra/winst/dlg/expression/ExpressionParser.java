package com.dradara.esra.winst.dlg.expression;

import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelAlias;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import java_cup.runtime.Symbol;

import java.io.StringReader;

/**
 * Parser of the DLG expression language; builds the operation tree of an expression from the
 * symbols of {@link ExpressionLexer}.
 * <p>
 * Precedence, lowest first: {@code |}, {@code xor}, {@code &}, comparisons ({@code = == <> != <
 * > <= >=}), {@code shl shr}, {@code + -}, {@code * / div mod %}, {@code ^} (power, right
 * associative), the unary operators {@code - + not ! ~}. {@code & | xor not} work on booleans, or
 * bit by bit on integers; {@code !} is the logical not of a boolean and the numeric not of a
 * number, {@code ~} the bitwise not. {@code /} always divides as floating point, {@code div} and
 * {@code mod} as integers. Integer operands are widened to floating point where the other side
 * or the function needs it.
 * <p>
 * Functions: sin, cos, tan, ctg, asin, acos, atan, actg, ln, abs, min(a,b), max(a,b), pt1(x,t),
 * last, delta, Integrate(x[,trigger channel]) (also CalcIntegral), Derivate (also
 * CalcDerivative), Floor, Ceil, Round, NumericValue(boolean).
 * <p>
 * A referenced expression channel is bound (compiled) first, so its data type is known; a cycle
 * among expression channels makes that fail. The expression's own channel may only be used
 * inside last(...) or delta(...), where it reads the channel's earlier values; such an
 * expression is recursive.
 */
public class ExpressionParser {

	private static final int LONG_TYPE = 0;
	private static final int DOUBLE_TYPE = 1;
	private static final int BOOLEAN_TYPE = 2;
	private static final int TRIGGER_TYPE = 3;

	static int errorPos = -1;
	/** The tree of the last successful parse; the Expression clears it after each compile. */
	static IDataSource result;

	private final ExpressionLexer lex;
	private Symbol token;
	/** Nesting depth of last(...) and delta(...) arguments at the current position. */
	private int historyDepth = 0;
	private boolean ownChannelUsed = false;

	private ExpressionParser(String expression, ChannelAlias aliases, Channel ownChannel) {
		lex = new ExpressionLexer(new StringReader(expression), aliases, ownChannel);
	}

	/**
	 * Parses a DLG expression with a stand-alone lexer (channel names of the current
	 * configuration); kept for a check from the command line.
	 *
	 * @param args the expression text
	 */
	public static void main(String[] args) throws Exception {
		new Expression(args[0]).printTree(parseExpression(args[0]), 0);
	}

	/**
	 * Parses the expression with the aliases of the current configuration and without an own
	 * channel.
	 */
	public static IDataSource parseExpression(String exp) throws Exception {
		return parseExpression(exp, ExpressionLexer.currentAliases(), null);
	}

	/**
	 * Parses the expression; on failure the position of the offending token is kept as error
	 * position (see {@link #getErrorPos()}).
	 *
	 * @param aliases the alias table to resolve channel names, or null
	 * @param ownChannel the channel of the expression, or null
	 * @return the operation tree
	 * @throws ExpressionParserException on a syntax or type error
	 * @throws Exception when binding a referenced expression channel fails
	 */
	public static IDataSource parseExpression(String exp, ChannelAlias aliases, Channel ownChannel) throws Exception {
		ExpressionParser p = new ExpressionParser(exp, aliases, ownChannel);
		IDataSource tree = p.parse();
		setResult(tree);
		return tree;
	}

	/**
	 * Parses the expression of the given channel with the aliases of the current configuration.
	 *
	 * @return the tree and whether it refers to the own channel
	 */
	static ParseResult parseChannelExpression(String exp, ExpressionChannel ownChannel) throws Exception {
		ExpressionParser p = new ExpressionParser(exp, ExpressionLexer.currentAliases(), ownChannel);
		IDataSource tree = p.parse();
		setResult(tree);
		return new ParseResult(tree, p.ownChannelUsed);
	}

	/** Result of the parse of a channel's expression. */
	static final class ParseResult {
		final IDataSource tree;
		final boolean recursive;

		ParseResult(IDataSource tree, boolean recursive) {
			this.tree = tree;
			this.recursive = recursive;
		}
	}

	public static int getErrorPos() {
		return errorPos;
	}

	public static void setResult(IDataSource p) {
		result = p;
	}

	private IDataSource parse() throws Exception {
		errorPos = -1;
		result = null;
		try {
			next();
			IDataSource tree = orExpr();
			if (token.sym != ExpressionToken.STOP) {
				throw new ExpressionParserException("Unexpected text");
			}
			return tree;
		} catch (Exception ex) {
			errorPos = lex.getTokenStart();
			throw ex;
		}
	}

	private void next() throws ExpressionParserException {
		token = lex.next_token();
	}

	private void expect(int sym, String what) throws ExpressionParserException {
		if (token.sym != sym) {
			throw new ExpressionParserException(what + " expected");
		}
		next();
	}

	private IDataSource orExpr() throws Exception {
		IDataSource left = xorExpr();
		while (token.sym == ExpressionToken.LOGICAL_OR) {
			next();
			IDataSource right = xorExpr();
			left = isBoolean(left, right) ? new OrBooleanOperation(left, right)
					: new BitwiseORLongOperation(toLong(left), toLong(right));
		}
		return left;
	}

	private IDataSource xorExpr() throws Exception {
		IDataSource left = andExpr();
		while (token.sym == ExpressionToken.LOGICAL_XOR) {
			next();
			IDataSource right = andExpr();
			left = isBoolean(left, right) ? new XorBooleanOperation(left, right)
					: new BitwiseXORLongOperation(toLong(left), toLong(right));
		}
		return left;
	}

	private IDataSource andExpr() throws Exception {
		IDataSource left = compareExpr();
		while (token.sym == ExpressionToken.LOGICAL_AND) {
			next();
			IDataSource right = compareExpr();
			left = isBoolean(left, right) ? new AndBooleanOperation(left, right)
					: new BitwiseANDLongOperation(toLong(left), toLong(right));
		}
		return left;
	}

	private IDataSource compareExpr() throws Exception {
		IDataSource left = shiftExpr();
		int op = token.sym;
		if (op != ExpressionToken.EQUALS && op != ExpressionToken.NOT_EQUALS && op != ExpressionToken.LESS
				&& op != ExpressionToken.GREATER && op != ExpressionToken.LESS_OR_EQUALS
				&& op != ExpressionToken.GREATER_OR_EQUALS) {
			return left;
		}
		next();
		IDataSource right = shiftExpr();
		if (op == ExpressionToken.EQUALS || op == ExpressionToken.NOT_EQUALS) {
			IDataSource eq;
			if (type(left) == BOOLEAN_TYPE || type(right) == BOOLEAN_TYPE) {
				eq = new EqualsForBooleansOperation(toBoolean(left), toBoolean(right));
			} else if (isLong(left, right)) {
				eq = new EqualsForLongsOperation(left, right);
			} else {
				eq = new EqualsForDoublesOperation(toDouble(left), toDouble(right));
			}
			return op == ExpressionToken.EQUALS ? eq : new NotBooleanOperation(eq);
		}
		// a <= b is not (a > b), a >= b is not (a < b)
		boolean less = op == ExpressionToken.LESS || op == ExpressionToken.GREATER_OR_EQUALS;
		IDataSource cmp;
		if (isLong(left, right)) {
			cmp = less ? new LessThanForLongsOperation(left, right) : new GreaterThanForLongsOperation(left, right);
		} else {
			cmp = less ? new LessThanForDoublesOperation(toDouble(left), toDouble(right))
					: new GreaterThanForDoublesOperation(toDouble(left), toDouble(right));
		}
		return (op == ExpressionToken.LESS || op == ExpressionToken.GREATER) ? cmp : new NotBooleanOperation(cmp);
	}

	private IDataSource shiftExpr() throws Exception {
		IDataSource left = addExpr();
		while (token.sym == ExpressionToken.SHL || token.sym == ExpressionToken.SHR) {
			int op = token.sym;
			next();
			IDataSource right = addExpr();
			left = op == ExpressionToken.SHL ? new SHLLongOperation(toLong(left), toLong(right))
					: new SHRLongOperation(toLong(left), toLong(right));
		}
		return left;
	}

	private IDataSource addExpr() throws Exception {
		IDataSource left = mulExpr();
		while (token.sym == ExpressionToken.PLUS || token.sym == ExpressionToken.MINUS) {
			int op = token.sym;
			next();
			IDataSource right = mulExpr();
			if (isLong(left, right)) {
				left = op == ExpressionToken.PLUS ? new AddLongOperation(left, right) : new SubtractLongOperation(left, right);
			} else {
				left = op == ExpressionToken.PLUS ? new AddDoubleOperation(toDouble(left), toDouble(right))
						: new SubtractDoubleOperation(toDouble(left), toDouble(right));
			}
		}
		return left;
	}

	private IDataSource mulExpr() throws Exception {
		IDataSource left = powerExpr();
		while (token.sym == ExpressionToken.TIMES || token.sym == ExpressionToken.DIVIDE
				|| token.sym == ExpressionToken.DIV || token.sym == ExpressionToken.MOD) {
			int op = token.sym;
			next();
			IDataSource right = powerExpr();
			switch (op) {
			case ExpressionToken.TIMES:
				left = isLong(left, right) ? new MultiplyLongOperation(left, right)
						: new MultiplyDoubleOperation(toDouble(left), toDouble(right));
				break;
			case ExpressionToken.DIVIDE:
				left = new DivideDoubleOperation(toDouble(left), toDouble(right));
				break;
			case ExpressionToken.DIV:
				left = new DivideLongOperation(toLong(left), toLong(right));
				break;
			default:
				left = new ModulusLongOperation(toLong(left), toLong(right));
				break;
			}
		}
		return left;
	}

	private IDataSource powerExpr() throws Exception {
		IDataSource base = unaryExpr();
		if (token.sym == ExpressionToken.EXP) {
			next();
			IDataSource exponent = powerExpr();
			return new PowerDoubleOperation(toDouble(base), toDouble(exponent));
		}
		return base;
	}

	private IDataSource unaryExpr() throws Exception {
		switch (token.sym) {
		case ExpressionToken.MINUS: {
			next();
			IDataSource operand = unaryExpr();
			if (type(operand) == LONG_TYPE) {
				return new SubtractLongOperation(new Constant(new LongData(0L)), operand);
			}
			return new SubtractDoubleOperation(new Constant(new DoubleData(0.0)), toDouble(operand));
		}
		case ExpressionToken.PLUS:
			next();
			return number(unaryExpr());
		case ExpressionToken.LOGICAL_NOT: {
			next();
			IDataSource operand = unaryExpr();
			return type(operand) == BOOLEAN_TYPE ? new NotBooleanOperation(operand) : new NotLongOperation(toLong(operand));
		}
		case ExpressionToken.BIT_WISE_NOT:
			next();
			return new NotLongOperation(toLong(unaryExpr()));
		case ExpressionToken.NUMERIC_NOT: {
			next();
			IDataSource operand = unaryExpr();
			return type(operand) == BOOLEAN_TYPE ? new NotBooleanOperation(operand) : new NumericNotOperation(toDouble(operand));
		}
		default:
			return primary();
		}
	}

	private IDataSource primary() throws Exception {
		Symbol s = token;
		switch (s.sym) {
		case ExpressionToken.LONG:
			next();
			return new Constant(new LongData(((Number) s.value).longValue()));
		case ExpressionToken.DOUBLE:
			next();
			return new Constant(new DoubleData(((Number) s.value).doubleValue()));
		case ExpressionToken.BOOLEAN:
			next();
			return new Constant(new BooleanData(((Boolean) s.value).booleanValue()));
		case ExpressionToken.LONG_CHANNEL:
		case ExpressionToken.DOUBLE_CHANNEL:
		case ExpressionToken.BOOLEAN_CHANNEL:
		case ExpressionToken.TRIGGER_CHANNEL: {
			IDataSource channel = (IDataSource) s.value;
			if (channel instanceof ExpressionChannel) {
				// its data type is only known once its own expression is compiled
				((ExpressionChannel) channel).bindExpression();
			}
			next();
			return channel;
		}
		case ExpressionToken.RECURSIVE_CHANNEL:
			if (historyDepth == 0) {
				throw new ExpressionParserException("The own channel can only be used inside last() or delta()");
			}
			ownChannelUsed = true;
			next();
			return (IDataSource) s.value;
		case ExpressionToken.UNSPECIFIED_CHANNEL:
			throw new ExpressionParserException("Unknown channel: " + s.value);
		case ExpressionToken.LPAREN: {
			next();
			IDataSource inner = orExpr();
			expect(ExpressionToken.RPAREN, "')'");
			return inner;
		}
		default:
			if (isFunction(s.sym)) {
				return function(s.sym);
			}
			throw new ExpressionParserException("Operand expected");
		}
	}

	private static boolean isFunction(int sym) {
		return (sym >= ExpressionToken.SIN && sym <= ExpressionToken.ACTG)
				|| sym == ExpressionToken.INTEGRAL || sym == ExpressionToken.DERIVATE
				|| sym == ExpressionToken.MIN || sym == ExpressionToken.MAX
				|| (sym >= ExpressionToken.PT1 && sym <= ExpressionToken.NUMERIC_VALUE);
	}

	private IDataSource function(int function) throws Exception {
		next();
		expect(ExpressionToken.LPAREN, "'('");
		boolean history = function == ExpressionToken.LAST || function == ExpressionToken.DELTA;
		if (history) {
			historyDepth++;
		}
		IDataSource first;
		try {
			first = orExpr();
		} finally {
			if (history) {
				historyDepth--;
			}
		}
		IDataSource second = null;
		if (function == ExpressionToken.MIN || function == ExpressionToken.MAX || function == ExpressionToken.PT1) {
			expect(ExpressionToken.COMMA, "','");
			second = orExpr();
		} else if (function == ExpressionToken.INTEGRAL && token.sym == ExpressionToken.COMMA) {
			next();
			second = orExpr();
			if (type(second) != TRIGGER_TYPE) {
				throw new ExpressionParserException("Trigger channel expected");
			}
		}
		expect(ExpressionToken.RPAREN, "')'");
		switch (function) {
		case ExpressionToken.SIN: return new SinDoubleOperation(toDouble(first));
		case ExpressionToken.COS: return new CosDoubleOperation(toDouble(first));
		case ExpressionToken.TAN: return new TanDoubleOperation(toDouble(first));
		case ExpressionToken.CTG: return new CtgDoubleOperation(toDouble(first));
		case ExpressionToken.ASIN: return new ArcSinDoubleOperation(toDouble(first));
		case ExpressionToken.ACOS: return new ArcCosDoubleOperation(toDouble(first));
		case ExpressionToken.ATAN: return new ArcTanDoubleOperation(toDouble(first));
		case ExpressionToken.ACTG: return new ArcCtgDoubleOperation(toDouble(first));
		case ExpressionToken.LN: return new LnDoubleOperation(toDouble(first));
		case ExpressionToken.ABS:
			return type(number(first)) == LONG_TYPE ? new AbsLongOperation(first) : new AbsDoubleOperation(toDouble(first));
		case ExpressionToken.MIN:
			return isLong(first, second) ? new MinForLongsOperation(first, second)
					: new MinForDoublesOperation(toDouble(first), toDouble(second));
		case ExpressionToken.MAX:
			return isLong(first, second) ? new MaxForLongsOperation(first, second)
					: new MaxForDoublesOperation(toDouble(first), toDouble(second));
		case ExpressionToken.PT1: return new PT1DoubleOperation(toDouble(first), toDouble(second));
		case ExpressionToken.LAST: return new LastDoubleOperation(number(first));
		case ExpressionToken.DELTA: return new DeltaDoubleOperation(toDouble(first));
		case ExpressionToken.INTEGRAL:
			return second == null ? new IntegalDoubleOperation(toDouble(first))
					: new IntegalWtihTriggerDoubleOperation(toDouble(first), second);
		case ExpressionToken.DERIVATE: return new DerivateDoubleOperation(toDouble(first));
		case ExpressionToken.FLOOR: return new FloorOperation(toDouble(first));
		case ExpressionToken.CEIL: return new CeilOperation(toDouble(first));
		case ExpressionToken.ROUND: return new RoundOperation(toDouble(first));
		default:
			return new NumericValueOperation(toBoolean(first));
		}
	}

	/**
	 * The data type of a source; the own channel, whose type is not known while its expression
	 * is parsed, counts as double, the type of last and delta.
	 */
	private int type(IDataSource ds) {
		if (ds instanceof ExpressionChannel && ((ExpressionChannel) ds).getExpression() != null
				&& ((ExpressionChannel) ds).getExpression().isRunning) {
			return DOUBLE_TYPE;
		}
		return ds.getDataType();
	}

	private IDataSource number(IDataSource ds) throws ExpressionParserException {
		int t = type(ds);
		if (t != LONG_TYPE && t != DOUBLE_TYPE) {
			throw new ExpressionParserException("Numeric operand expected");
		}
		return ds;
	}

	private boolean isLong(IDataSource left, IDataSource right) throws ExpressionParserException {
		return type(number(left)) == LONG_TYPE && type(number(right)) == LONG_TYPE;
	}

	private boolean isBoolean(IDataSource left, IDataSource right) throws ExpressionParserException {
		boolean l = type(left) == BOOLEAN_TYPE;
		if (l != (type(right) == BOOLEAN_TYPE)) {
			throw new ExpressionParserException("Operands of different kind");
		}
		if (!l) {
			number(left);
			number(right);
		}
		return l;
	}

	private IDataSource toDouble(IDataSource ds) throws ExpressionParserException {
		return type(number(ds)) == LONG_TYPE ? new CastLongToDoubleOperation(ds) : ds;
	}

	private IDataSource toLong(IDataSource ds) throws ExpressionParserException {
		return type(number(ds)) == DOUBLE_TYPE ? new CastDoubleToLongOperation(ds) : ds;
	}

	private IDataSource toBoolean(IDataSource ds) throws ExpressionParserException {
		if (type(ds) != BOOLEAN_TYPE) {
			throw new ExpressionParserException("Boolean operand expected");
		}
		return ds;
	}
}
