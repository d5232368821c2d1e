/*
 * Declares a single command operation, execute, taking no arguments and returning nothing.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

public interface IChangeCommand {
	public void execute();
}
