package com.dradara.measurement.ui.mcp.tabs.expressions;

import static org.junit.Assert.assertTrue;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel.EXPRESSION_TYPE;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

/** Rows of the expression table: a row is its group and channel, whatever path its text shows. */
public class ExpressionTableDataTest {

    private static ExpressionTableData row(ChannelGroup chg, ManagedChannel ch, String text) {
        ExpressionTableData etd = new ExpressionTableData();
        etd.chg = chg;
        etd.ch = ch;
        etd.expressionText = text;
        return etd;
    }

    @Test
    public void rowWithOtherTextIsFoundInHashedSet() {
        ChannelGroup chg = new ChannelGroup("Group1");
        ManagedChannel ch = new ManagedChannel(new ExpressionChannel("sum", "a+b", EXPRESSION_TYPE.EXPRESSION, new ExpressionDataSource(), true), false, false);
        ExpressionTableData shortPath = row(chg, ch, "a+b");
        ExpressionTableData fullPath = row(chg, ch, "Group1.a+Group1.b");
        assertTrue(shortPath.equals(fullPath));
        assertTrue(new HashSet<>(Collections.singleton(shortPath)).contains(fullPath));
    }
}
