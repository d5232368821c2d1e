/*
 * Marker interface with no methods, extended by the frame measurement service interface.
 */
package com.dradara.measurement.service;

public interface IMeasurementService  {

}
