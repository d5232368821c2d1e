/*
 * Mutable pair of a measurement service and its ServiceDataDescriptor. Both start null until set,
 * and ExpressionEvaluator fills only the descriptor.
 */
package com.dradara.measurement.service;

public class ServiceData {
	private AbstractMeasurementService service;
	private ServiceDataDescriptor serviceDataDescriptor;
	
	
	public AbstractMeasurementService getService() {
		return service;
	}
	public void setService(AbstractMeasurementService service) {
		this.service = service;
	}
	public ServiceDataDescriptor getServiceDataDescriptor() {
		return serviceDataDescriptor;
	}
	public void setServiceDataDescriptor(ServiceDataDescriptor serviceDataDescriptor) {
		this.serviceDataDescriptor = serviceDataDescriptor;
	}	
}
