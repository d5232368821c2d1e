/*
 * Shows the DCUv3 channels that share a page or page folder as rows of a properties table, and
 * lets the user edit, rename or delete them. The view acting as mediator builds the panel, and the
 * base class calls createTable, createTableModel and setColumnWidths to assemble the table.
 * Knowledge-base properties then decide whether deleting is offered and which detail columns stay
 * visible. The page type kept here lets the view decide whether a later selection can reuse this
 * panel. Channel lists arrive through setChannels, which swaps the model's row list.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.dcuv3channel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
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
 * Panel of DCUv3 channel properties.
 */
public class DcuV3ChannelPropertiesPanel extends AbstractChannelPropertiesPanel {

    /**
     * Page type this panel was last built for; the view compares it with the new selection's page
     * type before reusing the panel.
     */
    private PageType pageType;

    /**
     * Constructor.
     *
     * @param mediator mediator
     */
    DcuV3ChannelPropertiesPanel(DcuV3ChannelPropertiesView mediator) {
        // The table is used right after this call, so the base constructor must already have built
        // it.
        super(mediator);
        // With "dcuds.allowManage" set, a "Delete" entry goes into the table's action map;
        // otherwise column 11, the model's DELETE_COLUMN of row buttons, is hidden, so deletion is
        // offered in neither way.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("dcuds.allowManage")) {
            table.getActionMap().put("Delete", new DeleteAction());
        }else {
        	((AutoResizeTable)table).addHiddenColumn(11);
        }
    }

    @Override
    protected JTable createTable(Map<Integer, Boolean> columnData) {
        return new DcuV3ChannelPropertiesTable(this, mediator, columnData);
    }

    @Override
    protected AbstractTableModel createTableModel(IChannelProperties mediatorObj) {
        return new DcuV3ChannelPropertiesTableModel(mediatorObj);
    }

    @Override
    protected void setColumnWidths() {
        // One flag per column for the table's width handling: the two name columns get false, and
        // every other column, including the delete button column, gets true.
        columnData.put(DcuV3ChannelPropertiesTableModel.NAME_COLUMN, false);
        columnData.put(DcuV3ChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN, false);
        columnData.put(DcuV3ChannelPropertiesTableModel.PAGE_TYPE_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.PAGE_ID_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.BYTE_OFFSET_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.BIT_OFFSET_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.TYPE_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.TRANSFORM_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.FACTOR_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.OFFSET_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.UNIT_COLUMN, true);
        columnData.put(DcuV3ChannelPropertiesTableModel.DELETE_COLUMN, true);
    }

    @Override
    protected void selectRow(String channelName) {
        // Forces single selection so that exactly one matching row is highlighted.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Defaults to the first row, so a name that matches no row still selects row 0.
        int row = 0;
        for (int i = 0; i < table.getRowCount(); i++) {
            // Compares against the model's name column by model index, so hidden or moved view
            // columns do not affect the search.
            if (table.getModel().getValueAt(i, DcuV3ChannelPropertiesTableModel.NAME_COLUMN)
                                                                .equals(channelName)) {
                row = i;
                break;
            }
        }
        selectRow(row);
    }

    @Override
    protected void hideColumn(IChannelProperties mediatorObj) {
        // Without "dcuvds.allowProperties", nine detail columns are hidden (original name, page
        // type, page id, byte and bit offsets, type, transform, factor, offset), leaving only
        // name, unit and the delete column (unless already hidden) visible.
        if (!mediatorObj.getProperties().getKBProperties().getBooleanPropertyValue("dcuvds.allowProperties")) {
            // The original-name flag is switched to true before that column is hidden.
            columnData.put(DcuV3ChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN, true);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.BYTE_OFFSET_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.PAGE_TYPE_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.PAGE_ID_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.BIT_OFFSET_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.TYPE_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.TRANSFORM_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.FACTOR_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DcuV3ChannelPropertiesTableModel.OFFSET_COLUMN);
        }
        ((AutoResizeTable) table).resizeColumns();
    }


    /**
     * Delete channel action.
     */
    private class DeleteAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Acts only when a row is selected and that row still exists; with no selection
            // getSelectedRow is -1 and nothing happens.
            if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow()) {
                ((DcuV3ChannelPropertiesTableModel) table.getModel()).removeManagedChannel(table.getSelectedRow());
            }
        }
    }

    @Override
    public String getHelpId() {
        // Help topic identifier for this panel.
        return "mea_dcu_properties";
    }

    @Override
    protected boolean isExpectedChannelType(IDSChannel selectedCh) {
        // Accepts only DCUv3 channels; a null channel also yields false.
        return selectedCh instanceof DcuV3Channel;
    }

    /**
     * Passes the new mediator to the model, which stores it and fires a full data change.
     */
    @Override
    protected void updateModel(IChannelProperties mediator) {
        ((DcuV3ChannelPropertiesTableModel) table.getModel()).updateModel(mediator);
    }

    /**
     * @return the pageType
     */
    public PageType getPageType() {
        return pageType;
    }

    /**
     * @param pageType the pageType to set
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    /**
     * Set channels of table.
     *
     * @param list list of channels
     */
    public void setChannels(List<DcuV3Channel> list) {
        // Value-change processing stays off while the model's row list is replaced and is turned
        // back on afterwards.
        processValueChanged = false;
        ((DcuV3ChannelPropertiesTableModel) table.getModel()).setChannels(list);
        processValueChanged = true;
    }

}
