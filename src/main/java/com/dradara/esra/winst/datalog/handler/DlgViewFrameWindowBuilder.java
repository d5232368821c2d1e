/*
 * Builds one frame window for each chart group whose id matches a measurement window of the
 * trigger channel currently being edited in the data log display configuration. All windows share
 * one configuration action, which is created with the close listener given to the constructor.
 * Each window gets its own window listener bound to its chart group. The window and its chart
 * group are linked in both directions, and the window is registered with the main frame before the
 * list is returned.
 */
package com.dradara.esra.winst.datalog.handler;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.actions.dlg.DLGConfigurationActionFromView;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.chart.dlg.DLGWindowListenerForView;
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

public class DlgViewFrameWindowBuilder implements IFrameWindowBuilder {
	private IMCPListener closeAction;
	/**
	 * This static list is empty when created and nothing here adds to it, so every instance
	 * returns the same empty list.
	 */
	private static final List<Icons> statusBarIcons = new ArrayList<Icons>();
	/**
	 * Constructor setting fields for this class.
	 *
	 */
	public DlgViewFrameWindowBuilder(IMCPListener closeAction) {
		this.closeAction = closeAction;
	}

	@Override
	public List<MeasurementFrameWindow> build(final MeasurementContainer mc, final MeasurementConfigurationController mcc,
			final DisplayDataHandler ddh) {
		final List<MeasurementFrameWindow> measurementFrameWindowList = new ArrayList<MeasurementFrameWindow>();
		// The cast requires the display configuration to be a DlgDisplayConfiguration, or a
		// ClassCastException is thrown.
		DlgDisplayConfiguration dlgDC = ((DlgDisplayConfiguration) mc.getMcd().getDisplayConfiguration());
		
		// A single instance is shared by every window built in this call, so configuring from any
		// of them acts on the same container.
		DLGConfigurationActionFromView configurationAction = new DLGConfigurationActionFromView(
				mc,  closeAction);
		for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {
			for (MeasurementWindow mw : dlgDC.getTriggerWindows()
					.get(dlgDC.getCurrentlyEditedTriggerChannel())) {
				// A group with no matching window gets no frame. If two windows carry the group's
				// id, the group gets two frames, and only the second stays linked through
				// setMeasurementFrameWindow.
				if (cg.getChartGroupData().getId() == mw.getId()) {
					MeasurementFrameWindow mfw =  new MeasurementFrameWindowFrame(mc, mcc.getMeasurementConfigurationHandler());
					mfw.addWindowListener(new DLGWindowListenerForView(mc,configurationAction,cg));
					mfw.addAction(configurationAction);
					mfw.setChartGroup(cg);
					cg.setMeasurementFrameWindow(mfw);
					measurementFrameWindowList.add(mfw);
					FrameWork.getInstance().getMainFrame().registerWindow(mfw.getParentWindow());
				}
			}

		}
		return measurementFrameWindowList;
	}
	

	/**
	 * statusBarIcons getter method
	 * 
	 * @return list containing icons for the status bar.
	 */
	@Override
	public List<Icons> getStatusBarIcons() {
		return statusBarIcons;
	}

}
