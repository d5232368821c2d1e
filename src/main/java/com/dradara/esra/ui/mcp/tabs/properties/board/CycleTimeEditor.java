package com.dradara.esra.ui.mcp.tabs.properties.board;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.measurement.data.SampleTimes;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Combo box of the sample times the board offers; the edited value is a SampleTimes.
 */
public class CycleTimeEditor extends DefaultCellEditor {

    public CycleTimeEditor(Board board) {
        super(new JComboBox<>(board.getAvailableSampleTimes().toArray(new SampleTimes[0])));
    }
}
