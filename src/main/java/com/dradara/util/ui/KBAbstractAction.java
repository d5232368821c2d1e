/*
 * Swing action base that adds a type (simple, two-state or custom), a category, toolbar and menu
 * visibility, a help id, a toolbar group name and a checked flag. Changes to the checked flag are
 * announced through a "checked" property change. putValue resizes small icons through
 * ResolutionHandler. This also covers icons passed to the constructor, because AbstractAction
 * stores them through putValue.
 */
package com.dradara.util.ui;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class KBAbstractAction extends AbstractAction  
{
	public static final int SIMPLE_ACTION = 0;
	public static final int TWO_STATE_ACTION = 1;
	public static final int CUSTOM_ATCION = 2;

	private boolean isChecked = false;
    /**
     * Meant to hold one of the three type constants, but the constructors do not check the value.
     */
    private int ActionType = 0;
	private boolean visibleOnToolbar = true;
	private boolean visibleOnMenu = true;
	private String ActionCategory;
	private String helpID;
	private String toolbarGroupName = null;

	public KBAbstractAction(int ActionType, String ActionCategory) 
	{
		this.ActionType = ActionType;
		this.ActionCategory = ActionCategory;
	}

	public KBAbstractAction(int ActionType, String ActionCategory, boolean visibleOnToolbar) 
	{
		this.ActionType = ActionType;
		this.ActionCategory = ActionCategory;
		this.visibleOnToolbar = visibleOnToolbar;
	}

	public KBAbstractAction(int ActionType, String ActionCategory, boolean visibleOnToolbar, String name) 
	{
		super(name);
		this.ActionType = ActionType;
		this.ActionCategory = ActionCategory;
		this.visibleOnToolbar = visibleOnToolbar;
	}

	public KBAbstractAction(int ActionType, String ActionCategory, boolean visibleOnToolbar, String name, Icon icon) 
	{
		// Delegates with visibleOnMenu set to true.
		this(ActionType,ActionCategory,visibleOnToolbar,true,name,icon);
	}

	public KBAbstractAction(int ActionType, String ActionCategory, boolean visibleOnToolbar,boolean visibleOnMenu,String name, Icon icon) 
	{
		super(name,icon); 
		this.ActionType = ActionType;
		this.ActionCategory = ActionCategory;
		this.visibleOnToolbar = visibleOnToolbar;
		this.visibleOnMenu = visibleOnMenu;
	}
	public int getActionType() { return ActionType; }
	public boolean isVisibleOnToolbar() { return visibleOnToolbar; }
	public boolean isVisibleOnMenu(){ return visibleOnMenu; }
	
	public String getActionCategory() { return ActionCategory;}
	
	public boolean getChecked() { return isChecked; }

	/**
	 * Clears the flag without firing a property change, so listeners keep the old checked value.
	 */
	public void setDisabled() { isChecked = false; }

	public void setChecked (boolean newValue) 
	{ 
		boolean oldValue = isChecked;
		isChecked = newValue; 
		// AbstractAction fires nothing when the old and new values are equal, so setting the same
		// state twice notifies once.
		firePropertyChange("checked", new Boolean(oldValue), new Boolean(newValue));
	}
    
	public void setHelpIDString(String helpID)
	{
		this.helpID = helpID;
	}

	public String getHelpIDString()
	{
		return helpID;
	}
	
	public String getToolbarGroupName() {
		return toolbarGroupName;
	}
	
	public void setToolbarGroupName(String toolbarGroupName) {
		this.toolbarGroupName = toolbarGroupName;
	}
	
	public void putValue(String key, Object newValue) {
		// "SmallIcon" is the value of Action.SMALL_ICON; icons stored under other keys keep their
		// original size.
		if("SmallIcon".equals(key) && newValue instanceof Icon) {
			newValue = ResolutionHandler.resizeIcon((Icon)newValue);
		}
		super.putValue(key, newValue);
	}
}
