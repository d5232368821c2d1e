package com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Model for the table, which is presenting the channel groups.
 */
class ChannelgGroupTableModel extends AbstractTableModel {
	private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle";

	/**
	 * Must equal the length of COLUMNS, since getColumnName indexes that array directly.
	 */
	public static final int NUM_OF_COLUMNS = 3;

	/**
	 * The third header is a blank, so the delete column shows no title.
	 */
	public String[] COLUMNS = {
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name_column"),	//$NON-NLS-1$
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Description"), 
			" "	//$NON-NLS-1$
		};

	/** Name column identifier. */
	public static final int NAME_COLUMN = 0;
	/** Description column identifier. */
	public static final int DESCRIPTION_COLUMN = 1;
	/** Delete column identifier */
	public static final int DELETE_COLUMN = 2;
	/** List of current channel groups for a chg folder. */
	private List<ChannelGroup> channelGroups = new ArrayList<ChannelGroup>();
	/** List of TableModelListeners, which are listening to this model. */
	private final List<TableModelListener> listeners = new ArrayList<TableModelListener>();

	/** The instance of the measurement configuration property panel. */
	private final ICHGFolderProperties cp;


	/** Prevent double setValueAt call. */
	private boolean updateStarted = false;

	/**
	 * Constructor.
	 * 
	 * @param cp The instance of the measurement configuration property panel.
	 * @param channelGroups Used {@link ChannelGroup}s.
	 */
	public ChannelgGroupTableModel(final ICHGFolderProperties cp, final List<ChannelGroup> channelGroups) {
		// A null list becomes an empty one. Otherwise the given list is kept as is, so adds and
		// removes here also change the caller's list.
		this.channelGroups = channelGroups == null ? new ArrayList<ChannelGroup>() : channelGroups;
		this.cp = cp;
	}

	/**
	 * Adds a channel group to the table.
	 * 
	 * @param chg
	 *            The channel group to add.
	 */
	public void addChannelGroupColumn(final ChannelGroup chg) {
		this.channelGroups.add(chg);

		// Column -1 marks all columns of the new last row.
		this.fireChanges(new TableModelEvent(this, this.channelGroups.size() - 1, this.channelGroups.size() - 1, -1,
				TableModelEvent.INSERT));
	}

	/**
	 * Fires a change event for the table.
	 */
	void fireChanges() {
		this.fireChanges(null);
	}

