/*
 * Supplies fixed text for each data transfer setting; every getter returns a constant, and nothing
 * here reads a file or changes between calls. Code in this package uses some of these values as
 * output file names: DataTextConverter takes getTransferHost() and DcuV3UnitInfoTextDataConverter
 * takes getFieldSeparator().
 */
package com.dradara.esra.winst.data.transfer;

public class DataTransferProperties implements IDataTransferProperties
{
    @Override
    public String getRecordingFolder()
    {
        return "project_information";
    }

    @Override
    public String getRecordingPrefix()
    {
        return "critical_error";
    }

    /**
     * The returned text does not depend on any host setting, so callers of this getter always
     * receive the same value.
     */
    @Override
    public String getTransferHost()
    {
        return "measurement";
    }

    @Override
    public String getTransferPort()
    {
        return "dlg";
    }

    @Override
    public String getTransferUser()
    {
        return "event_history";
    }

    @Override
    public String getTransferPassword()
    {
        return "event_memory";
    }

    @Override
    public String getTransferPath()
    {
        return "terminal_channels";
    }

    @Override
    public String getInternalErrorFileName()
    {
        return "internal_error";
    }

    @Override
    public String getLogPanelFileName()
    {
        return "log_panel";
    }

    @Override
    public String getTimeFormat()
    {
        return "rw_memory";
    }

    @Override
    public String getDateFormat()
    {
        return "signals";
    }

    @Override
    public String getFileEncoding()
    {
        return "string_messages";
    }

    @Override
    public String getFieldSeparator()
    {
        return "unit_information";
    }

    @Override
    public String getDecimalFormat()
    {
        return "triggers";
    }
}
