/*
 * Lazily created singleton that relays measurement start and stop events to registered
 * IMeasurementStatusListener objects and keeps a static measuring flag. It listens for device
 * changes from construction on. Switching the device during a measurement reports an error and
 * then sends a stop to all listeners.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.interfaces.CommunicationDeviceTransmitter;
import com.dradara.esra.comm.interfaces.ICommunicationDeviceTransmitter;
import com.dradara.esra.service.measurement.IMeasurementStatusListener;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.WeakTransmitter;

import java.util.Enumeration;

public class MeasurementStatusTransmitter extends WeakTransmitter implements ICommunicationDeviceTransmitter, IMeasurementStatusListener{

	private static MeasurementStatusTransmitter instance = null;
	
	private static boolean start = false;
	
	private MeasurementStatusTransmitter(){
		CommunicationDeviceTransmitter.get().addListener(this);
	}
	
	public static MeasurementStatusTransmitter getInstance(){
		if(instance == null){
			instance = new MeasurementStatusTransmitter();
		}
		return instance;
	}
	
	@Override
	public void started() {
		// Repeated started calls notify listeners only once until stopped clears the flag; stopped
		// always notifies, even when nothing was started.
		if(!start){
			start = true;
			for (Enumeration e = elements(IMeasurementStatusListener.class); e.hasMoreElements();){
				Object elem = e.nextElement();
				if(elem != null){
					((IMeasurementStatusListener) elem).started();
				}
			}
		}
	}
	
	@Override
	public void stopped(){	
		start = false;
		for (Enumeration e = elements(IMeasurementStatusListener.class); e.hasMoreElements();){
			Object elem = e.nextElement();
			if(elem != null){
				((IMeasurementStatusListener) elem).stopped();
			}
		}
	}
	
	public static boolean isMeasuring(){
		return start;
	}

	@Override
	public void setDevice(IDevice device) {
		if(start){
			// The error is reported without an exception; stopped then notifies listeners just as
			// a normal end of measurement would.
			MeasurementErrorHandler.getInstance().showError(WinstServices.getResourceBundle().getString("Device_type_has_been_changed_causing_the_current_measurement_to_stop"), null);
			stopped();
		}
	}
}
