package com.dradara.esra.service.fmnl;

import com.dradara.esra.service.fmnl.data.ILogData;

import java.util.List;

/**
 * FMNLService.read calls this once per completed download, with records already passed through
 * normalizeRing. A cancelled download produces no call.
 */
public interface IFMNLResultListener{
    //--------------------------------------------------------------------
    /**
     * Adds the result of a Report a driver problem log communication operation
     *
     * @param nodeNumber logical node number of the board
     * @param logData the downloaded log records
     * @param logFileInfo information about the log file
     */
    void addDownloadResult(short nodeNumber, List<ILogData> logData, FMNLLogFileInfo logFileInfo);
    
}
