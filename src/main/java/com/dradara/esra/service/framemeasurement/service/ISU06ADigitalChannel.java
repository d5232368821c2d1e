/*
 * Marker subtype of ISU06AChannel that declares no methods of its own.
 */
package com.dradara.esra.service.framemeasurement.service;

public interface ISU06ADigitalChannel extends ISU06AChannel {
}
