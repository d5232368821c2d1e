package com.dradara.esra.winst.data;

import java.util.Arrays;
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
		// The key is a list of the fields, with isIOChannel before isForced. Nulls stay null, and
		// each field is compared on its own, so "v","c" and "vc","" give different keys.
		Object id = Arrays.asList(new Object[] {variableName, channelName, physicalUnit, loagicalUnit, Boolean.valueOf(isIOChannel), Boolean.valueOf(isForced)});
		if (channelInfoCache.containsKey(id)) {
			ret = (ChannelInfoForDataLog)channelInfoCache.get(id);
		} else {
			ret = new ChannelInfoForDataLog(variableName, channelName, physicalUnit, loagicalUnit, isForced, isIOChannel);
			channelInfoCache.put(id, ret);
		}
		return ret;
	}
}
