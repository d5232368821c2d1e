/*
 * Creates online buttons for a chart group that all share one MeasurementOnlineAction. The
 * constructor wraps an OnlineAction for the group and hands it to a new ChartGroupHandlerListener.
 * It registers that listener with the group's chart handler, so the listener and every button work
 * on the same action.
 */
package com.dradara.util.ui.statusbarcomponents.handler;

import com.dradara.measurement.handlers.chart.ChartGroupHandlerListener;
import com.dradara.measurement.handlers.chart.OnlineAction;
import com.dradara.measurement.ui.display.MeasurementOnlineAction;
import com.dradara.measurement.ui.display.OnlineButton;
import com.dradara.util.ui.chart.ui.ChartGroup;

import javax.swing.JButton;

public class OnlineOfflineHandler extends AbstractStatusBarElementHandler<JButton>
{
	private MeasurementOnlineAction	measurementOnlineAction;

	public OnlineOfflineHandler(ChartGroup cg)
	{
		super();
		ChartGroupHandlerListener cgcl = new ChartGroupHandlerListener();
		measurementOnlineAction = new MeasurementOnlineAction(new OnlineAction(cg));
		cgcl.setOnlineAction(measurementOnlineAction);

		cg.getChartHandler().addListener(cgcl);
	}

	@Override
	public void refreshAll()
	{
		updateAll();
	}

	@Override
	protected JButton newUIElement()
	{
		return new OnlineButton(measurementOnlineAction);
	}
}
