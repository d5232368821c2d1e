package com.dradara.esra.service.standarddlg;

import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;

/**
 * This class is used to tell if a Data Log was cleared successfully.
 */
public class DlgClearResult {

    /**
     * A null exception is the only sign of success, because isCleared tests just this field.
     */
    private Exception exception = null;
    private int node;
    private int errorCode = 0;

    /** Creates an instance of a DlgClearResult. Indicates, that the Data Log was not successfully deleted. */
    public DlgClearResult(final int node, final Exception ex) {
        // Passing a null exception here gives a result that counts as cleared.
        this.node = node;
        exception = ex;
    }
    
    /** Creates an instance of a DlgClearResult. Indicates, that the Data Log was successfully deleted. */
    public DlgClearResult(final int node) {
        this.node = node;
    }

    /** Creates an instance of a DlgClearResult. Indicates, that the Data Log was not successfully deleted. */
    public DlgClearResult(final int node, final int errorCode) {
        // This constructor always creates an exception, so the result counts as failed even when
        // errorCode is 0. The code is only placed in the localized message text.
        this.node = node;
        this.errorCode = errorCode;
        this.exception = new StandardDLGServiceException(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_logs_clear_failed."),new Object[] {Integer.valueOf(errorCode)}));
    }

    /**
     * Tells if the Data Log was successfully cleared.
     * 
     * @return <code>true</code> iff the Data Log was successfully cleared
     */
    public boolean isCleared() { return (exception == null); }
    
    /**
     * Returns the <code>Exception</code> describing the problem which prevented the deletion of the Data Log.
     * If the Data Log was successfully cleared, <code>null</code> is returned.
     * 
     * @return the <code>Exception</code> describing the problem which prevented the deletion of the Data Log
     */
    public Exception getException() { return exception; }
    
    /**
     * Returns the node the Data Log's tree node is on.
     * 
     * @return the node the Data Log's tree node is on
     */
    public int getNode() { return node; }
    
}
