/*
 * Declares start, per-step and finish callbacks plus a step-count setter.
 */
package com.dradara.data.XMLHandler;

public interface IUseXMLHandler {

	public abstract void start();

	public abstract void next();

	public abstract void finish();
	public abstract void setNumberOfSteps(int numberOfTasks);
}
