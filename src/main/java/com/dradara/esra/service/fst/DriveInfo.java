package com.dradara.esra.service.fst;

/**
 * Space figures of a drive as reported by the board, in bytes. Subclasses fill them from the
 * board's answer.
 *
 */
public abstract class DriveInfo {

    protected long totalSpace;
    protected long freeSpace;
    protected long usedSpace;
    protected long badSpace;

    /**
     * Fills the space figures from the raw answer of the drive info request.
     */
    public abstract void parse(byte[] response);

    public long getTotalSpace() {
        return totalSpace;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public long getBadSpace() {
        return badSpace;
    }
}
