/*
 * Builds a single modal dialog window for the first chart group of the measurement, so other chart
 * groups get no window. Save and save-as are gated by a MeasurementRunChecker that allows only the
 * STOPPED run state. Export, page setup, print, board info and cursor mode use TrueChecker or no
 * checker. The window and chart group are linked in both directions and the window is registered
 * with the main frame. The returned list always holds exactly one window.
 */
package com.dradara.esra.winst.datalog.handler;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.actions.dlg.BoardInfoAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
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
import com.dradara.measurement.ui.display.MeasurementFrameWindowDialog;
import com.dradara.measurement.ui.display.MeasurementPageSetupAction;
import com.dradara.measurement.ui.display.MeasurementPrintAction;
import com.dradara.measurement.ui.display.MeasurementSaveAction;
import com.dradara.measurement.ui.display.MeasurementSaveAsAction;
import com.dradara.measurement.ui.display.MeasurementWindowListener;
import com.dradara.util.checker.TrueChecker;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.statusbarcomponents.Icons;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

public class StandardFrameWindowBuilder implements IFrameWindowBuilder {
	/**
	 * Two icons are held in a static list shared by every instance and returned as is by
	 * getStatusBarIcons.
	 */
	private static final List<Icons> statusBarIcons = new ArrayList<Icons>(Arrays.asList(Icons.ERROR, Icons.DRAWING_INDICATOR));
	private static final Dimension windowSize = new Dimension(800, 600);

	@Override
	public List<MeasurementFrameWindow> build(final MeasurementContainer mc, final MeasurementConfigurationController mcc,
			final DisplayDataHandler ddh) {
		List<MeasurementFrameWindow> windows = new ArrayList<MeasurementFrameWindow>();
		// Passing only STOPPED means saving is allowed when the measurement run is stopped and
		// refused in any other state.
		MeasurementSaveAction measurementSaveAction = new MeasurementSaveAction(
				new MeasurementRunChecker(new MeasurementRunChecker.STATE[] { MeasurementRunChecker.STATE.STOPPED }), () -> {
					// The parent is looked up when the action runs and is null if the chart data
					// container is missing at that time.
					Component parent = (mc.getChartDataContainer() == null)
							? null
							: mc.getChartDataContainer().getLastChartGroup();

					mcc.getSaveMeasurement().saveMeasurement(parent, mc);
				});

		MeasurementSaveAsAction measurementSaveAsAction = new MeasurementSaveAsAction(
				new MeasurementRunChecker(new MeasurementRunChecker.STATE[] { MeasurementRunChecker.STATE.STOPPED }), () -> {
					Component parent = (mc.getChartDataContainer() == null)
							? null
							: mc.getChartDataContainer().getLastChartGroup();

					mcc.getSaveMeasurement().saveAsMeasurement(parent, mc);

				});

		MeasurementPageSetupAction pageSetupAction = new MeasurementPageSetupAction(new TrueChecker(),
				new PageSetup(mcc, mc));

		MeasurementWindowListener mcl = new MeasurementWindowListener(mc);

		// Only the first group is used. An empty group list makes this get(0) fail before any
		// window is created.
		ChartGroup cg = mc.getChartDataContainer().getChartGroupList().get(0);

		// A dialog-backed window is needed because its parent window is later cast to JDialog and
		// made modal, and another window type would fail that cast.
		MeasurementFrameWindow mfw =  new MeasurementFrameWindowDialog(mc, mcc.getMeasurementConfigurationHandler());
		
		if(mc.getProperties().getKBProperties().getBooleanPropertyValue("display.save.button")) {
			mfw.addAction(measurementSaveAction);
		}
		
		// The listener is tied to the container, not to this window or group.
		mfw.addWindowListener(mcl);
		mfw.addAction(measurementSaveAsAction);
		mfw.addAction(new MeasurementExportAction(new TrueChecker(),
				new ExportMeasurement(mcc, mc, cg.getChartGroupData())));
		mfw.addAction(pageSetupAction);
		MeasurementPrintAction printAction = new MeasurementPrintAction(new TrueChecker(),
				new PrintMeasurement(mc, mfw));
		mfw.addAction(printAction);
		// This takes the first ProjectDataSource of the configuration and needs the properties to
		// be EsraDataLogProperties for the cast.
		mfw.addAction(new BoardInfoAction(mfw, mc.getMcd().
				getDataSources(ProjectDataSource.class).get(0), ((EsraDataLogProperties) mc.getProperties()).getEEC()));
		mfw.addAction(new MeasurementCursorModeAction(null, cg));

		((JDialog) mfw.getParentWindow()).setModal(true);

		// At this point the dialog is already modal, and the group is linked to the window before
		// registration.
		mfw.setChartGroup(cg);
		cg.setMeasurementFrameWindow(mfw);
		windows.add(mfw);
		
		 FrameWork.getInstance().getMainFrame().registerWindow(mfw.getParentWindow());
		// The list always holds exactly one element, the dialog built above.
		return windows;
	}


	/**
	 * statusBarIcons getter method
	 * 
	 * @return list containing icons for the status bar.
	 */
	@Override
	public List<Icons> getStatusBarIcons() {
		return StandardFrameWindowBuilder.statusBarIcons;
	}

}
