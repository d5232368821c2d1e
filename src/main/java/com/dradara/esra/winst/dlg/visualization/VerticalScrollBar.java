/*
 * Scroll bar whose thumb stands for the display's vertical value range: the thumb's position is
 * the range's lower value and its visible amount is the range height, while the bounds span the
 * channel data found by RangeCalculator plus any values received later. When the user moves the
 * thumb, a new Range is written into DisplayProperties and the transmitter is notified. Code that
 * changes the bar itself raises the setValue flag so the adjustment events it causes are not
 * written back. Refresh, resize, autoscale and view callbacks first adjust the bounds, then call
 * updateFromRange to put the thumb back in line with the properties.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.ui.doublescrollbar.DoubleScrollBar;
import com.dradara.util.ui.doublescrollbar.DoubleScrollBarAdjustmentEvent;
import com.dradara.util.ui.doublescrollbar.IDoubleScrollBarAdjustmentListener;

import java.awt.Color;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * Creates a vertical scroll bar for a display
 **/
public class VerticalScrollBar extends DoubleScrollBar implements DataContainerListener, Refreshable, Resizable, AutoScaleListener, VisualizationListener, Repaintable, ViewRangeTarget {
    
    private DisplayTransmitter myTransmitter;

    private DisplayProperties myProperties;

    /**
     * Last thumb value written to the properties, so an adjustment event at an unchanged value
     * sends no notification.
     */
    private double oldValue;

    /**
     * While true, onScrollAdjusted ignores events, because the change came from code here and not
     * from the user.
     */
    private boolean setValue = false;

    /**
     * The block and unit increments are these fractions of the vertical range's span.
     */
    private static final double ratio = 0, BLOCK_RATIO = 0.5, UNIT_RATIO = 0.1;

    public static final int borderThickness = 1;

    /**
     * Supplies the graphic area size that RangeCalculator needs.
     */
    private GraphicPanel container;

    /**
     * Creates new VerticalScrollBar
     * 
     * @param container
     *            The GraphicPanel to which the scroller will be attached
     * @param transmitter
     *            The transmitter notified of range changes
     * @param properties
     *            The visualization properties
     */
    public VerticalScrollBar(GraphicPanel container, DisplayTransmitter transmitter, DisplayProperties properties) {
        super(true);
        setScrollMode(SCROLL_ON_ALL_INTERVAL);
        myTransmitter = transmitter;
        myProperties = properties;
        this.container = container;
        // The initial bounds cover the value range of all channels in the properties.
        RangeCalculator rc = RangeCalculator.calculate(myProperties.getChannels(), myProperties, container.getGraphicAreaSize());
        setMinimum(rc.valueRange.getLowerValue());
        setMaximum(rc.valueRange.getUpperValue());
        updateFromRange(myProperties.getVerticalRange());
        // Recording the starting value keeps the first adjustment event from counting as a user
        // move.
        oldValue = getValue();

        this.addAdjustmentListener(new IDoubleScrollBarAdjustmentListener() {
            @Override
            public void adjustmentValueChanged(DoubleScrollBarAdjustmentEvent evt) {
                onScrollAdjusted(evt);
            }
        });
        setValue = false;
        setBorder(new LineBorder(Color.black, borderThickness));
    }

    private void updateIncrements() {
        // The span is cast to long, so a span of 37.5 gives block 18.5 and unit 3.7, while a span
        // below 1 gives 0 and falls back to 0.1.
        long span = (long) Math.abs(myProperties.getVerticalRange().getUpperValue() - myProperties.getVerticalRange().getLowerValue());
        double block = span * BLOCK_RATIO;
        double unit = span * UNIT_RATIO;
        setBlockIncrement(block == 0 ? 0.1 : block);
        setUnitIncrement(unit == 0 ? 0.1 : unit);
    }

    public void updateFromRange(Range range) {
        setValue = true;
        // The thumb is moved to the minimum with zero extent before the bounds are widened, and
        // only then given the range's extent and lower value.
        setValue(getMinimum());
        setVisibleAmount(0);
        clampToRange(myProperties.getVerticalRange());
        updateIncrements();
        setVisibleAmount(Math.abs(range.getUpperValue() - range.getLowerValue()));
        setValue(myProperties.getVerticalRange().getLowerValue());
        setValue = false;
    }

    public void setDataValue(Data data) {
        setValue = true;
        if (data instanceof LongData) { // Bounds will adjust to data set, if possible
            // Only LongData and DoubleData values widen the bounds; other data types leave them as
            // they are.
            expandBounds(((LongData) data).getLongValue());
        } else if (data instanceof DoubleData) {
            expandBounds(((DoubleData) data).getDoubleValue());
        }
        setValue = false;
    }

    private void expandBounds(double value) {
        if (value < getMinimum()) {
            setMinimum(value);
        }
        if (value > getMaximum()) {
            setMaximum(value);
        }

    }

