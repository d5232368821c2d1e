package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.ui.KBErrorDialog;

/**
 * Baseclass for all exceptions caused by user actions.
 */
public class AbstractConfigurationException extends Exception
{

    public AbstractConfigurationException(String message)
    {
        super(message);
    }

    public AbstractConfigurationException()
    {
        super();
    }

    
    /**
     * Shows the exception message in an error dialog box.
     */
    public void showMessage()
    {
        // Uses the fixed title "Error"; the dialog owner comes from FrameWork.getInstance().getMainFrame().
        KBErrorDialog.showMessageDialog("Error", getMessage(), FrameWork.getInstance().getMainFrame());
    }
}
