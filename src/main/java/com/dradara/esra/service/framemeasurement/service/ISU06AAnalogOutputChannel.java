/*
 * Marker subtype of ISU06AOutputChannel that declares no methods of its own.
 */
package com.dradara.esra.service.framemeasurement.service;

public interface ISU06AAnalogOutputChannel extends ISU06AOutputChannel {

}
