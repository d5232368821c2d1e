package com.dradara.util;

import java.util.Enumeration;

import javax.swing.UIManager;

/** 
 * Fires its UI observers if the rowHeight changes.
 * Sends the changed rowHeight to all the UI observers.
 */
public class UITransmitter extends WeakTransmitter implements IRowHeightObserver {
	private static UITransmitter transmitter = null;
	private int rowHeight;
	private Settings config = new Settings("UITransmitter");
	
	private UITransmitter() {
		super();
		// Falls back to 16 when no row height is stored.
		rowHeight = config.getUserAndMachineSpecificValue("rowHeight", 16);
		UIManager.put("Tree.rowHeight", new Integer(rowHeight));
	}
	
	/** Singleton: the instance is created only once. */
	public static UITransmitter get() {
		if (transmitter == null) {
			transmitter = new UITransmitter();
		}
		return transmitter;
	}
	
	public int getRowHeight() {
		return rowHeight;
	}
	public void setRowHeight(int rowHeight) {
		// Equal values return early, so repeated calls neither rewrite the setting nor notify
		// observers.
		if (this.rowHeight != rowHeight) {
			// UIManager and the stored setting change before observers are notified, so an
			// observer reading Tree.rowHeight already sees the new value.
			UIManager.put("Tree.rowHeight", new Integer(rowHeight));
			this.rowHeight = rowHeight;
			config.setUserAndMachineSpecificValue("rowHeight", rowHeight);
			Enumeration e = elements(IRowHeightObserver.class);
			while (e.hasMoreElements()) {
				((IRowHeightObserver) e.nextElement()).setRowHeight(rowHeight);
			}
		}
	}
}
