/*
 * Holds the ServiceData lists that data-source service handlers register during setup, plus one
 * MeasurementServiceManager that ServiceHandler starts and stops.
 */
package com.dradara.measurement.service;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServiceContainer {
	/**
	 * Lists hash by their contents, so adding a list equal to one already present is ignored.
	 */
	private Set<List<ServiceData>> connectionToServiceDataList = new HashSet<>();	
	private MeasurementServiceManager measurementServiceManager = new MeasurementServiceManager();
	
	public MeasurementServiceManager getMeasurementServiceManager() {
		return measurementServiceManager;
	}
	
	public Collection<List<ServiceData>> getServicadataLists() {
		return connectionToServiceDataList;
	}
	
	public void addServiceData(List<ServiceData> serviceDataList) {
		connectionToServiceDataList.add(serviceDataList);
	}
}
