/*
 * Table model that shows a list of application channels as eleven columns, one row per channel. It
 * passes edits on to the mediator instead of changing channels itself, and it fires row or table
 * events only after a successful rename or a call to updateModel. Column constants, header order,
 * getColumnClass and isCellEditable all index the same 0 to 10 layout, so adding a column means
 * changing all of them together.
 */
package com.dradara.esra.ui.mcp.tabs.properties.appchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AppChannelPropertiesTableModel extends AbstractTableModel {
    private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String E_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/TabsResourceBundle";
    private static final String REMOVE_MANAGED_CHANNEL_WARNING = "Remove_managed_channel_warning";

    /**
     * Receives all edits and deletions; replaced by updateModel.
     */
    private IChannelProperties mediator;

    public static final int NUM_OF_COLUMNS = 11;
    /**
     * Headers in column-index order; the last one is empty and heads the delete-button column. The
     * array length must equal NUM_OF_COLUMNS.
     */
    public String[] COLUMNS = { KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Original_name"),
            KBResourceBundle.getBundle(E_RESOURCE_BUNDLE).getString("Visibility"),
            KBResourceBundle.getBundle(E_RESOURCE_BUNDLE).getString("Address"),
            KBResourceBundle.getBundle(E_RESOURCE_BUNDLE).getString("Type"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Cycle_time"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Transform"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Factor"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Offset"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unit"), "" };

    public static final int NAME_COLUMN = 0;
    public static final int ORIGINAL_NAME_COLUMN = 1;
    public static final int VISIBILITY_COLUMN = 2;
    public static final int ADDRESS_COLUMN = 3;
    public static final int TYPE_COLUMN = 4;
    public static final int CYCLE_TIME_COLUMN = 5;
    public static final int TRANSFORM_COLUMN = 6;
    public static final int FACTOR_COLUMN = 7;
    public static final int OFFSET_COLUMN = 8;
    public static final int UNIT_COLUMN = 9;
    public static final int DELETE_COLUMN = 10;
    
    /**
     * Assigned by reference in setChannels, so this is the caller's list, not a copy.
     */
    private List<ApplicationChannel> channels = new ArrayList<ApplicationChannel>(); 

    public AppChannelPropertiesTableModel(final IChannelProperties mediator) {
        this.mediator = mediator;
    }

    /**
     * Swaps in the given mediator and fires a full data-changed event, so every row is read again;
     * the panel calls this after the bulk cycle-time change.
     */
    void updateModel(final IChannelProperties mediator) {
        this.mediator = mediator;        
        fireTableDataChanged();
    }

    public void setChannels(final List<ApplicationChannel> channels) {
        this.channels = channels;
    }

    @Override
    public int getRowCount() {
        return channels.size();
    }

    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        final IDSChannel channel = channels.get(rowIndex);
        // channel type 2 marks a logical channel
        final boolean logicalChannel = channel.getChannelType() == 2;
        switch (columnIndex) {
        case NAME_COLUMN:
            return channel.getName();
        case ORIGINAL_NAME_COLUMN:
            return channel.getOriginalName();
        case VISIBILITY_COLUMN:
            return ((ApplicationChannel) channel).isVisible();
        case ADDRESS_COLUMN:
            // Shown as lowercase hex without a prefix; for example an address of 255 appears as
            // "ff".
            return Long.toHexString(((ApplicationChannel) channel).getAddress());
        case TYPE_COLUMN:
            return ((ApplicationChannel) channel).getType();
        case CYCLE_TIME_COLUMN:
            return ((ApplicationChannel) channel).getCycleTime();
        case TRANSFORM_COLUMN:
            return logicalChannel ? null : ((ApplicationChannel) channel).isTransform();
        case FACTOR_COLUMN:
            // BigDecimal.valueOf uses the double's shortest decimal string, so a factor of 0.1
            // shows as 0.1 and not as its full binary expansion.
            return logicalChannel ? null : BigDecimal.valueOf(((ApplicationChannel) channel).getFactor());
        case OFFSET_COLUMN:
            return logicalChannel ? null : BigDecimal.valueOf(((ApplicationChannel) channel).getOffset());
        case UNIT_COLUMN:
            return ((ApplicationChannel) channel).getUnit();
        default:
            return null;
        }
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        // Values of an unexpected type, or edits to a column not listed below, are dropped without
        // notice. Only TransformedDSChannel rows pass edits to the mediator.
        final IDSChannel channel = channels.get(rowIndex);
        if (channel instanceof TransformedDSChannel) {
            final TransformedDSChannel tChannel = (TransformedDSChannel) channel;
            if (columnIndex == VISIBILITY_COLUMN && aValue instanceof Boolean) {
                mediator.pp_setVisibilityChannel(tChannel, (Boolean) aValue);
            } else if (columnIndex == TRANSFORM_COLUMN && aValue instanceof Boolean) {
                mediator.pp_setTransformChannel(tChannel, (Boolean) aValue);
            } else if (columnIndex == FACTOR_COLUMN && aValue instanceof BigDecimal) {
                mediator.pp_setFactorChannel(tChannel, ((BigDecimal) aValue).doubleValue());
            } else if (columnIndex == OFFSET_COLUMN && aValue instanceof BigDecimal) {
                mediator.pp_setOffsetChannel(tChannel, ((BigDecimal) aValue).doubleValue());
            } else if (columnIndex == UNIT_COLUMN && aValue instanceof String) {
                mediator.pp_setUnitChannel(tChannel, (String) aValue);
            } else if (columnIndex == CYCLE_TIME_COLUMN && aValue instanceof SampleTimes) {
                mediator.pp_setCycleTimeChannels(Arrays.asList((TransformedDSChannel)channel), (SampleTimes)aValue);
            }
        }
        // A rename goes to the mediator only when the name really changes. The row is repainted
        // only if the mediator accepts the rename, returning true.
        if (columnIndex == NAME_COLUMN && aValue instanceof String && channel instanceof ProjectChannel && !channel.getName().equals((String) aValue)) {
            if (mediator.pp_renameChannel((ProjectChannel) channel, (String) aValue)) {
                fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }
    }

    /**
     * Boolean columns get JTable's default checkbox handling. BigDecimal columns fall back to the
     * Number renderer and editor, which build a BigDecimal from the typed text. The cycle-time
     * column reports String, but its editor comes from the table.
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        switch (columnIndex) {
        case VISIBILITY_COLUMN:
        case TRANSFORM_COLUMN:
            return Boolean.class;
        case FACTOR_COLUMN:
        case OFFSET_COLUMN:
            return BigDecimal.class;
        default:
            return String.class;
        }
    }

    @Override
    public String getColumnName(final int column) {
        return COLUMNS[column];
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Name, cycle time, unit and delete fall to the default case and are always editable.
        switch (columnIndex) {
        case ORIGINAL_NAME_COLUMN:
        case ADDRESS_COLUMN:
        case TYPE_COLUMN:
            return false;
        case VISIBILITY_COLUMN:
            return mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowEditVisibility");
        case TRANSFORM_COLUMN:
        case FACTOR_COLUMN:
        case OFFSET_COLUMN:
            // The same type-2 test as in getValueAt, so the null transform, factor and offset
            // values of such channels can never be edited.
            return channels.get(rowIndex).getChannelType() != 2;
        default:
            return true;
        }
    }

    public ApplicationChannel getChannel(final int i) {
        return channels.get(i);
    }
    
    /**
     * Only asks the mediator to delete the channel; the list here is not touched and no table
     * event is fired.
     */
    public void removeManagedChannel(final int row) {
        mediator.pp_deleteChannel(channels.get(row));        
    }
}
