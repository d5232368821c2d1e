/*
 * Reacts to measurement status events by refreshing every action of every frame window in the
 * shared action map. The started and stopped events also record the state in MeasurementRunChecker
 * before the refresh. The stopped event also closes the service manager, if one has been set.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.chart.checker.MeasurementRunChecker;
import com.dradara.measurement.service.IMeasurementStatusListener;
import com.dradara.measurement.service.MeasurementServiceManager;
import com.dradara.measurement.ui.display.MeasurementAction;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;

import java.util.HashMap;
import java.util.List;

public class MeasurementStatusListener implements IMeasurementStatusListener {

	/**
	 * The constructor replaces this empty map with the caller's map reference, so actions the
	 * caller adds to that map later are refreshed as well.
	 */
	private HashMap<MeasurementFrameWindow, List<MeasurementAction>> actionMap = new HashMap<MeasurementFrameWindow, List<MeasurementAction>>();
	private MeasurementServiceManager measurementServiceManager;
	
	
	public MeasurementStatusListener(HashMap<MeasurementFrameWindow, List<MeasurementAction>> actionMap) {
		this.actionMap = actionMap;
	}
	
	@Override
	public void starting() {
		refresh();
	}
	
	public void setMeasurementServiceManager(MeasurementServiceManager measurementServiceManager) {
		this.measurementServiceManager = measurementServiceManager;
	}

	@Override
	public void started() {
		MeasurementRunChecker.setState(MeasurementRunChecker.STATE.STARTED);
		refresh();
	}

	@Override
	public void stopped() {
		MeasurementRunChecker.setState(MeasurementRunChecker.STATE.STOPPED);
		
		// The manager is optional; setMeasurementServiceManager must be called before the stop
		// event for it to be closed.
		if (measurementServiceManager != null) {
			measurementServiceManager.close();
		}
		refresh();
	}

	@Override
	public void stopping() {
		refresh();
	}
	
	private void refresh() {
		for (MeasurementFrameWindow mfw : actionMap.keySet()) {
			List<MeasurementAction> actions = actionMap.get(mfw);
			
			for (MeasurementAction action : actions) {
				action.refresh();
			}
			
		}
	}

}
