/*
 * Properties panel that lists the event channels of one board in a table. The table and model come
 * from factory overrides. Knowledge-base boolean properties decide which columns are hidden and
 * whether deletion is offered. If deletion is allowed, a Delete action goes into the action map;
 * if not, the delete column is hidden. The panel also records its board so the view can decide
 * whether to reuse it.
 */
package com.dradara.esra.ui.mcp.tabs.properties.event;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * This class is responsible for overwrite how display event channel properties
 * on Measurement tree tab.
 */

public class EventChannelPropertiesPanel extends AbstractChannelPropertiesPanel {
    /**
     * The board whose event channels are shown.
     */
    private Board board;

    @Override
    public String getHelpId() {
        // The help topic is picked from the allowDlgTriggers property.
        return mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgTriggers").booleanValue() ?
                "dlg_configuration_tab" : "mea_event_properties";
    }
/**
 * Properties panel for event channels.
 */
    EventChannelPropertiesPanel(EventChannelPropertiesView mediator) {
        super(mediator);

        // Deletion comes either from the Delete action or from the delete column, never both,
        // because the column is hidden when the property is off.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowChannelDeletion")) {
            table.getActionMap().put("Delete", new DeleteAction());
        } else {
            ((AutoResizeTable) table).addHiddenColumn(EventChannelPropertiesTableModel.DELETE_COLUMN);
        }
    }

    public void setChannels(List<EventChannel> channels) {
        // Value-change handling is turned off while the list is swapped, so events caused by the
        // new list are not processed as user changes. It is turned back on afterwards.
        processValueChanged = false;
        ((EventChannelPropertiesTableModel) table.getModel()).setChannels(channels);
        processValueChanged = true;
    }

    @Override
    protected JTable createTable(Map<Integer, Boolean> columnData) {
        return new EventChannelPropertiesTable(this, columnData);
    }

    @Override
    protected AbstractTableModel createTableModel(IChannelProperties mediator) {
        return new EventChannelPropertiesTableModel(mediator);
    }

    @Override
    protected void setColumnWidths() {
        columnData.put(EventChannelPropertiesTableModel.NAME_COLUMN, false);
        columnData.put(EventChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN, false);
        columnData.put(EventChannelPropertiesTableModel.SCOPE_COLUMN, true);
        columnData.put(EventChannelPropertiesTableModel.VISIBILITY_COLUMN, true);
        columnData.put(EventChannelPropertiesTableModel.DELETE_COLUMN, true);
    }

    /**
     * Looks for the first row whose first column equals the name. For rows "A", "B", "C", the name
     * "B" picks row 1, and an unknown name falls back to row 0.
     */
    protected void selectRow(String channelName){
        // Single selection is forced before selecting, so only the matched row ends up selected.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        int row = 0;
        for(int i = 0; i < table.getRowCount(); i++){
            if(table.getValueAt(i, 0).equals(channelName)){
                row = i;
                break;
            }
        }
        selectRow(row);
    }

    /**
     * The scope column is always hidden. Original name and visibility are hidden as well unless
     * allowProperties is on. Columns are resized once, after all hiding is done.
     */
    @Override
    protected void hideColumn(IChannelProperties mediator) {
        ((AutoResizeTable) table).addHiddenColumn(EventChannelPropertiesTableModel.SCOPE_COLUMN);
        if  (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) {
            columnData.put(EventChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN, true);
            ((AutoResizeTable) table).addHiddenColumn(EventChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(EventChannelPropertiesTableModel.VISIBILITY_COLUMN);
        }
        ((AutoResizeTable) table).resizeColumns();
    }

    @Override
    protected boolean isExpectedChannelType(IDSChannel selectedCh) {
        return selectedCh instanceof EventChannel;
    }

    /** {@inheritDoc} */
    @Override
    protected void updateModel(IChannelProperties mediator) {
        ((EventChannelPropertiesTableModel) table.getModel()).updateModel(mediator);
    }

    /**
     * Delete Action used for channel delete.
     */
    private class DeleteAction extends AbstractAction {

        /** {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e) {
            // Skips when nothing is selected (-1) or when the selected index is past the last row.
            if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow()) {
                ((EventChannelPropertiesTableModel) table.getModel()).removeManagedChannel(table.getSelectedRow());
            }
        }

    }

    public Board getBoard() {
        return board;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

}
