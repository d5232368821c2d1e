/*
 * Progress listener that can also report whether the download was canceled.
 */
package com.dradara.esra.service.swi;

import com.dradara.util.progress.IProgressListener;

public interface ICANDownloadServiceController extends IProgressListener {

    public boolean isDownloadCanceled();
}
