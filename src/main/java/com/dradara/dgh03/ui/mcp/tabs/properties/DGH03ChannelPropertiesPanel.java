/*
 * Shows the DGH03 channels of one selection as rows of an editable table and supplies the table,
 * table model and column sizing through overridden hooks. The view creates it, fills it with
 * setChannels and sets its TYPE. For digital selections the transform, factor and offset columns
 * are hidden. Row deletion is bound to the action name "Delete": it reads the selected row and
 * asks the model, which passes the request to the mediator.
 */
package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.dgh03.configurationdata.datasource.DGH03Channel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class DGH03ChannelPropertiesPanel extends AbstractChannelPropertiesPanel {

    /**
     * Tells analog from digital panels; the view compares it with a freshly computed TYPE to
     * decide whether an old panel can be reused.
     */
    public enum TYPE {

        ANALOG, DIGITAL
    };

    /**
     * Null until the view calls setType, which it does after creating or reusing the panel.
     */
    private TYPE type;

    DGH03ChannelPropertiesPanel(DGH03ChannelPropertiesView mediator) {
        super(mediator);

        // Registers DeleteAction under the name "Delete" in the table's action map, so any
        // input-map binding to that name deletes the selected row.
        ActionMap map = table.getActionMap();
        Action deleteAction = new DeleteAction();
        map.put("Delete", deleteAction);
    }

    protected JTable createTable(Map<Integer, Boolean> columnData) {
        return new DGH03ChannelPropertiesTable(this, mediator, columnData);
    }

    protected AbstractTableModel createTableModel(IChannelProperties mediator) {
        return new DGH03ChannelPropertiesTableModel(mediator);
    }

    /**
     * Keys are the model's column indexes 0 to 7 and must stay in step with
     * DGH03ChannelPropertiesTableModel's column constants and order.
     */
    protected void setColumnWidths() {
        // columnData save column width, where false parameter mean minimum width
        columnData.put(0, false); // name column
        columnData.put(1, false); // original_name column
        columnData.put(2, true); // description column
        columnData.put(3, true); // transform column
        columnData.put(4, true); // factor column
        columnData.put(5, true); // offset column
        columnData.put(6, true); // unit column
        columnData.put(7, true); // delete column
    }

    /**
     * Forces single selection, then compares the name column of every row with channelName. The
     * loop does not stop at a match, so with duplicate names the last matching row ends up
     * selected and scrolled into view. With no match the selection is left as it was.
     */
    protected void selectRow(String channelName) {
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; i < table.getRowCount(); i++) {
            Object tableChannelName = table.getValueAt(i, DGH03ChannelPropertiesTableModel.NAME_COLUMN);
            if (tableChannelName.equals(channelName)) {

                table.getSelectionModel().setSelectionInterval(i, i);
                table.scrollRectToVisible(new Rectangle(table.getCellRect(i, 0, true)));

            }
        }
    }

    /**
     * The cast assumes the mediator is a DGH03ChannelPropertiesView. Columns are resized in every
     * case, so analog tables are laid out too.
     */
    protected void hideColumn(IChannelProperties mediator) {
        DGH03ChannelPropertiesView view = (DGH03ChannelPropertiesView) mediator;
        if (view.isDigital()) {
            ((AutoResizeTable) table).addHiddenColumn(DGH03ChannelPropertiesTableModel.TRANSFORM_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DGH03ChannelPropertiesTableModel.FACTOR_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(DGH03ChannelPropertiesTableModel.OFFSET_COLUMN);
        }
        ((AutoResizeTable) table).resizeColumns();
    }

    protected boolean isExpectedChannelType(IDSChannel selectedCh) {
        return (selectedCh instanceof DGH03Channel);
    }

    protected void updateModel(IChannelProperties mediator) {
        ((DGH03ChannelPropertiesTableModel) table.getModel()).updateModel(mediator);
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    /**
     * The flag is cleared only while the model's list is swapped, so handling guarded by
     * processValueChanged in the base class is skipped during the swap.
     */
    public void setChannels(List<DGH03Channel> channels) {
        processValueChanged = false;
        ((DGH03ChannelPropertiesTableModel) table.getModel()).setChannels(channels);
        processValueChanged = true;
    }

    /**
     * Deletes nothing by itself: the row leaves the table only if the mediator's deletion changes
     * the channel list. The bounds check makes it a no-op when no row is selected.
     */
    private class DeleteAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow()) {
                ((DGH03ChannelPropertiesTableModel) table.getModel()).removeManagedChannel(table.getSelectedRow());
            }
        }
    }

    public String getHelpId(){
        return "mea_dgh03_properties";
    }

}
