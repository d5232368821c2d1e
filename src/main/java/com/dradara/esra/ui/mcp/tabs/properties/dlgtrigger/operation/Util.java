/*
 * Helpers shared by the trigger expression classes: fromLong encodes an integer constant behind a
 * type marker byte, while getFactor, getOffset, validate and checkValueInRange inspect operands
 * before they are combined. validate requires two different channels with identical scaling, and
 * checkValueInRange builds a ChannelRange from the left channel and rejects a right-hand constant
 * outside it.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.ChannelWrapper;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.util.DecimalToByteArray;

@SuppressWarnings({ "PMD.CyclomaticComplexity", "PMD.ShortMethodName" })
public class Util {

	// Candidate value widths in bytes, tried smallest first by getSize.
	private static final int[] DATA_STROAGE_SIZE = {1, 2, 4, 8};
	private static final byte STREAM_U8_START = 0x20;
	private static final byte STREAM_S8_START = 0x28;

	// First byte is a type marker (signed/unsigned start plus size index), followed by the value bytes
	public static byte[] fromLong(long value) {
		// The header byte is the signed or unsigned start marker plus size minus one, so 300 needs
		// two bytes and gets 0x20 + 1, while -1 needs one byte and gets 0x28 + 0; the value bytes
		// are written from index 1.
		int size = getSize(value); 
		byte[] array = new byte[size + 1];
		DecimalToByteArray.putSLong(value, array, 1);

		if (value < 0 ) {
			array[0] = (byte) (STREAM_S8_START + (byte) (array.length - 2));
		} else {
			array[0] = (byte) (STREAM_U8_START + (byte) (array.length - 2));
		}
		return array;
	}

	// Returns the smallest width that holds the value: non-negative values use unsigned ranges and
	// negative values signed ones, so 255 fits in 1 byte but -129 needs 2, since -128 is the
	// one-byte limit.
	public static int getSize(long value) {
		if (value < 0 ) {
			for (int i : DATA_STROAGE_SIZE) {
				if (-Math.pow(2, 8 * i - 1) <= value) {
					return i;
				}
			}
		} else {
			for (int i : DATA_STROAGE_SIZE) {
				if (value < Math.pow(2, 8 * i)) {
					return i;
				}
			}
		}
		return 8;
	}

	// A FunctionOperation gives its channel's factor, a TransformedDSChannel its own, and a
	// ChannelWrapper its data-source channel's factor only when transformation is on, else 1; that
	// channel is cast to TransformedDSChannel, so it must be one. Other types throw.
	public static double getFactor(Object element) throws ExpressionParserException {
		double factor = 1;
		if (element instanceof FunctionOperation) {
			factor = ((FunctionOperation) element).getFactor();
		} else if (element instanceof TransformedDSChannel) {
			factor = ((TransformedDSChannel) element).getFactor();
		} else if (element instanceof ChannelWrapper) {
			IDSChannel dsChannel = ((ChannelWrapper) element).getDsChannel();
			factor = ((TransformedDSChannel) dsChannel).isTransform() ? ((TransformedDSChannel) dsChannel).getFactor() : 1;
		} else {
			throw new ExpressionParserException("Unexpected object");
		}
		return factor;
	}

	// Mirrors getFactor, with 0 as the neutral offset.
	public static double getOffset(Object element) throws ExpressionParserException {
		double offset = 0;
		if (element instanceof FunctionOperation) {
			offset = ((FunctionOperation) element).getOffset();
		} else if (element instanceof TransformedDSChannel) {
			offset = ((TransformedDSChannel) element).getOffset();
		} else if (element instanceof ChannelWrapper) {
			IDSChannel dsChannel = ((ChannelWrapper) element).getDsChannel();
			offset = ((TransformedDSChannel) dsChannel).isTransform() ? ((TransformedDSChannel) dsChannel).getOffset() : 0;
		} else {
			throw new ExpressionParserException("Unexpected operand");
		}
		return offset;
	}

	// Both operands must be a FunctionOperation or a ChannelWrapper; the underlying ChannelWrapper
	// of each is kept for the name check.
	public static void validate(Object left, Object right) throws ExpressionParserException {
		ChannelWrapper leftChannel = null;
		ChannelWrapper rightChannel = null;
		if (left instanceof FunctionOperation) {
			leftChannel =  ((FunctionOperation) left).getOperand();
		} else if (left instanceof ChannelWrapper) {
			leftChannel =  (ChannelWrapper) left;
		} else {
			throw new ExpressionParserException("Unexpected operand");
		}
		if (right instanceof FunctionOperation) {
			rightChannel =  ((FunctionOperation) right).getOperand();
		} else if (right instanceof ChannelWrapper) { 
			rightChannel =  (ChannelWrapper) right;
		} else {
			throw new ExpressionParserException("Unexpected operand");
		}
		// Scaling must match by exact double equality, and equal scaling with equal names is
		// rejected; for example factor 2 offset 0 against factor 2 offset 1 fails with the
		// factor/offset message whatever the names.
		if (getFactor(left) == getFactor(right) && getOffset(left) == getOffset(right)) {
			if (leftChannel.getName().equals(rightChannel.getName())) {
				throw new ExpressionParserException("Left and right operand is the same channel: " + rightChannel.getName());
			}
		} else {
			throw new ExpressionParserException("Factor/Offset doesn't equal: "
					+ "Left: factor: " + getFactor(left) + " offset: " + getOffset(left)
					+ " Right: factor: " + getFactor(right) + " offset: " + getOffset(right)
					);
		}
	}

	public static void checkValueInRange(Object left, Object right) throws ExpressionParserException {
		ChannelWrapper channel = null;
		double minValue = 0d;
		double maxValue = 0d;
		boolean hasMinMaxValue = false;
		if (left instanceof FunctionOperation) {
			FunctionOperation functionOperation = (FunctionOperation) left;
			channel = functionOperation.getOperand();
			// Function bounds are kept only when both minimum and maximum exist.
			if (functionOperation.hasMinValue() && functionOperation.hasMaxValue()) {
				hasMinMaxValue = true;
				minValue = functionOperation.getMinValue();
				maxValue = functionOperation.getMaxValue();
			}
		} else if (left instanceof ChannelWrapper) {
			channel =  (ChannelWrapper) left;
		} else {
			throw new ExpressionParserException("Unexpected operand");
		}
		
		if (channel == null) {
			throw new ExpressionParserException("Error");
		}
		ChannelRange range = new ChannelRange((ProjectChannel) channel.getDsChannel());
		
		// For a transformed ApplicationChannel the raw range is scaled and shifted, overriding any
		// function bounds; min and max are reordered because a negative factor flips them, so
		// 0..100 with factor -2 and offset 10 becomes -190..10.
		if (channel.getChannel() instanceof ApplicationChannel) {
			ApplicationChannel applicationChannel = (ApplicationChannel) channel.getChannel();
			if (applicationChannel.isTransform()) {
				double transformedMin = range.getMinValue() * applicationChannel.getFactor() + applicationChannel.getOffset();
				double transformedMax = range.getMaxValue() * applicationChannel.getFactor() + applicationChannel.getOffset();
				minValue = Math.min(transformedMax, transformedMin);
				maxValue = Math.max(transformedMax, transformedMin);
				hasMinMaxValue = true;
			}
		}
		if (hasMinMaxValue) {
			range.setMinValue(minValue);
			range.setMaxValue(maxValue);
		}

		// The right side must be a Constant; LONG constants are checked through the long overload,
		// any other type as a double.
		if (right instanceof Constant) {
			if (((Constant)right).getType() == Constant.TYPE.LONG) {
				long value = ((Constant)right).getAsLong();
				if (!range.isValueInRange(value)) {
					throw new ExpressionParserException("Value is not in range! " + range.getRangeText());
				}
			} else {
				double value = ((Constant)right).getAsDouble();
				if (!range.isValueInRange(value)) {
					throw new ExpressionParserException("Value is not in range! " + range.getRangeText());
				}
			}
		} else {
			throw new ExpressionParserException("Unexpected operand");
		}
	}
}
