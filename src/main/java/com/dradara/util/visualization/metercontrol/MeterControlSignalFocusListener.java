/*
 * Commits the signal's input field through setValue whenever the field loses focus, then runs the
 * signal's group action, with a null event, if its group has one.
 */
package com.dradara.util.visualization.metercontrol;

import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * FocusListener on input field for entering signal value in meterControl
 *
 */
class MeterControlSignalFocusListener implements FocusListener
{
	MeterControlSignal signal;
	
	public MeterControlSignalFocusListener(MeterControlSignal signal) {
		this.signal = signal;
	}

	public void focusGained(FocusEvent e) {
		//do nothing
	}

	public void focusLost(FocusEvent e) {
		signal.setValue();
	    if(VisualSignalFactory.get().getGroup(signal).getGroupAction() != null )
	    {
	    	VisualSignalFactory.get().getGroup(signal).getGroupAction().actionPerformed(null);

	    }
	}
}
