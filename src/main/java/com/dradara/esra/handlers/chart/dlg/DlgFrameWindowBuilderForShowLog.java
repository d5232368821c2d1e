/*
 * Builds exactly one modal dialog for showing a stored log. It takes the first chart group of the
 * measurement container and wraps it in a MeasurementFrameWindowDialog. It then attaches save,
 * save-as, export, page setup, print, board info and cursor mode actions. Save and save-as get a
 * run checker built from the STOPPED state alone, while export, page setup and print use
 * TrueChecker.
 */
package com.dradara.esra.handlers.chart.dlg;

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

public class DlgFrameWindowBuilderForShowLog implements IFrameWindowBuilder {

	/**
	 * Status bar icons reported for the dialog: the error icon and the drawing indicator.
	 */
	private static final List<Icons> ICONS = new ArrayList<>(Arrays.asList(Icons.ERROR,
			Icons.DRAWING_INDICATOR));


	private static final Dimension DEFAULT_WINDOW_SIZE = new Dimension(800, 600);

	@Override
	public List<MeasurementFrameWindow> build(MeasurementContainer mc, MeasurementConfigurationController mcc,
			DisplayDataHandler ddh) {

		List<MeasurementFrameWindow> windows = new ArrayList<MeasurementFrameWindow>();

		// Save uses the most recently added chart group as its parent component, or null when the
		// container has no chart data container; its checker is constructed with only the STOPPED
		// state.
		MeasurementSaveAction measurementSaveAction = new MeasurementSaveAction(new MeasurementRunChecker(new MeasurementRunChecker.STATE[] { MeasurementRunChecker.STATE.STOPPED }),
				() -> {
					ChartGroup c = mc.getChartDataContainer() == null ? null
							: mc.getChartDataContainer().getLastChartGroup();
					mcc.getSaveMeasurement().saveMeasurement((Component) c, mc);
				});
		MeasurementSaveAsAction measurementSaveAsAction = new MeasurementSaveAsAction(
				new MeasurementRunChecker(new MeasurementRunChecker.STATE[] { MeasurementRunChecker.STATE.STOPPED }), () -> {
					ChartGroup c = mc.getChartDataContainer() == null ? null
							: mc.getChartDataContainer().getLastChartGroup();
					mcc.getSaveMeasurement().saveAsMeasurement((Component) c, mc);
				});
		// One page setup action is created and bound to this controller and container.
		MeasurementPageSetupAction pageSetupAction = new MeasurementPageSetupAction(new TrueChecker(), new PageSetup(mcc, mc));
    	MeasurementWindowListener mcl = new MeasurementWindowListener(mc);
		// Only the first chart group is shown; an empty group list makes get(0) throw
		// IndexOutOfBoundsException.
		ChartGroup cg = mc.getChartDataContainer().getChartGroupList().get(0);
		MeasurementFrameWindow mfw = new MeasurementFrameWindowDialog(mc, mcc.getMeasurementConfigurationHandler());
		
   		// The plain save action is added only when the display.save.button property is true,
   		// whereas save-as is added unconditionally.
   		if (mc.getProperties().getKBProperties().getBooleanPropertyValue("display.save.button")) {
   			mfw.addAction(measurementSaveAction);
   		}
   		mfw.addWindowListener(mcl);
		mfw.addAction(measurementSaveAsAction);
		// Export is bound to the data of the same first chart group that the dialog displays.
		mfw.addAction(new MeasurementExportAction(new TrueChecker(),
				new ExportMeasurement(mcc, mc, cg.getChartGroupData())));
		mfw.addAction(pageSetupAction);
		// The print action needs the dialog object itself, so it can only be created after mfw
		// exists.
		MeasurementPrintAction printAction = new MeasurementPrintAction(new TrueChecker(), new PrintMeasurement(mc, mfw));
		mfw.addAction(printAction);
		// Board info uses the first ProjectDataSource of the configuration and the EEC from the
		// properties, which must be EsraDataLogProperties for the cast to succeed.
		mfw.addAction(new BoardInfoAction(mfw,
				mc.getMcd().getDataSources(ProjectDataSource.class).get(0),

				((EsraDataLogProperties) mc.getProperties()).getEEC()));
		// The cursor mode action gets a null checker and works on the same chart group as the
		// export action.
		mfw.addAction(new MeasurementCursorModeAction(null, cg));
		((JDialog) mfw.getParentWindow()).setModal(true);
		
		// Dialog and chart group are linked in both directions before the single-element list is
		// returned.
		mfw.setChartGroup(cg);
		cg.setMeasurementFrameWindow(mfw);

		windows.add(mfw);

		return windows;
	}

	@Override
	public List<Icons> getStatusBarIcons() {
		return ICONS;
	}

}
