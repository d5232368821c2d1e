/*
 * Shows the IO channels in a properties table built on the shared channel-properties panel, which
 * obtains its table and model through createTable and createTableModel. Boolean flags read from
 * the mediator's KB properties decide, in the constructor, whether deletion is offered and, in
 * hideColumn, which property columns stay hidden; getHelpId also depends on one. Channel lists are
 * pushed into the model through setChannels. Deletion, whether from the action or the delete
 * button, goes through the model's removeManagedChannel, which hands the channel to the mediator.
 */
package com.dradara.esra.ui.mcp.tabs.properties.iochannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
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

public class IoChannelPropertiesPanel extends AbstractChannelPropertiesPanel
{

    /**
     * Deletes the channel in the selected row through the model, registered only when deletion is
     * allowed.
     */
    private class DeleteAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // getSelectedRow is -1 with no selection, so both a selection and an index below the
            // row count are required before anything is removed.
            if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow())
            {
                ((IoChannelPropertiesTableModel) table.getModel()).removeManagedChannel(table.getSelectedRow());
            }
        }
    }

    /**
     * Only stored and returned here; none of the panel's shown methods read it.
     */
    private Board board;

    IoChannelPropertiesPanel(IoChannelPropertiesView mediator)
    {
        super(mediator);
        // With deletion allowed, DeleteAction is put in the action map under "Delete"; otherwise
        // column 19 is hidden so no delete button is shown. The cast requires the table from
        // createTable to be an AutoResizeTable.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowChannelDeletion"))
        {
            table.getActionMap().put("Delete", new DeleteAction());
        } else
        {
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.DELETE_COLUMN);
        }
    }

    /**
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel#createTable(java.util.Map)
     */
    protected JTable createTable(Map<Integer, Boolean> columnData)
    {
        return new IoChannelPropertiesTable(this, columnData);
    }

    /**
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel#createTableModel(com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties)
     */
    protected AbstractTableModel createTableModel(IChannelProperties mediator)
    {
        return new IoChannelPropertiesTableModel(mediator);
    }

    /**
     * Set the new DS channel and update model
     * 
     * @param channels the new list of IOChannel that shall be used.
     */
    public void setChannels(List<IOChannel> channels)
    {
        // processValueChanged is cleared while the model's list is replaced and set again
        // afterwards. The model keeps the given list itself and fires no change event for it.
        processValueChanged = false;
        ((IoChannelPropertiesTableModel) table.getModel()).setChannels(channels);
        processValueChanged = true;
    }

    /**
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel#setColumnWidths()
     */
    protected void setColumnWidths()
    {
        // Gives each of the 20 model columns a flag: column 0, the name, gets false and columns 1
        // to 19 get true.
        columnData.put(0, false);
        columnData.put(1, true);
        columnData.put(2, true);
        columnData.put(3, true);
        columnData.put(4, true);
        columnData.put(5, true);
        columnData.put(6, true);
        columnData.put(7, true);
        columnData.put(8, true);
        columnData.put(9, true);
        columnData.put(10, true);
        columnData.put(11, true);
        columnData.put(12, true);
        columnData.put(13, true);
        columnData.put(14, true);
        columnData.put(15, true);
        columnData.put(16, true);
        columnData.put(17, true);
        columnData.put(18, true);
        columnData.put(19, true);
    }

    protected void selectRow(String channelName)
    {
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Searches column 0 for a cell equal to the name and selects its row, forcing single
        // selection first. With rows A, B, C the name B selects row 1; an unknown name, or an
        // empty table, leaves row at 0.
        int row = 0;
        for (int i = 0; i < table.getRowCount(); i++)
        {
            if (table.getValueAt(i, 0).equals(channelName))
            {
                row = i;
                break;
            }
        }
        selectRow(row);
    }

    public String getHeaderInfo()
    {
        return mediator.getChannelFullPath();
    }

    /**
     * Only IOChannel are accepted by this panel.
     * 
     * @param selectedCh
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel#isExpectedChannelType(com.dradara.measurement.configurationdata.datasource.IDSChannel)
     */
    protected boolean isExpectedChannelType(IDSChannel selectedCh)
    {
        return selectedCh instanceof IOChannel;
    }

    /**
     * @see com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel#updateModel(com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties)
     */
    protected void updateModel(IChannelProperties mediator)
    {
        ((IoChannelPropertiesTableModel) table.getModel()).updateModel(mediator);
    }

    public Board getBoard()
    {
        return board;
    }

    public void setBoard(Board board)
    {
        this.board = board;
    }

    protected void hideColumn(final IChannelProperties mediator)
    {
        // Without allowProperties, sixteen columns are hidden: every column except name (0),
        // SafeCAN (5), unit (12) and delete (19). SafeCAN depends on its own flag below, and
        // resizeColumns runs only after all hidden columns are registered.
        if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowProperties"))
        {
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.VISIBILITY_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.VIEW_TYPE_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.SCOPE_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.NV_ID_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.NV_SIZE_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.NV_TYPE_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.START_BIT_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.SIZE_BIT_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.SIGNED_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.ELECTRICAL_FACTOR_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.ELECTRICAL_OFFSET_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.ELECTRICAL_UNIT_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.PHYSICAL_FACTOR_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.PHYSICAL_OFFSET_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.PHYSICAL_UNIT_COLUMN);
        }

        // SafeCAN is hidden independently of allowProperties.
        if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgSafeCan"))
        {
            ((AutoResizeTable) table).addHiddenColumn(IoChannelPropertiesTableModel.SAFECAN_COLUMN);
        }
        ((AutoResizeTable) table).resizeColumns();
    }

    public String getHelpId()
    {
        // allowDlgTriggers picks between the two help ids.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgTriggers"))
        {
            return "dlg_configuration_tab";
        } else
        {
            return "mea_io_properties";
        }
    }

}
