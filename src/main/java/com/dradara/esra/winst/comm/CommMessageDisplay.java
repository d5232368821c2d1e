/*
 * Lazily created singleton that starts listening for communication messages when it is first built
 * and shows each reported message in an error dialog owned by the application's main frame.
 */
package com.dradara.esra.winst.comm;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.interfaces.CommunicationMessageTransmitter;
import com.dradara.esra.comm.interfaces.ICommunicationMessageTransmitter;
import com.dradara.util.ui.KBErrorDialog;

/**
 * Used to listen on reporting of communication related messages, which then are displayed in
 * dialogs.
 */
public class CommMessageDisplay implements ICommunicationMessageTransmitter {
    
    /**
     * Holds instance
     */
    private static CommMessageDisplay instance = null;
    
    /**
     * Private constructor
     */
    private CommMessageDisplay() {
        
        // Registration happens in the constructor, so messages are received only after getInstance
        // has been called at least once; before that no dialogs appear.
        CommunicationMessageTransmitter.create().addListener(this);
    }
    
    /**
     * Returns instance
     * @return instance
     */
    public static CommMessageDisplay getInstance() {
        
        if (instance == null) {
            instance = new CommMessageDisplay();
        }
        
        return instance;
        
    }
    
    
    @Override
    public void showMessage(String title, String message) {
        KBErrorDialog.showMessageDialog(title, message, FrameWork.getInstance().getMainFrame());
    }
    
    @Override
    public void showMessage(String title, String message, Throwable exc) {
        // The overload with a throwable hands the exception to the dialog together with title and
        // text.
        KBErrorDialog.showMessageDialog(title, message, FrameWork.getInstance().getMainFrame(), exc);
    }
    
}
