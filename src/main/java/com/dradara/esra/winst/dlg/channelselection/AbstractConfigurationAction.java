package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;

/**
 * Baseclass for all user-initiated configuration actions. Assures that only one configuration action
 * will be active at a time.
 */
public abstract class AbstractConfigurationAction extends KBAbstractAction
{

    private static volatile boolean isRunning = false;  // if true, no other configuration action will be started.
    
    

    /**
     * Creates an instance of AbstractConfigurationAction.
     * 
     * @param ActionType action type.
     * @param ActionCategory action category.
     * @param visibleOnToolbar true if visible in toolbar.
     */
    public AbstractConfigurationAction(int ActionType, String ActionCategory, boolean visibleOnToolbar)
    {
        super(ActionType, ActionCategory, visibleOnToolbar);
    }

    /**
     * Runs the configuration in an own thread.
     * 
     * @param e dummy
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // A second trigger while a configuration is still running is dropped, not queued.
        synchronized (AbstractConfigurationAction.class)
        {
            if (isRunning)
            {
                return;
            }
            isRunning = true;
        }
        
        // runConfiguration() runs off the calling thread. The finally block clears the flag even
        // if it throws.
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Without a channel selection panel nothing runs, but the flag is still
                    // cleared.
                    if (ChannelSelectionHelper.getPanel() != null)
                    {
                        runConfiguration();
                    }
                }
                finally
                {
                    isRunning = false;
                }
            }
        };

        t.start();
    }

    protected abstract void runConfiguration();
    
}
