package com.dradara.measurement.handlers.chart;

import com.dradara.util.ui.chart.ui.ChartGroup;

public class OnlineAction implements Runnable {

	private ChartGroup cg;
	
	public OnlineAction (ChartGroup cg) {
		this.cg = cg;
	}
	
	/**
	 * Toggles auto update: it stops while auto scroll is on and starts otherwise. Without display
	 * data, which the chart handler needs for either, nothing changes.
	 */
	@Override
	public void run() {
		if (cg.getChartGroupData().getDisplayData() != null
				&& cg.getChartGroupData().getDisplayData().isAutoScroll()) {
			cg.getChartHandler().stopAutoUpdate();
		} else if (cg.getChartGroupData().getDisplayData() != null) {
			cg.getChartHandler().startAutoUpdate();
		}
	}
	
	/**
	 * Reports true when there is no display data.
	 */
	public boolean isAutoScroll() {
		if (cg.getChartGroupData().getDisplayData() != null) {
		    return cg.getChartGroupData().getDisplayData().isAutoScroll();
		} else {
			return true;
		}
	}

}
