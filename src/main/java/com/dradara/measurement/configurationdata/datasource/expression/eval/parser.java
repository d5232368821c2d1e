package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.ui.chart.data.Value;
import java_cup.runtime.Symbol;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import static com.dradara.measurement.configurationdata.datasource.expression.eval.Yylex.*;

/**
 * Parser of the expression language; builds the operation tree of an expression.
 * <p>
 * Precedence, lowest first: {@code |}, {@code xor}, {@code &}, comparisons ({@code = == <> != <
 * > <= >=}), {@code shl shr}, {@code + -}, {@code * / div mod %}, {@code ^} (power, right
 * associative), the unary operators {@code - not ! ~}. {@code & | xor not} work on booleans, or
 * bit by bit on integers. {@code /} always divides as floating point, {@code div} and {@code mod}
 * as integers. Integer operands are widened to floating point where the other side or the
 * function needs it.
 * <p>
 * Functions: sin, cos, tan, ctg, asin, acos, atan, actg, ln, abs, min(a,b), max(a,b), pt1(x,t),
 * last, delta, Integrate(x[,trigger]) (also CalcIntegral), Derivate (also CalcDerivative),
 * Floor, Ceil, Round, NumericValue.
 */
public class parser {

	private static int errorPos = -1;
	private static IDataSource tree;

	private final Yylex lex;
	private Symbol token;
	/** References to the expression's own channel, which close a cycle. */
	private final Set<IDataSource> ownChannels = new HashSet<>();

	private parser(String expression, IChannelResolver resolver) {
		lex = new Yylex(new StringReader(expression));
		lex.setChannelResolver(resolver);
	}

	/**
	 * Parses the expression; on failure the position of the offending token is kept as error
	 * position.
	 *
	 * @throws ExpressionParserException on a syntax or type error
	 */
	public static IDataSource parse(String expression, AbstractExpressionParser resolver) throws ExpressionParserException {
		errorPos = -1;
		tree = null;
		parser p = new parser(expression, resolver);
		try {
			p.next();
			tree = p.orExpr();
			if (p.token.sym != END) {
				throw p.error("Unexpected text");
			}
			return tree;
		} catch (ExpressionParserException ex) {
			errorPos = p.lex.getTokenStart();
			throw ex;
		} catch (java.io.IOException ex) {
			errorPos = p.lex.getTokenStart();
			throw new ExpressionParserException(ex.getMessage());
		}
	}

	public static int getErrorPos() {
		return errorPos;
	}

	public static void setTree(IDataSource t) {
		tree = t;
	}

	private void next() throws java.io.IOException {
		token = lex.next_token();
	}

	private ExpressionParserException error(String message) {
		return new ExpressionParserException(message);
	}

	private void expect(int sym, String what) throws java.io.IOException {
		if (token.sym != sym) {
			throw error(what + " expected");
		}
		next();
	}

	private IDataSource orExpr() throws java.io.IOException {
		IDataSource left = xorExpr();
		while (token.sym == BAR) {
			next();
			IDataSource right = xorExpr();
			left = isBoolean(left, right) ? new OrBooleanOperation(left, right)
					: new BitwiseORLongOperation(toLong(left), toLong(right));
		}
		return left;
	}

	private IDataSource xorExpr() throws java.io.IOException {
		IDataSource left = andExpr();
		while (token.sym == XOR) {
			next();
			IDataSource right = andExpr();
			left = isBoolean(left, right) ? new XorBooleanOperation(left, right)
					: new BitwiseXORLongOperation(toLong(left), toLong(right));
		}
		return left;
	}

	private IDataSource andExpr() throws java.io.IOException {
		IDataSource left = compareExpr();
		while (token.sym == AMPERSAND) {
			next();
			IDataSource right = compareExpr();
			left = isBoolean(left, right) ? new AndBooleanOperation(left, right)
					: new BitwiseANDLongOperation(toLong(left), toLong(right));
		}
		return left;
	}

