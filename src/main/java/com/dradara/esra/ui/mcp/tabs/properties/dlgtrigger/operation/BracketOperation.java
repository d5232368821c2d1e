/*
 * Parenthesized node: wraps its operand's layout in LPAREN and RPAREN, except for binary and unary
 * operations, whose layout is returned as is.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.util.io.KBByteArray;

public class BracketOperation implements IMemoryLayout {
    private IMemoryLayout operand;

    public BracketOperation(IMemoryLayout operand) {
        this.operand = operand;
    }

    @Override
    public byte[] getMemoryLayout() throws ExpressionParserException {
        // BinaryOperation already emits its own parentheses, so wrapping it again would double
        // them.
        if (operand instanceof BinaryOperation || operand instanceof UnaryOperation) {
            return operand.getMemoryLayout();
        } else {
            KBByteArray buffer = new KBByteArray();
            buffer.append(Operator.LPAREN.getMemoryLayout());
            buffer.append(operand.getMemoryLayout());
            buffer.append(Operator.RPAREN.getMemoryLayout());
            return buffer.getBytes();
        }
    }

    public IMemoryLayout getOperand() {
        return operand;
    }

    /**
     * Always reports LPAREN, whatever the operand.
     */
    public Operator getOperator() {
        return Operator.LPAREN;
    }
}
