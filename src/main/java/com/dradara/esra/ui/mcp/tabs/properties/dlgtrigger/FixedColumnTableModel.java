/*
 * Swing table model with one row per ManagedChannel. Besides the name, each row shows how many DLG
 * trigger channels assign that channel directly. setData installs the view, the trigger channels
 * and the row channels, recomputes the counters and fires a structure change;
 * updateAssignementData only recomputes. The name comes from the MLS helper, or from the view's
 * localized path when full-path mode is on. Columns 0 and 1 hand the channel object itself to the
 * table.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Assignment;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FixedColumnTableModel extends AbstractTableModel {
	private List<ManagedChannel> assignments = new ArrayList<ManagedChannel>();
	private List<DlgTriggerChannel> triggerChannels = new ArrayList<DlgTriggerChannel>();
	/**
	 * Parallel to assignments: entry i is the counter for row i, rebuilt from scratch by
	 * calculateSelectionCounters.
	 */
	private List<Integer> selectionCounters = new ArrayList<Integer>();
	private List<String> columnNames = new ArrayList<String>();
	private AssigmentMLSHelper mlsHelp = new AssigmentMLSHelper();
	public static final int CHANNEL_ICON_COLUMN_INDEX = 0;
	public static final int VISIBILITY_COLUMN_INDEX = 1;
	public static final int NAME_COLUMN_INDEX = 2;
	public static final int SELECTION_COLUMN_INDEX = 3;
	private boolean showFullPath = false;
	private boolean isEditable;

	private DlgTriggerChannelPropertiesView view;

	public List<DlgTriggerChannel> getTriggerChannels() {
		return triggerChannels;
	}

	private final static String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle";

	public FixedColumnTableModel(boolean isEditable) {
		this.isEditable = isEditable;
		// Headers for columns 0, 1 and 3 are a single space; only the name column gets a localized
		// title.
		columnNames.add(" ");
		columnNames.add(" ");
		columnNames.add(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"));
		columnNames.add(" ");
	}

	ManagedChannel getAssignment(int row) {
		return this.assignments.get(row);
	}

	public void setData(DlgTriggerChannelPropertiesView view, List<DlgTriggerChannel> triggerChannels,
			List<ManagedChannel> allChannels) {
		// Stores the caller's lists themselves, not copies, so counters reflect later list changes
		// only after updateAssignementData.
		this.view = view;
		this.assignments = allChannels;
		this.triggerChannels = triggerChannels;
		selectionCounters.clear();
		calculateSelectionCounters();
		fireTableStructureChanged();
	}

	/**
	 * For each row channel, counts the trigger channels holding a direct (not condition-based)
	 * assignment to it; e.g. a channel assigned directly in two of three trigger channels and only
	 * by condition in the third gets 2.
	 */
	private void calculateSelectionCounters() {
		selectionCounters.clear();
		for (ManagedChannel mc : assignments) {
			int counter = 0;
			for (DlgTriggerChannel triggerChannel : triggerChannels) {
				for (Assignment assignment : triggerChannel.getChannelAssignments()) {
					// Channels match by identity, and the break counts each trigger channel at
					// most once even if it assigns the channel twice.
					if (assignment.getAssignedChannel() == mc && !assignment.isAssignedByCondition()) {
						++counter;
						break;
					}
				}
			}
			selectionCounters.add(new Integer(counter));
		}
	}

	public void updateAssignementData() {
		// Fires no table event, unlike setData.
		this.calculateSelectionCounters();
	}

	public void setShowFullPath(boolean showFullPath) {
		this.showFullPath = showFullPath;
		fireTableDataChanged();
	}

	public void setMlsHelp(AssigmentMLSHelper mlsHelp) {
		this.mlsHelp = mlsHelp;
	}

	public int getRowCount() {
		return assignments.size();
	}

	public int getColumnCount() {
		return 4;
	}

	public String getColumnName(int column) {
		return columnNames.get(column);
	}

	public Object getValueAt(int row, int column) {
		switch (column) {
		case NAME_COLUMN_INDEX:
			if (!this.showFullPath)
				return mlsHelp.getShortName(assignments.get(row));
			else {
				// Full-path mode reads the path from the view stored by setData and joins the
				// segments with dots.
				String[] path = view.getLocalizedPath(assignments.get(row));
				return String.join(".", path);
			}
		case SELECTION_COLUMN_INDEX:
			return selectionCounters.get(row);
		default:
			return assignments.get(row);
		}
	}

	public DlgTriggerChannelPropertiesView getView() {
		return view;
	}

	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case NAME_COLUMN_INDEX:
			return String.class;
		case SELECTION_COLUMN_INDEX:
			return Integer.class;
		default:
			return ManagedChannel.class;
		}
	}

	public void setValueAt(Object aValue, int row, int column) {
		;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The name column is never editable; all others follow the constructor's flag.
		if (columnIndex == NAME_COLUMN_INDEX)
			return false;
		return isEditable;
	}

}
