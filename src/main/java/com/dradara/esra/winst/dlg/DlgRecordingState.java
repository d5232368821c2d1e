/*
 * Lazily created singleton that adds the DLG browser's tree model to data recordings.
 * writeRecordsTo writes it into a given stream, and writeDlgData pushes it straight through
 * DataRecordingController. register adds the singleton to the controller's recording views.
 * unregister removes it there and drops the instance.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.esra.winst.data.DlgData;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.data.transfer.DataRecordingOutputStream;
import com.dradara.esra.winst.data.transfer.IDataRecordingState;
import com.dradara.esra.winst.dlg.browser.DLGBrowser;

public class DlgRecordingState implements IDataRecordingState {
	
	private static DlgRecordingState instance;
	private DlgRecordingState() {
	}
	public static DlgRecordingState getInstance() {
		if(instance == null) instance  = new DlgRecordingState();
		return instance;
	}
	
	@Override
	public void writeRecordsTo(DataRecordingOutputStream outputStream) {
		DLGBrowser dlgBrowser = DlgManager.getBrowser();
		// Both writers skip silently when no browser exists or the browser has no tree model yet.
		if(dlgBrowser != null && dlgBrowser.getTreeModel() != null) {
			outputStream.writeData(new DlgData(dlgBrowser.getTreeModel()));
		}
	}
	@Override
	public void start() {
		//DlgState does not need to retrieve any information on start
	}
	@Override
	public void stop() {
		//DlgState does not need to retrieve any information on stop
	}
	
	public void writeDlgData() {
		DLGBrowser dlgBrowser = DlgManager.getBrowser();
		if(dlgBrowser != null && dlgBrowser.getTreeModel() != null) {
			DataRecordingController.getInstance().writeData(new DlgData(dlgBrowser.getTreeModel()));
		}	
	}
	
	public void register() {
		DataRecordingController.getInstance().addRecordingView(getInstance());
	}
	
	public void unregister() {
		if(instance != null) {
			DataRecordingController.getInstance().removeRecordingView(instance);
			// Clearing the instance lets a later getInstance or register build a new object.
			instance = null;
		}
	}
}
