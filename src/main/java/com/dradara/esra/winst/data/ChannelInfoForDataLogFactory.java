package com.dradara.esra.winst.data;

import java.util.HashMap;

/**
 * Hands out one shared instance per field combination, so the identity-based equals treats them as
 * the same channel.
 */
public class ChannelInfoForDataLogFactory {
	/**
	 * Static and never emptied; it grows by one entry per distinct combination.
	 */
	private static HashMap channelInfoCache = new HashMap();
	
	public static ChannelInfoForDataLog getOrCreate(String variableName, String channelName, String physicalUnit, String loagicalUnit, boolean isForced, boolean isIOChannel) {
		ChannelInfoForDataLog ret = null;
		// isIOChannel comes before isForced in the key. Nulls appear as "null". For example,
		// "v","c","bar","V", true, false gives "vcbarVtruefalse".
		String id = variableName + channelName + physicalUnit + loagicalUnit + isIOChannel + isForced;
		if (channelInfoCache.containsKey(id)) {
			ret = (ChannelInfoForDataLog)channelInfoCache.get(id);
		} else {
			ret = new ChannelInfoForDataLog(variableName, channelName, physicalUnit, loagicalUnit, isForced, isIOChannel);
			channelInfoCache.put(id, ret);
		}
		return ret;
	}
}
