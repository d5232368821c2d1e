/*
 * Channel with read and write access to a measured channel id and an integer channel type.
 */
package com.dradara.esra.service.framemeasurement.service;

public interface ISU06AOutputChannel extends ISU06AChannel {
	public int getMeasuredChannelId();
	public void setMeasuredChannelId(int id);
	public int getChannelType();
	public void setChannelType(int type);
}