	private IDataSource compareExpr() throws java.io.IOException {
		IDataSource left = shiftExpr();
		int op = token.sym;
		if (op != EQ && op != NE && op != LT && op != GT && op != LE && op != GE) {
			return left;
		}
		next();
		IDataSource right = shiftExpr();
		if (op == EQ || op == NE) {
			IDataSource eq;
			if (type(left) == Value.TYPE.BOOLEAN || type(right) == Value.TYPE.BOOLEAN) {
				eq = new EqualsForBooleansOperation(toBoolean(left), toBoolean(right));
			} else if (isLong(left, right)) {
				eq = new EqualsForLongsOperation(left, right);
			} else {
				eq = new EqualsForDoublesOperation(toDouble(left), toDouble(right));
			}
			return op == EQ ? eq : new NotBooleanOperation(eq);
		}
		// a <= b is not (a > b), a >= b is not (a < b)
		boolean less = op == LT || op == GE;
		IDataSource cmp;
		if (isLong(left, right)) {
			cmp = less ? new LessThanForLongsOperation(left, right) : new GreaterThanForLongsOperation(left, right);
		} else {
			cmp = less ? new LessThanForDoublesOperation(toDouble(left), toDouble(right))
					: new GreaterThanForDoublesOperation(toDouble(left), toDouble(right));
		}
		return (op == LT || op == GT) ? cmp : new NotBooleanOperation(cmp);
	}

	private IDataSource shiftExpr() throws java.io.IOException {
		IDataSource left = addExpr();
		while (token.sym == SHL || token.sym == SHR) {
			int op = token.sym;
			next();
			IDataSource right = addExpr();
			left = op == SHL ? new SHLLongOperation(toLong(left), toLong(right))
					: new SHRLongOperation(toLong(left), toLong(right));
		}
		return left;
	}

	private IDataSource addExpr() throws java.io.IOException {
		IDataSource left = mulExpr();
		while (token.sym == PLUS || token.sym == MINUS) {
			int op = token.sym;
			next();
			IDataSource right = mulExpr();
			if (isLong(left, right)) {
				left = op == PLUS ? new AddLongOperation(left, right) : new SubtractLongOperation(left, right);
			} else {
				left = op == PLUS ? new AddDoubleOperation(toDouble(left), toDouble(right))
						: new SubtractDoubleOperation(toDouble(left), toDouble(right));
			}
		}
		return left;
	}

	private IDataSource mulExpr() throws java.io.IOException {
		IDataSource left = powerExpr();
		while (token.sym == TIMES || token.sym == SLASH || token.sym == DIV || token.sym == MOD || token.sym == PERCENT) {
			int op = token.sym;
			next();
			IDataSource right = powerExpr();
			switch (op) {
			case TIMES:
				left = isLong(left, right) ? new MultiplyLongOperation(left, right)
						: new MultiplyDoubleOperation(toDouble(left), toDouble(right));
				break;
			case SLASH:
				left = new DivideDoubleOperation(toDouble(left), toDouble(right));
				break;
			case DIV:
				left = new DivideLongOperation(toLong(left), toLong(right));
				break;
			default:
				left = new ModulusLongOperation(toLong(left), toLong(right));
				break;
			}
		}
		return left;
	}

	private IDataSource powerExpr() throws java.io.IOException {
		IDataSource base = unaryExpr();
		if (token.sym == POWER) {
			next();
			IDataSource exponent = powerExpr();
			return new PowerDoubleOperation(toDouble(base), toDouble(exponent));
		}
		return base;
	}

	private IDataSource unaryExpr() throws java.io.IOException {
		switch (token.sym) {
		case MINUS: {
			next();
			IDataSource operand = unaryExpr();
			if (type(operand) == Value.TYPE.LONG) {
				return new SubtractLongOperation(new Constant(new LongData(0L)), operand);
			}
			return new SubtractDoubleOperation(new Constant(new DoubleData(0.0)), toDouble(operand));
		}
		case PLUS:
			next();
			return number(unaryExpr());
		case NOT: {
			next();
			IDataSource operand = unaryExpr();
			return type(operand) == Value.TYPE.BOOLEAN ? new NotBooleanOperation(operand) : new NotLongOperation(toLong(operand));
		}
		case TILDE:
			next();
			return new NotLongOperation(toLong(unaryExpr()));
		case EXCLAMATION: {
			next();
			IDataSource operand = unaryExpr();
			return type(operand) == Value.TYPE.BOOLEAN ? new NotBooleanOperation(operand) : new NumericNotOperation(toDouble(operand));
		}
		default:
			return primary();
		}
	}

	private IDataSource primary() throws java.io.IOException {
		Symbol s = token;
		switch (s.sym) {
		case LONG_CONSTANT:
			next();
			return new Constant(new LongData(((Number) s.value).longValue()));
		case DOUBLE_CONSTANT:
			next();
			return new Constant(new DoubleData(((Number) s.value).doubleValue()));
		case BOOLEAN_CONSTANT:
			next();
			return new Constant(new BooleanData((Boolean) s.value));
		case LONG_CHANNEL:
		case DOUBLE_CHANNEL:
		case BOOLEAN_CHANNEL:
		case TRIGGER_CHANNEL:
			next();
			return (IDataSource) s.value;
		case OWN_CHANNEL:
			next();
			ownChannels.add((IDataSource) s.value);
			return (IDataSource) s.value;
		case UNKNOWN_CHANNEL:
			throw new ExpressionParserException("Unknown channel", (String) s.value);
		case LPAREN: {
			next();
			IDataSource inner = orExpr();
			expect(RPAREN, "')'");
			return inner;
		}
		default:
			if (s.sym >= SIN && s.sym <= NUMERIC_VALUE) {
				return function(s.sym);
			}
			throw error("Operand expected");
		}
	}

