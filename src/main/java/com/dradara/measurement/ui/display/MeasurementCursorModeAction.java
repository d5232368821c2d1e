/*
 * Menu-only toggle that switches a chart group between the difference and single time cursor
 * modes. Its mnemonic and accelerator come from the display resource bundle.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.chart.ui.TimeCursorMode;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

public class MeasurementCursorModeAction extends MeasurementAction {


	private ChartGroup cg;

	public MeasurementCursorModeAction(Checker checker, ChartGroup cg) {
		super(checker,
				1,
				"MeasurementAction.CursorMode",
				// toolbar
		        false,
				// menu
		        true,
				// name
				KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Difference_mode"),
				null);
		// mnemonic
		this.putValue(javax.swing.Action.MNEMONIC_KEY, KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("timeCursorMode.Mnemonic")).getKeyCode());
		// hot key
		this.putValue(javax.swing.Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("measurement_difference_hotkey")));

		this.cg = cg;
		// Starts unchecked; the constructor leaves the group's cursor mode untouched.
		setChecked(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The checked flag flips first, so the branch below applies the new state.
		setChecked(!getChecked());

		if (getChecked()) {
			// Turning on sets the group mode and enables difference mode on each plot's getCtp()
			// object. Turning off also hides the difference cursor before disabling it on each
			// plot.
			cg.getChartGroupData().setTimeCursorMode(TimeCursorMode.DIFFERENCE_TIME_CURSOR_MODE);
			cg.getChartPlots().stream().forEach(cp -> cp.getCtp().setDifferenceMode(true));
		} else {
			cg.getChartGroupData().setTimeCursorMode(TimeCursorMode.SINGLE_TIME_CURSOR_MODE);
			cg.getChartHandler().hideDifferenceCursor();
			cg.getChartPlots().stream().forEach(cp -> cp.getCtp().setDifferenceMode(false));
		}
	}
}
