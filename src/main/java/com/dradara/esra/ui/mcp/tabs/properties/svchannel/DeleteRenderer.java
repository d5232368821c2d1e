/*
 * Draws a borderless delete-icon button in a table cell, and when that cell is edited hands out a
 * second such button whose click removes the row's channel through the table's
 * SvChannelPropertiesTableModel. getTableCellEditorComponent must run before a click can act,
 * because it records the model row and the model that the button listener uses.
 */
package com.dradara.esra.ui.mcp.tabs.properties.svchannel;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/*
 * DeleteRenderer.java
 */
class DeleteRenderer extends AbstractCellEditor implements
		TableCellRenderer, TableCellEditor {
	
	/**
	 * With separate buttons, the renderer's button, which is reused to paint every cell, is never
	 * the live component the editor puts into the table.
	 */
	private final JButton deleteButton = setIconWithoutBorder(DELETE_ICON);
	private final JButton rendererDelButton = setIconWithoutBorder(DELETE_ICON);

	/**
	 * Model-side row index saved by getTableCellEditorComponent, so it still points at the right
	 * channel when the table is sorted.
	 */
	private int actRow;
	
	private SvChannelPropertiesTableModel model;
	
	private static final Icon DELETE_ICON = new ImageIcon(DeleteRenderer.class
			.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif"));
	

	public DeleteRenderer() {
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Removal runs only for action events with a nonzero modifier mask, and an event
				// carrying no modifiers is ignored. Editing is stopped first so the table drops
				// the editor before the row under it is removed.
				if (e.getModifiers() != 0){
				stopCellEditing();
				model.removeManagedChannel(actRow);
				}
			}
		});
	}

	/**
	 * JTable passes this null to the model's setValueAt when editing stops, and no branch there
	 * accepts null, so stopping the edit changes no data.
	 */
	public Object getCellEditorValue() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Follows the table's own colours so the button blends with a selected or unselected row.
		if (isSelected) {
			rendererDelButton.setBackground(table.getSelectionBackground());
		} else {
			rendererDelButton.setBackground(table.getBackground());
		}
		
		return rendererDelButton;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Converted to the model index because sorting can reorder view rows, while
		// removeManagedChannel indexes the unsorted channel list.
		actRow = table.convertRowIndexToModel(row);
		model = (SvChannelPropertiesTableModel) table.getModel(); 
		
		if (isSelected) {
			deleteButton.setBackground(table.getSelectionForeground());
		} else {
			deleteButton.setBackground(table.getSelectionBackground());
		}
		return deleteButton;
	}
	/**
	 * Creates a button with the given icon and without border.
	 * 
	 * @param icon
	 *            Icon for Button
	 * @return the new button
	 */
	private JButton setIconWithoutBorder(final Icon icon) {
		JButton button = new JButton(icon);
		button.setBorder(null); // Sets border to plain button
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setDefaultCapable(false);
		button.setOpaque(true);
		button.setBorderPainted(false);
		return button;
	}
}
