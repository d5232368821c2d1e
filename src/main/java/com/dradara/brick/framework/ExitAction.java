package com.dradara.brick.framework;

import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;

/**
 * An exit action is an action that has to be performed
 * at the end of the framework.
 */
public abstract class ExitAction extends KBAbstractAction
{
    protected CreateAction owner;
    
    public ExitAction(CreateAction owner,
    				   String actionCategory,
                       String name)
    {
        // Type 0 and not shown on the toolbar.
        super(0,actionCategory, false, name);
        this.owner = owner;
    }//construction

    public CreateAction getOwner()
    {
        return owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // exit() runs only when canExit() allows it, which is always by default.
        if(canExit())//it is possible or not to stop the application
        {
            exit();
        }
    }

    public boolean canExit()
    {
        return true;
    }

    public final void exit()
    {
    	String moduleID = (owner == null) ? this.getClass().getName() : owner.getClass().getName();
        terminate();
    }//exit
    
    public void changeLanguage()
    {
    	// Calls exit() directly, so canExit() is not consulted on a language change.
    	exit();
    }
    
    protected abstract void terminate();
}//ExitAction
