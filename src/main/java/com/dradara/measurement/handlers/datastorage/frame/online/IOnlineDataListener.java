/*
 * Callback that takes one frame's raw bytes together with its timestamp and frame ID.
 */
package com.dradara.measurement.handlers.datastorage.frame.online;

public interface IOnlineDataListener {
	public void writeData(long timestamp, int frameId, byte[] frameData);
}
