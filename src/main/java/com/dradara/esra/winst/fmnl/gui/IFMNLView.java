/*
 * Operations a log view exposes: status text, showing or clearing log records, position info for a
 * board, error reporting and a progress listener.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.data.Board;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.util.progress.DefaultProgressListener;

import java.util.List;

public interface IFMNLView {

    void showStatus(String statusText);
    void showLogData(List<ILogData> logData);
    void clearLogData();
    PositionInfoDataContainer getPositionInfo(Board board);
    void showError(String msgText, Throwable error);
    DefaultProgressListener getProgressListener();

}
