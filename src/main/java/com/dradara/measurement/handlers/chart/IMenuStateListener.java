/*
 * Declares a single callback that receives a new boolean menu state.
 */
package com.dradara.measurement.handlers.chart;

public interface IMenuStateListener {

	public abstract void changeState(boolean state);

}
