package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class FitTo starts and stops the fitto process and handles the resulting
 * commandos into the undoablelisthandler
 * 
 *
 */
class FitToPlotStartStopHandler {

	/** The chart handler providing the undoable list handler */
	ChartHandler ch;

	/** The eventtriggered chart graphic */
	ChartGraphic cg;

	/** is fitto running? */
	private boolean fitToRunning;

	/** The old time range of all channels */
	private TimeRange oldTimeRange;

	/** The old vertical ranges to store and recover from crop dragging */
	private HashMap<VerticalScaleData, DoubleRange> oldVerticalRanges;

	/**
	 * Instantiates a new fit to start stop handler.
	 *
	 * @param ch the ch
	 */
	public FitToPlotStartStopHandler(ChartHandler ch) {
		// Entries in oldVerticalRanges are overwritten per VerticalScaleData on each start and are
		// never removed, so entries from earlier runs remain.
		this.ch = ch;
		oldVerticalRanges = new HashMap<>();
	}

	/**
	 * Start the fit to process. Store the old ranges of the corresponding
	 * VerticalScaleDatas
	 *
	 * @param oldTimeRange TimeRange before starting, to be able to return to them
	 * @param cg           the relevant chart graphic (needed for getting the
	 *                     verticalScaleDatas)
	 */
	public void start(TimeRange oldTimeRange, ChartGraphic cg) {
		this.cg = cg;
		fitToRunning = true;
		this.oldTimeRange = oldTimeRange;

		// store the old ranges for each VerticalScaleData in a Hashmap
		for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {
			// The range shown before fitting is stored so that finish can pair it with the fitted
			// range for undo.
			oldVerticalRanges.put(vsd, vsd.getDisplayedRange());
		}
	}

	/**
	 * Finishes the fit to process.
	 *
	 * @param newTimeRange the new time range of all channels, to be able to restore
	 *                     them
	 */
	public void finish(TimeRange newTimeRange) {
		// This does nothing unless start ran first. A second finish without a new start is ignored
		// because fitToRunning is reset below.
		if (fitToRunning && oldTimeRange != null && oldVerticalRanges != null && cg != null) {
			// store all changed verticalRanges and create the resulting command
			ArrayList<ScaleAdjustment> scaleAdjustments = new ArrayList<>();
			for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {
				// A scale added after start has no stored entry, so its old range here is null.
				ScaleAdjustment sa = new ScaleAdjustment(cg, vsd, oldVerticalRanges.get(vsd), vsd.getDisplayedRange());
				scaleAdjustments.add(sa);
			}
			// create the fitto command
			ch.getUndoableListHandler()
					.add(new FitToCommand(cg, oldTimeRange, newTimeRange, scaleAdjustments));

			// reset data
			cg = null;
			// Only cg and the flag are reset, so isRunning is false for every graphic.
			// oldTimeRange and the stored ranges are kept.
			fitToRunning = false;
		}
	}

	/**
	 * Checks if the process was started before and the given ChartGraphic was the one that started the process
	 *
	 * @param cg the chart graphic
	 * @return true, if running and was triggered by the given ChartGraphic
	 */
	public boolean isRunning(ChartGraphic cg) {
		// This is a reference comparison: only the exact ChartGraphic passed to start counts as
		// running.
		return cg != null && this.cg == cg && fitToRunning;
	}

}
