package com.dradara.dcu.ui.mcp.tabs.properties.dcutchchannel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.KBResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Adding DCU values in Channel properties table
 */
public class DcuTchChannelPropertiesTableModel extends AbstractTableModel {
	private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
	private static final String DCU_RESOURCE_BUNDLE = "com/dradara/dcu/ui/mcp/tabs/properties/DcuPropertiesMLS";
	private IChannelProperties mediator;
	/**
	 * Must equal the length of COLUMNS.
	 */
	public static final int NUM_OF_COLUMNS = 9;
	/**
	 * Header order must match the index constants below; the last header is empty for the delete
	 * column.
	 */
	public String[] COLUMNS = {
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Original_name"),
			KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Address"),
			KBResourceBundle.getBundle(DCU_RESOURCE_BUNDLE).getString("Type"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Transform"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Factor"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Offset"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unit"),
			""
	};
    public static final int NAME_COLUMN = 0;
	public static final int ORIGINAL_NAME_COLUMN = 1;
	public static final int ADDRESS_COLUMN = 2;
	public static final int TYPE_COLUMN = 3;
	public static final int TRANSFORM_COLUMN = 4;
	public static final int FACTOR_COLUMN = 5;
	public static final int OFFSET_COLUMN = 6;
	public static final int UNIT_COLUMN = 7;
	public static final int DELETE_COLUMN = 8;
	private List<DcuTchChannel> channels = new ArrayList<DcuTchChannel>();
	/**
	 * Initialize the Mediator
	 * @param mediator
	 */
	public DcuTchChannelPropertiesTableModel(IChannelProperties mediator) {
		this.mediator = mediator;
	}
	/**
	 * Update the Mediator and update the View.
	 * @param mediator
	 */
	void updateModel(IChannelProperties mediator) {
		this.mediator = mediator;
		fireTableDataChanged();
	}
	/** 
	 * Not part of the interface.
	 * @param channels
	 */
	public void setChannels(List<DcuTchChannel> channels) {
		// Replaces the list without notifying listeners.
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
	public Object getValueAt(int rowIndex, int columnIndex) {
		IDSChannel channel = channels.get(rowIndex);
		// Channels of type 2 show null in transform, factor and offset, and isCellEditable also
		// locks those cells for them.
		boolean logicalChannel = channel.getChannelType() == 2;
		switch (columnIndex) {
			case NAME_COLUMN: return channel.getName();
			case ORIGINAL_NAME_COLUMN: return channel.getOriginalName();
			// Hex without prefix, e.g. address 255 shows as "ff".
			case ADDRESS_COLUMN: return Long.toHexString(((DcuTchChannel) channel).getAddress());
			case TYPE_COLUMN : return ((DcuTchChannel) channel).getType();
			case TRANSFORM_COLUMN : return logicalChannel ? null:((DcuTchChannel) channel).isTransform();
			// BigDecimal.valueOf uses the double's string form, so 0.1 shows as 0.1 rather than
			// its long binary expansion.
			case FACTOR_COLUMN : return logicalChannel ? null:BigDecimal.valueOf(((DcuTchChannel) channel).getFactor());
			case OFFSET_COLUMN : return logicalChannel ? null:BigDecimal.valueOf(((DcuTchChannel) channel).getOffset());
			case UNIT_COLUMN : return ((DcuTchChannel) channel).getUnit();
			case DELETE_COLUMN : return null;
			default: return null;
		}
	}
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		IDSChannel channel = channels.get(rowIndex);
		// Transform, factor, offset and unit edits reach the mediator only for transformed
		// channels, and only when the value has the column's class. No table event is fired here
		// for them.
		if (channel instanceof TransformedDSChannel) {
			TransformedDSChannel tChannel = (TransformedDSChannel) channel;
			if (columnIndex == TRANSFORM_COLUMN && aValue instanceof Boolean) {
				mediator.pp_setTransformChannel(tChannel, (Boolean) aValue);
			} else if (columnIndex == FACTOR_COLUMN && aValue instanceof BigDecimal) {
				mediator.pp_setFactorChannel(tChannel, ((BigDecimal) aValue).doubleValue());
			} else if (columnIndex == OFFSET_COLUMN && aValue instanceof BigDecimal) {
				mediator.pp_setOffsetChannel(tChannel, ((BigDecimal) aValue).doubleValue());
			} else if (columnIndex == UNIT_COLUMN && aValue instanceof String) {
				mediator.pp_setUnitChannel(tChannel, (String) aValue);
			}
		} 
		// A rename is sent only when the name really changes, and the row is refreshed only if the
		// mediator accepts it.
		if (columnIndex == NAME_COLUMN && aValue instanceof String) {
			if (channel instanceof DcuTchChannel) {
				if (!channel.getName().equals((String) aValue)) {
					if (mediator.pp_renameChannel((DcuTchChannel) channel, (String) aValue)) {
						fireTableRowsUpdated(rowIndex, rowIndex);
					}
				}
			}
		}
	}
	/**
	 * The getColumnClass method returns the data type of the column, which is determined based on the column index.
	 * @param columnIndex column index
	 */
	public Class<?> getColumnClass(int columnIndex) {
		// Transform gets a check box and factor and offset get BigDecimal editors; unknown columns
		// fall back to String.
		switch (columnIndex) {
		case NAME_COLUMN:
		case ORIGINAL_NAME_COLUMN:
		case ADDRESS_COLUMN:
		case TYPE_COLUMN:
		case UNIT_COLUMN:
			return String.class;
		case TRANSFORM_COLUMN:
			return Boolean.class;
		case FACTOR_COLUMN:
		case OFFSET_COLUMN:
			return BigDecimal.class;
		default:
			return String.class;
		}
	}
	/**
	 * The getColumnName method returns the column name based on the column index
	 * @param column index
	 * @return name of the column based on the column index
	 */
	public String getColumnName(int column) {
		return COLUMNS[column];
	}
	/**
	 * The isCellEditable method returns a boolean indicating whether the cell can be edited based on the row and column
	 * @param rowIndex
	 * @param columnIndex
	 * @return true - editable false otherwise
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Name, unit and delete are always editable.
		switch (columnIndex) {
		case ORIGINAL_NAME_COLUMN:
		case ADDRESS_COLUMN:
		case TYPE_COLUMN:
			return false;
		case FACTOR_COLUMN:
		case TRANSFORM_COLUMN:
		case OFFSET_COLUMN:
			return channels.get(rowIndex).getChannelType() != 2;
		default:
			return true;
		}
	}
	/**
	 * @param i index
	 * @return Channel based on the selected row
	 */
	public DcuTchChannel getChannel(int i) {
		return channels.get(i);
	}
	/**
	 * Remove the Channel using the Mediator
	 * @param row index
	 */
	public void removeManagedChannel(int row) {
		// Deletion goes through the mediator; the list here is not changed and no table event is
		// fired.
		mediator.pp_deleteChannel(getChannel(row)); 
	}
}
