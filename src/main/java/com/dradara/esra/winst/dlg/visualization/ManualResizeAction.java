/*
 * Swing action that keeps the transmitter, display properties and vertical scroll bar it was built
 * with and hands them to a new ManualResizePanel each time it fires.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Performs service action which provides showing of the manual resize dialog.
 * 
 */
public class ManualResizeAction extends AbstractAction {
	private DisplayTransmitter dispTransmitter;
	private VerticalScrollBar verticalScrollBar;
	private DisplayProperties displayProperties;

	public ManualResizeAction(final DisplayTransmitter dispTransmitter, final DisplayProperties displayProperties,
			final VerticalScrollBar verticalScrollBar) {
		this.dispTransmitter = dispTransmitter;
		this.displayProperties = displayProperties;
		this.verticalScrollBar = verticalScrollBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// A new panel is constructed on every action and no reference to it is kept, so whatever
		// it shows has to follow from its constructor.
		new ManualResizePanel(dispTransmitter, displayProperties, verticalScrollBar);
	}
}
