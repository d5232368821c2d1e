package com.dradara.measurement.handlers.configurationdatahandlers;

import java.io.Serializable;

public interface IMeasurementElement extends Serializable {

	/**
	 * This interface shall be implemented by classes which provides a real
	 * uniqueID used for import/export
	 */

	int getId();

	/**
	 * The id is a settable int, so it can be assigned or replaced after the element is created.
	 */
	void setId(int id);

}
