package com.dradara.esra.winst.dlg.visualization;

public interface ViewRangeTarget
{
    /**
     * Cause a recalculation of the view settings (view range, resolution).
     */
    public void updateView();

    /**
     * Applies given value and time ranges, unlike updateView, which recalculates them.
     */
    public void setView(Range valueRange, TimeRange timeRange, boolean keepTimeResolution);

    public void redraw();
}
