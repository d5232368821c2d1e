/*
 * Derives and checks the numeric value range of a project channel. The constructor classifies the
 * channel as logical, signed or unsigned with getChannelType, takes its width from getSizeInBit
 * and stores the bounds as Doubles. The getters truncate them to long, and the range checks
 * compare against those truncated bounds. Bounds can also be set directly.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.util.DataType;
import com.dradara.util.KBResourceBundle;

/**
 * Channel range validation
 *
 */
public class ChannelRange {
    /**
     * Both stay null when the constructor gets a null channel, until the setters supply them.
     */
    private Double minValue;
    private Double maxValue;

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

	public enum CHANNEL_TYPE {
		CHANNEL_IS_SIGNED, CHANNEL_IS_UNSIGNED, CHANNEL_IS_LOGICAL
	};

	public ChannelRange(ProjectChannel ch) {
		if (ch != null) {
			// determine the size of the channel in bit
			long sizeInBit = getSizeInBit(ch);
			switch (getChannelType(ch)) {
			case CHANNEL_IS_LOGICAL:
				minValue = new Double(0.0);
				maxValue = new Double(1.0);
				break;
			case CHANNEL_IS_SIGNED:
				// Signed n-bit range: for 8 bits min is -256/2 = -128 and max is 255/2 = 127.5,
				// which getMaxValue truncates to 127.
				minValue = new Double(-Math.pow(2.0, sizeInBit) / 2.0);
				maxValue = new Double((Math.pow(2.0, sizeInBit) - 1.0) / 2.0);
				break;
			case CHANNEL_IS_UNSIGNED:
				minValue = new Double(0.0);
				// Unsigned n-bit range: 8 bits gives 0 to 255.
				maxValue = new Double((Math.pow(2.0, sizeInBit) - 1.0));
				break;
			}

		}
	}

    public long getMinValue() {
        // longValue truncates toward zero, so fractional bounds lose their fraction.
        return minValue.longValue();
    }

    public long getMaxValue() {
        return maxValue.longValue();
    }

    public String getRangeText() {
        // Builds e.g. "Range: 0-255" with a localized label; a negative minimum reads like
        // -128-127.
        return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Range") + ": " + getMinValue() + "-" + getMaxValue();
    }

    public boolean isValueInRange(long value) {
        return value >= getMinValue() && value <= getMaxValue();
    }

    public boolean isValueInRange(double value) {
        // Compares a double against the truncated long bounds, so with a stored max of 127.5 a
        // value of 127.3 is out of range.
        return value >= getMinValue() && value <= getMaxValue();
    }

    public boolean isChannelInRange(ChannelRange range) {
        // True when the given range lies fully inside this one, ends included.
        return range.getMinValue() >= getMinValue() && range.getMaxValue() <= getMaxValue();
    }

    /**
     * Event channels, one-bit sniffed or IO channels and BOOL application channels are logical; IO
     * channels wider than one bit are always signed; any other channel type yields null.
     */
    public static CHANNEL_TYPE getChannelType(ProjectChannel channel) {
        CHANNEL_TYPE channelType = null;
        if (channel instanceof EventChannel) {
            channelType = CHANNEL_TYPE.CHANNEL_IS_LOGICAL;
        } else if (channel instanceof SniffedChannel) {
            if (((SniffedChannel) channel).getSizeBit() == 1) {
                channelType = CHANNEL_TYPE.CHANNEL_IS_LOGICAL;
            } else if (((SniffedChannel) channel).isSigned()) {
                channelType = CHANNEL_TYPE.CHANNEL_IS_SIGNED;
            } else {
                channelType = CHANNEL_TYPE.CHANNEL_IS_UNSIGNED;
            }
        } else if (channel instanceof IOChannel) {
            if (((IOChannel) channel).getSizeBit() == 1) {
                channelType = CHANNEL_TYPE.CHANNEL_IS_LOGICAL;
            } else {
                channelType = CHANNEL_TYPE.CHANNEL_IS_SIGNED;
            }
        } else if (channel instanceof ApplicationChannel) {
            if (((ApplicationChannel) channel).getType() == DataType.BOOL) {
                channelType = CHANNEL_TYPE.CHANNEL_IS_LOGICAL;
            } else if (((ApplicationChannel) channel).getType().isSigned()) {
                channelType = CHANNEL_TYPE.CHANNEL_IS_SIGNED;
            } else {
                channelType = CHANNEL_TYPE.CHANNEL_IS_UNSIGNED;
            }
        }
        return channelType;
    }

    public static long getSizeInBit(ProjectChannel channel) {
        // Event channels count as one bit; unknown channel types give 0.
        long sizeInBit = 0;
        if (channel instanceof EventChannel) {
            sizeInBit = 1;
        } else if (channel instanceof SniffedChannel) {
            sizeInBit = ((SniffedChannel) channel).getSizeBit();
        } else if (channel instanceof IOChannel) {
            sizeInBit = ((IOChannel) channel).getSizeBit();
        } else if (channel instanceof ApplicationChannel) {
            sizeInBit = ((ApplicationChannel) channel).getType().getSizeInBits();
        }
        return sizeInBit;
    }

    private final static String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle";

}
