/*
 * Builds one measurement frame window for each chart group in a measurement container and gives
 * each window its actions. Start, stop, save, save-as, configuration and page setup actions are
 * created once and shared by all windows. Export, print and cursor-mode actions are made per
 * window because they bind to that window's chart group or frame. Every action except cursor mode
 * carries a MeasurementRunChecker naming the run state it needs, STARTED for stop and STOPPED for
 * the rest. Starting adds a device listener that stops the measurement if the communication device
 * changes, and stopping removes it.
 */
package com.dradara.esra.winst.measurement.handler;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.interfaces.CommunicationDeviceTransmitter;
import com.dradara.esra.comm.interfaces.ICommunicationDeviceTransmitter;
import com.dradara.esra.ui.display.EsraMeasurementConfigurationAction;
import com.dradara.esra.winst.measurement.actions.ST03AEsraMeasurementConfigurationAction;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.ExportMeasurement;
import com.dradara.measurement.handlers.chart.IFrameWindowBuilder;
import com.dradara.measurement.handlers.chart.PageSetup;
import com.dradara.measurement.handlers.chart.PrintMeasurement;
import com.dradara.measurement.handlers.chart.checker.MeasurementRunChecker;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementCursorModeAction;
import com.dradara.measurement.ui.display.MeasurementExportAction;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.display.MeasurementFrameWindowFrame;
import com.dradara.measurement.ui.display.MeasurementPageSetupAction;
import com.dradara.measurement.ui.display.MeasurementPrintAction;
import com.dradara.measurement.ui.display.MeasurementSaveAction;
import com.dradara.measurement.ui.display.MeasurementSaveAsAction;
import com.dradara.measurement.ui.display.MeasurementStartAction;
import com.dradara.measurement.ui.display.MeasurementStopAction;
import com.dradara.measurement.ui.display.MeasurementWindowListener;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.statusbarcomponents.Icons;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeasurementFrameWindowBuilder2 implements IFrameWindowBuilder {

	/**
	 * This list is static and shared: getStatusBarIcons returns the same mutable list, so a caller
	 * that changes it changes it for every later call.
	 */
	private static final List<Icons> STATUS_BAR_ICONS = new ArrayList<>(Arrays.asList(Icons.DRAWING_INDICATOR, Icons.ERROR, Icons.CONNECTION_STATUS, Icons.ONLINE_OFFLINE_MODE));

	@Override
	public List<MeasurementFrameWindow> build(MeasurementContainer mc, MeasurementConfigurationController mcc, DisplayDataHandler ddh) {
		// Sets the date formatter's time mode from the global time-format setting before any
		// window is built.
		mcc.getDateFormatter().setTime(TimeFormatTransmitter.getInstance().getType());
		// The start and stop actions share this one instance, so the object that is added is the
		// same one that is removed. On a device change it unregisters itself before stopping, so
		// it does not fire again until the next start.
		ICommunicationDeviceTransmitter deviceListener = new ICommunicationDeviceTransmitter() {

			@Override
			public void setDevice(IDevice device) {
				//If another device is used then stop the measurement
				CommunicationDeviceTransmitter.get().removeListener(this);
				mcc.getStopMeasurement().stopMeasurement(mc);
			}
		};
		List<MeasurementFrameWindow> chartGroups = new ArrayList<>();
		// The listener is added before startMeasurement, so a device change from that point on
		// stops the run.
		MeasurementStartAction measurementStartAction = new MeasurementStartAction(new MeasurementRunChecker(MeasurementRunChecker.STATE.STOPPED), () -> {
			// Add device listener
			CommunicationDeviceTransmitter.get().addListener(deviceListener);
			mcc.getStartMeasurement().startMeasurement(mc);
		});
		MeasurementStopAction measurementStopAction = new MeasurementStopAction(new MeasurementRunChecker(MeasurementRunChecker.STATE.STARTED), () -> {
			//Remove device listener
			CommunicationDeviceTransmitter.get().removeListener(deviceListener);
			mcc.getStopMeasurement().stopMeasurement(mc);
		});
		MeasurementSaveAction measurementSaveAction = new MeasurementSaveAction(new MeasurementRunChecker(MeasurementRunChecker.STATE.STOPPED), () -> {
			// The parent is looked up when the action runs, not at build time. If mc has no chart
			// data container at that moment, a null parent is passed.
			Component parent = mc.getChartDataContainer() == null ? null : mc.getChartDataContainer().getLastChartGroup();
			mcc.getSaveMeasurement().saveMeasurement(parent, mc);
		});
		MeasurementSaveAsAction measurementSaveAsAction = new MeasurementSaveAsAction(new MeasurementRunChecker(MeasurementRunChecker.STATE.STOPPED), () -> {
			Component parent = mc.getChartDataContainer() == null ? null : mc.getChartDataContainer().getLastChartGroup();
			mcc.getSaveMeasurement().saveAsMeasurement(parent, mc);
		});
		EsraMeasurementConfigurationAction measurementConfigurationAction = new ST03AEsraMeasurementConfigurationAction(new MeasurementRunChecker(MeasurementRunChecker.STATE.STOPPED), mc);
		MeasurementPageSetupAction pageSetupAction = new MeasurementPageSetupAction(new MeasurementRunChecker(MeasurementRunChecker.STATE.STOPPED), new PageSetup(mcc, mc));
		MeasurementWindowListener mcl = new MeasurementWindowListener(mc);
		// Each chart group gets its own window. An empty group list returns an empty list, and no
		// window is registered.
		for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {
			MeasurementFrameWindow mfw = new MeasurementFrameWindowFrame(mc, mcc.getMeasurementConfigurationHandler());
			mfw.addWindowListener(mcl);
			// The start, stop and save buttons appear only when their boolean display property is
			// true. Every window always gets the actions from save-as through cursor mode.
			if (mc.getProperties().getKBProperties().getBooleanPropertyValue("display.start.button")) {
				mfw.addAction(measurementStartAction);
			}
			if (mc.getProperties().getKBProperties().getBooleanPropertyValue("display.stop.button")) {
				mfw.addAction(measurementStopAction);
			}
			if (mc.getProperties().getKBProperties().getBooleanPropertyValue("display.save.button")) {
				mfw.addAction(measurementSaveAction);
			}
			mfw.addAction(measurementSaveAsAction);
			mfw.addAction(new MeasurementExportAction(new MeasurementRunChecker(MeasurementRunChecker.STATE.STOPPED), new ExportMeasurement(mcc, mc, cg.getChartGroupData())));
			mfw.addAction(measurementConfigurationAction);
			mfw.addAction(pageSetupAction);
			// The print action needs the frame itself, so it is created per window after mfw
			// exists.
			MeasurementPrintAction printAction = new MeasurementPrintAction(new MeasurementRunChecker(MeasurementRunChecker.STATE.STOPPED), new PrintMeasurement(mc, mfw));
			mfw.addAction(printAction);
			mfw.addAction(new MeasurementCursorModeAction(null, cg));
			// Links the window and the chart group in both directions. Then the window's parent is
			// registered with the main frame.
			mfw.setChartGroup(cg);
			mc.getProperties().getHelpProvider().setHelpIDString(cg,"mea_datadisplaying");
			cg.setMeasurementFrameWindow(mfw);
			chartGroups.add(mfw);
			FrameWork.getInstance().getMainFrame().registerWindow(mfw.getParentWindow());
		}
		return chartGroups;
	}

	@Override
	public List<Icons> getStatusBarIcons() {
		return STATUS_BAR_ICONS;
	}

}
