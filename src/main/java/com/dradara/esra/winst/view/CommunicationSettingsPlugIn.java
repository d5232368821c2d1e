/*
 * Supplies the localized name of the communication settings plug-in from the Winst resource
 * bundle, and declares a named thread whose title is read from the same bundle.
 */
package com.dradara.esra.winst.view;

import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.util.KBResourceBundle;

public class CommunicationSettingsPlugIn implements ActionHost, DataLogCheckable {

	public void create() {
	}
	public void refresh() {}
	public String getName() {
		return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Communication_settings");
	}

	

	private void init() {
	}

	/**
	 * The thread's name comes from the bundle's "Initialize_communication_settings" key, so thread
	 * listings show it under that localized text.
	 */
	private class CommunicationInitThread extends Thread {
		public CommunicationInitThread() {
			super(
				KBResourceBundle
					.getBundle("com/dradara/esra/winst/WinstResourceBundle")
					.getString("Initialize_communication_settings")
			);
		}
		
		@Override
		public void run() {
		}
	}

}
