/*
 * Draws the current data once: because isComplete always reports true, run never schedules a retry
 * and goes straight to the end task.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBScheduler;
import com.dradara.util.ui.chart.data.DisplayData;

import java.util.List;

/**
 * Draws the current data without checking
 * if data is complete!
 */
public class DrawOnceTask extends CompleteRedrawTask {

    public DrawOnceTask(String name, List<IDrawableObject> scales, List<IDrawableObject> drawableObject, IRedrawTaskListener listener,
            KBScheduler scheduler, DisplayData dd, Runnable endTask) {
        super(name, scales, drawableObject, listener, scheduler, dd, endTask);
    }

    @Override
    protected boolean isComplete() {
        return true;
    }
}
