/*
 * Pairs the time range given at construction with an own range that stays null until setOwnTR is
 * called.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.ui.scales.TimeRange;

public class TimeRangeHolder {
	private TimeRange originalTR;
	private TimeRange ownTR;
	public TimeRangeHolder(TimeRange tr){
		originalTR = tr;
	}
	public TimeRange getOriginalTR() {
		return originalTR;
	}
	public void setOriginalTR(TimeRange originalTR) {
		this.originalTR = originalTR;
	}
	public TimeRange getOwnTR() {
		return ownTR;
	}
	public void setOwnTR(TimeRange ownTR) {
		this.ownTR = ownTR;
	}
	

}
