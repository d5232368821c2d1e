/*
 * Exposes a list of sniffed channels as nine table columns: name, start bit, size, sign,
 * transformation, factor, offset, unit, and an unlabeled delete column. Reads come straight from
 * each SniffedChannel, while every write and deletion is passed to the SvChannelPropertiesView
 * mediator. The mediator may reject start-bit and size changes with
 * InvalidSniffedChannelException. Logical channels (type 2) show blank, read-only transformation,
 * factor and offset cells. Row indexes are model indexes into the channel list, so callers with a
 * sorted view must convert first.
 */
package com.dradara.esra.ui.mcp.tabs.properties.svchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.util.KBResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model for the sniffed variables table.
 *
 */
class SvChannelPropertiesTableModel extends AbstractTableModel {

    private static final String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle";

    private SvChannelPropertiesView mediator;

    /**
     * Entries of the table.
     */
    private List<SniffedChannel> channels = new ArrayList<>();

    public static final int NUM_OF_COLUMNS = 9;
    /**
     * Header order must match the column constants below; the last, empty header belongs to
     * DELETE_COLUMN.
     */
    public String[] COLUMNS = { KBResourceBundle.getBundle(RESOURCE_BUNDLE)
            .getString("Name"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(
                    "Start_bit"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE)
                    .getString("Size_bit"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Signed"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(
                    "Transformation"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Factor"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Offset"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unit"), "" };    

	public static final int NAME_COLUMN = 0;
	public static final int START_BIT_COLUMN = 1;
	public static final int SIZE_BIT_COLUMN = 2;
	public static final int SIGNED_COLUMN = 3;
	public static final int TRANSFORM_COLUMN = 4;
	public static final int FACTOR_COLUMN = 5;
	public static final int OFFSET_COLUMN = 6;
	public static final int UNIT_COLUMN = 7;
	public static final int DELETE_COLUMN = 8;


    /**
     * @param mediator
     *            Mediator for the model.
     */
    public SvChannelPropertiesTableModel(final SvChannelPropertiesView mediator) {
        this.mediator = mediator;
    }
    
    
    /**
     * Updates the model.
     * 
     * @param mediator
     *            Mediator for the model.
     */
    void updateModel(final SvChannelPropertiesView mediator) {
        this.mediator = mediator;
        // Only fires the change event; the row data still comes from the list given to
        // setChannels.
        fireTableDataChanged();
    }

    /**
     * Set channels to config table.
     * 
     * @param channels
     *            List of sniffed channels to set.
     */
    public void setChannels(final List<SniffedChannel> channels) {
            // Keeps the caller's list by reference and fires no event, so the table shows the new
            // rows after the next change notification such as updateModel.
            this.channels = channels;
    }
    
    public int getRowCount() {
        return channels.size();
    }
    
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }
    
    int getRow(final SniffedChannel svChannel) {
        // Returns -1 when the channel is not in the list.
        return channels.indexOf(svChannel);
    }    
    
    public SniffedChannel getSniffedChannel(final int i) {
        return channels.get(i);
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Throws IndexOutOfBoundsException for a row outside the list.
        final SniffedChannel svChannel = channels.get(rowIndex);

        // channel type 2 denotes a logical channel
        final boolean logicalChannel = svChannel.getChannelType() == 2;

        switch (columnIndex) {
        case NAME_COLUMN:
            return svChannel.getName();
        case START_BIT_COLUMN:
            return svChannel.getStartBit();
        case SIZE_BIT_COLUMN:
            return svChannel.getSizeBit();
        case SIGNED_COLUMN:
            return svChannel.isSigned();
        case TRANSFORM_COLUMN:
            // Null leaves the cell empty for logical channels.
            return logicalChannel ? null : Boolean.valueOf((svChannel)
                    .isTransform());
        case FACTOR_COLUMN:
            // BigDecimal.valueOf goes through Double.toString, so a factor of 0.1 shows as 0.1
            // rather than its full binary expansion.
            return logicalChannel ? null : BigDecimal.valueOf((svChannel)
                    .getFactor());
        case OFFSET_COLUMN:
            return logicalChannel ? null : BigDecimal.valueOf((svChannel)
                    .getOffset());
        case UNIT_COLUMN:
            return svChannel.getUnit();
        }

        // DELETE_COLUMN and any unknown column have no value.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(final int columnIndex) {
        switch (columnIndex) {
        case START_BIT_COLUMN:
        case SIZE_BIT_COLUMN:
            return Integer.class;
        case SIGNED_COLUMN:
            return Boolean.class;
        case TRANSFORM_COLUMN:
            return Boolean.class;
        case FACTOR_COLUMN:
            return BigDecimal.class;
        case OFFSET_COLUMN:
            return BigDecimal.class;
        // NAME_COLUMN and DELETE_COLUMN fall through to here as well.
        default:// UNIT_COLUMN:
            return String.class;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(final int column) {
        return COLUMNS[column];
    }
      
   	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		switch (columnIndex) {
		case SIGNED_COLUMN:
			// Sign is editable only for a whole number of bytes: a size of 16 gives true, while 12
			// or 0 gives false.
			return channels.get(rowIndex).getSizeBit() > 0	& channels.get(rowIndex).getSizeBit() % 8 == 0;
		case TRANSFORM_COLUMN:
		case FACTOR_COLUMN:
		case OFFSET_COLUMN:
			// not editable for logical channels (type 2)
			return channels.get(rowIndex).getChannelType() != 2;

		// Name, start bit, size, unit and delete cells are always editable.
		default:
			return true;
		}

	}

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        final SniffedChannel channel = channels.get(rowIndex);
        // Each branch needs the value type that the column's editor yields; a value of any other
        // type, including null, is ignored.
        if (columnIndex == START_BIT_COLUMN && aValue instanceof Integer) {
                try {
                    mediator.pp_setStartBit(channel, ((Integer) aValue));
                } catch (final InvalidSniffedChannelException ex) {
                    // The error shows the rejected value together with the exception's message.
                    mediator
                            .showError(
                                    KBResourceBundle
                                            .getBundle(RESOURCE_BUNDLE)
                                            .getString(
                                                    "<value>_start_bit_cannot_be_set",
                                                    new Object[] { ((Integer) aValue) }),
                                    ex.getLocalizedMessage(), false);
                }
        } else if (columnIndex == SIZE_BIT_COLUMN && aValue instanceof Integer) {
            try {
                mediator.pp_setSizeBit(channel, ((Integer) aValue));
            } catch (final InvalidSniffedChannelException ex) {
                mediator.showError(KBResourceBundle
                        .getBundle(RESOURCE_BUNDLE).getString(
                                "<value>_size_cannot_be_set",
                                new Object[] { ((Integer) aValue) }), ex
                        .getLocalizedMessage(), false);
            }
        } else if (columnIndex == TRANSFORM_COLUMN
                && aValue instanceof Boolean) {
            mediator.pp_setTransformChannel(channel, ((Boolean) aValue));
        } else if (columnIndex == SIGNED_COLUMN && aValue instanceof Boolean) {
            mediator.pp_setSignedChannel(channel, ((Boolean) aValue));
        } else if (columnIndex == FACTOR_COLUMN && aValue instanceof BigDecimal) {
            // Converted to double for the mediator, so digits beyond double precision are lost.
            mediator.pp_setFactorChannel(channel, ((BigDecimal) aValue)
                    .doubleValue());
        } else if (columnIndex == OFFSET_COLUMN && aValue instanceof BigDecimal) {
            mediator.pp_setOffsetChannel(channel, ((BigDecimal) aValue)
                    .doubleValue());
        } else if (columnIndex == UNIT_COLUMN && aValue instanceof String) {
            mediator.pp_setUnitChannel(channel, (String) aValue);
        }
        // A rename is attempted only when the text differs, and after a successful rename the
        // mediator is asked to select the channel again.
        if (columnIndex == NAME_COLUMN && aValue instanceof String) {
            if ( channel instanceof SniffedChannel 
                && !channel.getName()
                            .equals((String) aValue)) {

                if (mediator.pp_renameChannel(channel, (String) aValue)) {
                    mediator.setSelectedRow(channel);
                }
            }            
        } 
    }

	public void removeManagedChannel(final int row) {
		// Row must be a model index; both DeleteRenderer and the panel's DeleteAction convert from
		// the view index before calling.
		mediator.pp_deleteChannel(channels.get(row));
	}
}
