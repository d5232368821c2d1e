/*
 * Serializes a prefix operation as the operator's bytes followed by the operand's layout. Any
 * operand other than a BinaryOperation or BracketOperation, including null, raises
 * ExpressionParserException, and the partly filled buffer is then discarded.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.util.io.KBByteArray;

@SuppressWarnings("PMD.ShortMethodName")
public class UnaryOperation implements IMemoryLayout {
	private IMemoryLayout operand;
	private Operator operator;

	public UnaryOperation(Operator operator, IMemoryLayout operand) {
		this.operator = operator;
		this.operand = operand;
	}

	@Override
	public byte[] getMemoryLayout() throws ExpressionParserException {
		KBByteArray buffer = new KBByteArray();
		buffer.append(operator.getMemoryLayout());
		// Both accepted types are appended the same way; the branches only restrict which node
		// types may follow the operator.
		if (operand instanceof BinaryOperation) {
			buffer.append(operand.getMemoryLayout());
		} else if (operand instanceof BracketOperation) {
			buffer.append(operand.getMemoryLayout());
		} else {
			throw new ExpressionParserException("Unexpected left operand");
		}
		return buffer.getBytes();
	}

	public IMemoryLayout getOperand() {
		return operand;
	}

	public Operator getOperator() {
		return operator;
	}

}
