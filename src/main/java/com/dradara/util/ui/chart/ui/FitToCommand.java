package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.util.ArrayList;

/**
 * Fit to command for undo/redo. Manages data capabilities of fitting to
 * different ranges.
 */
public class FitToCommand implements UndoableCommand {

    /**
     * Y scale adjustments are undone and redone together with the horizontal time range.
     */
    ArrayList<ScaleAdjustment> adjustments;

    ChartHandler ch;

    ChartGraphic cg;

    private TimeRange oldTimeRange;

    private TimeRange newTimeRange;

    String property;

    /**
     * Constructor of the class
     *
     * @param oldTR TimeRange of the chartgraphic before fitting.
     * @param newTR TimeRange of the chartgraphic after fitting.
     * @param adjs ArrayList containing the Yadjustments.
     */
    public FitToCommand(ChartGraphic cg, TimeRange oldTR, TimeRange newTR, ArrayList<ScaleAdjustment> adjs) {
        oldTimeRange = oldTR;
        newTimeRange = newTR;
        adjustments = adjs;
        this.cg = cg;
        this.ch = cg.ch;
        // property holds the label text for the next undo/redo step. It switches to Redo_fitto
        // after undo and to Undo_fitto after redo.
        this.property = (KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")).getString("Undo_fitto");
    }

    /**
     * method for the undo functionality of FitToCommand
     */
    @Override
    public void undo() {

        // Auto scroll is switched off before the ranges change. Neither undo nor redo switches it
        // back on.
        ch.changeAutoScroll(false);
        for (ScaleAdjustment sa : adjustments) {
            sa.undo();
        }
        // doHorizontalZoom takes (from, to): undo goes new to old, redo goes old to new.
        ch.doHorizontalZoom(newTimeRange, oldTimeRange);
        property = (KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")).getString("Redo_fitto");
    }

    /**
     * method for the redo functionality of FitToCommand
     */
    @Override
    public void redo() {
        ch.changeAutoScroll(false);
        for (ScaleAdjustment sa : adjustments) {
            sa.redo();
        }
        ch.doHorizontalZoom(oldTimeRange, newTimeRange);
        property = (KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")).getString("Undo_fitto");

    }

    /**
     * method for the undo/redo word prefix
     */
    @Override
    public String getProperty() {
        return property;
    }

    /**
     * merging of commands is not supported
     */
    @Override
    public boolean merge(UndoableCommand command) {
        // Returning false keeps each fit-to as its own undo step.
        return false;
    }
}
