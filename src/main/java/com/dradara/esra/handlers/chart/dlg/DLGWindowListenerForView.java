/*
 * Window listener that, when a view window starts closing, hands the configuration action to the
 * chart group's draw scheduler, which runs it through executeOnSwing.
 */
package com.dradara.esra.handlers.chart.dlg;

import com.dradara.esra.actions.dlg.DLGConfigurationActionFromView;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBScheduler;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DLGWindowListenerForView extends WindowAdapter {
	private MeasurementContainer mc;
	private DLGConfigurationActionFromView configurationAction;
	private ChartGroup cg;

	public DLGWindowListenerForView(MeasurementContainer mc, DLGConfigurationActionFromView configurationAction, ChartGroup cg) {
		this.mc = mc;
		this.configurationAction = configurationAction;
		this.cg = cg;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		final KBScheduler scheduler = this.cg.getDrawScheduler();
		// A group with no draw scheduler skips the action entirely, so closing the window then
		// never reaches the configuration action.
		if (scheduler != null) {
			scheduler.executeOnSwing(() -> {
				this.configurationAction.actionPerformed(null);
			});
		}
	}
}
