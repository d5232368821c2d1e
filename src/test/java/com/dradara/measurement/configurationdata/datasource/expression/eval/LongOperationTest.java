package com.dradara.measurement.configurationdata.datasource.expression.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** Integer arithmetic of expression channels: results and the no-data answer on a zero divisor. */
public class LongOperationTest {

    private static IDataSource constant() {
        return (IDataSource) Proxy.newProxyInstance(IDataSource.class.getClassLoader(), new Class<?>[] {IDataSource.class},
                (proxy, method, args) -> method.getName().equals("isConstantDataSource") ? Boolean.TRUE : null);
    }

    @Test
    public void divisionTruncatesAndZeroDivisorGivesNoData() {
        DivideLongOperation div = new DivideLongOperation(constant(), constant());
        assertTrue(div.isConstantDataSource());
        IExpressionDataProvider r = div.calculate(new ExpressionDataProvider(-7L, 5), new ExpressionDataProvider(2L, 5), 5);
        assertEquals(-3L, r.getLongValue());
        assertEquals(5L, r.getTimeStamp());
        assertTrue(div.calculate(new ExpressionDataProvider(7L, 5), new ExpressionDataProvider(0L, 5), 5).isNoData());
    }

    @Test
    public void negativeShiftLeftGivesNoData() {
        SHLLongOperation shl = new SHLLongOperation(constant(), constant());
        assertTrue(shl.calculate(new ExpressionDataProvider(1L, 5), new ExpressionDataProvider(-1L, 5), 5).isNoData());
    }
}
