/*
 * Builds one MeasurementFrameWindowFrame per chart group of the measurement container, each
 * carrying save, save-as, export, configuration, page setup, print, board info and cursor mode
 * actions. Save, save-as, configuration and page setup actions and the window listener are created
 * once and shared by all windows. Export, print, board info and cursor mode actions are created
 * per window because they depend on that window or its chart group. Save and save-as use
 * TrueChecker, unlike the stopped-only save of the show-log builder.
 */
package com.dradara.esra.handlers.chart.dlg;

import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.actions.dlg.BoardInfoAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.chart.MeasurementFrameWindowBuilder;
import com.dradara.esra.ui.display.DlgEsraMeasurementConfigurationAction;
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

public class DlgMeasurementFrameWindowBuilder extends MeasurementFrameWindowBuilder {

	/**
	 * Status bar icons for these windows: the error icon and the drawing indicator.
	 */
	private static final List<Icons> ICONS = new ArrayList<>(Arrays.asList(Icons.ERROR, Icons.DRAWING_INDICATOR));

	@Override
	public List<MeasurementFrameWindow> build(MeasurementContainer mc, MeasurementConfigurationController mcc,
			DisplayDataHandler ddh) {
		List<MeasurementFrameWindow> windows = new ArrayList<>();

		// Saving uses the last chart group as parent component rather than the group of the window
		// it was triggered from; a null chart data container yields a null parent.
		MeasurementSaveAction measurementSaveAction = new MeasurementSaveAction(new TrueChecker(),
				() -> {
					ChartGroup c = mc.getChartDataContainer() == null ? null
							: mc.getChartDataContainer().getLastChartGroup();
					mcc.getSaveMeasurement().saveMeasurement((Component) c, mc);
				});
		MeasurementSaveAsAction measurementSaveAsAction = new MeasurementSaveAsAction(new TrueChecker(),
				() -> {
					ChartGroup c = mc.getChartDataContainer() == null ? null
							: mc.getChartDataContainer().getLastChartGroup();
					mcc.getSaveMeasurement().saveAsMeasurement((Component) c, mc);
				});
		DlgEsraMeasurementConfigurationAction measurementConfigurationAction = new DlgEsraMeasurementConfigurationAction(
				new TrueChecker(), mc);
		MeasurementPageSetupAction pageSetupAction = new MeasurementPageSetupAction(new TrueChecker(), new PageSetup(mcc, mc));
    	// A single MeasurementWindowListener is registered on every window built here.
    	MeasurementWindowListener mcl = new MeasurementWindowListener(mc);
		for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {
			
			MeasurementFrameWindow mfw = new MeasurementFrameWindowFrame(mc, mcc.getMeasurementConfigurationHandler());
	   		// Save appears only when display.save.button is true; the property is read again for
	   		// each window.
	   		if (mc.getProperties().getKBProperties().getBooleanPropertyValue("display.save.button")) {
	   			mfw.addAction(measurementSaveAction);
	   		}
	   		mfw.addWindowListener(mcl);
			mfw.addAction(measurementSaveAsAction);
			// Export is tied to this window's chart group data, so each window exports its own
			// group.
			mfw.addAction(new MeasurementExportAction(new TrueChecker(),
					new ExportMeasurement(mcc, mc, cg.getChartGroupData())));
			mfw.addAction(measurementConfigurationAction);
			mfw.addAction(pageSetupAction);
			// Printing needs the window itself, so a new print action is made for each window.
			MeasurementPrintAction printAction = new MeasurementPrintAction(new TrueChecker(), new PrintMeasurement(mc, mfw));
			mfw.addAction(printAction);
			// Each window looks up the first ProjectDataSource; if there is none, get(0) throws.
			mfw.addAction(new BoardInfoAction(mfw,
					mc.getMcd().getDataSources(ProjectDataSource.class).get(0),
		
					((EsraDataLogProperties) mc.getProperties()).getEEC()));
			mfw.addAction(new MeasurementCursorModeAction(null, cg));
			// Window and chart group are linked in both directions before the window is collected.
			mfw.setChartGroup(cg);
			cg.setMeasurementFrameWindow(mfw);

			windows.add(mfw);
		}

		// An empty chart group list yields an empty window list.
		return windows;

	}

	@Override
	public List<Icons> getStatusBarIcons() {
		return ICONS;
	}

}
