package com.dradara.util.ui.doublescrollbar;

/**
 * Object which will be passed to Listeners to identify the notification of changed value
 * makes difference between steps (type of step), old value and new value
 *
 */
public class DoubleScrollBarAdjustmentEvent {

	/**
	 * Unit increment
	 */
	public final static int UNIT_INCREMENT = 1;

	/**
	 * Unit decrement
	 */
	public final static int UNIT_DECREMENT = 2;

	/**
	 * Block increment
	 */
	public final static int BLOCK_INCREMENT = 12;

	/**
	 * Block decrement
	 */
	public final static int BLOCK_DECREMENT = 22;

	/**
	 * Free way on track
	 */
	public final static int TRACK = 30;
	
	/**
	 * Type of step
	 */
	private int type;
	
	/**
	 * New value
	 */
	private double newValue;
	
	/**
	 * Old value
	 */
	private double oldValue;
	
	/**
	 * Constructor of DoubleScrollBarAdjustmentEvent
	 * @param type - type of step
	 * @param oldValue
	 * @param newValue
	 */
	public DoubleScrollBarAdjustmentEvent(int type, double oldValue, double newValue) {
		// Fields are set only here, so an event never changes after creation; both values are in
		// the bar's double units.
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	/**
	 * Return type of step
	 */
	public int getAdjustmentType() {
		// Compare against the constants above rather than ranges, since the codes 1, 2, 12, 22 and
		// 30 are not contiguous.
		return type;
	}
	
	/**
	 * Return new value
	 */
	public double getNewValue() {
		return newValue;
	}
	
	/**
	 * Return old value
	 */
	public double getOldValue() {
		return oldValue;
	}
	
}
