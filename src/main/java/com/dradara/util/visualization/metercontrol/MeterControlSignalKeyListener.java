/*
 * Commits the signal's input field when Enter is pressed and checkInputValue accepts it, then runs
 * the group action if one exists; other keys and key releases do nothing.
 */
package com.dradara.util.visualization.metercontrol;

import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * KeyListener on input field for entering signal value in meterControl
 *
 */
class MeterControlSignalKeyListener implements KeyListener
{
	MeterControlSignal signal;
	
	public MeterControlSignalKeyListener(MeterControlSignal signal) {
		this.signal = signal;
	}

	public void keyPressed(KeyEvent e)
	{
		// Unlike focus loss, Enter commits only after checkInputValue passes.
		if(e.getKeyCode() == KeyEvent.VK_ENTER &&  signal.checkInputValue())
		{
			signal.setValue();
		    if(VisualSignalFactory.get().getGroup(signal).getGroupAction() != null )
		    {
		    	VisualSignalFactory.get().getGroup(signal).getGroupAction().actionPerformed(null);

		    }
		}
	}

	public void keyReleased(KeyEvent e)
	{
		
	}

	public void keyTyped(KeyEvent e)
	{
		
	}

}
