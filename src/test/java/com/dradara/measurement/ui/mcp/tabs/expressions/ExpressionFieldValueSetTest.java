package com.dradara.measurement.ui.mcp.tabs.expressions;

import static org.junit.Assert.assertEquals;

import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel.EXPRESSION_TYPE;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionFieldValueSet.CHANGE;

import java.util.Collections;

import org.junit.Test;

/** Field snapshots of the expression editor, compared to find what the user changed. */
public class ExpressionFieldValueSetTest {

    @Test
    public void channelWithoutUnitComparedWithItselfHasNoChange() {
        ExpressionFieldValueSet before = new ExpressionFieldValueSet("Speed", null, null, EXPRESSION_TYPE.EXPRESSION, "a+b");
        ExpressionFieldValueSet after = new ExpressionFieldValueSet("Speed", null, null, EXPRESSION_TYPE.EXPRESSION, "a+b");
        assertEquals(Collections.singletonList(CHANGE.NONE), after.compare(before));
    }
}
