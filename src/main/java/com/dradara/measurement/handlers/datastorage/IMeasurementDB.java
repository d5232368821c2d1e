/*
 * Marker interface with no methods; MeasurementDBContainer finds instances by their runtime class.
 */
package com.dradara.measurement.handlers.datastorage;

public interface IMeasurementDB {
}
