package com.dradara.esra.winst.dlg.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.esra.winst.dlg.channelselection.ChannelAlias;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.channelselection.SystemChannel;

import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

/**
 * DLG expressions: the text a user types for an expression or trigger channel is parsed into an
 * operation tree over the channels of the configuration, typed long, double or boolean.
 */
public class ExpressionParserTest {

    private ChannelAlias aliases;
    private SystemChannel speed;
    private SystemChannel door;

    @Before
    public void setUp() throws Exception {
        aliases = new ChannelAlias();
        speed = new SystemChannel("speed", 0, false) { };
        door = new SystemChannel("door", 2, false) { };
        aliases.addChannelWithAliasName(speed, "speed", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
        aliases.addChannelWithAliasName(door, "door", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
    }

    private IDataSource parse(String text) throws Exception {
        return ExpressionParser.parseExpression(text + "\0\0", aliases, null);
    }

    @Test
    public void integerArithmeticStaysLongAndRespectsPrecedence() throws Exception {
        IDataSource tree = parse("speed + 2 * 3");
        assertTrue(tree instanceof AddLongOperation);
        assertEquals(0, tree.getDataType());
        assertSame(speed, ((BinaryOperation) tree).getLeftOperand());
        assertTrue(((BinaryOperation) tree).getRightOperand() instanceof MultiplyLongOperation);
    }

    @Test
    public void slashDividesAsDoubleAndComparisonsGiveBoolean() throws Exception {
        assertEquals(1, parse("speed / 2").getDataType());
        IDataSource cmp = parse("speed >= 1.5 & door");
        assertTrue(cmp instanceof AndBooleanOperation);
        assertEquals(2, cmp.getDataType());
    }

    @Test
    public void keywordsAreCaseInsensitiveAndHexNumbersAreLong() throws Exception {
        assertTrue(parse("SIN(speed)") instanceof SinDoubleOperation);
        assertTrue(parse("Integrate(speed)") instanceof IntegalDoubleOperation);
        assertEquals(0, parse("speed shl 0x10").getDataType());
    }

    @Test
    public void unknownChannelIsRejectedAtItsPosition() {
        try {
            parse("speed + sped");
            fail("unknown channel accepted");
        } catch (Exception ex) {
            assertTrue(ex instanceof ExpressionParserException);
            assertEquals(8, ExpressionParser.getErrorPos());
        }
    }

    @Test
    public void booleanAndNumberDoNotMix() {
        for (String text : new String[] { "door + 1", "speed & door", "sin(door)", "integrate(speed, door)", "(speed", "speed 1" }) {
            try {
                parse(text);
                fail("accepted: " + text);
            } catch (Exception ex) {
                assertTrue(text, ex instanceof ExpressionParserException);
            }
        }
    }

    @Test
    public void ownChannelOnlyInsideLastOrDelta() throws Exception {
        MeasurementConfiguration mc = MeasurementConfiguration.newInstance();
        MeasurementTransmitter.getInstance().setConfigurationDirect(mc);
        try {
            ExpressionChannel counter = new ExpressionChannel("counter", new Expression("last(counter) + 1"));
            mc.getChannelAlias().addChannelWithAliasName(counter, "counter", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
            counter.bindExpression();
            assertTrue(counter.getExpression().isRecursive());
            assertEquals(1, counter.getDataType());
            assertFalse(counter.getExpression().getDependency().contains(counter));

            ExpressionChannel loop = new ExpressionChannel("loop", new Expression("loop + 1"));
            mc.getChannelAlias().addChannelWithAliasName(loop, "loop", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
            try {
                loop.bindExpression();
                fail("own channel accepted outside last()");
            } catch (InvalidExpressionException ex) {
                assertEquals(null, loop.getExpression().getOperation());
            }
        } finally {
            MeasurementTransmitter.getInstance().setConfigurationDirect(null);
        }
    }

    @Test
    public void referencedExpressionChannelIsCompiledFirst() throws Exception {
        MeasurementConfiguration mc = MeasurementConfiguration.newInstance();
        MeasurementTransmitter.getInstance().setConfigurationDirect(mc);
        try {
            ExpressionChannel half = new ExpressionChannel("half", new Expression("1 / 2"));
            ExpressionChannel sum = new ExpressionChannel("sum", new Expression("half + 1"));
            mc.getChannelAlias().addChannelWithAliasName(half, "half", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
            mc.getChannelAlias().addChannelWithAliasName(sum, "sum", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
            sum.bindExpression();
            assertTrue(sum.getExpression().getOperation() instanceof AddDoubleOperation);
            assertTrue(sum.getExpression().getDependency().contains(half));
        } finally {
            MeasurementTransmitter.getInstance().setConfigurationDirect(null);
        }
    }

    @Test
    public void lexerGivesTheHighlightingSymbols() throws Exception {
        ExpressionLexer lex = new ExpressionLexer(new StringReader("sin(speed) <> 1.5 $\0\0"), aliases, null);
        int[] expected = { ExpressionToken.SIN, ExpressionToken.LPAREN, ExpressionToken.LONG_CHANNEL, ExpressionToken.RPAREN,
                ExpressionToken.NOT_EQUALS, ExpressionToken.DOUBLE };
        for (int sym : expected) {
            assertEquals(sym, lex.next_token().sym);
        }
        assertEquals(17, lex.getBufferEnd());
        try {
            lex.next_token();
            fail("'$' accepted");
        } catch (ExpressionParserException ex) {
            assertEquals(19, lex.getBufferEnd());
        }
        assertEquals(ExpressionToken.STOP, lex.next_token().sym);
    }
}
