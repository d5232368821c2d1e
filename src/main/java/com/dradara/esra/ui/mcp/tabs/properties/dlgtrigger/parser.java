package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.BinaryOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.BracketOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.Constant;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.FunctionOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.IMemoryLayout;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.LogicalFunctionOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.LogicalOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.Operator;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.PhysicalFunctionOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.UnaryOperation;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IChannelResolver;
import java_cup.runtime.Symbol;

import java.io.StringReader;

/**
 * Parser of trigger conditions into operation trees. Grammar, from the weakest binding:
 * <pre>
 * condition  := xor ( "||" xor )*
 * xor        := and ( "^" and )*
 * and        := unary ( "&&" unary )*
 * unary      := "!" unary | "(" condition ")" | comparison
 * comparison := operand ( "=" | "&lt;" | "&lt;=" | "&gt;" | "&gt;=" ) ( channel | ["-"] number )
 * operand    := channel | ( "physical" | "electrical" ) "(" IO channel ")"
 * </pre>
 * An optional ";" may end the condition. The position of a failure is kept for getErrorPos.
 */
public class parser
{
    private static int errorPos = -1;
    private static IMemoryLayout tree;

    private final Yylex lex;
    private Symbol current;

    private parser(Yylex lex)
    {
        this.lex = lex;
    }

    /**
     * Parses the condition; channel references are resolved through the resolver. On failure the
     * scanner position of the offending token is kept as error position and the exception is
     * thrown on.
     */
    public static synchronized IMemoryLayout parse(String condition, IChannelResolver channelResolver) throws Exception
    {
        Yylex lex = new Yylex(new StringReader(condition));
        lex.setChannelResolver(channelResolver);
        errorPos = -1;
        tree = null;
        try
        {
            parser p = new parser(lex);
            p.next();
            tree = p.condition();
            if (p.current.sym == Yylex.SEMICOLON)
            {
                p.next();
            }
            p.expect(Yylex.END);
            return tree;
        }
        catch (Exception ex)
        {
            errorPos = lex.getBufferEnd();
            throw ex;
        }
    }

    public static int getErrorPos()
    {
        return errorPos;
    }

    public static void setTree(IMemoryLayout newTree)
    {
        tree = newTree;
    }

    private void next() throws Exception
    {
        current = lex.next_token();
    }

    private void expect(int sym) throws Exception
    {
        if (current.sym != sym)
        {
            throw new ExpressionParserException("Unexpected token: " + current.value, String.valueOf(current.value));
        }
        next();
    }

    private IMemoryLayout condition() throws Exception
    {
        IMemoryLayout left = xor();
        while (current.sym == Yylex.OR)
        {
            next();
            left = new LogicalOperation(Operator.OR, left, xor());
        }
        return left;
    }

    private IMemoryLayout xor() throws Exception
    {
        IMemoryLayout left = and();
        while (current.sym == Yylex.XOR)
        {
            next();
            left = new LogicalOperation(Operator.XOR, left, and());
        }
        return left;
    }

    private IMemoryLayout and() throws Exception
    {
        IMemoryLayout left = unary();
        while (current.sym == Yylex.AND)
        {
            next();
            left = new LogicalOperation(Operator.AND, left, unary());
        }
        return left;
    }

    private IMemoryLayout unary() throws Exception
    {
        if (current.sym == Yylex.NOT)
        {
            next();
            IMemoryLayout operand = unary();
            if (!(operand instanceof BinaryOperation || operand instanceof BracketOperation))
            {
                throw new ExpressionParserException("Negation needs a comparison or brackets", "!");
            }
            return new UnaryOperation(Operator.NOT, operand);
        }
        if (current.sym == Yylex.LPAREN)
        {
            next();
            IMemoryLayout inner = condition();
            expect(Yylex.RPAREN);
            return new BracketOperation(inner);
        }
        return comparison();
    }

    private IMemoryLayout comparison() throws Exception
    {
        IMemoryLayout left = operand();
        Operator operator;
        switch (current.sym)
        {
            case Yylex.EQUALS:
                operator = Operator.EQUALS;
                break;
            case Yylex.LESS:
                operator = Operator.LESS;
                break;
            case Yylex.LESS_OR_EQUALS:
                operator = Operator.LESS_OR_EQUALS;
                break;
            case Yylex.GREATER:
                operator = Operator.GREATER;
                break;
            case Yylex.GREATER_OR_EQUALS:
                operator = Operator.GREATER_OR_EQUALS;
                break;
            default:
                throw new ExpressionParserException("Comparison operator expected", String.valueOf(current.value));
        }
        next();
        IMemoryLayout right;
        if (current.sym == Yylex.CHANNEL)
        {
            right = (ChannelWrapper) current.value;
            next();
        }
        else
        {
            boolean negative = false;
            if (current.sym == Yylex.MINUS)
            {
                negative = true;
                next();
            }
            if (current.sym == Yylex.INTEGER)
            {
                long value = (Long) current.value;
                right = new Constant(negative ? -value : value);
            }
            else if (current.sym == Yylex.DOUBLE)
            {
                double value = (Double) current.value;
                right = new Constant(negative ? -value : value);
            }
            else
            {
                throw new ExpressionParserException("Channel or number expected", String.valueOf(current.value));
            }
            next();
        }
        return new BinaryOperation(operator, left, right);
    }

    private IMemoryLayout operand() throws Exception
    {
        if (current.sym == Yylex.PHYSICAL || current.sym == Yylex.ELECTRICAL)
        {
            boolean physical = current.sym == Yylex.PHYSICAL;
            next();
            expect(Yylex.LPAREN);
            ChannelWrapper channel = channel();
            if (!(channel.getDsChannel() instanceof IOChannel))
            {
                throw new ExpressionParserException("IO channel expected", channel.getChannelReferencedText());
            }
            expect(Yylex.RPAREN);
            return physical ? new PhysicalFunctionOperation(channel) : new LogicalFunctionOperation(channel);
        }
        return channel();
    }

    private ChannelWrapper channel() throws Exception
    {
        if (current.sym != Yylex.CHANNEL)
        {
            throw new ExpressionParserException("Unknown channel: " + current.value, String.valueOf(current.value));
        }
        ChannelWrapper channel = (ChannelWrapper) current.value;
        next();
        return channel;
    }
}
