package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.util.Date;

/**
 * The Class HorizontalScrollCommand represents a Commandcontainer for scrolling
 * in the chart, to be able to merge similiar commands to avoid the need to
 * press crtl+Z ten thousand times
 * 
 *
 */
public class HorizontalScrollCommand implements UndoableCommand {

	/** The maximum difference to merge following commands */
	private final int SCROLL_TIME_DIFFERNCE = 2000;

	/** The chart handler to push scroll to undo */
	private ChartHandler ch;

	/** The old range */
	private TimeRange oldRange;

	/** The new range */
	private TimeRange newRange;

	/** The timestamp of when executed */
	private long timeStamp;

	/** The property to present in combination of ctrl+z */
	private String property;

	/**
	 * Instantiates a new horizontal scroll command.
	 *
	 * @param ch      the chart handler to undo
	 * @param oldRange the old range
	 * @param newRange the new range
	 */
	public HorizontalScrollCommand(ChartHandler ch, TimeRange oldRange, TimeRange newRange) {
		this.ch = ch;
		this.oldRange = oldRange;
		this.newRange = newRange;
		// Creation time in milliseconds. It is compared in merge against later commands.
		this.timeStamp = new Date().getTime();
		this.property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")
				.getString("Undo_scrolling");
	}

	/**
	 * Revert Command.
	 */
	@Override
	public void undo() {
		// Once undone, the label offers redo. redo switches it back to the undo label.
		this.property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")
				.getString("Redo_scrolling");
		ch.doHorizontalScroll(this.oldRange, false);
	}

	/**
	 * Redo Command.
	 */
	@Override
	public void redo() {
		this.property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")
				.getString("Undo_scrolling");
		ch.doHorizontalScroll(this.newRange, false);
	}

	/**
	 * Gets the time stamp.
	 *
	 * @return the time stamp
	 */
	private long getTimeStamp() {
		// Private, so only merge reads it, through the other command instance.
		return timeStamp;
	}

	/**
	 * Sets the new range.
	 *
	 * @param newRange the new new range
	 */
	private void setNewRange(TimeRange newRange) {
		this.newRange = newRange;
	}

	/**
	 * Gets the new range.
	 *
	 * @return the new range
	 */
	public TimeRange getNewRange() {
		return newRange;
	}

	/**
	 * Merges similiar Commands.
	 *
	 * @param command A undoableCommand to merge into this one
	 * @return true, if successful
	 */
	@Override
	public boolean merge(UndoableCommand command) {
		if (command instanceof HorizontalScrollCommand) {

			// Only merge command, if max time between is not exceeded
			if (((HorizontalScrollCommand) command).getTimeStamp() - this.getTimeStamp() < SCROLL_TIME_DIFFERNCE) {
				// Only the end range is taken over. oldRange stays, so one undo returns to where
				// the whole scroll began.
				this.setNewRange(((HorizontalScrollCommand) command).getNewRange());
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the property.
	 *
	 * @return the property
	 */
	@Override
	public String getProperty() {
		return property;
	}

}
