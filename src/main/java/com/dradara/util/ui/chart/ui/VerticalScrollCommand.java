/*
 * Records one vertical scroll of a chart graphic as a set of scale adjustments, which undo and
 * redo replay before redrawing. merge folds later scrolls on the same graphic into this command
 * when they come within two seconds of its creation, so a burst of scrolls is undone in one step.
 * The label returned by getProperty switches between the undo and the redo text each time.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.Date;

public class VerticalScrollCommand implements UndoableCommand{
	private ChartHandler ch;
	private ChartGraphic chartGraphic;
	private ArrayList<ScaleAdjustment> scaleAdjustments;
	private long timeStamp;
	/**
	 * Merge window in milliseconds, measured from this command's creation; a merge never updates
	 * the stored time stamp, so scrolls at 0, 1500 and 2500 ms give two entries.
	 */
	private final int SCROLL_TIME_DIFFERNCE = 2000;
	private String property;
	
	public VerticalScrollCommand(ChartGraphic chartGraphic, ArrayList<ScaleAdjustment> scaleAdjustments) {
		this.ch = chartGraphic.ch;
		this.chartGraphic = chartGraphic;
		this.scaleAdjustments = scaleAdjustments;
		timeStamp =  new Date().getTime();
		property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Undo_scrolling");
	}

	@Override
	public void undo() {
		property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Redo_scrolling");
		for (ScaleAdjustment sa : scaleAdjustments) {
			sa.undo();
		}
		
		ch.redraw(chartGraphic);
	}

	@Override
	public void redo() {
		property = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Undo_scrolling");
		for (ScaleAdjustment sa : scaleAdjustments) {
			sa.redo();
		}
		ch.redraw(chartGraphic);
	}

	private long getTimeStamp() {
		return timeStamp;
	}
	
	private void updateScaleAdjustments(ArrayList<ScaleAdjustment> sas) {
		for (ScaleAdjustment oldSA : scaleAdjustments) 
		{
			for (ScaleAdjustment newSA : sas) 
			{
				// Only newRange is copied from a new adjustment with the same scale index; a new
				// adjustment that matches no old one is not added.
				if (oldSA.vsd.getIndex() == newSA.vsd.getIndex())
				{
					oldSA.newRange = newSA.newRange;
					break;
				}
			}
		}
	}
	
	public ArrayList<ScaleAdjustment> getScaleAdjustments() {
		return scaleAdjustments;
	}

	private ChartGraphic getChartGraphic() {
		return chartGraphic;
	}

	@Override
	public boolean merge(UndoableCommand command) {
		boolean merged = false;
		if (command instanceof VerticalScrollCommand && chartGraphic == ((VerticalScrollCommand)command).getChartGraphic()) {
			if (((VerticalScrollCommand)command).getTimeStamp() - getTimeStamp() < SCROLL_TIME_DIFFERNCE) {
				updateScaleAdjustments(((VerticalScrollCommand)command).getScaleAdjustments());
				merged = true;
			}
		}
		return merged;
	}
	
	public String getProperty() {
		return property;
	}

}
