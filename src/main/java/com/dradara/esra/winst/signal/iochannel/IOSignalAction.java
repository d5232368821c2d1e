/*
 * Forces the view's signals only while the service mode action is checked. forceSignals runs on a
 * new thread, so actionPerformed returns at once.
 */
package com.dradara.esra.winst.signal.iochannel;

import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;

public class IOSignalAction extends KBAbstractAction {

	private IOChannelView view;
	
	public IOSignalAction(IOChannelView view) {
		super(0, "IO visual signal");
		this.view = view;
	}


	public void actionPerformed(ActionEvent evt)
	{
	    if (view.getServiceModeAction().getChecked())
        {
	    	new Thread() {
				public void run() {
                	view.forceSignals();
				}
			}.start();
        }
	}

}
