package com.dradara.util.ui;

/**
 * Describes a state change of a ThreeStateCheckBox: the state before and after.
 */
public class StateChangedEvent {
	private final int oldState;
	private final int newState;

	public StateChangedEvent(int oldState, int newState) {
		this.oldState = oldState;
		this.newState = newState;
	}

	public int getOldState() {
		return oldState;
	}

	public int getNewState() {
		return newState;
	}
}
