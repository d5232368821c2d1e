/*
 * Walks the data providers of one data-source channel and hands each to the expression engine as
 * an expression data provider tagged with the channel's measured-channel id. The evaluator
 * supplies both the iterator and that id at construction, so the sequence is fixed from then on.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.data.Value;

import java.util.Iterator;

public class ChannelDataProviderIterator implements IExpressionCalculator {

    /**
     * One provider object is reused: each next() re-points it at the new data and id and returns
     * the same instance, so a caller must read a result before asking for the next one.
     */
    private ChannelDataProvider cdp = new ChannelDataProvider();
    private int dsChannelID;
    private IExpressionEvaluator ee;
    private Iterator<IDataProvider> dpIterator;
    private int measID;
    private String name;
    private Value.TYPE type;

    public ChannelDataProviderIterator(String name, IExpressionEvaluator ee, int dsChannelID, Value.TYPE type) {
        this.ee = ee;
        this.dsChannelID = dsChannelID;
        this.type = type;
        this.name = name;
        dpIterator = ee.createIterator(dsChannelID);
        measID = ee.getMeasuredChannelId(dsChannelID);
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public IExpressionDataProvider next() {
        if (dpIterator.hasNext()) {
            IDataProvider dp = dpIterator.next();
            cdp.setDp(dp);
            cdp.setId(measID);
            return cdp;
        } else {
            // A null result marks the end of the channel's data and is returned on every call once
            // the iterator is exhausted.
            return null;
        }
    }

    @Override
    public boolean isConstant() {
        return false;
    }

    @Override
    public Value.TYPE getType() {
        return type;
    }
}
