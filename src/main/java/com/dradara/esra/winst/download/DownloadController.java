/*
 * Contract for starting an application download to a CAN node, either normal or forced.
 */
package com.dradara.esra.winst.download;

public interface DownloadController {

    public abstract void startDownload(String appFilePath, short node, boolean eraseEventMemory, boolean unitRecovery);

    public abstract void startForcedDownload(String appFilePath, short node, boolean eraseEventMemory, boolean unitRecovery);

}
