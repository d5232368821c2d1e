/*
 * Abstract compare action whose subclasses must recompute their state through refresh().
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

public abstract class CompareAction extends AbstractAction
{

	public CompareAction(int groupId, String groupName, boolean groupActionFlag, String keyName)
	{
		super(groupId, groupName, groupActionFlag, keyName);
	}

	public CompareAction(int groupId, String groupName)
	{
		super(groupId, groupName);
	}
	
	public abstract void refresh();

}
