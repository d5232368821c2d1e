package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;

/**
 * Formatter tied to a specific {@link DcuChannelPairData} object, so it can
 * modify the appearance of the {@link DcuChannel} instances in the
 * {@link DcuChannelPairData} it belongs to.
 */
public class DcuChannelFormatter implements IDcuDataFormatter<DcuChannel> {

	/**
	 * {@link DcuChannelPairData} this {@link DcuChannelFormatter} belongs to
	 */
	private DcuChannelPairData cpd;

	public DcuChannelPairData getCpd() {
		return cpd;
	}

	public void setCpd(DcuChannelPairData cpd) {
		this.cpd = cpd;
	}

	/**
	 * Shows only the channel name. The pair data set through setCpd is not used for the text.
	 */
	@Override
	public String toString(DcuChannel data) {

		return data.getName();
	}

}
