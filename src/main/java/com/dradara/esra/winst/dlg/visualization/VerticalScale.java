package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;

/**
 *  Vertical scale of a display. It refreshes itself whenever the view, the range or the size changes
 *  and passes the coordinates of its ticks to the transmitter.
 */
class VerticalScale extends VerticalScaleCommon implements Resizable, RangeChangeListener, VisualizationListener, Repaintable, ViewRangeTarget {
    /**
     * Creates a vertical scale for the given transmitter and display properties.
     */
    VerticalScale(DisplayTransmitter transmitter, DisplayProperties properties) {
        super(transmitter, properties);
    } 
    @Override
    public void onDataReloaded() {
        // Every notification ends in refresh(), which runs the recalculation on the event dispatch
        // thread.
        refresh();
    }
    /**
     * The scale will recalculate itself if the graphic part modifies the view too and sends an update.
     */
    @Override
    public void updateView() {
        refresh();
    }
    @Override
    public void setView(Range range, TimeRange timeRange, boolean onlyTrigger) {
        refresh();
    }
    /**
     * Recalculate the scale for a changed window or a changed range.
     */
    @Override
    public void resize() {
        refresh();
    }
    @Override
    public void onVerticalRangeChanged() {
        refresh();
    }
    
    @Override
    protected void drawTicks() {
        // The superclass refills coords during this call, so it must run before the transmitter is
        // notified; only then does the transmitter get the ticks of this pass.
        super.drawTicks();
        // Pass the new tick coordinates to the transmitter.
        if (transmitter != null) {
            transmitter.onChannelsAdded(coords);
        }
    }
    @Override
    public void redraw() { 
    }
    @Override
    public void repaint2() {
        refresh();
    }
    
}
