package com.dradara.measurement.handlers.datastorage.frame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The FrameParserInfo class is a container for various FrameDataParser objects.
 * It provides methods for adding and removing FrameDataParser objects and list
 * of FrameDataParsers in the container.
 *
 * 
 */
public class FrameParserInfo {
	/** timestamp */
	private FrameDataParser timestampParser;
	/** contains list of signals parser for a frame */
	private Map<Integer, FrameDataParser> channelIdToParser = new HashMap<>();
	
	/**
	 * Get list of channel ids for frame parsers in this block
	 * @return Set of channel ids
	 */
	public Set<Integer> getChannelIds() {
		// This is the live key view of the map. Removing from it removes the parser, and later
		// additions show up in it.
		return channelIdToParser.keySet();
	}
	
	/**
	 * Get list of all frame parsers and sort by signal start bit
	 * @return List of channel ids
	 */
	public List<Integer> getChannelIdList() {
		
		List<Integer> result = new ArrayList<>(channelIdToParser.keySet());
		
		// Channel ids come back ordered by ascending start bit of their parser. The result list is
		// a copy, so sorting it leaves the map untouched.
		result.sort((i1 , i2) -> channelIdToParser.get(i1).getPi().getStartBit()
				- channelIdToParser.get(i2).getPi().getStartBit());
		return result;
	}
	
	/** Add specified FrameDataParser to the container.
	 * @param channelID frame parser id to be added to the container.
	 * @param parsInfo
	 */
	public void addParser(int channelID, FrameDataParser parsInfo) {
		channelIdToParser.put(channelID, parsInfo);
	}

	/**
	 * Removes specified FrameDataParser from the container.
	 * @param channelID frame parser id to remove from container.
	 */
	public void removeParser(int channelID) {
		channelIdToParser.remove(channelID);
	}
	
	/**
	 * Gets specified FrameDataParser object from the container.
	 * @param channelID frame parser id to get
	 * @return The FrameDataParser matching received parser id.
	 */
	public FrameDataParser getParser(int channelID) {
		return channelIdToParser.get(channelID);
	}

	
	public FrameDataParser getTimestampParser() {
		return timestampParser;
	}

	
	public void setTimestampParser(FrameDataParser timestampParser) {
		this.timestampParser = timestampParser;
	}
}
