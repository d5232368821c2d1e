/*
 * Builds one MeasurementFrameWindowFrame for each pairing of a chart group with a measurement
 * window of the currently edited trigger channel whose id matches the group's data id. All windows
 * share one DLGConfigurationActionFromView created with the listener passed to the constructor.
 * Each window gets it as an action and, through a DLGWindowListenerForView, also runs it when the
 * window is closed.
 */
package com.dradara.esra.handlers.chart.dlg;

import com.dradara.esra.actions.dlg.DLGConfigurationActionFromView;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.IFrameWindowBuilder;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.display.MeasurementFrameWindowFrame;
import com.dradara.measurement.ui.mcp.main.IMCPListener;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.statusbarcomponents.Icons;

import java.util.ArrayList;
import java.util.List;

public class DlgFrameWindowBuilderForView implements IFrameWindowBuilder {

	/**
	 * Listener handed on to the configuration action; this builder itself never calls it.
	 */
	private IMCPListener closeAction;

	public DlgFrameWindowBuilderForView(IMCPListener closeAction) {
		this.closeAction = closeAction;

	}

	@Override
	public List<MeasurementFrameWindow> build(MeasurementContainer mc, MeasurementConfigurationController mcc,
			DisplayDataHandler ddh) {

		List<MeasurementFrameWindow> measurementFrameWindowList = new ArrayList<MeasurementFrameWindow>();
		DlgDisplayConfiguration dlgDC = (DlgDisplayConfiguration) mc.getMcd().getDisplayConfiguration();

		// Created once per build, so every window of this call triggers the same action instance.
		DLGConfigurationActionFromView configurationAction = new DLGConfigurationActionFromView(mc, closeAction);
		
		for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {
			// The trigger-window list is looked up for each chart group, and a group whose id
			// matches several measurement windows gets one frame for each match.
			for (MeasurementWindow mw : dlgDC.getTriggerWindows().get(dlgDC.getCurrentlyEditedTriggerChannel())) {
				if (cg.getChartGroupData().getId() == mw.getId()) {
					MeasurementFrameWindow mfw = new MeasurementFrameWindowFrame(mc,
							mcc.getMeasurementConfigurationHandler());
				    mfw.addWindowListener(new DLGWindowListenerForView(mc, configurationAction, cg));
					mfw.addAction(configurationAction);
					mfw.setChartGroup(cg);
					cg.setMeasurementFrameWindow(mfw);
					measurementFrameWindowList.add(mfw);
				}
			}

		}
		return measurementFrameWindowList;
	}

	@Override
	public List<Icons> getStatusBarIcons() {
		return icons;
	}

	/**
	 * No status bar icons are shown for these windows.
	 */
	private static final List<Icons> icons = new ArrayList<Icons>();

}
