/*
 * Base for create actions in the data-log configuration group. It leaves closing to subclasses and
 * builds the group names from the data-logs category.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.CreateAction;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgMenuItemGroup;

public abstract class AbstractCreateAction extends CreateAction
{

	public AbstractCreateAction(int groupId, String groupName, boolean groupActionFlag, ActionChecker actionChecker)
	{
		super(groupId, groupName, groupActionFlag, actionChecker);
	}
	
	public abstract void close();
	
	@Override
	@SuppressWarnings("squid:S1185")
	public int getActionType()
	{
		return super.getActionType();
	}

	public static String getFullGroupName()
	{
		// Category text followed directly by the configuration group name, with no separator added
		// here.
		return WinstServices.getDataLogsCategory() + DlgMenuItemGroup.EthernetESRA.getConfigurationGroupName();
	}
	
	public static String getGroup()
	{
		return WinstServices.getDataLogsCategory();
	}
	
}
