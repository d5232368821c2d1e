/*
 * Binary expression node that serializes as LPAREN, operator, left operand, right operand, RPAREN.
 * The left side must be a channel or a function operation. Its factor and offset are pushed into a
 * right-hand Constant, so the constant is inverse-transformed before writing. Channel and function
 * right operands are preceded by the CHANNEL secondary-operator marker.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.ChannelWrapper;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.util.io.KBByteArray;

public class BinaryOperation implements IMemoryLayout
	{
		private IMemoryLayout leftOperand;
		private IMemoryLayout rightOperand;
		private Operator operator;

		public BinaryOperation(Operator operator, IMemoryLayout left, IMemoryLayout right)
		{
			this.operator = operator;
			leftOperand = left;
			rightOperand = right;
		}

		@Override
		public byte[] getMemoryLayout() throws ExpressionParserException
		{
			KBByteArray buffer = new KBByteArray();
			buffer.append(Operator.LPAREN.getMemoryLayout());
			buffer.append(operator.getMemoryLayout());
			ChannelWrapper leftCh = null;
			// Identity transform unless the left side supplies one.
			double factor = 1.0;
			double offset = 0.0;
			if(leftOperand instanceof ChannelWrapper)
			{
				leftCh = (ChannelWrapper) leftOperand;
				buffer.append(leftCh.getMemoryLayout());

				// Only a TransformedDSChannel with isTransform true contributes its factor and
				// offset; otherwise 1.0 and 0.0 stay.
				if (leftCh.getDsChannel() instanceof TransformedDSChannel && ((TransformedDSChannel)(leftCh).getDsChannel()).isTransform())
				{
					factor = ((TransformedDSChannel) (leftCh).getDsChannel()).getFactor();
					offset = ((TransformedDSChannel) (leftCh).getDsChannel()).getOffset();
				}
			}
			else if (leftOperand instanceof FunctionOperation)
			{
				leftCh = ((FunctionOperation)leftOperand).getOperand();
				buffer.append(leftOperand.getMemoryLayout());
				factor = ((FunctionOperation)leftOperand).getFactor();
				offset = ((FunctionOperation)leftOperand).getOffset();
			}
			else
				throw new ExpressionParserException("Unexpected left operand");
			if (rightOperand instanceof ChannelWrapper)
			{
				// leftCh is null here only when a function left operand returned no channel.
				if (leftCh == null)
				{
					throw new ExpressionParserException("Unexpected left operand");
				}
				String leftChName = leftCh.getName();
				String rightChName = ((ChannelWrapper) rightOperand).getName();
				// Comparing a channel with itself, matched by name, is rejected.
				if (leftChName.equals(rightChName))
				{
					throw new ExpressionParserException("Unexpected right operand");
				}
				buffer.append(SecondaryOperator.CHANNEL.getValue());
				buffer.append(rightOperand.getMemoryLayout());
			}
			else if (rightOperand instanceof Constant)
			{
				Constant c = (Constant) rightOperand;
				// Mutates the Constant, which keeps this factor and offset after the call; e.g.
				// factor 2 and offset 5 turn 25 into 10.
				c.applyFactorOffset(factor, offset);
				buffer.append(c.getMemoryLayout());
			}
			else if (rightOperand instanceof FunctionOperation)
			{
				// Same marker as a channel operand, followed by the function's own layout.
				buffer.append(SecondaryOperator.CHANNEL.getValue());
				buffer.append(rightOperand.getMemoryLayout());
			}
			else
				throw new ExpressionParserException("Unexpected right operand");
			buffer.append(Operator.RPAREN.getMemoryLayout());
			return buffer.getBytes();
		}

		public IMemoryLayout getLeftOperand()
		{
			return leftOperand;
		}

		public IMemoryLayout getRightOperand()
		{
			return rightOperand;
		}

		public Operator getOperator()
		{
			return operator;
		}



	}
