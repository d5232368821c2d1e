package com.dradara.esra.winst.ui;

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

/**
 * Table cell that shows a delete button, as renderer and as editor. A click on
 * the editing button ends editing and calls onDelete, which subclasses implement
 * to remove the row.
 */
public abstract class AbstractDeleteCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor
{
	private static final long serialVersionUID = 1L;

	private static final Icon DELETE_ICON = new ImageIcon(
			AbstractDeleteCell.class.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif")); //$NON-NLS-1$

	/** Button painted in the cells. */
	private final JButton rendererButton;

	/** Button of the cell being edited, which takes the click. */
	private final JButton editorButton;

	/**
	 * @param borderPainted whether the buttons paint their border
	 */
	public AbstractDeleteCell(boolean borderPainted)
	{
		rendererButton = createButton(borderPainted);
		editorButton = createButton(borderPainted);
		editorButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Editing ends before the row goes, so the table does not edit a removed row.
				stopCellEditing();
				onDelete(e);
			}
		});
	}

	/**
	 * Called when the delete button of the edited cell is pressed.
	 */
	public abstract void onDelete(ActionEvent e);

	@Override
	public Object getCellEditorValue()
	{
		return null;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		rendererButton.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return rendererButton;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		editorButton.setBackground(table.getSelectionBackground());
		return editorButton;
	}

	private static JButton createButton(boolean borderPainted)
	{
		JButton button = new JButton(DELETE_ICON);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setDefaultCapable(false);
		button.setOpaque(true);
		button.setBorderPainted(borderPainted);
		if (!borderPainted)
		{
			button.setBorder(null);
		}
		return button;
	}
}
