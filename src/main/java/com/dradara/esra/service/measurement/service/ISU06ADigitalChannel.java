package com.dradara.esra.service.measurement.service;

/**
 * interface for digital inputs of SU06A measurement service
 *
 */
public interface ISU06ADigitalChannel extends ISU06AChannel {

	
}
