/*
 * Exposes a list of DGH03 channels as rows, one per channel, with columns for name, original name,
 * description, transform flag, factor, offset, unit and a delete button. Cells are read directly
 * from the channel objects. Edits are never written to a channel here: they go to the mediator's
 * pp_* methods, and a row event is fired only after a successful rename. Only the name and delete
 * columns are editable.
 */
package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.dgh03.configurationdata.datasource.DGH03AnalogChannel;
import com.dradara.dgh03.configurationdata.datasource.DGH03Channel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel of DGH03 channel properties panel. This class takes care about data synchronization
 * between model element (DGH03 channel) in ConfigurationDataTree and this table view.
 * If you need to change some data in this Table view, you have to update
 * model element (DGH03 channel) in ConfigurationDataTree too (e.x. via mediator).
 * @see IChannelProperties
 */
public class DGH03ChannelPropertiesTableModel extends AbstractTableModel {

    private final static String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private final static String DGH03_RESOURCE_BUNDLE = "com/dradara/dgh03/ui/mcp/tabs/properties/DGH03PropertiesMLS";
    private IChannelProperties mediator;

    /**
     * Must equal the length of COLUMNS and the number of column constants below.
     */
    public static final int NUM_OF_COLUMNS = 8;
    /**
     * Headers are looked up per instance when the model is built; Description comes from the DGH03
     * bundle, and the delete column has an empty header.
     */
    public String[] COLUMNS = {
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Original_name"),
        KBResourceBundle.getBundle(DGH03_RESOURCE_BUNDLE).getString("Description"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Transform"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Factor"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Offset"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unit"),
        ""
    };

    public static final int NAME_COLUMN = 0;
    public static final int ORIGINAL_NAME_COLUMN = 1;
    public static final int DESCRIPTION_COLUMN = 2;
    public static final int TRANSFORM_COLUMN = 3;
    public static final int FACTOR_COLUMN = 4;
    public static final int OFFSET_COLUMN = 5;
    public static final int UNIT_COLUMN = 6;
    public static final int DELETE_COLUMN = 7;
    /**
     * Starts empty, so the table has zero rows until setChannels is called.
     */
    private List<DGH03Channel> channels = new ArrayList<DGH03Channel>();

    public DGH03ChannelPropertiesTableModel(IChannelProperties mediator) {
        this.mediator = mediator;
    }

    /**
     * Fires a full data change so the table re-reads every cell, including any list set earlier
     * through setChannels.
     */
    void updateModel(IChannelProperties mediator) {
        this.mediator = mediator;
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return channels.size();
    }

    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    /**
     * Keeps the caller's list by reference and fires no event, so the table shows new rows only
     * after a later refresh such as updateModel.
     */
    public void setChannels(List<DGH03Channel> channels) {
        this.channels = channels;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        IDSChannel channel = channels.get(rowIndex);
        // channel type 2 marks a logical channel
        boolean logicalChannel = (channel.getChannelType() == 2);

        switch (columnIndex) {
            case NAME_COLUMN:
                return channel.getName();
            case ORIGINAL_NAME_COLUMN:
                return channel.getOriginalName();
            case DESCRIPTION_COLUMN:
                return ((DGH03Channel) channel).getDescription();
            case TRANSFORM_COLUMN:
                // Logical channels show blank transform, factor and offset cells. Other channels
                // are cast to the transformed or analog channel types.
                return (logicalChannel) ? null : ((TransformedDSChannel) channel).isTransform();
            case FACTOR_COLUMN:
                // A factor is shown only when isFactorSet is true; otherwise the cell is blank.
                // BigDecimal.valueOf goes through Double.toString, so a factor of 0.1 appears as
                // 0.1 rather than its long binary expansion.
                return ((!logicalChannel) && ((DGH03AnalogChannel) channel).isFactorSet()) ? BigDecimal.valueOf(((TransformedDSChannel) channel).getFactor()) : null;
            case OFFSET_COLUMN:
                return ((!logicalChannel) && ((DGH03AnalogChannel) channel).isOffsetSet()) ? BigDecimal.valueOf(((TransformedDSChannel) channel).getOffset()) : null;
            case UNIT_COLUMN:
                // Read for every channel type, including logical ones.
                return ((TransformedDSChannel) channel).getUnit();
        }
        // Reached for the delete column, which has no value of its own.
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        IDSChannel channel = channels.get(rowIndex);

        if (channel instanceof TransformedDSChannel) {
            TransformedDSChannel tChannel = (TransformedDSChannel) channel;
            if ((columnIndex == TRANSFORM_COLUMN) && (aValue instanceof Boolean)) {
                mediator.pp_setTransformChannel(tChannel, (Boolean) aValue);
            } // needs to be updated after every factor change 
            else if ((columnIndex == FACTOR_COLUMN) && (aValue instanceof BigDecimal)) {
                mediator.pp_setFactorChannel(tChannel, ((BigDecimal) aValue).doubleValue());
            } // needs to be updated after every offset change 
            else if ((columnIndex == OFFSET_COLUMN) && (aValue instanceof BigDecimal)) {
                mediator.pp_setOffsetChannel(tChannel, ((BigDecimal) aValue).doubleValue());
            } // needs to be updated after every unit change 
            else if ((columnIndex == UNIT_COLUMN) && (aValue instanceof String)) {
                mediator.pp_setUnitChannel(tChannel, (String) aValue);
            }

        }

        // Short-circuit order matters: renaming "A" to "A" never calls pp_renameChannel. The row
        // repaints only when the mediator reports the rename as done.
        if ((columnIndex == NAME_COLUMN) && (aValue instanceof String) && (channel instanceof TransformedDSChannel) && (!channel.getName().equals((String) aValue) && mediator.pp_renameChannel((TransformedDSChannel) channel, (String) aValue))) {
            fireTableRowsUpdated(rowIndex, rowIndex);
        }

    }

    /**
     * These classes pick JTable's default editors and renderers: a check box for Boolean and
     * numeric handling for BigDecimal. The delete column reports String, but the table replaces
     * its renderer and editor.
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case TRANSFORM_COLUMN:
                return Boolean.class;
            case FACTOR_COLUMN:
                return BigDecimal.class;
            case OFFSET_COLUMN:
                return BigDecimal.class;
            default:
                return String.class;
        }

    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    /**
     * The delete column must be editable so its button editor receives clicks.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case ORIGINAL_NAME_COLUMN:
            case DESCRIPTION_COLUMN:
            case TRANSFORM_COLUMN:
            case FACTOR_COLUMN:
            case OFFSET_COLUMN:
            case UNIT_COLUMN:
                return false;
            default:
                return true;
        }
    }

    /**
     * Each element is a DGH03Channel returned as a TransformedDSChannel. An out-of-range index
     * throws from the list.
     */
    public TransformedDSChannel getChannel(int i) {
        return channels.get(i);
    }

    /**
     * Does not remove the row from the list; the table changes only after the mediator's deletion
     * leads to a refresh.
     */
    public void removeManagedChannel(int row) {
        mediator.pp_deleteChannel(getChannel(row));
    }
}
