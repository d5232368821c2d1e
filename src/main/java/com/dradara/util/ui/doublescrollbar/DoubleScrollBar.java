/*
 * Provides a scrollbar whose range, value, thumb size and steps are doubles by wrapping a
 * JScrollBar fixed at integer positions 0 to 1000000 and scaling between the two with ratio.
 * Public setters store the double state and recompute ratio, minIncrement and the thumb size.
 * setValue clamps and, in SCROLL_WITH_MINIMUM_INCREMENT mode, quantizes, then hands the value to
 * the inner bar, which converts it to a position and fires a TRACK event. User gestures return
 * through the inner setValue(int), which tells unit, block and drag moves apart by the size of the
 * position change.
 */
package com.dradara.util.ui.doublescrollbar;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class DoubleScrollBar extends JPanel {

	private MyDoubleScrollBar myScrollBar;
	/**
	 * When true, the conversion methods mirror the mapping, so inner position 0 shows the largest
	 * reachable value instead of minimum.
	 */
	boolean isInverse;
	// Bar min
	double minimum = 0;
	// Bar Max
	double maximum = 10;
	// Increment
	double unitIncrement = 1;
	// Block Increment
	double blockIncrement = 1;
	// Visible Amount
	double visibleAmount = 1;
	// Value
	double value = 0;

	/**
	 * Inner positions per double unit, e.g. range 0 to 10 gives 1000000 / 10 = 100000.
	 */
	double ratio = 1;
	double minStep;

	/**
	 * The inner bar moves by 1 on arrow clicks and by 2 on track clicks; the inner setValue(int)
	 * reads a change of exactly these sizes as a unit or block step.
	 */
	int defaultUnitincrement = 1;
	int defaultBlockIncrement = 2;
	/**
	 * Smallest of unit increment, block increment and visible amount; it is the grid used when
	 * quantizing.
	 */
	double minIncrement = 1;

	Vector listeners = new Vector();

	/**
	 * setVisibleAmount sets the unit increment to this share of the thumb, e.g. a visible amount
	 * of 5 gives steps of 0.5.
	 */
	double defaultUnitInrementRatio = 0.1;

	/**
	 * quantize value to minimum interval,
	 * i.e - if minimum is 10 and phisical increment is 1 value will be
	 * calculated to closest value when user send mouse event to quantize value to nearest value >= minimum
	 * 
	 * if minimum is 10 and user scroll to 26, real position is go to 20 (closest 10 k)
	 */
	public static final int SCROLL_WITH_MINIMUM_INCREMENT = 1;

	/**
	 * smooth Scroll, quantize value only if button increment (unit or block increment) was pressed
	 */
	public static final int SCROLL_ON_ALL_INTERVAL = 2;

	private int scrollMode = SCROLL_ON_ALL_INTERVAL;

	public DoubleScrollBar() {
		this(JScrollBar.VERTICAL);
	}

	public DoubleScrollBar(int orientation) {
		this(orientation, false);
	}

	public DoubleScrollBar(boolean isInverse) {
		this(JScrollBar.VERTICAL, isInverse);
	}

	public DoubleScrollBar(int orientation, boolean isInverse) {

		// if needed make inverse scrollbar so negativ 
		// values will be positive and positiv will be negative
		// (This is used if user of this class needs left
		// or plus to be negative !.)
		this.isInverse = isInverse;

		// The inner range must be set before calculateRatio, which reads it.
		myScrollBar = new MyDoubleScrollBar(orientation);
		// Set Minumum of ScrollBar to 0
		myScrollBar.setMinimum(0);

		// Set Maximum of ScrollBar to 1000000
		myScrollBar.setMaximum(1000000);

		// recalculate parameters after setting maximum minimum values
		calculateMinIncrement();
		calculateMinStep();
		calculateRatio();
		updatedVisibleAmount();

		// set units and block increments
		myScrollBar.setUnitIncrement(defaultUnitincrement);
		myScrollBar.setBlockIncrement(defaultBlockIncrement);

		// Set Visible Amount  and Value
		// so user can see scrollbar as it was on start
		setVisibleAmount(visibleAmount);
		setValue(value);

		// Put adapted JSCrollBar into this Panel
		setLayout(new BorderLayout());
		add(myScrollBar, BorderLayout.CENTER);
	}

	/**
	 * Adding a listener twice has no effect; listeners are called in registration order.
	 */
	public void addAdjustmentListener(IDoubleScrollBarAdjustmentListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeAdjustmentListener(IDoubleScrollBarAdjustmentListener listener) {
		listeners.remove(listener);
	}

	public double getBlockIncrement() {
		return blockIncrement;
	}

	public double getMaximum() {
		return maximum;
	}

	public double getMinimum() {
		return minimum;
	}

	public int getOrientation() {
		return myScrollBar.getOrientation();
	}

	public double getUnitIncrement() {
		return unitIncrement;
	}

	public int getScrollMode() {
		return scrollMode;
	}

	public double getValue() {
		return value;
	}

	public double getVisibleAmount() {
		return visibleAmount;
	}

	/**
	 * Non-positive increments are ignored; minIncrement is recomputed so quantizing follows the
	 * new step.
	 */
	public void setBlockIncrement(double blockIncrement) {
		if (blockIncrement <= 0)
			return;

		this.blockIncrement = blockIncrement;

		calculateMinIncrement();
		calculateMinStep();
	}

	public void setMaximum(double maximum) {
		// Ratio is recomputed first because updatedVisibleAmount converts the thumb size with it.
		this.maximum = maximum;
		calculateRatio();
		calculateMinStep();
		updatedVisibleAmount();
	}

	public void setMinimum(double minimum) {
		this.minimum = minimum;
		calculateRatio();
		calculateMinStep();
		updatedVisibleAmount();

	}

	public void setMinMax(double min, double max) {
		this.maximum = max;
		this.minimum = min;
		calculateRatio();
		calculateMinStep();
		updatedVisibleAmount();
	}

	public void setMinimumIncrement(double inc) {
		// Accepted only if not larger than every step size; later changes to the increments or the
		// visible amount recompute and replace it.
		if (inc <= Math.min(unitIncrement,Math.min(blockIncrement,visibleAmount)))
			minIncrement = inc;
	}

	public void setOrientation(int orientation) {
		myScrollBar.setOrientation(orientation);
	}

	public void setUnitIncrement(double unitIncrement) {
		if (unitIncrement <= 0)
			return;

		this.unitIncrement = unitIncrement;

		calculateMinIncrement();
		calculateMinStep();
	}

	public void setScrollMode(int mode) {
		// Any mode other than SCROLL_WITH_MINIMUM_INCREMENT selects SCROLL_ON_ALL_INTERVAL;
		// reapplying the current value quantizes it under the new mode.
		if (mode == SCROLL_WITH_MINIMUM_INCREMENT)
			scrollMode = SCROLL_WITH_MINIMUM_INCREMENT;
		else
			scrollMode = SCROLL_ON_ALL_INTERVAL;

		setValue(getValue());
	}

	/**
	 * The inner bar's setValue(double) clamps again through checkValue and writes the final value
	 * back into this.value before any event fires.
	 */
	public void setValue(double value) {

		if (value > Math.max(getMinimum(), getMaximum() - getVisibleAmount()))
			this.value = getMaximum() - getVisibleAmount();
		else if (value < getMinimum())
			this.value = getMinimum();
		else {
			// The int cast truncates toward zero, so with minIncrement 10 a value of 26 becomes 20
			// and -26 becomes -20.
			if (scrollMode == SCROLL_WITH_MINIMUM_INCREMENT && minIncrement != 0)
				value = ((int) (value / minIncrement)) * minIncrement;
		}

		this.value = value;

		myScrollBar.setValue(value);
	}

	public void setVisibleAmount(double amount) {
		// A thumb wider than the whole range is ignored; otherwise the unit step becomes a tenth
		// of it and the block step the full thumb.
		if (amount > Math.abs(getMaximum()-getMinimum()))
			return;

		visibleAmount = amount;
		unitIncrement = visibleAmount * defaultUnitInrementRatio;

		blockIncrement = amount;

		double oldValue = getValue();
		// Parking at minimum before resizing keeps the inner model from shifting the position
		// while the thumb grows; the old value comes back only if it still fits, e.g. range 0 to
		// 10, value 8 and amount 5 stay at 0.
		setValue(getMinimum());

		myScrollBar.setVisibleAmount(Math.round((float) (amount * ratio)));

		calculateMinIncrement();
		calculateMinStep();

		if (oldValue + amount <= getMaximum())
			setValue(oldValue);

	}

	private void calculateRatio() {
		ratio =  ((myScrollBar.getMaximum()-myScrollBar.getMinimum())/(getMaximum()-getMinimum())); 
	}

	private void calculateMinStep() {
		minStep = (myScrollBar.getMaximum()-myScrollBar.getMinimum())/((getMaximum()-getMinimum())/minIncrement); 
	}

	private void calculateMinIncrement() {
		minIncrement = Math.min(Math.min(getBlockIncrement(), getUnitIncrement()), getVisibleAmount());
	}

	private void updatedVisibleAmount() {

		int visibleValue = Math.round((float)(visibleAmount*ratio));
		// The condition reduces to whether the thumb grows; a growing thumb is first shrunk to
		// zero and the value parked at minimum so the inner model cannot clip it, then the old
		// value is restored.
		if (myScrollBar.getValue()+visibleValue-myScrollBar.getVisibleAmount() > myScrollBar.getValue()) {

			myScrollBar.setVisibleAmount(0);
			double old = getValue();
			setValue(getMinimum());
			myScrollBar.setVisibleAmount(visibleValue);
			setValue(old);
		} else {
			myScrollBar.setVisibleAmount(visibleValue);
			setValue(getValue());
		}
	}

	private double convertIntValueToDouble(int value) {
		if (isInverse) {
			// Inverse example: range 0 to 10, visible 1, ratio 100000 and position 0 give |1000000
			// - 100000| / 100000 = 9.
			return this.getMinimum() + Math.abs((myScrollBar.getMaximum()-(value+visibleAmount*ratio))/ratio);
		}
		// Example: ratio 100000 and position 250000 give minimum + 2.5.
		return getMinimum() + value/ratio;
	}

	private int convertDoubleValueToInt(double value) {
		if (isInverse) {
			// Exact counterpart of the inverse branch above: with the same numbers, value 9 maps
			// back to position 0.
			return myScrollBar.getMinimum() + (int)Math.abs((getMaximum()-(value+getVisibleAmount()))*ratio);
		}
		return (int)Math.abs((getMinimum()-value)*ratio);
	}

	private void notifyListeners(DoubleScrollBarAdjustmentEvent event) {
		if (event == null)
			return;
		for (int i=0;i<listeners.size();i++)
			((IDoubleScrollBarAdjustmentListener)listeners.get(i)).adjustmentValueChanged(event);
	}


	private class MyDoubleScrollBar extends JScrollBar {

		/**
		 * Starts outside the 0 to 1000000 position range, so the first setValue(double) always
		 * sees a change and fires.
		 */
		int oldValue = -100;

		public MyDoubleScrollBar(int orientation) {
			super(orientation);
		}

		public double checkValue(double value) {
			// Clamps to [minimum, maximum - visibleAmount], the range the thumb's leading edge can
			// reach.
			if (value > DoubleScrollBar.this.getMaximum()-DoubleScrollBar.this.getVisibleAmount())
				return DoubleScrollBar.this.getMaximum()-DoubleScrollBar.this.getVisibleAmount();
			else if (value < DoubleScrollBar.this.getMinimum())
				return DoubleScrollBar.this.getMinimum();
			else return value;
		}

		public void setValue(double v) {
			value = checkValue(v);
			// A change smaller than one position (1 / ratio) leaves intValue unchanged, so no
			// event fires and the bar does not move.
			int intValue = convertDoubleValueToInt(value);
			DoubleScrollBarAdjustmentEvent event = null;

			if (oldValue != intValue) {
				event = new DoubleScrollBarAdjustmentEvent(DoubleScrollBarAdjustmentEvent.TRACK,convertIntValueToDouble(oldValue),value); 
				oldValue = intValue;
				// super.setValue bypasses the setValue(int) override, so a programmatic change is
				// not read as a unit or block gesture.
				super.setValue(intValue);
				notifyListeners(event);
			}
		}

		/**
		 * Swing's scrollbar UI calls this on arrow clicks, track clicks and thumb drags; diff is
		 * negated for an inverse bar so that its sign always means a smaller or larger double
		 * value.
		 */
		public void setValue(int intValue) {

			int diff = isInverse ? oldValue - intValue : intValue - oldValue;

			DoubleScrollBarAdjustmentEvent event = null;

			if (Math.abs(diff) == defaultUnitincrement) {

				value += DoubleScrollBar.this.unitIncrement*(diff < 0 ? -1 : 1);

				value = checkValue(value);

				if (diff < 0)
					event = new DoubleScrollBarAdjustmentEvent(DoubleScrollBarAdjustmentEvent.UNIT_DECREMENT,convertIntValueToDouble(oldValue),value); 
				else
					event = new DoubleScrollBarAdjustmentEvent(DoubleScrollBarAdjustmentEvent.UNIT_INCREMENT,convertIntValueToDouble(oldValue),value); 

			} else if (Math.abs(diff) == defaultBlockIncrement) {

				value += DoubleScrollBar.this.blockIncrement*(diff < 0 ? -1 : 1);

				value = checkValue(value);

				if (diff < 0)
					event = new DoubleScrollBarAdjustmentEvent(DoubleScrollBarAdjustmentEvent.BLOCK_DECREMENT,convertIntValueToDouble(oldValue),value); 
				else
					event = new DoubleScrollBarAdjustmentEvent(DoubleScrollBarAdjustmentEvent.BLOCK_INCREMENT,convertIntValueToDouble(oldValue),value); 

			} else {

				double newValue = convertIntValueToDouble(intValue);

				if (scrollMode == SCROLL_WITH_MINIMUM_INCREMENT) {

					// Rounds the drag to the nearest whole multiple of minIncrement: with
					// minIncrement 10, value 20 and a drag to 26, 0.6 rounds to 1 and the value
					// becomes 30.
					double inc = Math.round((newValue-value)/minIncrement)*minIncrement;

					if (inc != 0)
						value += inc;
					else if (newValue <= DoubleScrollBar.this.getMaximum() && newValue >= value+(DoubleScrollBar.this.getMaximum()-value)/2.) {
						newValue = DoubleScrollBar.this.getMaximum();
						value = newValue;
					} else if (newValue >= DoubleScrollBar.this.getMinimum() && newValue <= value-(value-DoubleScrollBar.this.getMinimum())/2.) {
						newValue = DoubleScrollBar.this.getMinimum();
						value = newValue;
					}

				} else {
					value = newValue;
				}

				value = checkValue(value);
				event = new DoubleScrollBarAdjustmentEvent(DoubleScrollBarAdjustmentEvent.TRACK,convertIntValueToDouble(oldValue),value); 
			}

			// nudge the position by one so that a non-zero scroll always moves the bar
			if (diff != 0 && oldValue == intValue) {
				intValue += diff < 0 ? -1 : 1;
				if (intValue > getMaximum() || intValue < getMinimum())
					intValue = oldValue;
			}
			// The thumb is placed at the position Swing requested, and listeners hear of the
			// change only when that position differs from the last one.
			if (oldValue != intValue) {
				oldValue = intValue;
				super.setValue(intValue);

				notifyListeners(event);
			}
		}
	}

	/**
	 * Demo of an inverse horizontal bar that prints each adjustment.
	 */
	static public void main(String[] args) {
		JFrame frame = new JFrame();
		DoubleScrollBar sc = new DoubleScrollBar(true);
		sc.setOrientation(JScrollBar.HORIZONTAL);

		sc.setMinimum(0);
		sc.setMaximum(1230581);
		sc.setVisibleAmount(1025820);
		// 1230581 - 1025820 = 204761 is the largest reachable value, so 204608 is kept unchanged
		// and printed.
		sc.setValue(204608);
		System.out.println("GETVALUE : "+sc.getValue());
		
		// Registered after the setup calls, so only later user moves are printed.
		sc.addAdjustmentListener(new IDoubleScrollBarAdjustmentListener() {
			public void adjustmentValueChanged(DoubleScrollBarAdjustmentEvent e) {
				String type = "";
				switch (e.getAdjustmentType()) {
				case DoubleScrollBarAdjustmentEvent.BLOCK_DECREMENT:
					type = "BLOCK DECREMENT";
					break;
				case DoubleScrollBarAdjustmentEvent.BLOCK_INCREMENT:
					type = "BLOCK INCREMENT";
					break;
				case DoubleScrollBarAdjustmentEvent.TRACK:
					type = "TRACK";
					break;
				case DoubleScrollBarAdjustmentEvent.UNIT_DECREMENT:
					type = "UNIT DECREMENT";
					break;
				case DoubleScrollBarAdjustmentEvent.UNIT_INCREMENT:
					type = "UNIT INCREMENT";
					break;
				} 

				System.out.println("Value Changed. New Value : "+e.getNewValue()+"  Type  : "+type);
			}

		});
		frame.getContentPane().add(sc);

		frame.setSize(100, 400);

		frame.setLocation(500,400);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}



}
