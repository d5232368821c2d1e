/*
 * Base for configuration-chooser actions, with one running flag shared by all of them. start()
 * sets the flag and closes the measurement action holder, and stop() clears it. Subclasses check
 * isRunning() so that only one flagged action runs at a time.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.esra.winst.datalog.actions.MeasurementActionHolder;
import com.dradara.util.ui.KBAbstractAction;

public abstract class AbstractAction extends KBAbstractAction
{
	
	/**
	 * Static, so starting any subclass marks every subclass as running.
	 */
	private static boolean isRunning = false;
	
	public AbstractAction(int groupId, String groupName)
	{
		super(groupId, groupName);
	}
	
	public AbstractAction(int groupId, String groupName, boolean groupActionFlag, String keyName)
	{
		super(groupId, groupName, groupActionFlag, keyName);
	}
	
	public void start()
	{
		isRunning = true;
		MeasurementActionHolder.getInstance().close();
	}
	
	public boolean isRunning()
	{
		return isRunning;
	}
	
	public void stop()
	{
		isRunning = false;
	}

}
