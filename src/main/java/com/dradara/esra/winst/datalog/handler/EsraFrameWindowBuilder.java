/*
 * Builds one frame window for each chart group of the measurement and returns them in chart group
 * order. The save, save-as, configuration and page setup actions and the window listener are
 * created once and shared by all windows. Export, print, board info and cursor mode actions are
 * created per window, because each is bound to its own chart group or window. The save button
 * appears only when the display.save.button property is true. The date formatter is switched to
 * global time before any window is made.
 */
package com.dradara.esra.winst.datalog.handler;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.actions.dlg.BoardInfoAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.chart.MeasurementFrameWindowBuilder;
import com.dradara.esra.ui.display.DlgEsraMeasurementConfigurationAction;
import com.dradara.measurement.handlers.IDateFormatter;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.ExportMeasurement;
import com.dradara.measurement.handlers.chart.PageSetup;
import com.dradara.measurement.handlers.chart.PrintMeasurement;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementCursorModeAction;
import com.dradara.measurement.ui.display.MeasurementExportAction;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.display.MeasurementFrameWindowFrame;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EsraFrameWindowBuilder extends  MeasurementFrameWindowBuilder{
	/**
	 * Two icons are held in a static list shared by every instance and returned as is, so a caller
	 * that changes it changes it for all.
	 */
	private static final List<Icons> statusBarIcons = new ArrayList<Icons>(Arrays.asList(Icons.ERROR, Icons.DRAWING_INDICATOR));
	@Override
	public List<MeasurementFrameWindow> build(final MeasurementContainer mc, final MeasurementConfigurationController mcc,
			final DisplayDataHandler ddh) {
		// This is set on the controller's formatter and stays set after build returns.
		mcc.getDateFormatter().setTime(IDateFormatter.GLOBAL);
		List<MeasurementFrameWindow> windows = new ArrayList<MeasurementFrameWindow>();
		MeasurementSaveAction measurementSaveAction = new MeasurementSaveAction(
				new TrueChecker(), () -> {
					// The dialog parent is resolved when the action runs, not when it is built, so
					// it follows the latest chart group at that time. It is null if the chart data
					// container is gone.
					Component parent = (mc.getChartDataContainer() == null)
							? null
							: mc.getChartDataContainer().getLastChartGroup();

					mcc.getSaveMeasurement().saveMeasurement(parent, mc);
				});

		MeasurementSaveAsAction measurementSaveAsAction = new MeasurementSaveAsAction(
				new TrueChecker(), () -> {
					Component parent = (mc.getChartDataContainer() == null)
							? null
							: mc.getChartDataContainer().getLastChartGroup();

					mcc.getSaveMeasurement().saveAsMeasurement(parent, mc);

				});
		
		

		DlgEsraMeasurementConfigurationAction measurementConfigurationAction = new DlgEsraMeasurementConfigurationAction(
				new TrueChecker(), mc);


		
		MeasurementPageSetupAction pageSetupAction = new MeasurementPageSetupAction(new TrueChecker(),
				new PageSetup(mcc,mc));

		

		// A single listener instance is attached to every window.
		MeasurementWindowListener mcl = new MeasurementWindowListener(mc);

			// With an empty group list no window is made or registered, and an empty list is
			// returned.
			for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {

			MeasurementFrameWindow mfw =  new MeasurementFrameWindowFrame(mc, mcc.getMeasurementConfigurationHandler());
			
			// Plain save depends on this property, while save-as at the next steps is always
			// added.
			if(mc.getProperties().getKBProperties().getBooleanPropertyValue("display.save.button")) {
				mfw.addAction(measurementSaveAction);
			}
			
			mfw.addWindowListener(mcl);
			mfw.addAction(measurementSaveAsAction);
			mfw.addAction(new MeasurementExportAction(new TrueChecker(),
					new ExportMeasurement(mcc, mc, cg.getChartGroupData())));
			mfw.addAction(measurementConfigurationAction);
			mfw.addAction(pageSetupAction);
			// Printing is bound to this specific window, so a new action is needed on each pass.
			MeasurementPrintAction printAction = new MeasurementPrintAction(new TrueChecker(),
					new PrintMeasurement(mc, mfw));
			mfw.addAction(printAction);
			// This uses the first ProjectDataSource of the configuration and requires the
			// properties to be EsraDataLogProperties for the cast.
			mfw.addAction(new BoardInfoAction(mfw, mc.getMcd().
					getDataSources(ProjectDataSource.class).get(0), ((EsraDataLogProperties) mc.getProperties()).getEEC()));
			mfw.addAction(new MeasurementCursorModeAction(null, cg));

			mfw.setChartGroup(cg);
			cg.setMeasurementFrameWindow(mfw);
			windows.add(mfw);
			
			 // The parent window, not the measurement window wrapper, is what the main frame
			 // registers.
			 FrameWork.getInstance().getMainFrame().registerWindow(mfw.getParentWindow());

			 
		}
		return windows;
	}

	@Override
	public List<Icons> getStatusBarIcons() {
		return EsraFrameWindowBuilder.statusBarIcons;
	}

}
