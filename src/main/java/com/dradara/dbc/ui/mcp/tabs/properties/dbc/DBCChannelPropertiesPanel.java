/*
 * Shows the DBC signal channels of one message folder as an editable table inside the channel
 * properties tab. The view passes the channels in through setChannels, and the table model
 * displays them. The knowledge-base flags dbcds.allowManage and dbcds.allowProperties decide
 * whether rows can be deleted and which columns stay visible. The folder field holds the message
 * folder the panel was built for, so the view can decide whether to reuse it.
 */
package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSourceSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;
import com.dradara.util.ui.table.TableColumnManager;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class DBCChannelPropertiesPanel extends AbstractChannelPropertiesPanel {

	/**
	 * Set by the view after each createPanel call and compared with the next selection's folder to
	 * decide whether this panel is reused.
	 */
	private DBCMessageFolder folder;
		
	DBCChannelPropertiesPanel(DBCChannelPropertiesView mediator) {
		super(mediator);			
			
		// The Delete key action is bound only when managing is allowed, and the row removal itself
		// is done by the table model.
		if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("dbcds.allowManage")) {
			table.getActionMap().put("Delete", new DeleteAction());
		} else {
			((AutoResizeTable) table).addHiddenColumn(16);		// discrete Spalte nur anzeigen, wenn die Gruppendefinitionen veraendert werden duerfen
		}
	} 

	private class DeleteAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Guards against no selection (-1) and against a selection index left over after the
			// row count shrank, e.g. row 5 still selected in a table that now has 5 rows.
			if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow()) {
				((DBCPropertiesTableModel) table.getModel()).removeDBCProperty(table.getSelectedRow());
			}
		}
	}
	
	public void setChannels(List<DBCSniffedVariableChannel> channels) {
		// The flag is cleared only around the model refill and set back to true right after it.
		processValueChanged = false;
		((DBCPropertiesTableModel) table.getModel()).setChannels(channels);
		processValueChanged = true;
	}

	@Override
	protected JTable createTable(Map<Integer, Boolean> columnData) {
		return new DBCPropertyTable(this, columnData);
	}

	@Override
	protected void hideColumn(IChannelProperties mediator) {
		// Without property rights every column except 0 (type), 1 (name), 8 (unit) and 15 (enums)
		// is hidden, and column 2 is also flagged true in columnData.
		if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("dbcds.allowProperties")) {
			columnData.put(2, true);			// fuer Byte Order
			((AutoResizeTable) table).addHiddenColumn(2);
			((AutoResizeTable) table).addHiddenColumn(3);
			((AutoResizeTable) table).addHiddenColumn(4);
			((AutoResizeTable) table).addHiddenColumn(5);
			((AutoResizeTable) table).addHiddenColumn(6);
			((AutoResizeTable) table).addHiddenColumn(7);
			((AutoResizeTable) table).addHiddenColumn(9);
			((AutoResizeTable) table).addHiddenColumn(10);
			((AutoResizeTable) table).addHiddenColumn(11);
			((AutoResizeTable) table).addHiddenColumn(12);
			((AutoResizeTable) table).addHiddenColumn(13);
			((AutoResizeTable) table).addHiddenColumn(14);
			((AutoResizeTable) table).addHiddenColumn(16);
		}
		// Column 0 stays visible only for a FOLDER selection, and resizeColumns runs after all
		// hiding so the widths fit the remaining columns.
		if (((IDBCProperties) mediator).getDBCSOType() != DBCDataSourceSO.Type.FOLDER) {
			((AutoResizeTable) table).addHiddenColumn(0);
		}
		((AutoResizeTable) table).resizeColumns();
	}

	@Override
	protected AbstractTableModel createTableModel(IChannelProperties mediator) {
		return new DBCPropertiesTableModel((IDBCProperties) mediator);
	}

	@Override
	protected void selectRow(String channelName) {
		// Matches column 1 (name) against channelName. setSelectionInterval replaces the
		// selection, so with duplicate names the last matching row ends up selected and scrolled
		// into view.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		for (int i = 0; i < table.getRowCount(); i++) {
			if (table.getValueAt(i, 1).equals(channelName)) {
				table.getSelectionModel().setSelectionInterval(i, i);
				table.scrollRectToVisible(new Rectangle(table.getCellRect(i, 0, true)));
			}
		}
	}

	// welche Spalten sind wie gross?
	@Override
	protected void setColumnWidths() {
		// columnData maps each column index to a flag that TableColumnManager uses when resizing.
		// The trailing comments name the columns, and hideColumn relies on these same indices.
		columnData.put(0, true); // Type
		columnData.put(1, false); // Name
		columnData.put(2, false); // Byte Order
		columnData.put(3, true); // Start Bit
		columnData.put(4, true); // Size
		columnData.put(5, true); // endian Aware
		columnData.put(6, true); // Physical Min
		columnData.put(7, true); // Physical Max
		columnData.put(8, true); // Unit
		columnData.put(9, true); // sending ECU
		columnData.put(10, true); // receiving ECU
		columnData.put(11, true); // Offset
		columnData.put(12, true); // Factor
		columnData.put(13, true); // Max Value
		columnData.put(14, true); // Min Value
		columnData.put(15, true); // Enums
		columnData.put(16, true); // Discrete
		TableColumnManager tcm = new TableColumnManager(table, columnData);
		tcm.resizeColumns();
	}

	public void cancelCellEditing(int row, int column) {
		// Discards an edit in progress for the given cell without writing it to the model.
		table.getCellEditor(row, column).cancelCellEditing();
	}

	@Override
	protected boolean isExpectedChannelType(IDSChannel selectedCh) {
		// Only DBC sniffed variable channels belong to this panel, so every other channel type
		// returns false.
		return selectedCh instanceof DBCSniffedVariableChannel;
	}

	@Override
	protected void updateModel(IChannelProperties mediator) {
		((DBCPropertiesTableModel) table.getModel()).updateModel(((DBCChannelPropertiesView) mediator));
	}

	public DBCMessageFolder getFolder() {
		return folder;
	}

	public void setFolder(DBCMessageFolder folder) {
		this.folder = folder;
	}

	@Override
	public String getHelpId() {
		return "mea_dbc_properties";
	}
}
