package com.dradara.esra.service.ste;

/**
 * Location of the system configuration log on the board and the index of its current entry, as
 * answered by the STE service.
 *
 */
public class SysLogInfo {

    /**
     * State of the system log entry that belongs to a data log.
     */
    public enum Status {
        OK,
        MISSING,
        CORRUPT,
        COLLISON
    }

    private int index;
    private String path;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
