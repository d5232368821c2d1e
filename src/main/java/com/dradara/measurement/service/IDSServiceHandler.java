package com.dradara.measurement.service;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.connection.ConnectionContainer;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;

/**
 * ServiceHandler calls one implementation per data source class and shares a single frame id
 * handler across all of those calls.
 */
public interface IDSServiceHandler {
	/**
	 * Does nothing unless an implementation overrides it.
	 */
	default void init() {}
	
	/**
	 * Creates 0 or more services for the given data source and registers those 
	 * services in ServiceContainer.
	 */
	void createServiceData(IMeasurementServiceFactory serviceFactory,
			MeasurementConfigurationData mcd,
			MeasuredChannelMap mcm,
			IDataHandler dh,
			IFrameIdHandler fidFactory,
			ServiceContainer container,
			ConnectionContainer cc,
			MeasurementContainer meascont) throws DSServiceHandlerException;
}
