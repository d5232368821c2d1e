/*
 * Undoes and redoes one zoom by replaying its scale adjustments and then zooming the horizontal
 * axis between the stored old and new time ranges. Undo zooms from the new range to the old one,
 * and redo goes the other way. Auto scroll is switched off first in both directions, and the
 * getProperty label toggles between the undo and the redo text.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.util.ArrayList;

public class ZoomCommand implements UndoableCommand{
	private ChartHandler ch;
	private ChartGraphic cg;
	ArrayList<ScaleAdjustment> adjustments;
	private TimeRange oldTimeRange;
	private  TimeRange newTimeRange;
	private String property;
	
	public ZoomCommand(ChartGraphic chartGraphic, TimeRange oldTimeRange, TimeRange newTimeRange, ArrayList<ScaleAdjustment> adjs) {
		this.ch = chartGraphic.ch;
		this.cg = chartGraphic;
		this.oldTimeRange = oldTimeRange;
		this.newTimeRange = newTimeRange;
		adjustments = adjs;
		property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Undo_zooming");
	}

	@Override
	public void undo() {
		ch.changeAutoScroll(false);
		
		for (ScaleAdjustment sa : adjustments) {
			sa.undo();
		}
		
		ch.doHorizontalZoom(newTimeRange, oldTimeRange);
		property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Redo_zooming");
	}

	@Override
	public void redo() {
		ch.changeAutoScroll(false);
		
		for (ScaleAdjustment sa : adjustments) {
			sa.redo();
		}
		
		ch.doHorizontalZoom(oldTimeRange, newTimeRange);
		property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Undo_zooming");
	}

	@Override
	public String getProperty() {
		return property;
	}

	/**
	 * Returning false makes the history add every zoom as its own entry.
	 */
	@Override
	public boolean merge(UndoableCommand command) {
		//Not merge zooming
		return false;
	}

	

	
}
