/*
 * Abstract base for logical vertical scales that overrides drawTicks with an empty body, so none
 * of VerticalScaleCommon's tick drawing runs for logical panels.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;

/**
 * Vertical scale class for logical graphics panels
 * 
 */
public abstract class LogicalVerticalScaleCommon extends VerticalScaleCommon {
	public LogicalVerticalScaleCommon(DisplayTransmitter transmitter, DisplayProperties pr) {
		super(transmitter, pr);
	}

	@Override
	protected void drawTicks() {
	}
}
