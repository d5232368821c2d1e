package com.dradara.brick.framework;

import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IConnectionStateListener;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * Base class for actions whose work is run in a separate execution thread.
 * Only one CreateAction in the complete project can run at a time: while an
 * action is still running (indicated by the private variable "running"),
 * further calls of the actionPerformed method are ignored.
 */
public abstract class CreateAction extends KBAbstractAction implements IConnectionStateListener
{
    /**
     * A menu list that associates menu items to this action.
     */
    protected List menuList = new ArrayList();

    /**
     * Reports whether a thread is currently executing an action. This flag is used by
     * the synchronized actionPerformed method to determine whether a new run of that method
     * may start or not. If there is currently a thread running, the call is ignored.
     */
    private static boolean running = false;

    /**
     * Null means no restriction: refresh() then always enables the action.
     */
    protected ActionChecker checker;

    /**
     * Gets the action checker.
     *
     * @return The action checker or <code>null</code> if the action is always enabled.
     */
    public ActionChecker getChecker()
    {
        return checker;
    }

    /**
     * Thread that calls the execute() method of the surrounding action and
     * resets the running flag however it ends.
     */
    private class ExecuteCreate extends Thread
    {
        private ActionEvent actionEvent;

        /**
         * The constructor starts the thread itself, so creating an instance is enough to run the
         * action; the thread is named after the action's toString().
         */
        ExecuteCreate(ActionEvent ae)
        {
            super(CreateAction.this.toString());
            actionEvent = ae;
            start();
        }

        /**
         * Clears the shared running flag once execute() has ended, normally or by an exception,
         * which lets the next CreateAction start.
         */
        public void run()
        {
            try
            {
                // Executes the execute() method of the surrounding action
                execute(actionEvent);
            }
            finally
            {
                // notifies other threads that the thread is done (execute() terminated)
                running = false;
            }
        }

        /**
         * Resets the running flag.
         */
        public void interrupt()
        {
            // Does not call super.interrupt(): this only clears the running flag, so the thread's
            // interrupt status is not set and execute() keeps going.
            running = false;
        }
    }

    /**
     * Creates a new instance of this Action.
     * @param actionCategory the category of the menu
     * @param checker the checker to evaluate if this action can be executed.
     */
    public CreateAction(String actionCategory, ActionChecker checker)
    {
        super(0, actionCategory);
        this.checker = checker;
        // Registers with the connection so every connection state change re-evaluates the enabled
        // state through stateChanged().
        AbstractConnection.addConnectionStateListener(this);
    }

    /**
     * Creates a new instance of this KBAbstractAction using the specified type.
     * @param actionCategory the category of the menu
     * @param checker the checker to evaluate if this action can be executed.
     */
    public CreateAction(int actionType, String actionCategory, ActionChecker checker)
    {
        super(actionType, actionCategory);
        this.checker = checker;
        AbstractConnection.addConnectionStateListener(this);
    }

    /**
     * Creates a new instance of this KBAbstractAction using the specified type.
     * @param actionCategory the category of the menu
     * @param checker the checker to evaluate if this action can be executed.
     */
    public CreateAction(int actionType, String actionCategory, boolean visibleOnToolbar, ActionChecker checker)
    {
        super(actionType, actionCategory, visibleOnToolbar);
        this.checker = checker;
        AbstractConnection.addConnectionStateListener(this);
    }

    /**
     * Creates a new instance of this KBAbstractAction using the specified type.
     * @param actionCategory the category of the menu
     * @param checker the checker to evaluate if this action can be executed.
     */
    public CreateAction(String actionCategory, boolean visibleOnToolbar, String name, Icon icon, ActionChecker checker)
    {
        super(0, actionCategory, visibleOnToolbar, name, icon);
        this.checker = checker;
        AbstractConnection.addConnectionStateListener(this);
    }

    /**
     * Gets the menu list.
     * @return The menu list.
     */
    public List getMenuList()
    {
        return menuList;
    }

    /**
     * Enables or disables the action, depending on an ActionChecker.<br>
     * Probably overwritten to extend the check.
     */
    public void refresh()
    {
        // Enabled when there is no checker or its check() passes.
        setEnabled(getChecker() == null
                || getChecker().check());
        // Must follow setEnabled(), because updateTooltip() reads isEnabled() to decide whether to
        // append the cause.
        updateTooltip();
    }

