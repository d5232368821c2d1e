/*
 * Table whose delete column and attached-channel column use dedicated renderers and editors, while
 * every other column uses JTable's default lookup by class. The constructor gathers the active
 * measured channels of every connection's group and has the helper build short names for them with
 * the MLS handler. It then gives that same helper to both the attached-channel editor and
 * renderer, so they show the same names.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Jtable for SU06A output channel properties panel
 *
 */
public class SU06AOutputChannelPropertiesTable extends JTable {

	/**
	 * AttachChannel cell renderer
	 */
	private final AttachedChannelRenderer expChRenderer;

	/**
	 * AttachChannelCell editor
	 */
	private final AttachedChannelEditor expChEditor;

	/**
	 * Cell renderer for delete button
	 */
	private final SU06AChannelDeleteRenderer deleteButtonRenderer = new SU06AChannelDeleteRenderer();

	/**
	 * Cell editor for delete button
	 */
	private final TableCellEditor deleteButtonEditor = deleteButtonRenderer;

	public SU06AOutputChannelPropertiesTable(final MeasurementContainer mc, final IMLSHandler mlsHandler) {
		// short names of all active measured channels, used by the attached channel column
		SU06AMLSHelper helper = new SU06AMLSHelper();
		// One flat list across all connections, in the iteration order of the group map.
		final List<MeasuredChannel> measuredChannels = new ArrayList<>();
		for (Connection connection : mc.getMcd().getMeasuredChannelGroups().keySet()) {
			for (MeasuredChannel measCh : mc.getMcd().getMeasuredChannelGroups().get(connection)
					.getActiveMeasuredChannels()) {
				measuredChannels.add(measCh);
			}
		}
		helper.createShortNames(measuredChannels, mlsHandler);
		// The editor also gets the full connection-to-group map, not only the flattened list.
		this.expChEditor = new AttachedChannelEditor(mc.getMcd().getMeasuredChannelGroups(), helper);
		this.expChRenderer = new AttachedChannelRenderer(helper);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Column indices are the model's constants, so this table expects a model with that
		// layout; one shared object serves as both renderer and editor for the delete button.
		if (column == SU06AOutputChannelPropertyTableModel.DELETE_COLUMN) {
			return deleteButtonRenderer;
		}
		if (column == SU06AOutputChannelPropertyTableModel.ATTACHED_CHANNEL_COLUMN) {
			return expChRenderer;
		}
		return super.getCellRenderer(row, column);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (column == SU06AOutputChannelPropertyTableModel.DELETE_COLUMN) {
			return deleteButtonEditor;
		}
		if (column == SU06AOutputChannelPropertyTableModel.ATTACHED_CHANNEL_COLUMN) {
			return expChEditor;
		}
		return super.getCellEditor(row, column);
	}

}
