/*
 * Base for function nodes that apply an operator to a single channel. Subclasses supply the factor
 * and offset that BinaryOperation uses to transform a right-hand constant, plus optional min and
 * max bounds.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.ChannelWrapper;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.util.io.KBByteArray;

public abstract class FunctionOperation implements IMemoryLayout
	{
		protected ChannelWrapper operand;
		protected Operator operator;

		public FunctionOperation(Operator operator, ChannelWrapper operand)
		{
			this.operator = operator;
			this.operand = operand;
		}

		public ChannelWrapper getOperand()
		{
			return operand;
		}

		public Operator getOperator()
		{
			return operator;
		}

		public abstract double getFactor();

		public abstract double getOffset();

		public abstract boolean hasMinValue();

		public abstract boolean hasMaxValue();

		public abstract double getMinValue();

		public abstract double getMaxValue();

		/**
		 * Default layout is the channel path between percent signs, e.g. path a.b gives %a.b%,
		 * encoded in the platform default charset.
		 */
		public byte[] getMemoryLayout() throws ExpressionParserException
		{
			KBByteArray buffer = new KBByteArray();
			buffer.append("%".getBytes());
			buffer.append(this.operand.getPath().getBytes());
			buffer.append("%".getBytes());
			return buffer.getBytes();
		}
	}
