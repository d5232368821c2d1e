package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.IChannel;

/**
 * Interface for wrapped channels to provide access to
 * the original channel.
 */
public interface IChannelWrapper extends IDataSource {
	/**
	 * Returns the original channel.
	 * @return the channel, not null.
	 */
	public IChannel getChannel();
	
	/**
	 * Returns the text through which the expression refers to the wrapped channel.
	 */
	public String getChannelReferencedText();
}
