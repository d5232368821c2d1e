/*
 * Pairs an expression check result with a managed channel. Both fields are package-private and
 * have no setters here. getExpressionChannel casts the channel wrapped by the managed channel to
 * ExpressionChannel.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;

public class NewExpressionResultContainer {

	ExpressionCheckResult checkResult;
	ManagedChannel manCh;

	/**
	 * @return the checkResult
	 */
	public ExpressionCheckResult getCheckResult() {
		return checkResult;
	}

	/**
	 * @return the manCh
	 */
	public ManagedChannel getManCh() {
		return manCh;
	}

	/**
	 * @return the expressionChannel
	 */
	public ExpressionChannel getExpressionChannel() {
		// Throws ClassCastException if the wrapped channel is not an ExpressionChannel, and
		// NullPointerException if manCh is null.
		return (ExpressionChannel) manCh.getChannel();
	}

}
