package com.dradara.esra.winst.data;

import java.io.Serializable;
import java.util.Objects;

public class ChannelInfoForDataLog implements Serializable {
	
	private String variableName;
	private String channelName;
	private boolean isForced;
	private boolean isIOChannel;
	private String physicalUnit;
	private String logicalUnit;
	/**
	 * The identity hash is captured at construction. hashCode uses only this value; equals
	 * also requires the same type and equal field contents.
	 */
	private int myHashcode = 0;

	public ChannelInfoForDataLog(String variableName, String channelName, String physicalUnit, String logicalUnit, boolean isForced, boolean isIOChannel) {
		this.variableName = variableName;
		this.channelName = channelName;
		this.isForced = isForced;
		this.isIOChannel = isIOChannel;
		this.physicalUnit = physicalUnit;
		this.logicalUnit = logicalUnit;
		// Object's identity hash, so two instances with equal fields still differ.
		myHashcode = super.hashCode();
	}
	/**
	 * @return String
	 */
	public String getVarName() {
		return variableName;
	}
	/**
	 * @return String
	 */
	public String getChannelName() {
		return channelName;
	}
	/**
	 * @return boolean
	 */
	public boolean isForced() {
		return isForced;
	}
	/**
	 * @return boolean
	 */
	public boolean isIOChannel() {
		return isIOChannel;
	}

	/**
	 * @return String
	 */
	public String getPhysicalUnit() {
		return physicalUnit;
	}
	/**
	 * @return String
	 */
	public String getLogicalUnit() {
		return logicalUnit;
	}

		@Override
		public boolean equals(Object o) {
			// Same type, same stored hash and equal fields are required. A null argument is not equal.
			if (this == o) return true;
			if (!(o instanceof ChannelInfoForDataLog)) return false;
			ChannelInfoForDataLog other = (ChannelInfoForDataLog) o;
			return myHashcode == other.myHashcode && isForced == other.isForced && isIOChannel == other.isIOChannel
					&& Objects.equals(variableName, other.variableName) && Objects.equals(channelName, other.channelName)
					&& Objects.equals(physicalUnit, other.physicalUnit) && Objects.equals(logicalUnit, other.logicalUnit);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
		return myHashcode;
	}

}
