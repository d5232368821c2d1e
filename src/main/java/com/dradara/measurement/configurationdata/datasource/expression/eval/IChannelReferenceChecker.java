package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.IChannel;

/**
 * A functional interface for checking a channel reference.
 * 
 */
public interface IChannelReferenceChecker {
	
	/**
	 * Checks a channel reference, which is a string normally enclosed in [].
	 * If it is a valid reference, the channel name is returned, otherwise null. 
	 * @param channel the channel to which the expression is attached
	 * @param channelText the channel name text, including enclosing brackets [].
	 * @return the channel name if it is valid or null if the channel name is not valid.
	 */
	String checkChannelReference(IChannel channel, String channelText);
}
