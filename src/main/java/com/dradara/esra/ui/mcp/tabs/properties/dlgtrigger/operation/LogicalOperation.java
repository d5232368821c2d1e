/*
 * Serializes a binary combination of two expression nodes into bytes in the order left operand,
 * operator, right operand, each taken from its own getMemoryLayout. A Constant on either side is
 * rejected with an ExpressionParserException.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.util.io.KBByteArray;

@SuppressWarnings({ "PMD.ShortMethodName", "PMD.NPathComplexity" })
public class LogicalOperation implements IMemoryLayout {

	public LogicalOperation(Operator operator, IMemoryLayout left, IMemoryLayout right) {
		this.operator = operator;
		this.leftOperand = left;
		this.rightOperand = right;
	}

	public IMemoryLayout getLeftOperand() {
		return leftOperand;
	}

	public IMemoryLayout getRightOperand() {
		return rightOperand;
	}

	public Operator getOperator() {
		return operator;
	}

	private IMemoryLayout leftOperand;
	private IMemoryLayout rightOperand;
	private Operator operator;

	@Override
	public byte[] getMemoryLayout() throws ExpressionParserException {
		KBByteArray buffer = new KBByteArray();
		// The left check runs before anything is appended; the right check runs after the left and
		// operator bytes are buffered, but throwing discards the local buffer, so no partial
		// layout is returned.
		if (leftOperand instanceof Constant) {
			throw new ExpressionParserException("Unexpected left operand");
		}
		buffer.append(leftOperand.getMemoryLayout());
		buffer.append(operator.getMemoryLayout());
		if (rightOperand instanceof Constant) {
			throw new ExpressionParserException("Unexpected right operand");
		}
		buffer.append(rightOperand.getMemoryLayout());
		return buffer.getBytes();
	}

}
