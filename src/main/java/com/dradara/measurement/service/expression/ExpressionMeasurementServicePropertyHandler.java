/*
 * Collects the measured channels that the expression service evaluates; the handler counts as
 * activated only while at least one is registered.
 */
package com.dradara.measurement.service.expression;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.service.IDataHandler;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpressionMeasurementServicePropertyHandler extends AbstractMeasurementServicePropertyHandler {

	/**
	 * A HashSet, so a channel added twice is kept once, and iteration order is unspecified.
	 */
	private Set<MeasuredChannel> expressionChannels = new HashSet<>();
 
	/**
	 * The data handler argument is not stored.
	 */
	public ExpressionMeasurementServicePropertyHandler(IDataHandler dh) {}

	public void addChannel(MeasuredChannel mc) {
		expressionChannels.add(mc);
	}

	public Set<MeasuredChannel> getExpressionChannels() {
		// Returns the field itself, so callers see later additions.
		return expressionChannels;
	}

	@Override
	public String getName() {
		return "Expressions";
	}

	@Override
	public String getDescription() {
		return "Expressions";
	}

	@Override
	public List<IMeasurementChannel> getErrorChannels() {
		return null;
	}

	@Override
	public boolean isActivated() {
		return expressionChannels.size() > 0;
	}

}
