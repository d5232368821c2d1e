/*
 * Pairs one SU06A input handler with one output handler so both can be passed as a single
 * measurement property. Only the two getters return values; the name, description, activation and
 * error-channel methods throw UnsupportedOperationException, so callers must take out the inner
 * handlers before using them.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;

import java.util.List;

public class SU06APropertyHandlerWrapper extends AbstractMeasurementServicePropertyHandler
{
	private final SU06AInputMeasurementServicePropertyHandler inputHandler;
	private final SU06AOutputMeasurementServicePropertyHandler outputHandler;

	public SU06APropertyHandlerWrapper(
		final SU06AInputMeasurementServicePropertyHandler inputHandler,
		final SU06AOutputMeasurementServicePropertyHandler outputHandler)
	{
		// Both references are stored as given and cannot be replaced later because the fields are
		// final.
		this.inputHandler = inputHandler;
		this.outputHandler = outputHandler;
	}

	public SU06AInputMeasurementServicePropertyHandler getInputHandler()
	{
		return inputHandler;
	}

	public SU06AOutputMeasurementServicePropertyHandler getOutputHandler()
	{
		return outputHandler;
	}

	@Override
	public String getName()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getDescription()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isActivated()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public List<IMeasurementChannel> getErrorChannels()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
