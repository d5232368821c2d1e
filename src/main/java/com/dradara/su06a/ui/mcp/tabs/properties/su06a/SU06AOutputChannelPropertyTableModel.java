/*
 * Backs the output channel table with a live list of channels in five columns: name, original
 * name, description, attached measured channel and an untitled delete column. Edits go through the
 * mediator: a name change is passed on only when it differs, and a new attachment is stored on the
 * channel before the mediator refreshes it within its group. Removal asks for confirmation unless
 * the suppress setting is stored. It then takes the channel out of the list, tells the mediator
 * and fires the row deletion.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.text.MessageFormat;
import java.util.List;

/**
 * 
 * Table model for SU06A output channel properties panel
 *
 */
public class SU06AOutputChannelPropertyTableModel extends SU06AChannelPropertyAbstractTableModel {

	/**
	 * Row i shows channels.get(i); the list is held without copying, so removals here shrink the
	 * caller's list too.
	 */
	private final List<SU06AOutputChannel> channels;

	private final ISU06APropertiesView mediator;

	private final ChannelGroup chg;

	/** number of columns */
	public static final int NUM_OF_COLUMNS = 5;

	/** resource bundle */
	private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

	/** remove managed channel suppress warning key */
	private static final String REMOVE_MANAGED_CHANNEL_WARNING = "Remove_managed_channel_warning";

	/** names of the table columns */
	public String[] COLUMNS = new String[] {
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Original_name"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Description_column"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Attached_channel"),
			"" };

	/** name column id */
	public static final int NAME_COLUMN = 0;
	/** original name column id */
	public static final int ORIGINAL_NAME_COLUMN = 1;
	/** description column id */
	public static final int DESCRIPTION_COLUMN = 2;
	/** attached channel column id */
	public static final int ATTACHED_CHANNEL_COLUMN = 3;
	/** delete column id */
	public static final int DELETE_COLUMN = 4;

	public SU06AOutputChannelPropertyTableModel(List<SU06AOutputChannel> channels, final ChannelGroup chg,
			final ISU06APropertiesView mediator) {
		this.channels = channels;
		this.mediator = mediator;
		this.chg = chg;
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
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	/**
	 * The delete column and any other index give null.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		SU06AOutputChannel channel = channels.get(rowIndex);
		switch (columnIndex) {
		case NAME_COLUMN:
			return channel.getName();
		case ORIGINAL_NAME_COLUMN:
			return channel.getOriginalName();
		case DESCRIPTION_COLUMN:
			return channel.getDescription();
		case ATTACHED_CHANNEL_COLUMN:
			return channel.getMeasuredChannel();
		}
		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		SU06AOutputChannel channel = channels.get(rowIndex);
		switch (columnIndex) {
		case NAME_COLUMN:
			// The model does not change the name itself; the mediator renames through the channel
			// handler, and its boolean result is not used here. Columns other than name and
			// attached channel ignore edits.
			if (!channel.getName().equals((String) aValue)) {
				mediator.renameChannel(channel, (String) aValue);
			}
			break;
		case ATTACHED_CHANNEL_COLUMN:
			// Set before refreshChannel, so the re-selection sees the new attachment.
			channel.setMeasuredChannel((MeasuredChannel) aValue);
			mediator.refreshChannel(channel, chg);
			break;
		}
	}

	/**
	 * Every column reports String, including the attached channel whose value is a
	 * MeasuredChannel; the table's own renderer draws that column.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case NAME_COLUMN:
			return String.class;
		case ORIGINAL_NAME_COLUMN:
			return String.class;
		case DESCRIPTION_COLUMN:
			return String.class;
		case ATTACHED_CHANNEL_COLUMN:
			return String.class;
		}
		return String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case NAME_COLUMN:
			return true;
		case ORIGINAL_NAME_COLUMN:
			return false;
		case DESCRIPTION_COLUMN:
			return false;
		case ATTACHED_CHANNEL_COLUMN:
			return true;
		}
		// The delete column falls through to true, so its button editor can receive clicks.
		return true;
	}

	@Override
	public void removeManagedChannel(int row) {
		// A row of -1 means no row, so nothing happens.
		if (row == -1) {
			return;
		}

		boolean removedCheckbox = mediator.getSettings().get(REMOVE_MANAGED_CHANNEL_WARNING, false);

		if (!removedCheckbox) {
			// The observer starts unchecked, because this branch only runs while the setting is
			// false.
			KBJOptionPane.SelectionObserver obs = new KBJOptionPane.SelectionObserver(removedCheckbox);
			KBJOptionPane.OptionButton removeMChOption = new KBJOptionPane.OptionButton(
					KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_managed_channel"),
					1);
			KBJOptionPane.OptionButton noOption = new KBJOptionPane.OptionButton(
					KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("No_option_name"), 4);
			int selectedID = mediator.showWarningDialog(mediator.getAnalogPanel(),
					MessageFormat.format(
							KBResourceBundle.getBundle(RESOURCE_BUNDLE)
									.getString("Remove_<channel_name>_channel_warning"),
							channels.get(row).getName()),
					KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Warning"),
					new KBJOptionPane.OptionButton[] { removeMChOption, noOption }, true, true,
					KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Do_not_show_this_dialog_again."), obs);

			// Only the remove button's option type removes; the no button or any other result
			// leaves the list unchanged. The list shrinks before the event is fired, so
			// getRowCount already matches.
			if (selectedID == removeMChOption.getOptionType()) {
				SU06AOutputChannel channel = channels.remove(row);
				mediator.removeManagedChannel(channel);
				fireTableRowsDeleted(row, row);
			}

			// The checkbox is stored even when the user declined, so later removals skip the
			// dialog and remove at once.
			if (obs.getSelection()) {
				mediator.getSettings().put(REMOVE_MANAGED_CHANNEL_WARNING, true);
			}
		} else {
			SU06AOutputChannel channel = channels.remove(row);
			mediator.removeManagedChannel(channel);
			fireTableRowsDeleted(row, row);
		}
	}

	public SU06AOutputChannel getChannel(int index) {
		return channels.get(index);
	}
}