    /**
     * This is the non-overridable implementation of the actionPerformed method. It
     * starts a new thread that runs the execute() method. If another action is still
     * running, the call is ignored.
     * @param actionEvent the custom commands to be executed.
     */
    public final synchronized void actionPerformed(ActionEvent actionEvent)
    {
        // running is static and shared by all CreateActions, so any action still running blocks
        // every other one.
        if (running)
        {
            // For action type 1 the checked state is inverted when the call is ignored.
            if(getActionType() == 1)
            {
                this.setChecked(!this.getChecked());
            }
            return;
        }
        // signalize that we are running
        running = true;
        // The flag is set before the thread starts, so an event arriving before execute() begins
        // is already ignored.
        new ExecuteCreate(actionEvent);
    }

    /**
     * Gets this abstract action's parent window.
     * Helper for the action's <code>execute()</code> method.
     * Simply write
     * <pre>
     *     Container parent = this.findParentWindow (actionEvent);
     * </pre>
     * inside the method definition to get the current parent window.
     * @param actionEvent the actionEvent that holds the clue.
     * @return The <code>Window</code> containing the event source, otherwise the
     * focused frame, otherwise the frame work's window.
     */
    protected synchronized static Container findParentWindow (ActionEvent actionEvent)
    {
        // find the parent window
        Container window = null;
        if (null != actionEvent)
        {
            // A source that is not a Component yields no container and falls through to the frame
            // search.
            Container container = actionEvent.getSource() instanceof Component ?
            		((Component)actionEvent.getSource()).getParent() : null;
            
            // Items of a popup menu sit under the JPopupMenu, so the search continues from the
            // invoker's parent; with no invoker it stays at the popup.
            if(container != null && container instanceof JPopupMenu)
            {
            	if(null != ((JPopupMenu)container).getInvoker())
            	{
            		container = ((JPopupMenu)container).getInvoker().getParent();
            	}
            }
            
            // Walks up until a Window or the top of the hierarchy is reached; a container that is
            // already a parentless Window is kept as is.
            while (null != container && null != container.getParent())
            {
                    container = container.getParent();
                    if(container instanceof Window)
                    {
                        break;
                    }
            }

            // save the window
            if (container instanceof Window)
            {
                window = (Window) container;
            }
        }

        // Falls back to the first frame of this application that has the focus.
        if(window==null)
        {
        	// Now look for the windows to check which one has the focus
        	Frame[] frames = Frame.getFrames();

        	for(int i = 0; i < frames.length; i++)
        	{
        		if(frames[i].hasFocus())
        		{
        			window = frames[i];
        			break;
        		}
        	}
        }
        // otherwise use the frame work's window
        if(window==null)
        	window = FrameWork.getInstance().getMainFrame();
        
        return window;
    }

    /**
     * Hook to do real stuff defined in subclasses.
     */
    public void create()
    {
    }

    /**
     * Runs the work of this action in the execution thread.
     * By default it calls <code>create()</code>.
     * @param actionEvent the custom commands to be executed.
     */
    public void execute(ActionEvent actionEvent)
    {
        // Runs on the ExecuteCreate thread, not the event dispatch thread.
        this.create();
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onDisconnect()
    {
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onConnect()
    {
    }

    public void stateChanged(int state, AbstractConnection conn)
    {
        // Any state change, whatever its value or connection, triggers a full refresh.
        this.refresh();
    }//stateChanged

    /**
     * Updates the tooltip with the text of the action upon the inability to execute the action.
     */
    public void updateTooltip()
    {
        // Without a short description, the action name is used as tooltip.
        if (getValue(Action.SHORT_DESCRIPTION) == null)
        {
            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        }
        String tooltip = (String) getValue(Action.SHORT_DESCRIPTION);
        if (tooltip != null)
        {
            // Remove previous cause
            int i = tooltip.indexOf(" (");
            // The old cause is cut off at the first " ("; e.g. "Save (not connected)" becomes
            // "Save" before the current cause is added.
            if (i >= 0)
                tooltip = tooltip.substring(0, i);
            // Append new cause
            if (!isEnabled() && checker != null && checker.getCause() != null)
            {
                tooltip = tooltip + " (" + checker.getCause() + ")";
            }
            putValue(Action.SHORT_DESCRIPTION, tooltip);
        }
    }
}
