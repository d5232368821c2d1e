package com.dradara.measurement.configurationdata.datasource.expression.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel.EXPRESSION_TYPE;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.util.ui.chart.data.Value;

import org.junit.Before;
import org.junit.Test;

/** Expression channels of a channel group: parsing, typing, dependencies and rejected expressions. */
public class ExpressionBuilderTest {

    private ChannelGroup chg;
    private ExpressionDataSource eds;

    @Before
    public void setUp() {
        chg = new ChannelGroup("Group1");
        eds = new ExpressionDataSource();
        chg.addDataSource(eds);
    }

    private ExpressionChannel add(String name, String text, EXPRESSION_TYPE type) {
        ExpressionChannel ec = new ExpressionChannel(name, text, type, eds, true);
        chg.addManagedChannel(ec, false, false);
        eds.addExpressionChannel(chg, ec);
        return ec;
    }

    private static double value(ExpressionChannel ec) {
        return ec.getOperation().createExpressionCalculator(null).next().getDoubleValue();
    }

    @Test
    public void buildsReferencedChannelsAndCalculates() throws Exception {
        ExpressionChannel a = add("a", "2*3+1", EXPRESSION_TYPE.EXPRESSION);
        ExpressionChannel b = add("b", "a / 2 + max(1, 2.5) - (1 shl 2)", EXPRESSION_TYPE.EXPRESSION);

        new ExpressionBuilder(chg, null).build(b);

        assertTrue(a.isEvaluated());
        assertEquals(Value.TYPE.LONG, a.getOperation().getChannelType());
        assertEquals(Value.TYPE.DOUBLE, b.getOperation().getChannelType());
        assertEquals(-1, b.getErrorPos());
        assertEquals(1, b.getDependency().size());
        assertTrue(((ManagedChannel) b.getDependency().iterator().next()).getChannel() == a);
        assertTrue(b.isConstant());
        assertEquals(7L, a.getOperation().createExpressionCalculator(null).next().getLongValue());
        // the constant operand of b is evaluated without the channel: 2*3+1 = 7 -> 3.5 + 2.5 - 4
        ExpressionChannel c = add("c", "7 / 2 + max(1, 2.5) - (1 shl 2)", EXPRESSION_TYPE.EXPRESSION);
        new ExpressionBuilder(chg, null).build(c);
        assertEquals(2.0, value(c), 1e-9);

        // references are rewritten to full paths, which resolve to the same channel
        String full = new ExpressionBuilder(chg, null).getFullPathExpression("a / 2 + a");
        assertEquals("\"#Expressions.a\" / 2 + \"#Expressions.a\"", full);
        ExpressionChannel d = add("d", full, EXPRESSION_TYPE.EXPRESSION);
        new ExpressionBuilder(chg, null).build(d);
        assertEquals(1, d.getDependency().size());
    }

    @Test
    public void lastOfIntegerHoldsItsValueAsDouble() throws Exception {
        ExpressionChannel l = add("l", "last(3)", EXPRESSION_TYPE.EXPRESSION);
        new ExpressionBuilder(chg, null).build(l);
        IExpressionCalculator calc = l.getOperation().createExpressionCalculator(null);
        calc.next();
        assertEquals(3.0, calc.next().getDoubleValue(), 1e-9);
    }

    @Test
    public void rejectsUnknownChannelsSyntaxErrorsCyclesAndNonBooleanTriggers() throws Exception {
        ExpressionChannel unknown = add("u", "1 + nosuch", EXPRESSION_TYPE.EXPRESSION);
        assertInvalid(unknown);
        assertEquals(4, unknown.getErrorPos());

        assertInvalid(add("s", "1 + * 2", EXPRESSION_TYPE.EXPRESSION));
        assertInvalid(add("t", "true + 1", EXPRESSION_TYPE.EXPRESSION));

        add("x", "y + 1", EXPRESSION_TYPE.EXPRESSION);
        assertInvalid(add("y", "x + 1", EXPRESSION_TYPE.EXPRESSION));

        assertInvalid(add("trig", "1 + 1", EXPRESSION_TYPE.TRIGGER_ANY_CHANGE));
        // a trigger needs a condition that is not constant
        assertInvalid(add("trig2", "1 < 2", EXPRESSION_TYPE.TRIGGER_ANY_CHANGE));
    }

    private void assertInvalid(ExpressionChannel ec) throws CyclicExpressionException {
        try {
            new ExpressionBuilder(chg, null).build(ec);
            fail("expression accepted: " + ec.getExpressionText());
        } catch (InvalidExpressionException expected) {
            assertEquals(null, ec.getOperation());
        }
    }
}
