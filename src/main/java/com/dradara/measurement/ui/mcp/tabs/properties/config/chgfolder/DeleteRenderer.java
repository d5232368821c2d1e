/*
 * Draws and edits the delete cell of the channel group table. The renderer button is painted into
 * every row, while a second button is handed out as the live editor. Clicking the editor button
 * asks the table's ChannelgGroupTableModel to remove the row, which may refuse or ask for
 * confirmation. Afterwards the selection moves to a row that still exists.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder;

import com.dradara.util.ui.table.AutoResizeTable;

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

public class DeleteRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
	/** Delete button, which will be shown if the user selects this cell. */
	private JButton deleteButton = this.setIconWithoutBorder(DeleteRenderer.DELETE_ICON);
	/** Delete button, which will be shown.*/
	private JButton rendererDelButton = this.setIconWithoutBorder(DeleteRenderer.DELETE_ICON);
	/** Actual row from the table. */
	private int actRow;
	/** Used {@link ChannelgGroupTableModel}. */
	private ChannelgGroupTableModel model;
	private JTable table;
	/** Icon for the delete button. */
	private static final Icon DELETE_ICON = new ImageIcon(
			DeleteRenderer.class.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif")); //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public DeleteRenderer() {
		// The row, model and table used here are the ones stored by the last
		// getTableCellEditorComponent call, so the editor must be installed before this button can
		// act.
		this.deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Events with a zero modifier mask are ignored; only activations that carry
				// modifier bits delete a row.
				if (e.getModifiers() != 0) {
					DeleteRenderer.this.stopCellEditing();
					// The model may refuse to delete, or the user may cancel, so the row count is
					// read again afterwards.
					DeleteRenderer.this.model.removeChannelGroup(DeleteRenderer.this.actRow);
					if (DeleteRenderer.this.model.getRowCount() > 0) {
						// Clamps the selection into range: with 3 rows, deleting row 2 leaves 2
						// rows, so 2 becomes 1; deleting row 0 keeps row 0, which now holds the
						// next group.
						DeleteRenderer.this.actRow = DeleteRenderer.this.actRow < DeleteRenderer.this.model
								.getRowCount() ? DeleteRenderer.this.actRow : DeleteRenderer.this.model.getRowCount() - 1;
						DeleteRenderer.this.table.getSelectionModel().setSelectionInterval(DeleteRenderer.this.actRow,
								DeleteRenderer.this.actRow);
						((AutoResizeTable) DeleteRenderer.this.table).resizeColumns();
					}
				}
			}
		});
	}

	@Override
	public Object getCellEditorValue() {
		// The model's setValueAt ignores values that are not Strings, so stopping the edit here
		// never changes any data.
		return null;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		if (isSelected) {
			this.rendererDelButton.setBackground(table.getSelectionBackground());
		} else {
			this.rendererDelButton.setBackground(table.getBackground());
		}
		return this.rendererDelButton;
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
			final int row, final int column) {
		this.actRow = row;
		// The table's model must be a ChannelgGroupTableModel, or this cast throws.
		this.model = (ChannelgGroupTableModel) table.getModel();
		this.table = table;

		if (isSelected) {
			this.deleteButton.setBackground(table.getSelectionForeground());
		} else {
			this.deleteButton.setBackground(table.getSelectionBackground());
		}

		return this.deleteButton;
	}

	/**
	 * Creates a Delete button
	 * 
	 * @param icon
	 *            The used icon for the new button.
	 * @return The new button.
	 */
	private JButton setIconWithoutBorder(final Icon icon) {
		// Called from the field initializers, after the static icon already exists; the opaque,
		// borderless button shows only the icon on the background set by the renderer or editor.
		final JButton button = new JButton(icon);
		button.setBorder(null);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setDefaultCapable(false);
		button.setOpaque(true);
		button.setBorderPainted(false);
		return button;
	}
}
