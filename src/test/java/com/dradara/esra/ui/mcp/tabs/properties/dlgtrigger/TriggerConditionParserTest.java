package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.BinaryOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.ChannelRange;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.BracketOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.Constant;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.IMemoryLayout;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.LogicalOperation;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.Operator;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.UnaryOperation;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IChannelResolver;
import com.dradara.util.DataType;

import java_cup.runtime.Symbol;

import org.junit.Test;

/** Trigger conditions of the data logger: parsing into operations and rewriting references. */
public class TriggerConditionParserTest {

    /** Channels "a", "b" and "Engine.speed" exist; any other name is unknown. */
    private static final IChannelResolver RESOLVER = text -> {
        String name = text.replace("\"", "");
        if (name.equals("a") || name.equals("b") || name.equals("Engine.speed")) {
            return new Symbol(20, new ChannelWrapper(null, text));
        }
        return new Symbol(21, text);
    };

    private static IMemoryLayout parse(String condition) throws Exception {
        return parser.parse(condition + "\0\0", RESOLVER);
    }

    @Test
    public void aConditionBecomesAnOperationTree() throws Exception {
        LogicalOperation and = (LogicalOperation) parse("a > 5 && !(\"Engine.speed\" = -1.5)");
        assertEquals(Operator.AND, and.getOperator());
        BinaryOperation greater = (BinaryOperation) and.getLeftOperand();
        assertEquals(Operator.GREATER, greater.getOperator());
        assertEquals("a", ((ChannelWrapper) greater.getLeftOperand()).getChannelReferencedText());
        assertEquals(5, ((Constant) greater.getRightOperand()).getAsLong());
        UnaryOperation not = (UnaryOperation) and.getRightOperand();
        BinaryOperation equals = (BinaryOperation) ((BracketOperation) not.getOperand()).getOperand();
        assertEquals(-1.5, ((Constant) equals.getRightOperand()).getAsDouble(), 0.0);
    }

    @Test
    public void andBindsTighterThanXorAndOr() throws Exception {
        LogicalOperation or = (LogicalOperation) parse("a = 1 || a = 2 ^ b = 3 && b <= 4");
        assertEquals(Operator.OR, or.getOperator());
        LogicalOperation xor = (LogicalOperation) or.getRightOperand();
        assertEquals(Operator.XOR, xor.getOperator());
        assertEquals(Operator.AND, ((LogicalOperation) xor.getRightOperand()).getOperator());
        assertSame(Operator.LESS_OR_EQUALS, ((BinaryOperation) ((LogicalOperation) xor.getRightOperand()).getRightOperand()).getOperator());
    }

    @Test
    public void invalidConditionsAreRefusedWithAnErrorPosition() {
        for (String condition : new String[] {"a >", "c = 1", "a = b = 1", "!a", "(a = 1", "a # 1"}) {
            try {
                parse(condition);
                fail("accepted: " + condition);
            } catch (Exception expected) {
                assertTrue(condition, parser.getErrorPos() > 0);
            }
        }
    }

    @Test
    public void constantsAreLaidOutInTheirSmallestWidthBehindATypeMarker() throws Exception {
        assertArrayEquals(new byte[] { 0x20, 20 }, new Constant(20).getMemoryLayout());
        assertArrayEquals(new byte[] { 0x21, 0x01, 0x2C }, new Constant(300).getMemoryLayout());
        assertArrayEquals(new byte[] { 0x28, (byte) 0xFF }, new Constant(-1).getMemoryLayout());
    }

    @Test
    public void aConstantOutsideAnEightBitApplicationChannelIsOutOfRange() {
        ApplicationChannel channel = new ApplicationChannel("a", null, new Board(null, 1, "Board", null, 0, null, null), 0, true, false);
        channel.setType(DataType.UINT8);
        ChannelRange range = new ChannelRange(channel);
        assertEquals(255, range.getMaxValue());
        assertFalse(range.isValueInRange(300L));
    }

    @Test
    public void channelReferencesAreRewrittenAndTheRestKept() {
        DlgTriggerExpressionTextUpdater updater = new DlgTriggerExpressionTextUpdater(RESOLVER,
                (channel, reference) -> "\"Board." + reference.replace("\"", "") + "\"");
        assertEquals("\"Board.a\">5 && ( \"Board.Engine.speed\" = 2.5 ) || c = 1 ",
                updater.update("a>5 && ( \"Engine.speed\" = 2.5 ) || c = 1 "));
    }
}
