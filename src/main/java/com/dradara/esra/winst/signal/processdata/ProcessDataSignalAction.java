/*
 * Action that, when the view's visual check box is checked, opens the visual signal.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;

public class ProcessDataSignalAction extends KBAbstractAction {

	ProcessDataView view;
	public ProcessDataSignalAction(ProcessDataView parent) {
		super(0, "PD visual signal");
		view = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		if(view.getVisualCheckBox().getChecked()){
			// openVisualSignal runs on a new thread, off the event dispatch thread.
			new Thread(){
				@Override
				public void run() {
					view.openVisualSignal();
				}
			}.start();			
		}
	}
}
