/*
 * ISU06AChannel subtype adding only the boolean returned by isTransform.
 */
package com.dradara.esra.service.framemeasurement.service;

public interface ISU06AAnalogChannel extends ISU06AChannel {
	public boolean isTransform();
}
