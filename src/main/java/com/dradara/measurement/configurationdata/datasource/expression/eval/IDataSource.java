package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.measurement.data.IChannelType;
import com.dradara.util.ui.chart.data.Value;

import java.io.Serializable;

/**
 * A value source inside an expression. Each source creates its own calculator and reports both its
 * result type and the input type it works on.
 */
public interface IDataSource extends Serializable, IChannelType {
	/**
	 * A default channel id to be set to a channel id, which
	 * is used in expressions.
	 */
	public final static int DEFAULT_CHANNEL_ID = -123;

	/**
	 * Implementing classes in this package declare the same value 110L. Changing the serialized
	 * form means changing it here and there together.
	 */
	static final long serialVersionUID = 110L;

	/**
	 * Creates an expression calculator object linked to this data source.
	 * @param ee the context.
	 * @return the calculator.
	 */
	public IExpressionCalculator createExpressionCalculator(IExpressionEvaluator ee);

	/**
	 * Returns the channel type of this data source.
	 * @return the data type, not null.
	 */
	public Value.TYPE getChannelType();

	/**
	 * Resets this object. This operation should be called before 
	 * evaluator of this datasource returns correct values from the start of the
	 * data source. 
	 */
	public void resetDataSource();

	/**
	 * Returns the type of data of the input data values for this
	 * data source. The data type is needed for binary operations
	 * like plus, minus, etc. The value is needed to perform 
	 * automatic type conversion. If this data source is a
	 * {@link IChannelWrapper}, then {@link IChannel#getChannelType()}
	 * can be returned.
	 * @return the input data type.
	 */
	public Value.TYPE getDataTypeForCalc();
	
	/**
	 * Returns true, if this data source is constant. 
	 * @return true, if this data source is constant.
	 */
	public boolean isConstantDataSource();
	/**
	 * Sets the flag that isConstantDataSource reports.
	 */
	public void setConstantDataSource(boolean cds);

}
