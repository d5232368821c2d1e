/*
 * Keeps one MeasurementFrameDBEntry per frame id in a hash map, linking each frame's storage,
 * parser info, length and temporary flag. FrameIdHandlerBuilder scans these ids to choose the next
 * free one.
 */
package com.dradara.measurement.handlers.datastorage.frame;

import com.dradara.measurement.handlers.datastorage.IMeasurementDB;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MeasurementFrameDB implements IMeasurementDB{

	/** data info list contains frame info (storage, parser info, length, temporary) mapped by frame id */
	private final Map<Integer, MeasurementFrameDBEntry> frameIdToDataInfoList = new HashMap<Integer, MeasurementFrameDBEntry>();


	/**
	 * Returns the map's live key view, so changes to the map show up in it.
	 */
	public Set<Integer> getFrameIds() {
		return frameIdToDataInfoList.keySet();
	}
	
	/**
	 * Returns null for a frame id that has no entry.
	 */
	public MeasurementFrameDBEntry getDataInfo(int frameId) {
		return frameIdToDataInfoList.get(frameId);
	}
	
	/**
	 * Replaces any entry already stored under the same id.
	 */
	public void addDataInfo(int frameId, MeasurementFrameDBEntry info) {
		frameIdToDataInfoList.put(frameId, info);
	}
	
	public void removeDataInfo(int frameId) {
		frameIdToDataInfoList.remove(frameId);
	}
	
	public Set<Map.Entry<Integer, MeasurementFrameDBEntry>> getFrameDBEntries(){
		return frameIdToDataInfoList.entrySet();
	}
}
