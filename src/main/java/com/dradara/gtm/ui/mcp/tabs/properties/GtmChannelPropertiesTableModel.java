/*
 * A table model for GTM channel properties whose columns are a subset of six fixed column IDs,
 * given as an array in display order. Each table column index is first mapped through that array
 * to an ID, which then selects the value, class, header, editability and edit handling. Reads come
 * straight from the channel list. Edits are not applied to channels here but are passed to the
 * mediator's pp_ methods, and a successful rename refreshes its row. Channels of type 2 show empty
 * transform, factor and offset cells and cannot edit them.
 */
package com.dradara.gtm.ui.mcp.tabs.properties;

import com.dradara.gtm.configurationdata.datasource.GtmChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GtmChannelPropertiesTableModel extends AbstractTableModel {
    private final static String GTM_RESOURCE_BUNDLE = "com/dradara/gtm/GTMMLS";
    private final static String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle"; //$NON-NLS-1$
    private IChannelProperties mediator;
    /**
     * Header texts are indexed by column ID, not by table position, so this order must match the
     * ID constants below.
     */
    public String[] COLUMNS = {
        KBResourceBundle.getBundle(GTM_RESOURCE_BUNDLE).getString("Folder"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Transform"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Factor"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Offset"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unit") //$NON-NLS-1$
    };

    /**
     * IDs index COLUMNS and appear as values in the columns array; they are not table positions.
     */
    public final static int FOLDER_COLUMN = 0;
    public final static int NAME_COLUMN = 1;
    public final static int TRANSFORM_COLUMN = 2;
    public final static int FACTOR_COLUMN = 3;
    public final static int OFFSET_COLUMN = 4;
    public final static int UNIT_COLUMN = 5;

    /**
     * Column IDs in display order, kept as the array passed in; e.g. {1,3,4} shows name, factor
     * and offset.
     */
    private int []columns;

    /**
     * Starts empty, so the row count is 0 until setChannels replaces the reference with the
     * caller's list.
     */
    private List<GtmChannel> channels = new ArrayList<GtmChannel>();

    // ************************************************************************
    // Constructors

    public GtmChannelPropertiesTableModel(IChannelProperties mediator, int []columns) {
        this.mediator = mediator;
        this.columns = columns;
    }

    // ************************************************************************
    // Public Methods

    /**
     * The views that show the table-model data are updated
     */
    void updateModel(IChannelProperties mediator) {
        // The channel list is unchanged; only the mediator used for later edits is swapped before
        // the refresh event.
        this.mediator = mediator;
        fireTableDataChanged();
    }

    /**
     * Delivers the channels
     *
     * @param channels
     *            the channels
     */
    public void setChannels(List<GtmChannel> channels) {
        // No table event is fired here, so views show the new rows only after a later change event
        // such as the one from updateModel.
        this.channels = channels;
    }

    @Override
    public int getRowCount() {
        return channels.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        IDSChannel channel = channels.get(rowIndex);
        // channel type 2 denotes a logical channel
        boolean logicalChannel = (channel.getChannelType() == 2);

        // The switch is on the column ID, not the table index; unlike transform, factor and
        // offset, the unit cell is read through the TransformedDSChannel cast for logical channels
        // too.
        switch (columns[columnIndex]) {
        case FOLDER_COLUMN:
            return ((GtmChannel)channel).getFolderName();
        case NAME_COLUMN:
            return channel.getName();
        case TRANSFORM_COLUMN:
            return logicalChannel ? null : Boolean.valueOf(((TransformedDSChannel) channel).isTransform());
        case FACTOR_COLUMN:
            // BigDecimal.valueOf goes through the double's canonical string, so a factor of 0.1
            // shows as 0.1 and not as its long binary expansion.
            return logicalChannel ? null : BigDecimal.valueOf(((TransformedDSChannel) channel).getFactor());
        case OFFSET_COLUMN:
            return logicalChannel ? null : BigDecimal.valueOf(((TransformedDSChannel) channel).getOffset());
        case UNIT_COLUMN:
            return ((TransformedDSChannel) channel).getUnit();
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        IDSChannel channel = channels.get(rowIndex);
        // A transformation value is passed on only when its type matches what getColumnClass
        // reports for the column; values of other types are ignored.
        if (channel instanceof TransformedDSChannel) {
            TransformedDSChannel tChannel = (TransformedDSChannel) channel;
            if ((columns[columnIndex] == TRANSFORM_COLUMN) && aValue instanceof Boolean) {
                mediator.pp_setTransformChannel(tChannel, (Boolean) aValue);
            } else if ((columns[columnIndex] == FACTOR_COLUMN) && aValue instanceof BigDecimal) {
                // The editor's BigDecimal is turned back into a double, e.g. 1.25 is passed on as
                // 1.25.
                mediator.pp_setFactorChannel(tChannel, ((BigDecimal) aValue).doubleValue());
            } else if ((columns[columnIndex] == OFFSET_COLUMN) && aValue instanceof BigDecimal) {
                mediator.pp_setOffsetChannel(tChannel, ((BigDecimal) aValue).doubleValue());
            } else if ((columns[columnIndex] == UNIT_COLUMN) && aValue instanceof String) {
                mediator.pp_setUnitChannel(tChannel, (String) aValue);
            }
        }
        // **********************************************************************
        // Rename channel according to New Name in table
        if ((columns[columnIndex] == NAME_COLUMN) && (aValue instanceof String)) {
            if (channel instanceof TransformedDSChannel
                    &&
                    // Rename only if the name has got a new value
                    (channel.getName().equals((String) aValue) == false)) {
                // Only a true result from the mediator refreshes the row; on false the cell keeps
                // showing the channel's current name.
                if (mediator.pp_renameChannel((TransformedDSChannel) channel, (String) aValue)) {
                    fireTableRowsUpdated(rowIndex, rowIndex);
                }
            }
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // These classes let JTable pick a checkbox for transform and numeric editors for factor
        // and offset; folder, name and unit fall back to String.
        switch (columns[columnIndex]) {
        case TRANSFORM_COLUMN:
            return Boolean.class;
        case FACTOR_COLUMN:
        case OFFSET_COLUMN:
            return BigDecimal.class;
        }
        return String.class;
    }

    @Override
    public String getColumnName(int column) {
        // Two-step lookup from table position to column ID to header, e.g. with columns {1,5},
        // column 1 gives COLUMNS[5], the unit header.
        return COLUMNS[columns[column]];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch (columns[columnIndex]) {
        case FOLDER_COLUMN:
            return false;
        case TRANSFORM_COLUMN:
        case FACTOR_COLUMN:
        case OFFSET_COLUMN:
        case UNIT_COLUMN:
            IDSChannel channel = channels.get(rowIndex);
            // Only editable for channels that are not logical (type 2)
            return (channel.getChannelType() != 2);
        }
        // Name is always editable
        return true;
    }

    /**
     * Indexes the model's own row order; the list holds GtmChannel, which the return type shows is
     * a subtype of TransformedDSChannel.
     */
    public TransformedDSChannel getChannel(int i) {
        return channels.get(i);
    }
}
