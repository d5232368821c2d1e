/*
 * Marker subtype of IMeasurementChannel that declares no methods of its own.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.measurement.service.IMeasurementChannel;

public interface IExpressionChannel extends IMeasurementChannel{

}
