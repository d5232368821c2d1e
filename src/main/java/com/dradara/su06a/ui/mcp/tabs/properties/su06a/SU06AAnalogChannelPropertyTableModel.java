/*
 * Shows a list of analog channels as rows of a Swing table with ten columns and routes edits back
 * to the channels. Cell reads go straight to channel getters. Most edits are forwarded to the
 * mediator; the unit and analog filter are written on the channel itself. The list is held by
 * reference, so a row removed here is removed from the caller's list too. The analog filter column
 * only applies to accelerator channels, where the stored integer is shown as one of the three
 * filter labels. Row deletion goes through removeManagedChannel, which may ask for confirmation
 * depending on a persisted setting.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAcceleratorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

public class SU06AAnalogChannelPropertyTableModel extends SU06AChannelPropertyAbstractTableModel
{
	private final List <SU06AAnalogChannel> channels;
	private final ISU06APropertiesView mediator;
	/**
	 * Labels for the analog filter column; getValueAt and setValueAt map them to and from the
	 * integers 2, 5 and 0.
	 */
	public static final String ANALOG_FILTER_2HZ = "2Hz";
	public static final String ANALOG_FILTER_5HZ = "5Hz";
	public static final String ANALOG_FILTER_OFF = "Off";

	public static final int NUM_OF_COLUMNS = 10;
	private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
	private static final String REMOVE_MANAGED_CHANNEL_WARNING = "Remove_managed_channel_warning";
	/**
	 * Header order must match the *_COLUMN indices below, and the array length must equal
	 * NUM_OF_COLUMNS, because getColumnName indexes it directly. The last, empty header belongs to
	 * the delete-button column.
	 */
	public String[] COLUMNS = {
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Original_name"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Description_column"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Transform"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Factor"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Offset"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("SI_Transformation"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unit"),
			KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Analog_filter"),
			""};

	public static final int NAME_COLUMN = 0;
	public static final int ORIGINAL_NAME_COLUMN = 1;
	public static final int DESCRIPTION_COLUMN = 2;
	public static final int TRANSFORM_COLUMN = 3;
	public static final int FACTOR_COLUMN = 4;
	public static final int OFFSET_COLUMN = 5;
	public static final int SI_TRANSFORM_COLUMN = 6;
	public static final int UNIT_COLUMN = 7;
	public static final int ANALOG_FILTER_COLUMN = 8;
	public static final int DELETE_COLUMN = 9;

	public SU06AAnalogChannelPropertyTableModel(List<SU06AAnalogChannel> channels, ISU06APropertiesView mediator)
	{
		this.channels = channels;
		this.mediator = mediator;
	}

	@Override
	public int getRowCount()
	{
		return channels.size();
	}

	@Override
	public int getColumnCount()
	{
		return NUM_OF_COLUMNS;
	}

	@Override
	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{

		SU06AAnalogChannel channel = channels.get(rowIndex);
		switch (columnIndex)
		{
			case NAME_COLUMN:
				return channel.getName();

			case ORIGINAL_NAME_COLUMN:
				return channel.getOriginalName();

			case DESCRIPTION_COLUMN:
				return channel.getDescription();

			case TRANSFORM_COLUMN:
				return channel.isNormalTransformation();

			case FACTOR_COLUMN:
				// BigDecimal.valueOf goes through Double.toString, so a factor of 0.1 shows as 0.1
				// and not as the long binary expansion.
				return BigDecimal.valueOf(channel.getNormalFactor());

			case OFFSET_COLUMN:
				return BigDecimal.valueOf(channel.getNormalOffset());

			case SI_TRANSFORM_COLUMN:
				return channel.isHasSITransformation();

			case UNIT_COLUMN:
				return channel.getUnit();

			case ANALOG_FILTER_COLUMN:
				if (channel instanceof SU06AAcceleratorChannel)
				{
					int value = ((SU06AAcceleratorChannel) channel).getAnalogFilter();
					// A value of 2 gives "2Hz" and 5 gives "5Hz". Every other value, 0 included,
					// shows as "Off".
					if (value == 2)
					{
						return ANALOG_FILTER_2HZ;
					}
					else if (value == 5)
					{
						return ANALOG_FILTER_5HZ;
					}
					else
					{
						return ANALOG_FILTER_OFF;
					}
				}
				else
				{
					// Non-accelerator channels have no filter; the dash fills the cell, and
					// isCellEditable keeps it read-only.
					return " - ";
				}
			default:
				// Reached for DELETE_COLUMN, whose cell is drawn by the delete button and needs no
				// value.
				return null;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		SU06AAnalogChannel channel = channels.get(rowIndex);

		switch (columnIndex)
		{
			case DESCRIPTION_COLUMN:
				break;

			case FACTOR_COLUMN:
				// getColumnClass reports BigDecimal; a cleared cell comes as null and is ignored.
				if (aValue instanceof BigDecimal)
				{
					double factor = ((BigDecimal) aValue).doubleValue();
					mediator.setFactorChannel(channel, factor);
				}
				break;

			case NAME_COLUMN:
				// Renames only on a real change, so committing an unchanged name does not reach
				// the mediator.
				if (!channel.getName().equals(aValue))
				{
					mediator.renameChannel(channel, (String) aValue);
				}
				break;

			case OFFSET_COLUMN:
				if (aValue instanceof BigDecimal)
				{
					double offset = ((BigDecimal) aValue).doubleValue();
					mediator.setOffsetChannel(channel, offset);
				}
				break;

			case ORIGINAL_NAME_COLUMN:
				break;

			case SI_TRANSFORM_COLUMN:
				mediator.setSiTransformChannel(channel, (Boolean) aValue);
				break;

			case TRANSFORM_COLUMN:
				mediator.setTransformChannel(channel, (Boolean) aValue);
				break;

			case UNIT_COLUMN:
				// A cleared unit cell is stored as an empty string rather than null.
				channel.setUnit(aValue==null?"":(String) aValue);
				break;

			case ANALOG_FILTER_COLUMN:
				if (channel instanceof SU06AAcceleratorChannel && aValue instanceof String)
				{
					String value = (String) aValue;

					// A label outside the three known ones leaves 0 here, so it is stored the same
					// as "Off".
					int analogFilterValue = 0;
					switch (value)
					{
						case ANALOG_FILTER_OFF:
							analogFilterValue = 0;
							break;
						case ANALOG_FILTER_2HZ:
							analogFilterValue = 2;
							break;
						case ANALOG_FILTER_5HZ:
							analogFilterValue = 5;
							break;
						default:
							break;
					}
					((SU06AAcceleratorChannel) channel).setAnalogFilter(analogFilterValue);
				}
				break;

			default:
				// Also covers DELETE_COLUMN. When the delete button stops editing, JTable writes
				// the editor's null value here, and it is ignored.
				break;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		// Boolean columns get JTable's default checkbox renderer and editor. BigDecimal columns
		// get the default number editor, which builds a BigDecimal from the typed text.
		switch (columnIndex)
		{
			case NAME_COLUMN:
				return String.class;

			case ORIGINAL_NAME_COLUMN:
				return String.class;

			case DESCRIPTION_COLUMN:
				return String.class;

			case FACTOR_COLUMN:
				return BigDecimal.class;

			case OFFSET_COLUMN:
				return BigDecimal.class;

			case TRANSFORM_COLUMN:
				return Boolean.class;

			case SI_TRANSFORM_COLUMN:
				return Boolean.class;

			case UNIT_COLUMN:
				return String.class;

			case ANALOG_FILTER_COLUMN:
				return String.class;

			default:
				return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
			case ANALOG_FILTER_COLUMN:
			{
				// The filter can only be edited on accelerator rows. DELETE_COLUMN falls to the
				// default below and must stay editable, because the delete button works as a cell
				// editor.
				return channels.get(rowIndex) instanceof SU06AAcceleratorChannel;
			}
			case ORIGINAL_NAME_COLUMN:
			case DESCRIPTION_COLUMN:
				return false;

			default:
				return true;
		}
	}

	@Override
	public void removeManagedChannel(int row)
	{
		// -1 is the usual "no row selected" index from a JTable, so it is treated as a no-op.
		if (row == -1)
		{
			return;
		}

		// true means the user has already chosen not to see the warning, so the else branch
		// removes the row without asking.
		boolean removedCheckbox = mediator.getSettings().get(REMOVE_MANAGED_CHANNEL_WARNING, false);
		if (!removedCheckbox)
		{
			// show warning that a managed channel will be deleted
			KBJOptionPane.SelectionObserver obs = new KBJOptionPane.SelectionObserver(removedCheckbox);

			KBJOptionPane.OptionButton removeMChOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_managed_channel"), 1);
			KBJOptionPane.OptionButton noOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("No_option_name"), 4);

			int selectedID = mediator.showWarningDialog(mediator.getAnalogPanel(),
					MessageFormat.format(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_<channel_name>_channel_warning"), channels.get(row).getName()),
					KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Warning"),
					new KBJOptionPane.OptionButton[] { removeMChOption, noOption },
					true,
					true,
					KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Do_not_show_this_dialog_again."),
					obs);

			// The row is removed only if the remove button was chosen; the other button or closing
			// the dialog keeps it.
			if (selectedID == removeMChOption.getOptionType())
			{
				// The row is taken out of the list before the event fires, so the table's row
				// count already matches when it reacts to the deletion.
				SU06AAnalogChannel channel = channels.remove(row);
				mediator.removeManagedChannel(channel);
				fireTableRowsDeleted(row, row);
			}

			// The "do not show again" choice is saved whether or not the channel was removed.
			if (obs.getSelection())
			{
				mediator.getSettings().put(REMOVE_MANAGED_CHANNEL_WARNING, true);
			}
		}
		else
		{
			SU06AAnalogChannel channel = channels.remove(row);
			mediator.removeManagedChannel(channel);
			fireTableRowsDeleted(row, row);
		}
	}

	public SU06AAnalogChannel getChannel(int index)
	{
		return channels.get(index);
	}

	private double round(final double value, final int numOfDecimals)
	{
		// Scales, rounds to the nearest integer, then scales back. For example, round(1.2345, 2)
		// gives Math.round(123.45) = 123, then 123 / 100 = 1.23.
		return Math.round(value * Math.pow(10, numOfDecimals)) / Math.pow(10, numOfDecimals);
	}
}
