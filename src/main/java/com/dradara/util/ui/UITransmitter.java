package com.dradara.util.ui;

import com.dradara.util.Settings;
import com.dradara.util.WeakTransmitter;

import java.util.Enumeration;

import javax.swing.UIManager;

/** 
 * This transmitter sends events to UI components if certain ui events happen.
 */
public class UITransmitter extends WeakTransmitter implements IRowHeightObserver {

    /*_____Attributes_____*/
    // Singleton
    private static UITransmitter transmitter = null;

    // Row height
    private int rowHeight;

    /**
     * Values are stored under the "UITransmitter" settings name.
     */
    private Settings config = new Settings("UITransmitter");

    /*_____Methods______*/

    /**
     * Constructor 
     */
    private UITransmitter() {
	// 16 is used when no row height is stored for this user and machine.
	rowHeight = config.getUserAndMachineSpecificValue("rowHeight", 16);
	
	// Set height for jtree rows 
	UIManager.put("Tree.rowHeight", new Integer(rowHeight));
    }

    /**
     * Singleton
     */
    public static UITransmitter get() {
	// Created on the first call; all callers share this instance.
	if (transmitter == null)
	    transmitter = new UITransmitter();

	return transmitter;
    }

    /**
     * Get row height
     */
    public int getRowHeight() {
	return rowHeight;
    }

    /**
     * Set row height - IRowHeightObserver 
     */
    public void setRowHeight(int rowHeight) {
	// Only a real change updates, stores and notifies, so an observer echoing the same height back
	// does not start another round.
	if (this.rowHeight != rowHeight) {
	    // Set height for jtree rows 
	    UIManager.put("Tree.rowHeight", new Integer(rowHeight));

	    // Set before observers are notified so getRowHeight already returns the new height.
	    this.rowHeight = rowHeight;

	    // Store config
	    this.config.setUserAndMachineSpecificValue("rowHeight", rowHeight);

	    Enumeration e = elements(IRowHeightObserver.class);
	    while (e.hasMoreElements()) {
		((IRowHeightObserver) e.nextElement()).setRowHeight(rowHeight);
	    }
	}
    }
}
