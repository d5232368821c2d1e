/*
 * Singleton that coordinates DLG browser work with the device: refreshing nodes, clearing trigger
 * or board datalogs, and starting and stopping datalog recording through a DlgTransmission. A
 * clear disables the shared DlgInformationGatherer and afterwards restores its prior state.
 * startDatalog disables the gatherer and registers the controller for connection events, and
 * stopDatalog undoes both. A closed connection and exit both go through stopDatalog, and exit also
 * discards the singleton.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IConnectionStateListener;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.dlg.DlgClearService;
import com.dradara.esra.service.dlg.DlgHandler;
import com.dradara.esra.service.standarddlg.DlgService;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.service.swi.BoardInfo;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.dlg.browser.AbstractDLGNode;
import com.dradara.esra.winst.dlg.browser.BackgroundProcess;
import com.dradara.esra.winst.dlg.browser.BoardNode;
import com.dradara.esra.winst.dlg.browser.BrowserEventHub;
import com.dradara.esra.winst.dlg.browser.DlgInformationGatherer;
import com.dradara.esra.winst.dlg.browser.TriggerNode;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Frame;

import javax.swing.JOptionPane;
import com.dradara.util.ILogView;

/**
 * You should always use this class and not directly the {@link DlgInformationGatherer}.
 */
public class DlgController implements IConnectionStateListener{

	/**
	 * Set lazily by getInstance and cleared by exit, after which the next getInstance builds a
	 * controller with a fresh refresher and recorder.
	 */
	private static DlgController instance = null;
	private DlgInformationGatherer refresher;
	private LogViewTransmitter log;
	private DlgTransmission datalogRecorder;


	public static DlgController getInstance(){
		if(instance == null){
			instance = new DlgController();
		}
		return instance;
	}


	private DlgController(){
		this.refresher = new DlgInformationGatherer();
		this.log = LogViewTransmitter.create();
		this.datalogRecorder = new DlgTransmission();
	}

	/**
	 * Stops the {@link DlgInformationGatherer}, refreshes activatedNode and the browser UI,
	 * and hands background processes over to the refresher.
	 * Call this to refresh in immediate reaction to user actions.
	 */
	public void refreshNode(final AbstractDLGNode activatedNode){
		//Important: First temporarily stop other refreshes
		refresher.stop();

		activatedNode.refresh();
		BrowserEventHub.getInstance().refreshUI();

		// Only background-process nodes are passed to the refresher; other nodes are refreshed
		// just once, here.
		if(activatedNode instanceof BackgroundProcess){
			refresher.setProcess((BackgroundProcess) activatedNode);
		}
	}

	
	public void clearTriggerDatalog(TriggerNode triggerNode) throws StandardDLGServiceException, CommunicationException{
		// The prior state is restored in finally instead of forcing it on, so a refresher already
		// disabled by a running datalog stays disabled, even if the clear throws.
		boolean origEnable = refresher.isEnabled();
		refresher.setEnabled(false);
		try{
			// The parent BoardNode's node number selects the DlgService, and the trigger's read
			// id, narrowed to short, selects the log to clear over the TCH connection.
			final BoardNode boardNode = (BoardNode) triggerNode.getParent();
			int node = boardNode.getBoard().getNodeNumber();
			DlgService.get(node).clearDatalog(WinstConnectionManager.getInstance().getTchConnection(), (short) triggerNode.getTrigger().getIdToRead());
			triggerNode.resetTree();
			boardNode.refresh();
		}finally{
			refresher.setEnabled(origEnable);
		}
	}

	public synchronized void clearBoardDatalog(final BoardNode boardNode, final BoardInfo boardInfo) throws CommunicationException{
		boolean origEnable = refresher.isEnabled();
		refresher.setEnabled(false);
		try{
			// Clears only this board, passed as a one-element array, then resets its subtree;
			// unlike clearTriggerDatalog it is synchronized and does not refresh the node.
			DlgClearService.clearDataLog(WinstConnectionManager.getInstance().getTchConnection(), new BoardInfo[]{boardInfo});
			boardNode.resetTree();
		}finally{
			refresher.setEnabled(origEnable);
		}
	}

