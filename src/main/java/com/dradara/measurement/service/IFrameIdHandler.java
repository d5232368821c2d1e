/*
 * Supplies frame ids through generateId. How ids are chosen is left to implementers.
 */
package com.dradara.measurement.service;

public interface IFrameIdHandler {
	int generateId();
}
