/*
 * Callback base class whose subclasses receive a measurement file to record as recent.
 */
package com.dradara.measurement.handlers;

import java.io.File;

public abstract class AbstractRecentMeasurementListener
{
    public abstract void addRecentMeasurement(File file);
}
