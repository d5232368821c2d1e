package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IChannelResolver;
import java_cup.runtime.Symbol;

import java.io.IOException;
import java.io.Reader;

/**
 * Scanner of trigger conditions. Blanks are skipped; each call returns the next token, and
 * getBufferEnd gives the position just behind it. Channel references, bare names such as
 * "speed" or "Engine.speed" and quoted paths such as "\"Engine.speed\"", are resolved through the
 * channel resolver into CHANNEL (20) or UNKNOWN_NAME (21) symbols. The input ends with a NUL
 * character, which gives END (2); so does the end of the reader. A character that starts no token
 * throws an ExpressionParserException carrying that character.
 */
public class Yylex
{
    public static final int END = 2;
    public static final int AND = 3;
    public static final int OR = 4;
    public static final int XOR = 5;
    public static final int EQUALS = 6;
    public static final int LESS = 7;
    public static final int LESS_OR_EQUALS = 8;
    public static final int GREATER = 9;
    public static final int GREATER_OR_EQUALS = 10;
    public static final int NOT = 11;
    public static final int LPAREN = 12;
    public static final int RPAREN = 13;
    public static final int PHYSICAL = 14;
    public static final int ELECTRICAL = 15;
    public static final int MINUS = 16;
    public static final int SEMICOLON = 17;
    public static final int INTEGER = 18;
    public static final int DOUBLE = 19;
    public static final int CHANNEL = 20;
    public static final int UNKNOWN_NAME = 21;

    private final String input;
    private int pos = 0;
    private IChannelResolver channelResolver;

    public Yylex(Reader reader)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            int c;
            while ((c = reader.read()) != -1)
            {
                sb.append((char) c);
            }
        }
        catch (IOException e)
        {
            // a StringReader does not fail; what was read is scanned
        }
        input = sb.toString();
    }

    public void setChannelResolver(IChannelResolver channelResolver)
    {
        this.channelResolver = channelResolver;
    }

    /**
     * Position behind the last returned token.
     */
    public int getBufferEnd()
    {
        return pos;
    }

    public Symbol next_token() throws IOException
    {
        while (pos < input.length() && Character.isWhitespace(input.charAt(pos)))
        {
            pos++;
        }
        if (pos >= input.length() || input.charAt(pos) == '\0')
        {
            int start = pos;
            if (pos < input.length())
            {
                pos++;
            }
            return new Symbol(END, (Object) input.substring(start, pos));
        }
        int start = pos;
        char c = input.charAt(pos);
        switch (c)
        {
            case '&':
                return twoCharToken("&&", AND);
            case '|':
                return twoCharToken("||", OR);
            case '^':
                pos++;
                return token(XOR, start);
            case '=':
                pos++;
                // "==" is read as one equals operator
                if (pos < input.length() && input.charAt(pos) == '=')
                {
                    pos++;
                }
                return token(EQUALS, start);
            case '<':
                pos++;
                if (pos < input.length() && input.charAt(pos) == '=')
                {
                    pos++;
                    return token(LESS_OR_EQUALS, start);
                }
                return token(LESS, start);
            case '>':
                pos++;
                if (pos < input.length() && input.charAt(pos) == '=')
                {
                    pos++;
                    return token(GREATER_OR_EQUALS, start);
                }
                return token(GREATER, start);
            case '!':
                pos++;
                return token(NOT, start);
            case '(':
                pos++;
                return token(LPAREN, start);
            case ')':
                pos++;
                return token(RPAREN, start);
            case '-':
                pos++;
                return token(MINUS, start);
            case ';':
                pos++;
                return token(SEMICOLON, start);
            case '"':
                return quotedName(start);
            default:
                break;
        }
        if (Character.isDigit(c) || (c == '.' && pos + 1 < input.length() && Character.isDigit(input.charAt(pos + 1))))
        {
            return number(start);
        }
        if (Character.isLetter(c) || c == '_')
        {
            while (pos < input.length() && (Character.isLetterOrDigit(input.charAt(pos)) || input.charAt(pos) == '_' || input.charAt(pos) == '.'))
            {
                pos++;
            }
            String text = input.substring(start, pos);
            if ("physical".equalsIgnoreCase(text))
            {
                return token(PHYSICAL, start);
            }
            if ("electrical".equalsIgnoreCase(text))
            {
                return token(ELECTRICAL, start);
            }
            return resolve(text);
        }
        pos++;
        throw new ExpressionParserException("Unexpected character", String.valueOf(c));
    }

    private Symbol token(int sym, int start)
    {
        return new Symbol(sym, (Object) input.substring(start, pos));
    }

    private Symbol twoCharToken(String text, int sym) throws ExpressionParserException
    {
        if (input.startsWith(text, pos))
        {
            int start = pos;
            pos += 2;
            return token(sym, start);
        }
        pos++;
        throw new ExpressionParserException("Unexpected character", text.substring(0, 1));
    }

    private Symbol quotedName(int start) throws IOException
    {
        int end = input.indexOf('"', start + 1);
        if (end < 0)
        {
            pos = input.length();
            throw new ExpressionParserException("Missing closing quote", input.substring(start).replace("\0", ""));
        }
        pos = end + 1;
        return resolve(input.substring(start, pos));
    }

    /**
     * Decimal integers give INTEGER with a Long value, numbers with a fraction or an exponent give
     * DOUBLE with a Double value.
     */
    private Symbol number(int start) throws ExpressionParserException
    {
        boolean isDouble = false;
        while (pos < input.length() && Character.isDigit(input.charAt(pos)))
        {
            pos++;
        }
        if (pos < input.length() && input.charAt(pos) == '.')
        {
            isDouble = true;
            pos++;
            while (pos < input.length() && Character.isDigit(input.charAt(pos)))
            {
                pos++;
            }
        }
        if (pos < input.length() && (input.charAt(pos) == 'e' || input.charAt(pos) == 'E'))
        {
            int expStart = pos;
            pos++;
            if (pos < input.length() && (input.charAt(pos) == '+' || input.charAt(pos) == '-'))
            {
                pos++;
            }
            if (pos < input.length() && Character.isDigit(input.charAt(pos)))
            {
                isDouble = true;
                while (pos < input.length() && Character.isDigit(input.charAt(pos)))
                {
                    pos++;
                }
            }
            else
            {
                pos = expStart;
            }
        }
        String text = input.substring(start, pos);
        try
        {
            return isDouble ? new Symbol(DOUBLE, (Object) Double.valueOf(text)) : new Symbol(INTEGER, (Object) Long.valueOf(text));
        }
        catch (NumberFormatException e)
        {
            throw new ExpressionParserException("Invalid number", text);
        }
    }

    private Symbol resolve(String text) throws IOException
    {
        if (channelResolver == null)
        {
            return new Symbol(UNKNOWN_NAME, (Object) text);
        }
        Symbol symbol = channelResolver.parser_evalChannelNameText(text);
        return symbol != null ? symbol : new Symbol(UNKNOWN_NAME, (Object) text);
    }
}
