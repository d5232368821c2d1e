/*
 * Contract through which the board properties panel reads the boards and current selection and
 * reports edits back; the pp_ methods carry user changes to the model.
 */
package com.dradara.esra.ui.mcp.tabs.properties.board;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementProperties;

import java.util.List;

public interface IBoardProperties{
    List<Board> getBoards();
    /**
     * Moves the tree selection to the given board.
     */
    public void pp_setSelectedObject(Board b);
    String getBoardFullPath();
    public void pp_setCycleTime(Board b, SampleTimes st);
    /**
     * May ask for confirmation or refuse the change, so the flag is not always updated.
     */
    public void pp_setIpsMeasurement(Board b, boolean ipsMeas);
    MeasurementConfigurationController getController();
    ISelectedObject getSelectedObject();
	ProjectChannelType getFolderType();
	boolean isBoardFolder();
	boolean isBoardEdlg(Board b);
	MeasurementProperties getProperties();
}
