/*
 * Queue holder that carries a time range from construction on, passing it and the shared time
 * holder to each new holder that next() creates.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBQueueHolder;
import com.dradara.util.KBSchedulerTimeHolder;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

public class KBQueueResolutionHolder extends KBQueueHolder {

	private TimeRange originalTimeRange;

	public KBQueueResolutionHolder(KBSchedulerTimeHolder timeHolder, TimeRange originalTimeRange) {
		super(timeHolder);
		this.originalTimeRange = originalTimeRange;
	}

	@Override
	public KBQueueHolder next() {
		// The range is never replaced, so every holder in a next() chain keeps the first range.
		return new KBQueueResolutionHolder(this.getTimeHolder(), originalTimeRange);
	}

	/**
	 * Holds no state to clear.
	 */
	public void reset() {
		// nothing to do here
		
	}

}
