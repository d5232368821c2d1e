/*
 * A horizontal scroll bar whose bounds and thumb are epoch milliseconds, and whose thumb spans the
 * display window's current time range. The constructor and the listener callbacks (tick, start and
 * end time, reload, view, resize, refresh) set the maximum and thumb from the transmitter's time
 * range, and they only ever raise the maximum except in refresh. When the user moves the thumb,
 * onScrollAdjusted writes the thumb's interval back as the new time range, switches the
 * transmitter offline and fires its onTickUpdated. The setValue flag stays raised around every
 * programmatic change so those changes are not written back, and the run flag stops onTickUpdated
 * from echoing the user's own scroll.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.util.ui.doublescrollbar.DoubleScrollBar;
import com.dradara.util.ui.doublescrollbar.DoubleScrollBarAdjustmentEvent;
import com.dradara.util.ui.doublescrollbar.IDoubleScrollBarAdjustmentListener;

import java.awt.Adjustable;
import java.awt.Color;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class HorizontalScrollBar extends DoubleScrollBar implements QtListener, StartEndTimeListener, Refreshable, Resizable, VisualizationListener, ViewRangeTarget {
	private DisplayWindowTransmitter transmitter;
	// needed to prevent infinite recursions because of updated of value <->
	// scrollbar
	private boolean setValue = false;
	/**
	 * True only while onScrollAdjusted forwards the tick to the transmitter, so that onTickUpdated
	 * returns at once instead of moving the thumb the user just placed.
	 */
	private boolean run = false;
	/**
	 * Both ratios are applied to the visible amount: a 60000 ms window gives a unit increment of
	 * 6000 ms and a block increment of 30000 ms.
	 */
	private static final double BLOCK_INCREMENT_RATIO = 0.5;
	private static final double UNIT_INCREMENT_RATIO = 0.1;

	public HorizontalScrollBar(DisplayWindowTransmitter windowTransmitter) {
		super(false);

		setScrollMode(SCROLL_ON_ALL_INTERVAL);

		transmitter = windowTransmitter;

		setOrientation(Adjustable.HORIZONTAL);

		addAdjustmentListener(new IDoubleScrollBarAdjustmentListener() {
			@Override
			public void adjustmentValueChanged(final DoubleScrollBarAdjustmentEvent evt) {
				onScrollAdjusted(evt);
			}
		});

		// Set the minimal, maximal value as from the all channels and also
		// current online time range.
		long maxTime = 0l;
		// Built panels give their live area size to RangeCalculator; with no panels yet, each
		// display property's stored graphicAreaSize is used, and the maximum becomes the latest
		// fitted end time or the window's end time.
		List<GraphicPanel> panels = windowTransmitter.getPanel().getGraphicPanels();
		List<DisplayProperties> properties = windowTransmitter.getProperties().getDisplayProperties();
		final TimeRange timeRange = windowTransmitter.getProperties().getTimeRange();
		maxTime = timeRange.getToTime().getTime();
		if (!panels.isEmpty()) {
			for (GraphicPanel panel : panels) {
				DisplayProperties displayProperties = panel.dispProperties;
				final RangeCalculator fitter = RangeCalculator.calculate(displayProperties.getChannels(), displayProperties,
						panel.getGraphicAreaSize());
				maxTime = Math.max(maxTime, fitter.timeRange.getToTime().getTime());
			}
		} else {
			for (DisplayProperties displayProperties : properties) {
				final RangeCalculator fitter = RangeCalculator.calculate(displayProperties.getChannels(), displayProperties,
						displayProperties.graphicAreaSize);
				maxTime = Math.max(maxTime, fitter.timeRange.getToTime().getTime());
			}
		}

		// Raised before the bounds and thumb are set so the adjustment events they cause are not
		// sent back to the transmitter.
		setValue = true;
		setVisibleAmount(0);
		setMinimum(0);
		setMaximum(maxTime);

		final long amount = windowTransmitter.getProperties().getTimeRange().getToTime().getTime()
				- windowTransmitter.getProperties().getTimeRange().getFromTime().getTime();
		// The thumb starts at the range start: for 10000..70000 the amount is 60000 and the value
		// is 10000, and Math.max keeps the value from going below the minimum of 0.
		setValue(Math.max(0, windowTransmitter.getProperties().getTimeRange().getToTime().getTime() - amount));
		setVisibleAmount(amount);

		setUnitIncrement(getVisibleAmount() * UNIT_INCREMENT_RATIO);
		setBlockIncrement(getVisibleAmount() * BLOCK_INCREMENT_RATIO);
		setValue = false;

		setBorder(new LineBorder(Color.black, 1));
	}

	/**
	 * Only ever grows the maximum. Off the event thread the change is deferred, and it raises the
	 * setValue guard itself while it runs.
	 */
	private void extendMaximum(final Date date) {
		final long max = date.getTime();
		if (this.getMaximum() < max) {
			if (SwingUtilities.isEventDispatchThread()) {
				this.setMaximum(max);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The runnable runs later on the event thread, after the caller has reset
						// the flag, so it saves the current flag, raises it around setMaximum and
						// restores it.
						final boolean guard = setValue;
						setValue = true;
						setMaximum(max);
						setValue = guard;
					}
				});
			}
		}
	}

	public long getMaxTime() {
		// The double maximum is truncated to whole milliseconds.
		return (long) getMaximum();
	}

	@Override
	public void onTickUpdated() {
		if (run) {
			return;
		}
		setValue = true;

		// Only the maximum may grow here; the thumb then moves to the range start while the
		// visible amount is left unchanged.
		double newValue = transmitter.getProperties().getTimeRange().getToTime().getTime();

		if (newValue > getMaximum()) {
			this.setMaximum(newValue);
		}
		newValue = transmitter.getProperties().getTimeRange().getFromTime().getTime();

		setValue(newValue);
		setUnitIncrement(getVisibleAmount() * UNIT_INCREMENT_RATIO);
		setBlockIncrement(getVisibleAmount() * BLOCK_INCREMENT_RATIO);
		setValue = false;
	}

	@Override
	public void onStartTime(final Date dNewFromTime) {
		setValue = true;
		// Only the maximum is affected; the thumb and visible amount stay where they are.
		extendMaximum(dNewFromTime);
		setValue = false;
	}

	@Override
	public void onEndTime(final Date newToTime) {
		setValue = true;
		if (this.getMaximum() < newToTime.getTime()) {
			// The maximum is pushed past the new end time by half of the milliseconds value of the
			// range's getTimeRange, at least 2000 ms: a value of 60000 gives end + 30000, a value
			// of 1000 gives end + 2000.
			extendMaximum(new Date(newToTime.getTime() + Math.max(2000l,
					(transmitter.getProperties().getTimeRange().getTimeRange().getTime() / 2))));

		}
		setValue = false;
	}

	@Override
	public void onDataReloaded() {
		setValue = true;
		extendMaximum(transmitter.getProperties().getTimeRange().getToTime());
		// Visible amount and value are zeroed before the new span and start are applied, the same
		// sequence resize and refresh use.
		setVisibleAmount(0);
		setValue(0);

		setVisibleAmount(transmitter.getProperties().getTimeRange().getToTime().getTime()
				- transmitter.getProperties().getTimeRange().getFromTime().getTime());
		setUnitIncrement(getVisibleAmount() * UNIT_INCREMENT_RATIO);
		setBlockIncrement(getVisibleAmount() * BLOCK_INCREMENT_RATIO);
		setValue(transmitter.getProperties().getTimeRange().getFromTime().getTime());

		setValue = false;
	}

	private void onScrollAdjusted(DoubleScrollBarAdjustmentEvent evt) {
		// Only adjustments made while the guard is down come from the user and are acted on.
		if (!setValue) {
			transmitter.setOnline(false);
			// The new range is the thumb's interval: value 5000 with visible amount 60000 gives
			// 5000..65000.
			transmitter.getProperties()
					.setTimeRange(
							new TimeRange(new Date((long) getValue()), new Date((long) (getValue() + getVisibleAmount()))));
			// The transmitter's onTickUpdated reaches this bar's onTickUpdated as well, which
			// returns early while run is true.
			run = true;
			transmitter.onTickUpdated();
			run = false;
		}
	}

	@Override
	public void updateView() {
		setValue = true;
		// Bounds are first widened to take in the visible window; onDataReloaded then reapplies the
		// span, the increments and the value.
		setMaximum(Math.max(getMaximum(), transmitter.getProperties().getTimeRange().getToTime().getTime()));
		setMinimum(Math.min(getMinimum(), transmitter.getProperties().getTimeRange().getFromTime().getTime()));
		// The guard is dropped before onDataReloaded, which raises and drops it again itself.
		setValue = false;
		onDataReloaded();
	}

	@Override
	public void setView(final Range verticalRange, final TimeRange timeRange, final boolean containsOnlyTriggers) {
		// The vertical range and the trigger flag are not used; only the end time of the new range
		// matters.
		extendMaximum(timeRange.getToTime());
		onDataReloaded();
	}

	@Override
	public void redraw() {
		updateView();
	}

	@Override
	public void resize() {
		setValue = true;
		double newMax = transmitter.getProperties().getTimeRange().getToTime().getTime();

		// Nothing changes while the maximum already covers the range end; the guard is lowered
		// before returning so later user scrolls still reach onScrollAdjusted.
		if (getMaximum() >= newMax) {
			setValue = false;
			return;
		}

		setMaximum(newMax);

		setVisibleAmount(0);
		setValue(0);

		setVisibleAmount(transmitter.getProperties().getTimeRange().getToTime().getTime()
				- transmitter.getProperties().getTimeRange().getFromTime().getTime());
		setUnitIncrement(getVisibleAmount() * UNIT_INCREMENT_RATIO);
		setBlockIncrement(getVisibleAmount() * BLOCK_INCREMENT_RATIO);
		setValue(transmitter.getProperties().getTimeRange().getFromTime().getTime());

		setValue = false;
	}

	@Override
	public void refresh() {

		setValue = true;
		// The bar is rebuilt only while the measured data stream's latest time is zero or earlier;
		// then the maximum is set to the range end, so unlike the other callbacks it can shrink.
		if (MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate().getTime() <= 0) {

			double newMax = transmitter.getProperties().getTimeRange().getToTime().getTime();
			setMaximum(newMax);
			setVisibleAmount(0);
			setValue(0);

			setVisibleAmount(transmitter.getProperties().getTimeRange().getToTime().getTime()
					- transmitter.getProperties().getTimeRange().getFromTime().getTime());
			setUnitIncrement(getVisibleAmount() * UNIT_INCREMENT_RATIO);
			setBlockIncrement(getVisibleAmount() * BLOCK_INCREMENT_RATIO);
			setValue(transmitter.getProperties().getTimeRange().getFromTime().getTime());
		}
		setValue = false;
	}

	@Override
	public void setVisibleAmount(double visibleAmount) {
		super.setVisibleAmount(visibleAmount);
	}

	public long getMinTime() {
		// Truncated to whole milliseconds, as are the value, maximum and visible amount in the
		// getters below.
		return (long) getMinimum();
	}

	public long getMaximumAsLong() {
		return (long) getMaximum();
	}

	public long getLongValue() {
		return (long) getValue();
	}

	public long getVisibleTime() {
		return (long) getVisibleAmount();
	}
}
