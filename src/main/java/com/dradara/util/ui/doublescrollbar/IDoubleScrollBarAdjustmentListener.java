package com.dradara.util.ui.doublescrollbar;

/**
 * Implements listener which will be called to notify if some value in DoubleScrollBar changed
 *
 */
public interface IDoubleScrollBarAdjustmentListener {
	
	/**
	 * Called to notify about value change
	 * @param e - DoubleScrollBarAdjustmentEvent DTO. Holds new value, old value and type of adjustment 
	 */
	public void adjustmentValueChanged(DoubleScrollBarAdjustmentEvent e);

}
