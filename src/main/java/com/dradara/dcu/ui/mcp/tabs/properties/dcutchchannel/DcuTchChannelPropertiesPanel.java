/*
 * Shows the DcuTchChannel rows of a selected data source in a table whose concrete types come from
 * the createTable and createTableModel hooks: a DcuTchChannelPropertiesTable over a
 * DcuTchChannelPropertiesTableModel. The view pushes channel lists in through setChannels, and
 * edits and deletions travel through the model to the mediator. Two KB properties decide what is
 * visible: "dcuds.allowManage" either registers a delete action or hides the delete column, and
 * "dcuvds.allowProperties" being false hides the detail columns.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.dcutchchannel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Presents the channel properties of the selected DCU data source in a table; if managing is allowed,
 * channels can be deleted.
 */
public class DcuTchChannelPropertiesPanel extends AbstractChannelPropertiesPanel {
	/**
	 * Registers the delete action if managing is allowed in the properties, otherwise hides the delete column
	 */
	DcuTchChannelPropertiesPanel(DcuTchChannelPropertiesView mediator) {
		// The table field used below is inherited and is built through the createTable and
		// createTableModel overrides in this class.
		super(mediator);
		// When true, DeleteAction is put into the table's action map under the name "Delete"; when
		// false, the delete button column is hidden instead.
		if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("dcuds.allowManage")) {
			table.getActionMap().put("Delete", new DeleteAction());
		} else {
			((AutoResizeTable) table).addHiddenColumn(DcuTchChannelPropertiesTableModel.DELETE_COLUMN);
		}
	}
	// Not part of Interface
	public void setChannels(List<DcuTchChannel> channels) {
		// The inherited processValueChanged flag is false while the model takes the new list and
		// true again afterwards; the model's setChannels only assigns the list and fires no table
		// event itself.
		this.processValueChanged = false;
		((DcuTchChannelPropertiesTableModel) table.getModel()).setChannels(channels);
		this.processValueChanged = true;
	}
	@Override
	protected JTable createTable(Map<Integer, Boolean> columnData) {
		// Passes this panel as the parent component and columnData as the table's per-column
		// min-size map.
		return new DcuTchChannelPropertiesTable(this, this.mediator, columnData);
	}
	@Override
	protected AbstractTableModel createTableModel(IChannelProperties mediator) {
		return new DcuTchChannelPropertiesTableModel(mediator);
	}
	/** Set column Width for the Name, Original Name, Address, Type, Transform, Factor, Offset, Unit and remove button  */
	protected void setColumnWidths() {
		// NAME and ORIGINAL_NAME get false and every other column gets true; the table receives
		// this map as columnMinSizeData.
		this.columnData.put(DcuTchChannelPropertiesTableModel.NAME_COLUMN, false);
		this.columnData.put(DcuTchChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN, false);
		this.columnData.put(DcuTchChannelPropertiesTableModel.ADDRESS_COLUMN, true);
		this.columnData.put(DcuTchChannelPropertiesTableModel.TYPE_COLUMN, true);
		this.columnData.put(DcuTchChannelPropertiesTableModel.TRANSFORM_COLUMN, true);
		this.columnData.put(DcuTchChannelPropertiesTableModel.FACTOR_COLUMN, true);
		this.columnData.put(DcuTchChannelPropertiesTableModel.OFFSET_COLUMN, true);
		this.columnData.put(DcuTchChannelPropertiesTableModel.UNIT_COLUMN, true);
		this.columnData.put(DcuTchChannelPropertiesTableModel.DELETE_COLUMN, true);
	}
	/**
	 * Selects the Row of the Table based on the channelName
	 * @param channelName Selected Row based on the channelName
	 */
	@Override
	protected void selectRow(String channelName) {
		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Row 0 is the fallback: for names a, b, c the name b gives row 1, while x, null or an
		// empty table all give row 0.
		int row = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			// Column 0 is NAME_COLUMN, whose model value is the channel's name.
			if (table.getModel().getValueAt(i, 0).equals(channelName)) {
				row = i;
				break;
			}
		}
		selectRow(row);
	}
	@Override
	protected void hideColumn(IChannelProperties mediator) {
		// When this property is false, ORIGINAL_NAME, ADDRESS, TYPE, TRANSFORM, FACTOR and OFFSET
		// are hidden, leaving NAME, UNIT and the delete column unless the constructor already hid
		// it.
		if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("dcuvds.allowProperties")) {
			columnData.put(DcuTchChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN, true);
			((AutoResizeTable) table).addHiddenColumn(DcuTchChannelPropertiesTableModel.ORIGINAL_NAME_COLUMN);
			((AutoResizeTable) table).addHiddenColumn(DcuTchChannelPropertiesTableModel.ADDRESS_COLUMN);
			((AutoResizeTable) table).addHiddenColumn(DcuTchChannelPropertiesTableModel.TYPE_COLUMN);
			((AutoResizeTable) table).addHiddenColumn(DcuTchChannelPropertiesTableModel.TRANSFORM_COLUMN);
			((AutoResizeTable) table).addHiddenColumn(DcuTchChannelPropertiesTableModel.FACTOR_COLUMN);
			((AutoResizeTable) table).addHiddenColumn(DcuTchChannelPropertiesTableModel.OFFSET_COLUMN);
		}
		((AutoResizeTable) table).resizeColumns();
	}
	@Override
	protected boolean isExpectedChannelType(IDSChannel selectedCh) {
		// Only DcuTchChannel instances count as the expected type for this panel.
		return selectedCh instanceof DcuTchChannel;
	}
	@Override
	protected void updateModel(IChannelProperties mediator) {
		((DcuTchChannelPropertiesTableModel) table.getModel()).updateModel(mediator);
	}
	private class DeleteAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Guards against no selection (-1) and a selected index past the last row; removal
			// goes through the model to mediator.pp_deleteChannel, and no table event is fired
			// here.
			if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow()) {
				((DcuTchChannelPropertiesTableModel) table.getModel()).removeManagedChannel(table.getSelectedRow());
			}
		}
	}
	/**
	 * @return help id
	 */
	public String getHelpId() {
		return "mea_dcu_properties";
	}
}
