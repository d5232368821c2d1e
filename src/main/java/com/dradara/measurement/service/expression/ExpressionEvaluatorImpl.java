/*
 * Connects an ExpressionData to the evaluator interface that expression operations call back into.
 * initIExpressionCalculator hands this object to the operation, and the resulting calculator reads
 * recorded data through createIterator, which resolves the channel via getMeasuredChannelId.
 */
package com.dradara.measurement.service.expression;

import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.measurement.configurationdata.datasource.expression.TriggerChannelCalculator;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.IQueryFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpressionEvaluatorImpl implements IExpressionEvaluator {


	private ExpressionData ed;
	private MeasurementContainer meascont;
	private IQueryFactory qf;
	
	public ExpressionEvaluatorImpl(MeasurementContainer meascont,IQueryFactory qf, ExpressionData ed) {
		this.ed = ed;
		this.meascont = meascont;
		this.qf = qf;
	}

	public ExpressionData getEd() {
		return ed;
	}

	@Override
	public int getMeasuredChannelId(int dsID) {
		// Looks up the shared ExpressionData map, keyed by data-source channel id, and returns the
		// id of the measured channel behind it.
		return ed.usedDsIdToExpressionUsedMeasuredChannels.get(dsID).getId();
	}

	@Override
	public Iterator<IDataProvider> createIterator(int dsChId) {
		// The query factory takes a list of ids, so the single resolved id goes into a one-element
		// list.
		List<Integer> measID = new ArrayList<>();
		measID.add(getMeasuredChannelId(dsChId));
		return qf.createDataQuery(measID).createUnboundedIterator();
				
	}
	
	public void initIExpressionCalculator() {
		// Plain expressions use the operation's calculator directly, and any other channel type
		// wraps it in a TriggerChannelCalculator given that type; either way the result replaces
		// ed.calculator.
		if (ed.dsChannel.getType() == ExpressionChannel.EXPRESSION_TYPE.EXPRESSION) {
			ed.calculator = ed.dsChannel.getOperation().createExpressionCalculator(this);
		} else {
			ed.calculator = new TriggerChannelCalculator(ed.dsChannel.getType(), ed.dsChannel.getOperation().createExpressionCalculator(this));
		}
	}

	

}
