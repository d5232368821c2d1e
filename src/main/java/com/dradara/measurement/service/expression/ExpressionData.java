package com.dradara.measurement.service.expression;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;

import java.util.HashMap;

class ExpressionData {
	int connectionId; //the id of the connection
	/**
	 * Integer.MIN_VALUE means no frame in the frame database holds this channel yet.
	 */
	int frameId = Integer.MIN_VALUE;
	MeasuredChannel measuredChannel; //reference to the measured channel database
	FrameParserInfo fpi;
	ExpressionChannel dsChannel; // the channel that defines the expression
	IExpressionCalculator calculator;
	/**
	 * When true, the next result's timestamp is stored negated.
	 */
	boolean lastIsNoData = false;
	HashMap<Integer, MeasuredChannel> usedDsIdToExpressionUsedMeasuredChannels = new HashMap<Integer, MeasuredChannel>(); //Keys are the id of the dsChannel.	
}
