/*
 * Table model that shows one DCUv3 channel per row across twelve fixed columns. Page and offset
 * data are read-only; factor, offset and transform are hidden and locked for logical channels.
 * Edits are not written to the channels directly but passed to the mediator (transform, factor,
 * offset, unit and rename), and deletion is forwarded there too. The row list is swapped by
 * setChannels; the mediator can be replaced through updateModel, which refreshes the whole table.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.dcuv3channel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for DCUv3 channel properties.
 */
public class DcuV3ChannelPropertiesTableModel extends AbstractTableModel {
    // constants
    private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    /**
     * The COLUMNS labels below come from two bundles, and their order must match the column index
     * constants; the last entry is an empty header for the delete button column.
     */
    private static final String DCU_RESOURCE_BUNDLE = "com/dradara/dcu/ui/mcp/tabs/properties/DcuPropertiesMLS";

    /** mediator */
    private IChannelProperties mediator;
    //data
    /** columns number */
    public static final int NUM_OF_COLUMNS = 12;
    /** columns */
    public String[] COLUMNS = {
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Original_name"), //$NON-NLS-1$
        KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Page_type"), //$NON-NLS-1$
        KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Page_id"), //$NON-NLS-1$
        KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Byte_offset"), //$NON-NLS-1$
        KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Bit_offset"), //$NON-NLS-1$
        KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Type"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Transform"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Factor"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Offset"), //$NON-NLS-1$
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unit"), //$NON-NLS-1$
        ""
    };
    /** column index */
    public static final int NAME_COLUMN = 0;
    /** column index */
    public static final int ORIGINAL_NAME_COLUMN = 1;
    /** column index */
    public static final int PAGE_TYPE_COLUMN = 2;
    /** column index */
    public static final int PAGE_ID_COLUMN = 3;
    /** column index */
    public static final int BYTE_OFFSET_COLUMN = 4;
    /** column index */
    public static final int BIT_OFFSET_COLUMN = 5;
    /** column index */
    public static final int TYPE_COLUMN = 6;
    /** column index */
    public static final int TRANSFORM_COLUMN = 7;
    /** column index */
    public static final int FACTOR_COLUMN = 8;
    /** column index */
    public static final int OFFSET_COLUMN = 9;
    /** column index */
    public static final int UNIT_COLUMN = 10;
    /** column index */
    public static final int DELETE_COLUMN = 11;
    /** channels */
    private List<DcuV3Channel> channels = new ArrayList<DcuV3Channel>();

    /**
     * Constructor.
     *
     * @param m mediator
     */
    public DcuV3ChannelPropertiesTableModel(IChannelProperties m) {
        // Edits and deletions made through this model go to this mediator.
        mediator = m;
    }

    /**
     * Update dialog mediator object.
     *
     * @param m mediator
     */
    void updateModel(IChannelProperties m) {
        // Firing a full data change makes the table re-read every cell after the mediator is
        // replaced.
        mediator = m;
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        // One row per channel; an empty list gives an empty table.
        return channels.size();
    }

    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row index must be within the channel list, otherwise get throws
        // IndexOutOfBoundsException.
        final IDSChannel channel = channels.get(rowIndex);
        // channel type 2 is a logical channel
        boolean logicalChannel = (channel.getChannelType() == 2);
        switch(columnIndex) {
        case NAME_COLUMN:
            return channel.getName();
        case ORIGINAL_NAME_COLUMN:
            return channel.getOriginalName();
        case PAGE_TYPE_COLUMN:
            return ((DcuV3Channel)channel).getPageType().toString();
        case PAGE_ID_COLUMN:
            return ((DcuV3Channel)channel).getPageId();
        case BYTE_OFFSET_COLUMN:
            return ((DcuV3Channel)channel).getByteOffset();
        case BIT_OFFSET_COLUMN:
            return ((DcuV3Channel)channel).getBitOffset();
        case TYPE_COLUMN:
            return ((DcuV3Channel)channel).getType();
        case TRANSFORM_COLUMN:
            // Logical channels return null for transform, factor and offset, so those cells are
            // drawn empty.
            return !logicalChannel ? ((DcuV3Channel)channel).isTransform() : null;
        case FACTOR_COLUMN:
            // BigDecimal.valueOf goes through Double.toString, so a factor of 0.1 displays as 0.1
            // rather than its exact binary expansion.
            return !logicalChannel ? BigDecimal.valueOf(((DcuV3Channel)channel).getFactor()) : null;
        case OFFSET_COLUMN:
            return !logicalChannel ? BigDecimal.valueOf(((DcuV3Channel)channel).getOffset()) : null;
        case UNIT_COLUMN:
            return ((DcuV3Channel)channel).getUnit();
        default:
            return null;
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Transform, factor, offset and unit edits take effect only on TransformedDSChannel rows
        // and only with a value of the matching type, so any other value is silently ignored.
        final IDSChannel channel = channels.get(rowIndex);
        if (channel instanceof TransformedDSChannel) {
            final TransformedDSChannel tChannel = (TransformedDSChannel)channel;
            if (columnIndex == TRANSFORM_COLUMN && aValue instanceof Boolean) {
                mediator.pp_setTransformChannel(tChannel, (Boolean)aValue);
            }else if (columnIndex == FACTOR_COLUMN && aValue instanceof BigDecimal) {
                // A BigDecimal edit is turned back into a double before it reaches the mediator,
                // e.g. entering 2.5 sends 2.5.
                mediator.pp_setFactorChannel(tChannel, ((BigDecimal)aValue).doubleValue());
            }else if (columnIndex == OFFSET_COLUMN && aValue instanceof BigDecimal) {
                mediator.pp_setOffsetChannel(tChannel, ((BigDecimal)aValue).doubleValue());
            }else if (columnIndex == UNIT_COLUMN && aValue instanceof String) {
                mediator.pp_setUnitChannel(tChannel, (String)aValue);
            }
        }
        //rename
        if (columnIndex == NAME_COLUMN && aValue instanceof String && channel instanceof DcuV3Channel
            && !channel.getName().equals(aValue)) {
            // Renaming happens only when the new name differs, and the row is repainted only if
            // the mediator reports success.
            if (mediator.pp_renameChannel((DcuV3Channel)channel, (String)aValue)) {
                fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch(columnIndex) {
        case PAGE_TYPE_COLUMN:
        case PAGE_ID_COLUMN:
        case BYTE_OFFSET_COLUMN:
        case BIT_OFFSET_COLUMN:
        case TYPE_COLUMN:
        case UNIT_COLUMN:
        case ORIGINAL_NAME_COLUMN:
        case NAME_COLUMN:
            return String.class;
        case TRANSFORM_COLUMN:
            return Boolean.class;
        case FACTOR_COLUMN:
        case OFFSET_COLUMN:
                return BigDecimal.class;
        default:
            // The delete column and any other index fall back to String.
            return String.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        // No bounds check, so an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
        return COLUMNS[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Page and offset details, the type and the original name are always read-only.
        switch (columnIndex) {
        case PAGE_TYPE_COLUMN:
        case PAGE_ID_COLUMN:
        case BYTE_OFFSET_COLUMN:
        case BIT_OFFSET_COLUMN:
        case TYPE_COLUMN:
        case ORIGINAL_NAME_COLUMN:
            return false;
        case NAME_COLUMN:
        case UNIT_COLUMN:
            return true;
        case FACTOR_COLUMN:
        case OFFSET_COLUMN:
            // Factor, offset and transform are editable only for channels that are not of type 2,
            // the type that getValueAt treats as logical.
            return (channels.get(rowIndex).getChannelType() != 2);
        case TRANSFORM_COLUMN:
            return (channels.get(rowIndex).getChannelType() != 2);
        default:
            break;
        }
        // Unlisted columns, in practice the delete column, are editable, which lets the button
        // editor receive clicks.
        return true;
    }

    /**
     * Returns a channel in a specified row.
     *
     * @param i rowIndex
     *
     * @return channel
     */
    public DcuV3Channel getChannel(int i) {
        return channels.get(i);
    }

    /**
     * Set channels.
     *
     * @param list list of channels
     */
    public void setChannels(List<DcuV3Channel> list) {
        // The given list is used as is and no change event is fired here; the caller controls
        // refreshing.
        channels = list;
    }

    /**
     * Removes a managed channel.
     *
     * @param row row of the channel which will be removed
     */
    public void removeManagedChannel(int row) {
        // Deletion is passed to the mediator with the row's channel; the row list itself is not
        // changed here.
        mediator.pp_deleteChannel(getChannel(row));
    }

}