	/**
	 * Removes a channel group.
	 * 
	 * @param rowIndex
	 *            The row where the channel group have be removed.
	 */
	void removeChannelGroup(final int rowIndex) {
		final ChannelGroup chg = this.channelGroups.get(rowIndex);
		// A group that is the only one left may only be removed when it is global; otherwise an
		// error is shown.
		if (this.channelGroups.size() > 1 || chg.isGlobal()) {
			boolean lastNotGlobalChg = true;
			for (final ChannelGroup currChg : this.channelGroups) {
				if (!currChg.isGlobal() && !lastNotGlobalChg) {
					break;
				}
				if (!currChg.isGlobal()) {
					lastNotGlobalChg = false;
				}
			}

			if (lastNotGlobalChg && !chg.isGlobal()) {
				return;
			}

			// Stays -1 when the confirm window is neither a JDialog nor a JFrame, so nothing is
			// deleted.
			int confirm = -1;
			if (this.cp.pp_getConfirmWindow() instanceof JDialog) {
				confirm = KBJOptionPane.showConfirmDialog((JDialog) this.cp.pp_getConfirmWindow(),
						KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Do_you_really_want_to_delete_CHG", chg.getName()), //$NON-NLS-1$
						KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Warning"), //$NON-NLS-1$
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			} else if (this.cp.pp_getConfirmWindow() instanceof JFrame) {
				confirm = KBJOptionPane.showConfirmDialog((JFrame) this.cp.pp_getConfirmWindow(),
						KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Do_you_really_want_to_delete_CHG", chg.getName()), //$NON-NLS-1$
						KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Warning"), //$NON-NLS-1$
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			}

			if (confirm == JOptionPane.YES_OPTION) {
				// The folder deletes the group before it leaves this list; remove drops the first
				// equal element.
				this.cp.pp_deleteCHG(chg);
				this.channelGroups.remove(chg);
				this.fireChanges();
			}
		} else {
			this.cp.pp_showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Last_channel_group_cannot_be_removed")); //$NON-NLS-1$
		}
	}

	/**
	 * Gets the channel group at the given position in the table.
	 * 
	 * @param rowIndex
	 *            The row, where the channel group is located.
	 * @return The channel group at the given position.
	 */
	public ChannelGroup getChannelGroup(final int rowIndex) {
		ChannelGroup chg = null;
		// A negative index, such as -1 for no selection, gives null; an index past the end throws.
		if (rowIndex > -1) {
			chg = this.channelGroups.get(rowIndex);
		}
		return chg;
	}

	/**
	 * Gets the row in the channel group table of the {@link ChannelGroup}.
	 * 
	 * @param chg
	 *            The channel group about which information will be requested.
	 * @return The row in the channel group table
	 */
	public int getRow(final ChannelGroup chg) {
		// Gives -1 when the group is not in the list.
		return this.channelGroups.indexOf(chg);
	}

	/**
	 * Fires changes for the model.
	 * 
	 * @param event
	 *            The changes.
	 */
	private void fireChanges(final TableModelEvent event) {
		// Listeners are called on a copy, so one may add or remove listeners during its callback
		// without breaking the loop.
		final List<TableModelListener> tempList = new ArrayList<TableModelListener>();
		tempList.addAll(this.listeners);

		for (final TableModelListener tml : tempList) {
			// fireChanges() passes null here, so listeners must accept a null event.
			tml.tableChanged(event);
		}
	}

	@Override
	public int getRowCount() {
		return this.channelGroups.size();
	}

	@Override
	public int getColumnCount() {
		return ChannelgGroupTableModel.NUM_OF_COLUMNS;
	}

	@Override
	public String getColumnName(final int column) {
		return this.COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		// The delete button is always active; names and descriptions of global groups are
		// read-only.
		return columnIndex == ChannelgGroupTableModel.DELETE_COLUMN ? true
				: !this.channelGroups.get(rowIndex).isGlobal();
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// The delete column has no value and shows an empty string.
		Object ret = ""; //$NON-NLS-1$
		final ChannelGroup chg = this.channelGroups.get(rowIndex);
		switch (columnIndex) {
		case ChannelgGroupTableModel.NAME_COLUMN:
			ret = chg.getName();
			break;
		case ChannelgGroupTableModel.DESCRIPTION_COLUMN:
			ret = chg.getDescription();
			break;
		}
		return ret;
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		// Only strings are applied; the delete editor hands in null, which stops here.
		// updateStarted blocks a nested call while the folder handles the update.
		if (aValue instanceof String && !this.updateStarted) {
			final String newValue = (String) aValue;
			final ChannelGroup chg = this.channelGroups.get(rowIndex);
			this.updateStarted = true;
			if (columnIndex == ChannelgGroupTableModel.NAME_COLUMN) {
				if (this.cp.pp_updateChannelGroup(chg, newValue, chg.getDescription())) {
					// The renamed group may move after sorting, so it is reselected by object, not
					// by row.
					this.sortChgs();
					this.cp.pp_setSelectedChgRow(chg);
				} else {
					// On a rejected name the row is redrawn, so the old name shows again.
					this.fireTableRowsUpdated(rowIndex, rowIndex);
				}
			} else {
				// Any column other than the name is taken as the description, and the update
				// result is not checked.
				this.cp.pp_updateChannelGroup(chg, chg.getName(), newValue);
				this.fireTableRowsUpdated(rowIndex, rowIndex);
			}
			this.updateStarted = false;
		}
	}

	/**
	 * Sorts the non-global channel groups by name; global ones are dropped from the list.
	 */
	private void sortChgs() {
		// Copy first, because the list is cleared and refilled in place.
		final List<ChannelGroup> chgs = new ArrayList<ChannelGroup>();
		chgs.addAll(this.channelGroups);
		this.channelGroups.clear();

		// Order ignores case, e.g. "abc" sorts before "Abd".
		chgs.stream().filter(chg -> !chg.isGlobal())
		.sorted((chg1, chg2) -> chg1.getName().compareToIgnoreCase(chg2.getName()))
		.forEach(chg -> {this.channelGroups.add(chg);});

		// The rows keep their number but may all have moved, so every row is reported as changed.
		this.fireChanges(new TableModelEvent(this));
	}

	@Override
	public void addTableModelListener(final TableModelListener l) {
		// Listeners are kept in this class's own list, which fireChanges walks.
		this.listeners.add(l);
	}

	@Override
	public void removeTableModelListener(final TableModelListener l) {
		this.listeners.remove(l);
	}
}
