/*
 * Draws and edits the delete column with icon-only buttons. Painting reuses one button for every
 * row, while editing uses a second button. Starting an edit records the row and the table's model.
 * A click on the editor button ends the edit, then asks the model to remove the recorded row
 * through the view. The click only works after getTableCellEditorComponent has run for that row,
 * because that call sets the model and row.
 */
package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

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

class DeleteButtonRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor 
{
	private JButton deleteButton;
	/**
	 * Kept apart from deleteButton because the renderer component is restyled for each painted
	 * cell and must not change the live editor.
	 */
	private JButton rendererDelButton;
	private int actRow;
	private DBCPropertiesTableModel model;
		
	private static final Icon DELETE_ICON = new ImageIcon(DeleteButtonRenderer.class.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif"));
	
	public DeleteButtonRenderer()
	{
		deleteButton = setIconWithoutBorder(DELETE_ICON);
		rendererDelButton = setIconWithoutBorder(DELETE_ICON);
		
		deleteButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Ends the edit before deleting, so the table is not left editing a row that the
				// deletion may remove.
				DeleteButtonRenderer.this.stopCellEditing();
				DeleteButtonRenderer.this.model.removeDBCProperty(DeleteButtonRenderer.this.actRow);
			}
		});
	}
	
	@Override
    public Object getCellEditorValue()
    {
		// There is no value to commit; the model's setValueAt ignores the delete column.
		return null;
	}
	
	/**
	 * Matches the button background to the row's selection state so the icon cell blends with its
	 * row.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if(isSelected)
		{
			rendererDelButton.setBackground(table.getSelectionBackground());
		}
		else
		{
			rendererDelButton.setBackground(table.getBackground());
		}

		return rendererDelButton;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		this.actRow = row;
		model = (DBCPropertiesTableModel) table.getModel();
		if(isSelected)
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
	 * Builds a button that shows only the icon, with no border, fill or focus ring, and is opaque
	 * so that setBackground is visible.
	 */
	private JButton setIconWithoutBorder(Icon icon) {
		JButton button = new JButton(icon);
		button.setBorder(null);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setDefaultCapable(false);
		button.setOpaque(true);
		button.setBorderPainted(false);
		return button;
	}
	
}
