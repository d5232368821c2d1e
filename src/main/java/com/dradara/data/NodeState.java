package com.dradara.data;

/**
 * State of a node found on the bus: board state, application and data set state and whether a
 * download is pending for it.
 */
public class NodeState {

    private int nodeNumber;
    private String boardName;
    private int boardState;
    private int applicationState;
    private int dataSetState;
    private boolean downloadPending;
    private boolean scheduledForDownload;

    public NodeState(int nodeNumber, String boardName, int boardState, int applicationState, int dataSetState,
            boolean downloadPending) {
        this.nodeNumber = nodeNumber;
        this.boardName = boardName;
        this.boardState = boardState;
        this.applicationState = applicationState;
        this.dataSetState = dataSetState;
        this.downloadPending = downloadPending;
    }

    public int getNodeNumber() {
        return nodeNumber;
    }

    public String getBoardName() {
        return boardName;
    }

    public int getBoardState() {
        return boardState;
    }

    public int getApplicationState() {
        return applicationState;
    }

    public int getDataSetState() {
        return dataSetState;
    }

    public boolean isDownloadPending() {
        return downloadPending;
    }

    public void setScheduledForDownload(boolean scheduledForDownload) {
        this.scheduledForDownload = scheduledForDownload;
    }
}
