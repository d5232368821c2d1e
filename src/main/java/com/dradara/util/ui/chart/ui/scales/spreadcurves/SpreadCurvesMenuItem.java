/*
 * A checkbox menu item that switches one vertical scale between normal and spread-curve display.
 * Ticking it runs the spread curves action taken from the scale at construction. Unticking looks
 * the scale up again and runs the normal curves action of the SpreadCurvesScale now in place.
 */
package com.dradara.util.ui.chart.ui.scales.spreadcurves;

import com.dradara.measurement.actions.SpreadCurvesAction;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.scales.AnalogVerticalScale;
import com.dradara.util.ui.chart.ui.scales.VerticalScale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class SpreadCurvesMenuItem extends JCheckBoxMenuItem {

	private VerticalScaleData vsd;
	private SpreadCurvesAction sca;

	public SpreadCurvesMenuItem(String text, VerticalScaleData scaleData, ChartGraphic cg) {
		super(text);
		this.vsd = scaleData;
		VerticalScale vs  = ScaleHandler.getVerticalScaleByVerticalScaleData(cg, vsd);
		// The scale found for this data must be an AnalogVerticalScale, or this cast throws.
		sca = ((AnalogVerticalScale) vs).getSpreadCurvesAction();
		addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (getState()) {
					sca.actionPerformed(null);
				} else {
					((SpreadCurvesScale) ScaleHandler
					.getVerticalScaleByVerticalScaleData(cg, vsd))
					.getNormalCurvesAction().actionPerformed(null);
				}
				
			}
		});
	}

	public VerticalScaleData getVsd() {
		return vsd;
	}
	
	public void refreshMenuItem() {
		// Stays enabled while spread curves are on, even when the action is disabled, so the user
		// can always switch back.
		setEnabled(sca.isEnabled() || vsd.isSpreadCurves());
		setState(vsd.isSpreadCurves());
	}
}
