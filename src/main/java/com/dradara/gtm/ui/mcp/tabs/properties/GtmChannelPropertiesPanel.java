/*
 * A Swing panel that shows GTM channels in an editable properties table, built on the shared
 * channel properties panel. The mediator, a GtmChannelPropertiesView, supplies an ordered array of
 * model column IDs. The panel builds the table model with that array and uses it again to turn
 * column IDs into table positions when it sets column widths, selects a row by name and hides
 * columns. For digital views the transform, factor, offset and unit columns are hidden.
 */
package com.dradara.gtm.ui.mcp.tabs.properties;

import com.dradara.gtm.configurationdata.datasource.GtmChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Panel with Table for display and edit of transformation data of a list of
 * channels....
 *
 * <P>
 * Methode getColumns() im Mediator über dessen Anzeige bestimmt wird, welche
 * Spalten in der Tabelle angezeigt werden. Zusammen mit den Konstanten aus
 * ChannelPropertiesTableModel wird dann die Methode setColumnWidths() dafür
 * sorgen, dass die Spalten die richtige Weite erhalten
 *
 * <P>
 * Methode getColumns() ist ebenso für setColumnWidths() verantwortlch
 *
 */
public class GtmChannelPropertiesPanel extends AbstractChannelPropertiesPanel {
    public enum TYPE {ANALOG, DIGITAL};
    private TYPE type;

    // ************************************************************************
    // Constructors

    GtmChannelPropertiesPanel(GtmChannelPropertiesView mediator) {
        super(mediator);
    }

    // ************************************************************************
    // Public Methods

    /**
     * Delivers the new channels to the table model
     *
     * @param channels
     *            the new channels
     */
    public void setChannels(List<GtmChannel> channels) {
        // The inherited flag is cleared while the model takes the new list and is set again
        // afterwards, so value-change handling that checks it is suspended during the swap.
        processValueChanged = false;
        ((GtmChannelPropertiesTableModel) tableModel).setChannels(channels);
        processValueChanged = true;
    }

    // ************************************************************************
    // Implementation of abstract methods from super class

    /**
     * Method creates the table
     */
    @Override
    protected JTable createTable(Map<Integer, Boolean> columnData) {
        return new GtmChannelPropertiesTable(this, mediator, columnData);
    }

    @Override
    protected AbstractTableModel createTableModel(IChannelProperties mediator) {
        // The same column array from the view later drives setColumnWidths and getColumnIndex, so
        // the model and the panel agree on column order.
        return new GtmChannelPropertiesTableModel(mediator, ((GtmChannelPropertiesView) mediator).getColumns());
    }

    /**
     * Method defines the columns and their settings about their width
     */
    @Override
    protected void setColumnWidths() {
        // columnData is keyed by table position, not by column ID: folder and name get false, the
        // four transformation columns get true, and unknown IDs get no entry but still advance the
        // index. Example: columns {1,3} give {0:false, 1:true}.
        int index = 0;
        for (int c : ((GtmChannelPropertiesView) mediator).getColumns()) {
            switch (c) {
            case GtmChannelPropertiesTableModel.FOLDER_COLUMN:
                columnData.put(index, false);
                break;
            case GtmChannelPropertiesTableModel.NAME_COLUMN:
                columnData.put(index, false);
                break;
            case GtmChannelPropertiesTableModel.TRANSFORM_COLUMN:
                columnData.put(index, true);
                break;
            case GtmChannelPropertiesTableModel.FACTOR_COLUMN:
                columnData.put(index, true);
                break;
            case GtmChannelPropertiesTableModel.OFFSET_COLUMN:
                columnData.put(index, true);
                break;
            case GtmChannelPropertiesTableModel.UNIT_COLUMN:
                columnData.put(index, true);
                break;
            default:
                break;
            }
            index++;
        }
    }

    /**
     * Returns the position of a column ID in the view's column array, or -1 when the view does not
     * show it. Example: with columns {0,1,5}, NAME_COLUMN (1) gives 1 and UNIT_COLUMN (5) gives 2.
     */
    private int getColumnIndex(int column) {
        int index = 0;
        for (int c : ((GtmChannelPropertiesView) mediator).getColumns()) {
            if (c == column) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    protected void selectRow(String channelName) {
        // In single-selection mode each match replaces the one before, so when several rows share
        // the name the last match ends up selected and scrolled into view.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; i < table.getRowCount(); i++) {
            // Cells are read at the name column's position in the view, not at a fixed index.
            if (table.getValueAt(i, getColumnIndex(GtmChannelPropertiesTableModel.NAME_COLUMN)).equals(channelName)) {
                table.getSelectionModel().setSelectionInterval(i, i);
                table.scrollRectToVisible(new Rectangle(table.getCellRect(i, 0, true)));
            }
        }
    }

    @Override
    protected void hideColumn(IChannelProperties mediator) {
        // Columns are hidden by table position from getColumnIndex; resizeColumns runs for analog
        // and digital views alike.
        if (((GtmChannelPropertiesView) mediator).isDigital()) {
            ((AutoResizeTable) table).addHiddenColumn(getColumnIndex(GtmChannelPropertiesTableModel.TRANSFORM_COLUMN));
            ((AutoResizeTable) table).addHiddenColumn(getColumnIndex(GtmChannelPropertiesTableModel.FACTOR_COLUMN));
            ((AutoResizeTable) table).addHiddenColumn(getColumnIndex(GtmChannelPropertiesTableModel.OFFSET_COLUMN));
            ((AutoResizeTable) table).addHiddenColumn(getColumnIndex(GtmChannelPropertiesTableModel.UNIT_COLUMN));
        }
        ((AutoResizeTable) table).resizeColumns();
    }

    @Override
    protected boolean isExpectedChannelType(IDSChannel selectedCh) {
        return (selectedCh instanceof GtmChannel);
    }

    /**
     * The table model takes the new mediator and fires a full data-changed event, so every cell is
     * read again.
     */
    @Override
    protected void updateModel(IChannelProperties mediator) {
        ((GtmChannelPropertiesTableModel) table.getModel()).updateModel(mediator);
    }

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	@Override
	public String getHelpId() {
		return "mea_genericmeasurementfiles";
	}
}
