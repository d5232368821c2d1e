/*
 * Supplies the scaling factor, offset and optional minimum and maximum of a channel's logical
 * values by reading the logical-side properties of the wrapped channel's data-source channel,
 * which must be an IOChannel. The operation is built on Operator.LOGICAL, and Util reads these
 * values when it compares operands and checks constants against a channel's range.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.ChannelWrapper;

public class LogicalFunctionOperation extends FunctionOperation {

	public LogicalFunctionOperation(ChannelWrapper operand) {
		super(Operator.LOGICAL, operand);
	}

	@Override
	public double getFactor() {
		return ((IOChannel) operand.getDsChannel()).getLogicalFactor();
	}

	@Override
	public double getOffset() {
		return ((IOChannel) operand.getDsChannel()).getLogicalOffset();
	}

	@Override
	public double getMinValue() {
		return ((IOChannel) operand.getDsChannel()).getLogicalMinValue();
	}

	@Override
	public double getMaxValue() {
		return ((IOChannel) operand.getDsChannel()).getLogicalMaxValue();
	}

	@Override
	public boolean hasMinValue() {
		return ((IOChannel) operand.getDsChannel()).isHasLogicalMinValue();
	}

	@Override
	public boolean hasMaxValue() {
		return ((IOChannel) operand.getDsChannel()).isHasLogicalMaxValue();
	}

}