	private IDataSource function(int function) throws java.io.IOException {
		next();
		expect(LPAREN, "'('");
		IDataSource first = orExpr();
		IDataSource second = null;
		if (function == MIN || function == MAX || function == PT1) {
			expect(COMMA, "','");
			second = orExpr();
		} else if (function == INTEGRAL && token.sym == COMMA) {
			next();
			second = orExpr();
		}
		expect(RPAREN, "')'");
		switch (function) {
		case SIN: return new SinDoubleOperation(toDouble(first));
		case COS: return new CosDoubleOperation(toDouble(first));
		case TAN: return new TanDoubleOperation(toDouble(first));
		case CTG: return new CtgDoubleOperation(toDouble(first));
		case ASIN: return new ArcSinDoubleOperation(toDouble(first));
		case ACOS: return new ArcCosDoubleOperation(toDouble(first));
		case ATAN: return new ArcTanDoubleOperation(toDouble(first));
		case ACTG: return new ArcCtgDoubleOperation(toDouble(first));
		case LN: return new LnDoubleOperation(toDouble(first));
		case ABS:
			return type(number(first)) == Value.TYPE.LONG ? new AbsLongOperation(first) : new AbsDoubleOperation(toDouble(first));
		case MIN:
			return isLong(first, second) ? new MinForLongsOperation(first, second)
					: new MinForDoublesOperation(toDouble(first), toDouble(second));
		case MAX:
			return isLong(first, second) ? new MaxForLongsOperation(first, second)
					: new MaxForDoublesOperation(toDouble(first), toDouble(second));
		case PT1: return new PT1DoubleOperation(toDouble(first), toDouble(second));
		case LAST:
			// last of the expression's own channel reads the previous result
			return new LastDoubleOperation(first, isOwnChannel(first));
		case DELTA: return new DeltaDoubleOperation(toDouble(first));
		case INTEGRAL:
			return second == null ? new IntegalDoubleOperation(toDouble(first))
					: new IntegalWtihTriggerDoubleOperation(toDouble(first), second);
		case DERIVATIVE: return new DerivateDoubleOperation(toDouble(first));
		case FLOOR: return new FloorOperation(toDouble(first));
		case CEIL: return new CeilOperation(toDouble(first));
		case ROUND: return new RoundOperation(toDouble(first));
		default:
			if (type(first) != Value.TYPE.BOOLEAN) {
				throw error("Boolean operand expected");
			}
			return new NumericValueOperation(first);
		}
	}

	private boolean isOwnChannel(IDataSource ds) {
		return ownChannels.contains(ds);
	}

	private static Value.TYPE type(IDataSource ds) {
		return ds.getChannelType();
	}

	private IDataSource number(IDataSource ds) throws ExpressionParserException {
		if (type(ds) == Value.TYPE.BOOLEAN) {
			throw error("Numeric operand expected");
		}
		return ds;
	}

	private boolean isLong(IDataSource left, IDataSource right) throws ExpressionParserException {
		return type(number(left)) == Value.TYPE.LONG && type(number(right)) == Value.TYPE.LONG;
	}

	private boolean isBoolean(IDataSource left, IDataSource right) throws ExpressionParserException {
		boolean l = type(left) == Value.TYPE.BOOLEAN;
		if (l != (type(right) == Value.TYPE.BOOLEAN)) {
			throw error("Operands of different kind");
		}
		return l;
	}

	private IDataSource toDouble(IDataSource ds) throws ExpressionParserException {
		return type(number(ds)) == Value.TYPE.LONG ? new CastLongToDoubleOperation(ds) : ds;
	}

	private IDataSource toLong(IDataSource ds) throws ExpressionParserException {
		return type(number(ds)) == Value.TYPE.DOUBLE ? new CastDoubleToLongOperation(ds) : ds;
	}

	private IDataSource toBoolean(IDataSource ds) throws ExpressionParserException {
		if (type(ds) != Value.TYPE.BOOLEAN) {
			throw error("Boolean operand expected");
		}
		return ds;
	}
}
