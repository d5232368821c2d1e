/*
 * Vertical scale for logical panels in which every update callback except redraw, which is empty,
 * simply calls refresh. drawTicks runs the inherited tick drawing and then, when a transmitter is
 * present, passes the scale's coords to it through onChannelsAdded.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;

/**
 * Vertical scale for binary channels in the logical graphics panels
 */
class LogicalVerticalScale extends LogicalVerticalScaleCommon implements Refreshable, Resizable, RangeChangeListener,
		VisualizationListener, VisualizationRefresher, ViewRangeTarget {
	LogicalVerticalScale(DisplayTransmitter transmitter, DisplayProperties pr) {
		super(transmitter, pr);
	}

	@Override
	public void onDataReloaded() {
		refresh();
	}

	@Override
	public void updateView() {
		refresh();
	}

	@Override
	public void setView(Range verticalRange, TimeRange timeRange, boolean containsOnlyTriggers) {
		refresh();
	}

	@Override
	public void redraw() {
	}

	@Override
	public void resize() {
		refresh();
	}

	@Override
	public void onVerticalRangeChanged() {
		refresh();
	}

	@Override
	public void refresh2() {
		refresh();
	}

	@Override
	protected void drawTicks() {
		super.drawTicks();
		// The transmitter is null-checked before the coords are passed on.
		if (null != transmitter) {
			transmitter.onChannelsAdded(coords);
		}
	}
}
