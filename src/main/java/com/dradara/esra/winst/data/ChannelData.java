package com.dradara.esra.winst.data;

import com.dradara.data.Data;

/**
 * A <code>ChannelData</code> holds the physical and logical
 * value of a channel.
 */
public class ChannelData extends Data {

	private ChannelInfoForDataLog channel;
	private Data logical;
	private Data physical;

	/**
	 * The physical value comes before the logical one here, the reverse of the field order.
	 */
	public ChannelData(ChannelInfoForDataLog channel, Data physical, Data logical) {
		this.channel = channel;
		this.physical = physical;
		this.logical = logical;
	}

	public ChannelInfoForDataLog getChannel() {
		return channel;
	}
	/**
	 * The value in physical view.
	 * @return Data
	 */
	public Data getPhysical() {
		return physical;
	}
	
	public Data getLogical() {
		return logical;
	}
	
	
	
}
