/*
 * Describes how to parse one frame. It holds a parse info for the timestamp, set at construction
 * and replaceable later, and a map from channel id to that channel's parse info.
 */
package com.dradara.measurement.service;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FrameDataDescriptor {

	/** Hashmap<channelid, parseinfo> */
	private Map<Integer, IParserInfo> channelIdToParseInfo = new HashMap<Integer, IParserInfo>();

	private IParserInfo timestampParseInfo;

	public FrameDataDescriptor(IParserInfo timestampParseInfo) {
		this.timestampParseInfo = timestampParseInfo;
	}
	
	/**
	 * Returns the map's live key view, so channels added later through addParseInfo also appear in
	 * it.
	 */
	public Set<Integer> getChannelIds() {
		return channelIdToParseInfo.keySet();
	}
	
	/**
	 * A second parse info for the same channel id replaces the first.
	 */
	public void addParseInfo(int channelID, IParserInfo parsInfo) {
		channelIdToParseInfo.put(channelID, parsInfo);
	}
	
	public IParserInfo getParseInfo(int channelID) {
		return channelIdToParseInfo.get(channelID);
	}
	public IParserInfo getTimestampParseInfo() {
		return timestampParseInfo;
	}
	
	public void setTimestampParseInfo(IParserInfo timestampParseInfo) {
		this.timestampParseInfo = timestampParseInfo;
	}
}
