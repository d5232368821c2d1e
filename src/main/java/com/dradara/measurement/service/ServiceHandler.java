/*
 * Builds, starts and stops the measurement services for one configuration. createServiceData finds
 * the distinct data-source classes used by any measured channel group. It then asks each class's
 * registered service handler to register its services into one fresh ServiceContainer, and all
 * handlers share one frame-id generator. start and stop drive that container's
 * MeasurementServiceManager, so createServiceData comes first.
 */
package com.dradara.measurement.service;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.MeasurementStatusListener;
import com.dradara.measurement.handlers.connection.ConnectionContainer;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.ArrayList;
import java.util.List;

public class ServiceHandler {

	public ServiceContainer createServiceData(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc,
			IMeasurementServiceFactory serviceFactory, 
			MeasuredChannelMap mcm,
			IDataHandler dh, 
			ConnectionContainer cc,
			MeasurementContainer meascont) throws DSServiceHandlerException {
		ServiceContainer result = new ServiceContainer();
		// One counter shared by every handler in this call, so frame ids run 0, 1, 2 across all
		// data sources instead of restarting per handler.
		IFrameIdHandler frameIdHandler = new IFrameIdHandler() {
			int lastID = 0;

			@Override
			public int generateId() {
				return lastID++;
			}
		};

		List<Class> dsClasses = new ArrayList<>();
		for (IDataSource ds : mcd.getDataSources()) {
			for (Connection conn : mcd.getMeasuredChannelGroups().keySet()) {
				if (mcd.getMeasuredChannelGroup(conn).getDataSources().contains(ds)) {
					// Each class is kept once even if several sources or connections use it, so
					// each handler runs once. Sources that no channel group contains are skipped.
					if (!dsClasses.contains(ds.getClass())) {
						dsClasses.add(ds.getClass());
					}
				}
			}
		}

		for (Class dsClass : dsClasses) {
			mcc.getDataSourceHandlerContainer().getDataSourceHandler(dsClass)
					.getServiceHandler().createServiceData(serviceFactory,
							mcd, mcm, dh, frameIdHandler, result, cc, meascont
							);
		}
		return result;
	}
	
	public void start(ServiceContainer sc, MeasurementStatusListener mStatusListener) {
		// A null or empty container leaves the listener untouched and starting() uncalled.
		if (sc != null && !sc.getServicadataLists().isEmpty()) {
			sc.getMeasurementServiceManager().setStatusListener(mStatusListener);
			mStatusListener.starting();
			sc.getMeasurementServiceManager().start();
		}
	}
	
	public void stop(ServiceContainer sc) {
		// stop runs before close, and sc must not be null here, unlike in start.
		sc.getMeasurementServiceManager().stop();
		sc.getMeasurementServiceManager().close();
	}
}
