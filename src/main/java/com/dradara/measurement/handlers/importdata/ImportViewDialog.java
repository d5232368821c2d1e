package com.dradara.measurement.handlers.importdata;

import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayTabView;
import com.dradara.util.KBResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Lets the user pair each channel of the current configuration with a channel of the imported
 * view. The proposed pairs are preselected; a channel left without a pair is dropped from the
 * imported view.
 */
public class ImportViewDialog extends JPanel
{
	private static final String IMPORT_RESOURCE_BUNDLE = "com.dradara.measurement.handlers.importdata.ImportMLS";

	private final List<IDisplayableChannel> currentChannels;
	/** current -> imported */
	private final Map<IDisplayableChannel, IDisplayableChannel> pairs;
	private boolean closedByOk = false;

	public ImportViewDialog(DisplayTabView view, List<IDisplayableChannel> importedChannels,
			List<IDisplayableChannel> currentChannels, Map<IDisplayableChannel, IDisplayableChannel> proposedPairs,
			final JDialog dialog)
	{
		this.currentChannels = currentChannels;
		this.pairs = new HashMap<>(proposedPairs);

		setLayout(new BorderLayout());
		JTable table = new JTable(new PairTableModel());
		JComboBox<IDisplayableChannel> importedCombo = new JComboBox<>();
		importedCombo.addItem(null);
		for (IDisplayableChannel ch : importedChannels) {
			importedCombo.addItem(ch);
		}
		importedCombo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, channelText(value), index, isSelected, cellHasFocus);
			}
		});
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(importedCombo));
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			@Override
			protected void setValue(Object value) {
				setText(channelText(value));
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(KBResourceBundle.getBundle(IMPORT_RESOURCE_BUNDLE).getString("OK"));
		ok.addActionListener(e -> {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
			closedByOk = true;
			dialog.dispose();
		});
		JButton cancel = new JButton(KBResourceBundle.getBundle(IMPORT_RESOURCE_BUNDLE).getString("Cancel"));
		cancel.addActionListener(e -> dialog.dispose());
		buttons.add(ok);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
	}

	private static String channelText(Object value)
	{
		return value instanceof IDisplayableChannel ? String.join(".", ((IDisplayableChannel) value).getOriginalPath()) : "";
	}

	/**
	 * @return map of current -> imported displayable channels as chosen by the user
	 */
	public Map<IDisplayableChannel, IDisplayableChannel> getImportedDisplayChanneltoCurrent()
	{
		return pairs;
	}

	public boolean isClosedByOk()
	{
		return closedByOk;
	}

	private class PairTableModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return currentChannels.size();
		}

		@Override
		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public String getColumnName(int column)
		{
			return KBResourceBundle.getBundle(IMPORT_RESOURCE_BUNDLE).getString(column == 0 ? "Current_channel" : "Imported_channel");
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			IDisplayableChannel current = currentChannels.get(row);
			return column == 0 ? current : pairs.get(current);
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return column == 1;
		}

		/**
		 * An imported channel is paired with one current channel at most: choosing it again moves
		 * the pair.
		 */
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			IDisplayableChannel current = currentChannels.get(row);
			if (value == null) {
				pairs.remove(current);
			} else {
				pairs.values().remove(value);
				pairs.put(current, (IDisplayableChannel) value);
			}
			fireTableDataChanged();
		}
	}
}
