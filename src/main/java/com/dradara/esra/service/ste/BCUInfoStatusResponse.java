package com.dradara.esra.service.ste;

/**
 * Result of a BCU info request for a node: a status code, a progress value and the BCUInfo, which
 * stays null until set. The status codes are int constants, but setStatus takes a short, so
 * callers cast them when storing.
 */
public class BCUInfoStatusResponse {

    private short status;
    private short progress;
    private BCUInfo bcuInfo;

    /** BCU Info is read from last SWI, no SWIs requested for this subsystem */
    public static final int BCU_INFO_READ_NO_CONT_PKG = 0;
    /** Request for BCU Info is started and continuation packages will follow */
    public static final int BCU_INFO_NOT_STARTED_CONT_PKG_FOLLOWING = 1;
    /** Request for BCU Info was not yet started */
    public static final int BCU_INFO_NOT_STARTED = 2;
    /** No BCUInfos are required for this subsystem */
    public static final int NO_BCU_INFO_REQUIRED_FOR_NODE = 3;
    /** Request for BCU Info has been started, but for it has been no time to run yet */
    public static final int BCU_INFO_WAITING = 4;
    /** Request for BCU Info has been started and was transfered to work queue */
    public static final int BCU_INFO_IN_PROGRESS = 5;

    public BCUInfo getBcuInfo() {
        return bcuInfo;
    }

    public void setBcuInfo(BCUInfo info) {
        bcuInfo = info;
    }

    public short getProgress() {
        return progress;
    }

    public void setProgress(short progress) {
        this.progress = progress;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

}
