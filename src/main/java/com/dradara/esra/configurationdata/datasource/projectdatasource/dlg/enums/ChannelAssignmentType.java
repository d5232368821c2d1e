package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

/**
 * The four constants cover every combination of the two flags, given in the order channel
 * assignment, then trigger condition.
 */
public enum ChannelAssignmentType {
	NotAssigment(false, false), OnlyTriggerCondition(false, true), OnlyChannelAssignment(true, false), ChannelAssignmentTriggerCondition(true, true);

	boolean channelAssignment;
	boolean triggerCondition;

	/**
	 * @return true if Channel is assigned to target
	 */
	public boolean isChannelAssignment() {
		return channelAssignment;
	}

	/**
	 * @return true if channel could trigger a recording on target
	 */
	public boolean isTriggerCondition() {
		return triggerCondition;
	}

	/**
	 * The argument order matters: OnlyTriggerCondition is (false, true).
	 */
	private ChannelAssignmentType(final boolean channelAssignment, final boolean triggerCondition) {
		this.channelAssignment = channelAssignment;
		this.triggerCondition = triggerCondition;
	}
}
