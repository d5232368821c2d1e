/*
 * Exposes one stored frame's bytes as chart values, passing each channel to its parser from
 * FrameParserInfo. The timestamp is parsed once per frame, and its sign carries the no-data flag.
 */
package com.dradara.measurement.handlers.datastorage.frame.query;

import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.data.Value;

import java.util.Set;

public class FrameDataProvider implements IDataProvider {

	private FrameParserInfo parserInfo;
	private boolean hasNoDataFlag;
	private byte[] data;
	private long timeStamp;
	private boolean timeStampParsed;

	public FrameDataProvider(FrameParserInfo parserInfo) {
		this.parserInfo = parserInfo;
	}

	/**
	 * Parsing happens eagerly here, so a later setHasNoDataFlag call holds until the next setData.
	 */
	public void setData(byte[] data) {
		this.data = data;
		timeStampParsed = false;
		parseTimestamp();
	}

	@Override
	public Value.TYPE getValueType(int id) {
		return parserInfo.getParser(id).getChartValueType();
	}

	@Override
	public Set<Integer> getIds() {
		return parserInfo.getChannelIds();
	}

	@Override
	public long getTimeStamp() {
		parseTimestamp();
		return timeStamp;
	}

	/**
	 * The value getters parse whatever frame setData stored last, so their results change once the
	 * owning FrameData reads another index.
	 */
	@Override
	public long getLongValue(int id) {
		return parserInfo.getParser(id).getLongValue(data);
	}

	@Override
	public double getDoubleValue(int id) {
		return parserInfo.getParser(id).getDoubleValue(data);
	}

	@Override
	public boolean getBooleanValue(int id) {
		return parserInfo.getParser(id).getBooleanValue(data);
	}

	@Override
	public long getRawLongValue(int id) {
		return parserInfo.getParser(id).getRawLongValue(data);
	}

	@Override
	public double getRawDoubleValue(int id) {
		return parserInfo.getParser(id).getRawDoubleValue(data);
	}

	@Override
	public boolean getRawBooleanValue(int id) {
		return parserInfo.getParser(id).getRawBooleanValue(data);
	}

	@Override
	public boolean hasNoDataFlag() {
		parseTimestamp();
		return hasNoDataFlag;
	}

	public void setHasNoDataFlag(boolean hasNoDataFlag) {
		this.hasNoDataFlag = hasNoDataFlag;
	}

	/**
	 * A negative stored timestamp marks a frame that holds no data; for example, -1500 yields
	 * timestamp 1500 with the flag set.
	 */
	private void parseTimestamp() {
		if (!timeStampParsed) {
			timeStampParsed = true;
			timeStamp = parserInfo.getTimestampParser().getLongValue(data);
			hasNoDataFlag = timeStamp < 0;
			if (hasNoDataFlag) {
				timeStamp = -timeStamp;
			}
		}
	}

}
