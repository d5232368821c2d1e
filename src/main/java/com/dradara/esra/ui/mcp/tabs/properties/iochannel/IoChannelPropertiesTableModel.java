package com.dradara.esra.ui.mcp.tabs.properties.iochannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for the channel properties table.
 */
class IoChannelPropertiesTableModel extends AbstractTableModel
{
    private static final String SV_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle";

    private static final String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/iochannel/IoChannelResourceBundle";

    private static final String TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

    private static final String ETABS_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/TabsResourceBundle";

    private IChannelProperties mediator;

    private List<IOChannel> channels = new ArrayList<IOChannel>();

    /**
     * Display texts for the SafeCAN cell, loaded once per model. setValueAt hands such a string
     * back to the view.
     */
    private String safeTxt = KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("safe");

    private String standardTxt = KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("standard");

    /**
     * Must equal the length of COLUMNS and cover the indices 0 to 19 below.
     */
    public static final int NUM_OF_COLUMNS = 20;

    /**
     * The order must match the *_COLUMN indices. The last, empty header belongs to DELETE_COLUMN.
     */
    public String[] COLUMNS = {
            KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Name"),
            KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Original_name"),
            KBResourceBundle.getBundle(ETABS_RESOURCE_BUNDLE).getString("Visibility"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("View_type"),
            KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Scope"),
            KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("SafeCAN"),
            KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("NV_Id"),
            KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("NV_Size"),
            KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("NV_Type"),
            KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Start_bit"),
            KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Size_bit"),
            KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Signed"),
            KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Unit"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("elFactor"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("elOffset"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("elUnit"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("phyFactor"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("phyOffset"),
            KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("phyUnit"), "" };

    /**
     * Indices into COLUMNS, also used by the panel to hide columns.
     */
    public static final int NAME_COLUMN = 0;

    public static final int ORIGINAL_NAME_COLUMN = 1;

    public static final int VISIBILITY_COLUMN = 2;

    public static final int VIEW_TYPE_COLUMN = 3;

    public static final int SCOPE_COLUMN = 4;

    public static final int SAFECAN_COLUMN = 5;

    public static final int NV_ID_COLUMN = 6;

    public static final int NV_SIZE_COLUMN = 7;

    public static final int NV_TYPE_COLUMN = 8;

    public static final int START_BIT_COLUMN = 9;

    public static final int SIZE_BIT_COLUMN = 10;

    public static final int SIGNED_COLUMN = 11;

    public static final int UNIT_COLUMN = 12;

    public static final int ELECTRICAL_FACTOR_COLUMN = 13;

    public static final int ELECTRICAL_OFFSET_COLUMN = 14;

    public static final int ELECTRICAL_UNIT_COLUMN = 15;

    public static final int PHYSICAL_FACTOR_COLUMN = 16;

    public static final int PHYSICAL_OFFSET_COLUMN = 17;

    public static final int PHYSICAL_UNIT_COLUMN = 18;

    public static final int DELETE_COLUMN = 19;

    /**
     * Creates an empty model.
     * 
     * @param mediator The mediator
     */
    public IoChannelPropertiesTableModel(IChannelProperties mediator)
    {
        this.mediator = mediator;
    }

    /**
     * Set the new mediator and notify listeners that the table data has changed.
     * 
     * @param mediator the updated mediator
     */
    void updateModel(IChannelProperties mediator)
    {
        // Listeners reload all rows after the mediator is replaced.
        this.mediator = mediator;
        fireTableDataChanged();
    }

    /**
     * @param channels {@link #channels}
     */
    public void setChannels(List<IOChannel> channels)
    {
        // Stores the given list itself, not a copy. No listeners are notified here.
        this.channels = channels;
    }

    /**
     * @see AbstractTableModel#getRowCount()
     */
    public int getRowCount()
    {
        return channels.size();
    }

    /**
     * @see AbstractTableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return NUM_OF_COLUMNS;
    }

    /**
     * Get row for a given channel.
     * 
     * @param svChannel The channel
     * @return The row number of channel.
     */
    int getRow(IOChannel svChannel)
    {
        // Returns -1 when the channel is not in the list.
        return channels.indexOf(svChannel);
    }

    /**
     * @param rowIndex Index of the row of table where the channel is defined
     * @return IO channel at a given row
     */
    public IOChannel getIOChannel(int rowIndex)
    {
        // A row outside 0 to size-1 throws IndexOutOfBoundsException.
        return channels.get(rowIndex);
    }

    /**
     * Read values of a cell dependent on the chosen row and column.
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     * @param rowIndex The row of the required value.
     * @param columnIndex The column of the required value.
     * @return The value of the required cell.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        IOChannel ioChannel = channels.get(rowIndex);
        // channel type 2 denotes a logical channel
        boolean logicalChannel = ioChannel.getChannelType() == 2 ? true : false;
        switch (columnIndex)
        {
            case NAME_COLUMN:
                return ioChannel.getName();
            case ORIGINAL_NAME_COLUMN:
                return ioChannel.getOriginalName();
            case VISIBILITY_COLUMN:
                return Boolean.valueOf(ioChannel.isVisible());
            case VIEW_TYPE_COLUMN:
                return ioChannel.getViewType();
            case SCOPE_COLUMN:
                return NetVar.NetVarScope.getById(ioChannel.getScopeID());
            case SAFECAN_COLUMN:
                // The SafeCAN cell shows text, not a Boolean.
                return ioChannel.getNetVar().isSafeCan() ? safeTxt : standardTxt;
            case NV_ID_COLUMN:
                return ioChannel.getNetVarID();
            case NV_SIZE_COLUMN:
                return ioChannel.getNetVarSize();
            case NV_TYPE_COLUMN:
                return ioChannel.getNetVar().getNetVarSizeType().toResourceBString();
            case START_BIT_COLUMN:
                return ioChannel.getStartBit();
            case SIZE_BIT_COLUMN:
                return ioChannel.getSizeBit();
            case SIGNED_COLUMN:
                return Boolean.valueOf(ioChannel.isSigned());
            case UNIT_COLUMN:
                return ioChannel.getUnit();
            case ELECTRICAL_FACTOR_COLUMN:
                // For a logical channel the electrical factor is still shown, while electrical
                // offset, physical factor and physical offset are null and show as empty cells.
                return BigDecimal.valueOf(ioChannel.getLogicalFactor());
            case ELECTRICAL_OFFSET_COLUMN:
                return logicalChannel ? null : BigDecimal.valueOf(ioChannel.getLogicalOffset());
            case ELECTRICAL_UNIT_COLUMN:
                return ioChannel.getLogicalUnit();
            case PHYSICAL_FACTOR_COLUMN:
                return logicalChannel ? null : BigDecimal.valueOf(ioChannel.getPhysicalFactor());
            case PHYSICAL_OFFSET_COLUMN:
                return logicalChannel ? null : BigDecimal.valueOf(ioChannel.getPhysicalOffset());
            case PHYSICAL_UNIT_COLUMN:
                return ioChannel.getPhysicalUnit();
            // DELETE_COLUMN lands here. Its cell is drawn by the button renderer and needs no
            // value.
            default:
                return null;
        }
    }

    /**
     * @param columnIndex the column's index
     * @return the class of the column's data.
     * @see AbstractTableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int columnIndex)
    {
        // The table picks renderers and editors by this class. Id, sizes and bits are Integer,
        // factors and offsets BigDecimal, and every column not listed is treated as String.
        switch (columnIndex)
        {
            case NV_ID_COLUMN:
            case NV_SIZE_COLUMN:
            case START_BIT_COLUMN:
            case SIZE_BIT_COLUMN:
                return Integer.class;
            case ELECTRICAL_FACTOR_COLUMN:
            case ELECTRICAL_OFFSET_COLUMN:
            case PHYSICAL_FACTOR_COLUMN:
            case PHYSICAL_OFFSET_COLUMN:
                return BigDecimal.class;
            case VISIBILITY_COLUMN:
            case SIGNED_COLUMN:
                return Boolean.class;
            default:
                return String.class;
        }
    }

    /**
     * @see AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    /**
     * @see AbstractTableModel#isCellEditable(int, int)
     * @param rowIndex the row's number.
     * @param columnIndex the column's number.
     * @return true, when the cell can be edited. false otherwise.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // The delete column must be editable so that its button editor receives clicks.
        switch (columnIndex)
        {
            case NAME_COLUMN:
            case VIEW_TYPE_COLUMN:
            case DELETE_COLUMN:
                return true;
            case SAFECAN_COLUMN:
                // SafeCAN editability is decided per channel by the view, so the mediator must be
                // an IoChannelPropertiesView here.
                return ((IoChannelPropertiesView) mediator).pp_editableSafeCan(channels.get(rowIndex));
            default:
                return false;
        }
    }

    /**
     * Set a new value at a position x and y. The following values can be changed:
     * <ul>
     * <li>IOChannel name</li>
     * <li>Net variable size</li>
     * <li>View type</li>
     * <li>SafeCAN</li>
     * </ul>
     * 
     * @see AbstractTableModel#setValueAt(java.lang.Object, int, int)
     * @param aValue the value that shall entered.
     * @param rowIndex the row's number.
     * @param columnIndex the column's number.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        IOChannel channel = channels.get(rowIndex);
        // A rename reaches the mediator only for a String that differs from the current name. The
        // other branches hand the value to the view and fire no event here.
        if (columnIndex == NAME_COLUMN && aValue instanceof String && channel instanceof IOChannel &&
                !channel.getName().equals(aValue))
        {
            if (mediator.pp_renameChannel(channel, (String) aValue))
            {
                // The row is refreshed only when the mediator accepts the new name.
                fireTableRowsUpdated(rowIndex, rowIndex);
            }

        } else if (columnIndex == NV_SIZE_COLUMN && aValue instanceof Integer)
        {
            ((IoChannelPropertiesView) mediator).pp_setNetVarSize(channel, ((Integer) aValue).intValue());
        } else if (columnIndex == VIEW_TYPE_COLUMN && aValue instanceof IOChannel.ViewType)
        {
            ((IoChannelPropertiesView) mediator).pp_setViewType(channel, ((IOChannel.ViewType) aValue));
        } else if (columnIndex == SAFECAN_COLUMN && aValue instanceof String)
        {
            ((IoChannelPropertiesView) mediator).pp_setSafeCan(channel, (String) aValue);
        }
    }

    /**
     * @param row the row's number.
     */
    public void removeManagedChannel(int row)
    {
        // Deletion goes through the mediator. This model's list is not changed here.
        mediator.pp_deleteChannel(getIOChannel(row));
    }

}