    private void onScrollAdjusted(DoubleScrollBarAdjustmentEvent evt) {

        if (!setValue && oldValue != getValue()) {
            // The thumb's top edge is value plus visible amount, so the new range keeps its
            // current height and only shifts.
            myProperties.setVerticalRange(new Range(getValue(), getValue() + getVisibleAmount()));
            oldValue = getValue();
            myTransmitter.onVerticalRangeChanged();
        }

    }
    
    @Override
    public void updateView() {
        setValue = true;
        // The bounds are set equal to the properties' range, so the thumb fills the whole track.
        setMinimum(myProperties.getVerticalRange().getLowerValue());
        setMaximum(myProperties.getVerticalRange().getUpperValue());
        updateFromRange(myProperties.getVerticalRange());
        setValue = false;
    }

    @Override
    public void redraw() {
    }

    /**
     * Refresh as soon as possible, using the EDT for synchronization.
     */
    @Override
    public void resize() {
        if (SwingUtilities.isEventDispatchThread()) {
            refreshIfDispatched();
        } else {
            SwingUtilities.invokeLater(() -> refreshIfDispatched());
        }
    }
    
    /**
     * Refresh if and only if it is confirmed to be dispatched on EDT.
     */
    private void refreshIfDispatched() {
        // This is checked again because the method may also run from the queued task.
        if (SwingUtilities.isEventDispatchThread()) {
            setValue = true;
            clampToRange(myProperties.getVerticalRange());
            updateFromRange(myProperties.getVerticalRange());
            setValue = false;
        }
    }

    /**
     * Recalculate the extremity positions and the lengths of the scroller.
     */
    @Override
    public void refresh() {
        setValue = true;
        // Calculate the extremities of the total range if no time is set.
        Date time = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate();
        // With no latest measured time, the bounds are rebuilt from the channel data with a 3%
        // margin on each side; for example a range of 0 to 100 becomes -3 to 103.
        if (time == null || time.getTime() == 0) {
            RangeCalculator rc = RangeCalculator.calculate(myProperties.getChannels(), myProperties, container.getGraphicAreaSize());
            double emptyArea = Math.abs(rc.valueRange.getUpperValue() - rc.valueRange.getLowerValue()) * 0.03;
            setMinimum(rc.valueRange.getLowerValue() - emptyArea);
            setMaximum(rc.valueRange.getUpperValue() + emptyArea);
            updateFromRange(myProperties.getVerticalRange());
        } else {
            // refreshScale rebuilds the same bounds and also notifies the transmitter of a
            // vertical range change.
            refreshScale(false);
        }
        setValue = false;
    }

    @Override
    public void onDataReceived(DataContainer data) {
        setDataValue(data.getData());
    }

    @Override
    public void onDataReloaded() {
        updateFromRange(myProperties.getVerticalRange());
    }

    private void clampToRange(Range range) {

        if (range.getLowerValue() < getMinimum()) {
            setMinimum(range.getLowerValue());
        }
        if (range.getUpperValue() > getMaximum()) {
            setMaximum(range.getUpperValue());
        }
    }

    @Override
    public void setMaximum(final double cMax) {
        // Called from another thread, the new bound is only queued, so a getMaximum right after it
        // in the same call can still return the old bound.
        if (SwingUtilities.isEventDispatchThread()) {
            super.setMaximum(cMax);
        } else {
            SwingUtilities.invokeLater(() -> VerticalScrollBar.super.setMaximum(cMax));
        }
    }

    @Override
    public void setMinimum(final double cMin) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.setMinimum(cMin);
        } else {
            SwingUtilities.invokeLater(() -> VerticalScrollBar.super.setMinimum(cMin));
        }
    }

    @Override
    public void autoScale() {
        refreshScale(true);
    }

    private void refreshScale(boolean modifyRange) {
        setValue = true;

        RangeCalculator rc = RangeCalculator.calculate(myProperties.getChannels(), myProperties, container.getGraphicAreaSize());
        double emptyArea = Math.abs(rc.valueRange.getUpperValue() - rc.valueRange.getLowerValue()) * 0.03;
        setMinimum(rc.valueRange.getLowerValue() - emptyArea);
        setMaximum(rc.valueRange.getUpperValue() + emptyArea);
        updateFromRange(myProperties.getVerticalRange());
        // Listeners are notified even when the properties' range itself has not changed.
        myTransmitter.onVerticalRangeChanged();
    }

    @Override
    public void repaint2() {
        refresh();
    }

    @Override
    public void setView(Range valueRange, TimeRange timeRange, boolean containsOnlyTriggers) {
        setValue = true;
        // Only a view that holds nothing but triggers replaces the bounds with its value range;
        // the thumb always follows the properties' range, not the valueRange argument.
        if (containsOnlyTriggers) {
            setMinimum(valueRange.getLowerValue());
            setMaximum(valueRange.getUpperValue());
        }
        updateFromRange(myProperties.getVerticalRange());
        setValue = false;
    }

}
