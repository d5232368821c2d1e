/*
 * Draws and handles the delete button in a channel table's delete column, with one object serving
 * as both renderer and editor. Painting uses one button and the live editor uses another, so the
 * look of painted cells doesn't mix with the clicked one. getTableCellEditorComponent records the
 * row, model and table, and the click listener relies on them. A click therefore only works after
 * JTable has started editing that cell. The listener ends editing, asks the model to remove the
 * row, and then moves the selection to a row that still exists.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class SU06AChannelDeleteRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor
{
	/**
	 * DELETE_ICON is static, so it is set up before these instance fields call
	 * setIconWithoutBorder.
	 */
	private JButton deleteButton = setIconWithoutBorder(DELETE_ICON);
	private JButton rendererDelButton = setIconWithoutBorder(DELETE_ICON);
	private int actRow;
	private SU06AChannelPropertyAbstractTableModel model;
	private JTable table;

	private static final Icon DELETE_ICON = new ImageIcon(SU06AChannelDeleteRenderer.class.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif"));

	public SU06AChannelDeleteRenderer()
	{
		deleteButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Editing is ended before the row can disappear, so the table does not keep an
				// editor on a removed row.
				stopCellEditing();

				model.removeManagedChannel(actRow);

				// keep a valid row selected after the removal
				if (model.getRowCount() > 0) {
					// Clamps the old index to the new size. For example, with 5 rows, deleting row
					// 4 leaves 4 rows; 4 is not below 4, so row 3 is selected. If the removal was
					// declined, the same row stays selected.
					actRow = actRow < model.getRowCount() ? actRow : model.getRowCount() - 1;
					table.getSelectionModel().setSelectionInterval(actRow, actRow);
				}
			}
		});
	}

	@Override
	public Object getCellEditorValue()
	{
		return null;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			rendererDelButton.setBackground(table.getSelectionBackground());
		}
		else
		{
			rendererDelButton.setBackground(table.getSelectionForeground());
		}
		return rendererDelButton;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column)
	{
		// Saves the cell's context for the click listener, because ActionEvent carries no row or
		// table.
		actRow = row;
		model = (SU06AChannelPropertyAbstractTableModel) table.getModel();
		this.table = table;

		if (isSelected)
		{
			deleteButton.setBackground(table.getSelectionForeground());
		}
		else
		{
			deleteButton.setBackground(table.getSelectionBackground());
		}

		return deleteButton;
	}

	/**
	 * Builds a button that shows only the icon. The content area is not filled but the button is
	 * opaque, so the background colour set by the renderer or editor is what shows around it.
	 */
	private JButton setIconWithoutBorder(Icon icon)
	{
		JButton button = new JButton(icon);
		button.setBorder(null);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false); // no focus rectangle
		button.setDefaultCapable(false); // try not to be the default
		button.setOpaque(true);
		button.setBorderPainted(false);

		return button;
	}
}
