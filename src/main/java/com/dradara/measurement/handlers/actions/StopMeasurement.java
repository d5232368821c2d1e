/*
 * Stops a running measurement, but only when the container holds a service container. It stops the
 * service, stops the chart display, stops each chart group's communication checker thread and then
 * closes the container's connections.
 */
package com.dradara.measurement.handlers.actions;

import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.ui.ChartGroup;

public class StopMeasurement implements IStopMeasurement {
	@Override
	public void stopMeasurement(MeasurementContainer mc) {
		if (mc.getServiceContainer() != null) {
			MeasurementConfigurationController mcc = mc.getProperties().getMcc();
			mcc.getServiceHandler().stop(mc.getServiceContainer());
			stopDisplay(mcc, mc);
			for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {
				cg.getStatusBarManager().stopCommunicationCheckerThread();
			}
			mcc.getConnectionHandler().closeConnections(mc.getConnectionContainer());
		}
	}
	
	/**
	 * Subclasses can override this hook to change how the display stops. The default passes the
	 * container to the chart handler.
	 */
	protected void stopDisplay(MeasurementConfigurationController mcc, MeasurementContainer mc) {
		mcc.getMcChartHandler().stopMeasurement(mc);
	}
}
