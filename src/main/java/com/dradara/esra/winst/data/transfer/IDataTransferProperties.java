package com.dradara.esra.winst.data.transfer;

/**
 * Provides all access methods for available properties within a implementation of this IDataTransferProperties instance
 */
public interface IDataTransferProperties 
{
    /**
     * Every property is returned as a String, including the port; callers convert values
     * themselves.
     */
    public String getRecordingFolder();
    public String getRecordingPrefix();
    public String getTransferHost();
    public String getTransferPort();
    public String getTransferUser();
    public String getTransferPassword();
    public String getTransferPath();
    /**
     * Read by the internal-error and log-panel text converters as their output file names.
     */
    public String getInternalErrorFileName();
    public String getLogPanelFileName();
    public String getTimeFormat();
    public String getDateFormat();
    public String getFileEncoding();
    public String getFieldSeparator();
    public String getDecimalFormat();
}
