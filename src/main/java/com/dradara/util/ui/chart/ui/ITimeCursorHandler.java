package com.dradara.util.ui.chart.ui;

/**
 * Interface ITimecursorHandler to handle changes to the Time values of the
 * TimeCursors.
 *
 */
public interface ITimeCursorHandler {

	/**
	 * Time cursor change and moves to new position
	 * 
	 * @param valuePos new position in relation to the plot
	 */
	public void timeCursorChanged(int valuePos);

	/**
	 * Difference time change
	 * 
	 * @param difference the new difference
	 */
	public void differenceTimeChanged(int difference);

}