	/**
	 * @see DlgTransmission 
	 * @return Returns false if the user declined to stop the running datalog service, else true.
	 * @throws CommunicationException, StandardDLGServiceException
	 */
	public boolean startDatalog(final TriggerNode triggerNode, int logIndex, Frame parent, boolean showDialog) throws StandardDLGServiceException, CommunicationException {
		// The device status is read over the Ethernet connection for any Ethernet device before
		// showDialog is tested, so the read happens even when showDialog is false.
		IDevice.DEVICE_ID devId = EsraComm.get().getDevice().getDeviceId();
		//Status 16: the datalog service on the device is running
		if ((devId == IDevice.DEVICE_ID.ETHERNET || devId == IDevice.DEVICE_ID.ETHERNET_USB) &&
			DlgHandler.get(WinstConnectionManager.getInstance().getEthernetConnection()).checkDlgStatusTCH().getStatus() == 16 && showDialog){
			//Prompt user before starting the datalog
			int answerType = -1;
			answerType = KBJOptionPane.showDialog(parent != null ? parent : FrameWork.getInstance().getMainFrame(),
													KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Measurement_will_stop_DLG_service"),
													KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
													new KBJOptionPane.OptionButton[]{
															new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes"), JOptionPane.YES_OPTION),
															new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No"), JOptionPane.NO_OPTION)
													},
													JOptionPane.WARNING_MESSAGE, KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DISABLED, null,
													null);
			//If allowed, stop the datalog
			if(answerType == JOptionPane.NO_OPTION){
				// Only an explicit NO ends here; every other dialog result falls through to
				// stopping the service.
				return false;
			}else{
				// The stop result and the re-read status are only logged; recording starts
				// whatever values they return.
				short rst = DlgHandler.get(WinstConnectionManager.getInstance().getEthernetConnection()).stopLoggingTCH();
				log.println(ILogView.DEVELOPER, "Stop datalog service: " + rst);

				rst = DlgHandler.get(WinstConnectionManager.getInstance().getEthernetConnection()).checkDlgStatusTCH().getStatus();
				log.println(ILogView.DEVELOPER, "Datalog status: " + rst);	
			}
		}

		//Need to listen to connection closing
		AbstractConnection.addConnectionStateListener(this);
		
		//Need this for stopping the refresher later 
		refresher.setEnabled(false);

		//Now, start the datalog!
		datalogRecorder.startTransmission(((BoardNode) triggerNode.getParent()).getBoard().getNodeNumber(), triggerNode.getTrigger(), logIndex, 0);
		// Reached both when no prompt was needed and after the service was stopped with the user's
		// approval.
		return true;
	}
	
	
	/**
	 * Undoes startDatalog, but also runs from stateChanged and exit when no recording may be
	 * active; it re-enables the refresher unconditionally rather than restoring a saved state.
	 */
	public void stopDatalog(){
		AbstractConnection.removeConnectionStateListener(this);
		datalogRecorder.stop();
		refresher.setEnabled(true);
		BrowserEventHub.getInstance().stop();
		DlgActionRegistry.refreshActions();
	}
	
	
	public synchronized boolean isDatalogActive(){
		return datalogRecorder.hasCommError();
	}
	

	public int getLogIndex(){
		return datalogRecorder.getRecordCount();
	}
	

	@Override
	public void stateChanged(int state, AbstractConnection connection) {
		//State 1: connection closed
		if(state == 1){
			stopDatalog();
		}
	}

	
	/**
	 * stopDatalog runs first and re-enables the refresher before it is shut down; the hub that
	 * stopDatalog stopped is then started again.
	 */
	public void exit() {
		//Stop stuff
		stopDatalog();
		refresher.exit();
		BrowserEventHub.getInstance().start();
		//Stop yourself
		instance = null;
	}

}
