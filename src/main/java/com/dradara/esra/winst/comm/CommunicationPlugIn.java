package com.dradara.esra.winst.comm;

import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.esra.comm.interfaces.CommunicationMessageTransmitter;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.options.DevicePanelHandler;
import com.dradara.esra.winst.project.ProjectManager;
import com.dradara.util.ui.PleaseWaitDialog;

/**
 * Registrar of all communication related components and services. 
 *
 */
public class CommunicationPlugIn {
	/** true after first initialization has been done. */
	protected static boolean commInitialized = false;

	/**
	 * Registration flags from the previous call. The next call compares against them to detect a
	 * change.
	 */
	private static boolean lastDcuRegistration = false;
	private static boolean lastEsraRegistration = false;

	/**
	 * Constructs an instance and applies the settings determined by the given parameters.
	 * 
	 * @param esraLevel     The ES|RA level handed to the device panel handler.
	 * @param dcuLevel      The DCU level handed to the device panel handler.
	 * @param esraRealRegistration Whether the ES|RA real registration is used.
	 * @param dcuaRealRegistration Whether the DCU real registration is used.
	 */
	public CommunicationPlugIn(int esraLevel, int dcuLevel, boolean esraRealRegistration,  boolean dcuaRealRegistration) {
		applyRegistration(esraLevel,dcuLevel, esraRealRegistration, dcuaRealRegistration);
	}

	/**
	 * Work runs on a new thread, so the constructor returns before configuration and
	 * initialization finish.
	 */
	protected void applyRegistration(int esraLevel, int dcuLevel, boolean esraRR, boolean dcuRR) {
		ProjectManager.getInstance().addListener(ProjectConnectionSettings.getInstance());
		new Thread() {
			@Override
			public void run() {
				synchronized (CommunicationPlugIn.class) {
				DevicePanelHandler.getInstance().configure(esraLevel, dcuLevel, esraRR, dcuRR);
				// After the first call, communication is restarted only when one of the
				// real-registration flags differs from the previous call.
				if (commInitialized) { 
					if (esraRR != lastEsraRegistration || dcuRR != lastDcuRegistration) {
						if (EsraComm.get().getDevice() instanceof EthernetDevice) {
							// A connected DCU or ES|RA whose real registration is being switched
							// off is disconnected before the restart.
							if ((WinstServices.isDcuConnected() && ! dcuRR) || (WinstServices.isEsraConnected() && ! esraRR)) {
								disconnectCurrentDevice();
							} else if (dcuRR != lastDcuRegistration && WinstServices.isDcuHardware()) {
								// If only the DCU flag changed on DCU hardware, the device is
								// replaced by a null device without showing the wait dialog.
								EsraComm.get().setDevice(NullDevice.create(), true);

							}
						}

						// Communication is exited before it is re-initialized with the new flag.
						// The flag is true if either registration is real.
						EsraComm.get().exitEsraComm();
						EsraComm.get().initEsraComm(WinstConnectionManager.getInstance(), esraRR||dcuRR);
					}
				} else {
					// First call only: the message listener and the exit action are registered
					// exactly once, and commInitialized guards them afterwards.
					CommunicationMessageTransmitter.create().addListener(CommMessageDisplay.getInstance());
					EsraComm.get().initEsraComm(WinstConnectionManager.getInstance(), esraRR||dcuRR);
					new CommunicationExitAction();
					commInitialized = true;
				}
				// Recorded in both branches so the next call compares against this one.
				lastDcuRegistration = dcuRR;
				lastEsraRegistration = esraRR;
				}
			}

		}.start();
	}

	/**
	 * Shows a wait dialog while the open connection is dropped. A CommunicationException is
	 * ignored. The null device is set even when nothing was connected.
	 */
	private void disconnectCurrentDevice() {
		if (WinstConnectionManager.getInstance().isConnected()) {
			com.dradara.esra.comm.AbstractConnection connection = WinstConnectionManager.getInstance().getDeviceConnection();
			PleaseWaitDialog pleaseWaitDialog = null;
			try {
				pleaseWaitDialog = new com.dradara.util.ui.PleaseWaitDialog(
						com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"),
						com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/comm/CommResourceBundle").getString("Please_wait_until_applying_connection_settings"));
				pleaseWaitDialog.setImage("/com/dradara/util/graphics/animations/progbar.gif");
				pleaseWaitDialog.display();
				connection.disconnect();
			} catch (com.dradara.esra.comm.exception.CommunicationException ce) {
				/* ignore */
			} finally {
				// Runs from finally, so the dialog is closed even if disconnect throws.
				if (pleaseWaitDialog != null) {
					pleaseWaitDialog.setVisible(false);
					pleaseWaitDialog.dispose();
					pleaseWaitDialog = null;
				}
			}
		}
		EsraComm.get().setDevice(NullDevice.create(), true);

	}

	public String getName() {
		return com.dradara.util.KBResourceBundle.getBundle("com/dradara/esra/comm/CommResourceBundle").getString("Communications_plug_in");
	}

	/**
	 * Cleanup Action for this Plug-In
	 */
	public class CommunicationExitAction extends com.dradara.brick.framework.ExitAction {

		/**
		 * Default constructor. Adds itself to the Frameworks exit list
		 */
		public CommunicationExitAction() {
			super(null, "CommunicationExitAction.ExitAction", "");
			// Registered here and removed again in terminate.
			com.dradara.brick.framework.FrameWork.getInstance().addExitAction(this);
		}

		/**
		 * Implements "change language" in base class
		 */
		@Override
		public void changeLanguage() {
			// nothing to do
		}

		/**
		 * Releases the communication resources on exit.
		 */
		@Override
		protected void terminate() {
			// Undoes what applyRegistration and the first initialization added: the project
			// listener, communication, this exit action and the message listener.
			ProjectManager.getInstance().removeListener(ProjectConnectionSettings.getInstance());
			com.dradara.esra.comm.EsraComm.get().exitEsraComm();
			com.dradara.brick.framework.FrameWork.getInstance().removeExitAction(this);
			com.dradara.esra.comm.interfaces.CommunicationMessageTransmitter.create().removeListener(CommMessageDisplay.getInstance());
		}

	}

}
