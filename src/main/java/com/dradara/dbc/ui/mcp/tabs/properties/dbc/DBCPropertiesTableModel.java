/*
 * Presents a list of DBC sniffed variable channels as a 17-column Swing table model, one channel
 * per row in list order. getValueAt turns channel fields into display values: the CAN id as hex,
 * the scope and byte order as localized labels, and factor and offset as BigDecimal. setValueAt
 * checks the type of each edited value and passes most changes to the IDBCProperties view. The
 * view validates bit layout changes through check methods that throw IOException and reports
 * failures with showError. The channel list is shared by reference through getChannels and
 * setChannels, and only updateModel fires a table event.
 */
package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSourceSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.util.KBResourceBundle;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class DBCPropertiesTableModel extends AbstractTableModel {
    /**
     * Column indices used by getValueAt, setValueAt and DBCPropertyTable; each must match its
     * position in COLUMNS.
     */
    public static final int FOLDER_COLUMN = 0;
    
	public static final int NAME_COLUMN = 1;
	public static final int ORIGINAL_NAME_COLUMN = 2;
	public static final int CANID_COLUMN = 3;
	public static final int NODE_COLUMN = 4;
	public static final int SCOPE_COLUMN = 5;
	public static final int NETVAR_ID_COLUMN = 6;
	public static final int NETVAR_SIZE_COLUMN = 7;
	public static final int BYTE_ORDER_COLUMN = 8;
	public static final int START_BIT_COLUMN = 9;
	public static final int SIZE_BIT_COLUMN = 10;
	public static final int SIGNED_COLUMN = 11;
	public static final int TRANSFORMATION_COLUMN = 12;
	public static final int FACTOR_COLUMN = 13;
	public static final int OFFSET_COLUMN = 14;
	public static final int UNIT_COLUMN = 15;
	public static final int DELETE_COLUMN = 16;
	
	/**
	 * Equals DELETE_COLUMN + 1, so indices 0 to 16 are valid and COLUMNS needs exactly 17 labels.
	 */
	private static final int COLUMN_COUNT = 17;
	
    final static String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
	
    /**
     * Scope ids stored on a channel; scopes maps each id to a resource-bundle key that getValueAt
     * then localizes.
     */
    private static final int LOCAL_SCOPE = 0;
	private static final int GLOBAL_SCOPE = 1;
	
    private static final Map<Integer, String> scopes = new HashMap<Integer, String>();
	/**
	 * Inverse of scopes (key to id), filled in the static block so the two maps always hold the
	 * same pairs.
	 */
	private static final Map<String, Integer> scopesReverse = new HashMap<String, Integer>();
	
	/**
	 * Row i of the table is channels.get(i), so a row index past the list end throws from every
	 * per-row method.
	 */
	private List<DBCSniffedVariableChannel> channels = new ArrayList<DBCSniffedVariableChannel>();
	
	/**
	 * Header labels in column index order; the delete column gets an empty header.
	 */
	public List<String> COLUMNS = Arrays.asList(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Folder"),
	        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Name"),
	        KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Original_name"),
            KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("canId"),
            KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Node"),
            KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Scope"),
            KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("NetvarId"),
            KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("NetvarSize"),
            KBResourceBundle.getBundle(RESOURCEBUNDLE)
            .getString("ByteOrder"), KBResourceBundle.getBundle(RESOURCEBUNDLE)
            .getString("StartBit"), KBResourceBundle.getBundle(RESOURCEBUNDLE)
            .getString("SizeInBit"), KBResourceBundle.getBundle(RESOURCEBUNDLE)
            .getString("Signed"), KBResourceBundle.getBundle(RESOURCEBUNDLE)
            .getString("Transf."), KBResourceBundle.getBundle(RESOURCEBUNDLE)
            .getString("Factor"), KBResourceBundle.getBundle(RESOURCEBUNDLE)
            .getString("Offset"), KBResourceBundle.getBundle(RESOURCEBUNDLE)
            .getString("Unit"), "");
	
	static {
		scopes.put(LOCAL_SCOPE, "local");
		scopes.put(GLOBAL_SCOPE, "global");
		
		// Builds the reverse map by walking scopes, so a new scope only needs to be added to
		// scopes.
		for (Map.Entry<Integer, String> entry : scopes.entrySet()) {
			scopesReverse.put(entry.getValue(), entry.getKey());
		}
	}
	
    private IDBCProperties view;
	
	DBCPropertiesTableModel (final IDBCProperties view) {
		this.view = view;
	}

	public List<DBCSniffedVariableChannel> getChannels() {
		return channels;
	}

	/**
	 * Replaces the list reference without notifying listeners; call updateModel or fire an event
	 * afterwards so the table redraws.
	 */
	public void setChannels(List<DBCSniffedVariableChannel> channels) {
		this.channels = channels;
	}
	
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// JTable uses this type to pick default renderers and editors, for example a checkbox for
		// the Boolean columns.
		Class<?> columnClass;
		switch(columnIndex) {
			case NODE_COLUMN : columnClass = Integer.class; break;
			case NETVAR_ID_COLUMN : columnClass = Integer.class; break;
			case NETVAR_SIZE_COLUMN : columnClass = Integer.class; break;
			case START_BIT_COLUMN : columnClass = Integer.class; break;
			case SIZE_BIT_COLUMN : columnClass = Integer.class; break;
			case SIGNED_COLUMN : columnClass = Boolean.class; break;
			case TRANSFORMATION_COLUMN : columnClass = Boolean.class; break;
			case FACTOR_COLUMN : columnClass = BigDecimal.class; break;
			case OFFSET_COLUMN : columnClass = BigDecimal.class; break;
			default : columnClass = String.class;
		}
		return columnClass;
	}

	@Override
	public int getRowCount() {
		return channels.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}
	
	/**
	 * Swaps the callback view and fires fireTableDataChanged, which makes the table re-read every
	 * row and the row count.
	 */
	public void updateModel(IDBCProperties view) 
	{
		this.view = view;
		this.fireTableDataChanged();
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) 
	{
	    Object value;
	    DBCSniffedVariableChannel channel = channels.get(rowIndex);
	    switch(columnIndex)
	    {
	        case FOLDER_COLUMN : value = getFolderName(channel); break;
	        case NAME_COLUMN :          value = channel.getName();  break;
	        case ORIGINAL_NAME_COLUMN : value = channel.getOriginalName(); break;
	        // For example, CAN id 256 gives "0x100"; a negative id prints as eight hex digits of
	        // its two's complement.
	        case CANID_COLUMN :         value = "0x" + Integer.toHexString(channel.getCanID()); break;
	        case NODE_COLUMN :          value = Integer.toString(channel.getNodeNumber()); break;
	        // Maps the channel's scope id (0 or 1) to a key, then localizes it; only these two ids
	        // have keys.
	        case SCOPE_COLUMN :         value = KBResourceBundle.getBundle(RESOURCEBUNDLE).getString(scopes.get(channel.getScopeID())); break;
	        case NETVAR_ID_COLUMN :     value = Integer.toString(channel.getNetVarID()); break;
	        case NETVAR_SIZE_COLUMN :   value = Integer.toString(channel.getNetVarSize()); break;
	        case BYTE_ORDER_COLUMN :    {
	            // The byte order is a boolean on the channel, shown as the localized Intel or
	            // Motorola label that setValueAt later compares against.
	            if (channel.isIntelFormat()) {
	                value = KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("ByteOrderIntel");
	            } else {
	                value = KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("ByteOrderMotorola");
	            }
	            break; }
	        case START_BIT_COLUMN :     value = Integer.toString(channel.getStartBit()); break;
	        case SIZE_BIT_COLUMN :      value = Integer.toString(channel.getSizeBit()); break;
	        case SIGNED_COLUMN :        value = Boolean.valueOf(channel.isSigned()); break;
	        case TRANSFORMATION_COLUMN: value = Boolean.valueOf(channel.isTransform()); break;
	        // BigDecimal.valueOf goes through Double.toString, so a factor of 0.1 displays as 0.1
	        // rather than its full binary expansion.
	        case FACTOR_COLUMN :        value = BigDecimal.valueOf(channel.getFactor()); break;
	        case OFFSET_COLUMN :        value = BigDecimal.valueOf(channel.getOffset()); break;
	        case UNIT_COLUMN :          value = channel.getUnit(); break;
	        // A placeholder value; DBCPropertyTable draws this cell with the DeleteButtonRenderer
	        // button.
	        case DELETE_COLUMN :        value = " "; break;
	        default :                   value = channels.get(rowIndex).getName();
	    }
		return value;
	}
	
	/**
	 * Folder names are shown only when the view's data source is of type FOLDER; otherwise the
	 * cell is empty.
	 */
	private String getFolderName(DBCSniffedVariableChannel channel)
	{
	    String value;
	    if(view.getDBCSOType() == DBCDataSourceSO.Type.FOLDER) {
	        value =  channel.getMessageFolder().getFolderName();
	    } else {
	        value = "";
	    }
        return value;
	}

    @Override
	public String getColumnName(int column)
    {
		return COLUMNS.get(column);
	}

	/**
	 * Deletion is left to the view; this method does not remove the channel from its own list.
	 */
	void removeDBCProperty(final int row) {
		view.pp_deleteChannel(channels.get(row));
	}
	
	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		boolean cellEditable;
		switch(columnIndex) {
			case NAME_COLUMN:
			    cellEditable = true;
			    break;
			case BYTE_ORDER_COLUMN:
			    cellEditable = true;
			    break;
			case START_BIT_COLUMN:
			    cellEditable = true;
			    break;
			case SIZE_BIT_COLUMN:
			    cellEditable = true;
			    break;
			case SIGNED_COLUMN:
			    cellEditable = false;
			    break;
			case TRANSFORMATION_COLUMN:
			    cellEditable = true;
			    break;
			case FACTOR_COLUMN:
			    cellEditable = true;
			    break;
			case OFFSET_COLUMN:
			    cellEditable = true;
			    break;
			case UNIT_COLUMN:
			    cellEditable = true;
			    break;
			case DELETE_COLUMN:
			    cellEditable = true;
			    break;
			default :
			    cellEditable = false;
		}
		return cellEditable;
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		int startBit;
		int sizeBit;
		DBCSniffedVariableChannel channel = channels.get(rowIndex);
		switch(columnIndex) {
			case NAME_COLUMN:
			    // Renames only when the text differs, and repaints the row only if the view
			    // reports success.
			    if ((aValue instanceof String) 
			        && !channel.getName().equals((String) aValue)) 
			    {
			        if (view.pp_renameChannel(channel, (String) aValue)) {
	                    this.fireTableRowsUpdated(rowIndex, rowIndex);
	                }
			    }
			    break;
			case BYTE_ORDER_COLUMN:
			    if (aValue instanceof String) {
			        // Any label other than the localized Motorola text counts as Intel.
			        boolean newIntelFormatValue = !((String)aValue).equals(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("ByteOrderMotorola"));
			        try {
                        // The current start bit and size are both rechecked against the proposed
                        // byte order. If either check throws, the change is dropped, the edit is
                        // cancelled and the message is shown.
                        view.checkStartBit(channel, channel.getStartBit(), newIntelFormatValue);
                        view.checkSize(channel, channel.getSizeBit(), newIntelFormatValue);
                        if (newIntelFormatValue != channel.isIntelFormat()) {
	                        view.pp_setByteOrderChannel(channel, newIntelFormatValue);
	                    }
			        } catch (IOException e) {
		                ((DBCChannelPropertiesView) view).cancelCellEditing(rowIndex, columnIndex);
                        view.showError(e.getLocalizedMessage(), false);
                    }
			    }
			    break;
			case START_BIT_COLUMN:
                if (aValue instanceof Integer)
                {
                    startBit = ((Integer) aValue).intValue();
                    try
                    {
                        // Checks against the current byte order, and calls updateStartBit only
                        // when the value actually changes.
                        view.checkStartBit(channel, startBit);
                        if (startBit != channel.getStartBit()) {
                            view.updateStartBit(channel, startBit);
                        }
                    }
                    catch (IOException e)
                    {
                        view.showError(e.getLocalizedMessage(), false);
                    }
                }
                break;
			case SIZE_BIT_COLUMN:
                if (aValue instanceof Integer)
                {
                    sizeBit = ((Integer) aValue).intValue();
                    try
                    {
                        // Same pattern as the start bit: validate first, then update only on
                        // change.
                        view.checkSize(channel, sizeBit);
                        if (sizeBit != channel.getSizeBit()) {
                            view.updateSize(channel, sizeBit);
                        }
                    }
                    catch (IOException e)
                    {
                        view.showError(e.getLocalizedMessage(), false);
                    }
                }
                break;
			case SIGNED_COLUMN:
			    if (aValue instanceof Boolean) {
	                // Written straight to the channel, without going through the view and without
	                // firing a table event.
	                channel.setSigned(((Boolean) aValue).booleanValue()); 
	            }
			    break;
			case TRANSFORMATION_COLUMN:
                if (aValue instanceof Boolean) {
                    view.pp_setTransformChannel(channel, ((Boolean) aValue)); 
                }
                break;
			case FACTOR_COLUMN:
			    if (aValue instanceof BigDecimal) {
			        // The BigDecimal from the editor is reduced to a double before the view stores
			        // it.
			        view.pp_setFactorChannel(channel, ((BigDecimal) aValue).doubleValue());
			    }
				break;
			case OFFSET_COLUMN:
			    if (aValue instanceof BigDecimal) {
			        view.pp_setOffsetChannel(channel, ((BigDecimal) aValue).doubleValue());
			    }
			    break;
			case UNIT_COLUMN:
			    if (aValue instanceof String) {
                    // Written straight to the channel, as with the signed flag.
                    channel.setUnit((String) aValue);
                }
			    break;
		}
	}
	
}
