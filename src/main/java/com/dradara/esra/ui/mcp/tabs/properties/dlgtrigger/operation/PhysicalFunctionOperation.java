/*
 * Supplies the scaling factor, offset and optional minimum and maximum of a channel's physical
 * values by reading the physical-side properties of the wrapped channel's data-source channel,
 * which must be an IOChannel. The operation is built on Operator.PHYSICAL, and Util reads these
 * values when it compares operands and checks constants against a channel's range.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.ChannelWrapper;

public class PhysicalFunctionOperation extends FunctionOperation {

	public PhysicalFunctionOperation(ChannelWrapper operand) {
		super(Operator.PHYSICAL, operand);
	}

	@Override
	public double getFactor() {
		return ((IOChannel) operand.getDsChannel()).getPhysicalFactor();
	}

	@Override
	public double getOffset() {
		return ((IOChannel) operand.getDsChannel()).getPhysicalOffset();
	}

	@Override
	public double getMinValue() {
		return ((IOChannel) operand.getDsChannel()).getPhysicalMinValue();
	}

	@Override
	public double getMaxValue() {
		return ((IOChannel) operand.getDsChannel()).getPhysicalMaxValue();
	}

	@Override
	public boolean hasMinValue() {
		return ((IOChannel) operand.getDsChannel()).isHasPhysicalMinValue();
	}

	@Override
	public boolean hasMaxValue() {
		return ((IOChannel) operand.getDsChannel()).isHasPhysicalMaxValue();
	}

}
