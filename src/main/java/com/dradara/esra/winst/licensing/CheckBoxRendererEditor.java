package com.dradara.esra.winst.licensing;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 *  The CheckBoxRendererEditor class is used as a Cell Renderer and Editor
 *  of the column "Selected".
 * 
 */

public class CheckBoxRendererEditor extends AbstractCellEditor implements
		TableCellEditor, TableCellRenderer {
	/** The renderer component. */
	private final JCheckBox rendererCheckBox = new JCheckBox();

	/** The editor component. */
	private final JCheckBox editorCheckBox;

	/**
	 * Construct a new CheckboxRendererEditor
	 * <p>
	 * The renderer and editor components both have their alignment set to
	 * SwingConstants.CENTER. To use different alignments or other kinds of
	 * components (colored labels, etc.) just create a different CellEditor /
	 * CellRenderer.
	 * </p>
	 */
	CheckBoxRendererEditor() {
		// setup renderer component (rendererCheckbox)
		rendererCheckBox.setHorizontalAlignment(SwingConstants.CENTER);

		// setup editor component (editorCheckBox)
		editorCheckBox = new JCheckBox();
		// The editor has its own check box because the renderer's box is reconfigured for every
		// painted cell. Sharing it would overwrite the state being edited.
		editorCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * Return a JCheckBox renderer component.
	 *
	 * @param table
	 *            a {@code JTable} that is asking the renderer to draw; can be
	 *            {@code null}
	 * @param value
	 *            the value of the cell to be rendered. It is up to the
	 *            specific renderer to interpret and draw the value. For
	 *            example, if
	 *            {@code value} is the string "true", it could be rendered as a
	 *            string or it could be rendered as a check box that is checked.
	 *            {@code null} is a valid value
	 * @param isSelected
	 *            true if the cell is to be rendered with the selection
	 *            highlighted; otherwise false
	 * @param hasFocus
	 *            if true, render cell appropriately. For example, put a special
	 *            border on the cell, if the cell can be edited, render in the
	 *            color used to indicate editing
	 * @param row
	 *            the row index of the cell being drawn. When drawing the header
	 *            the rowIndex is -1
	 * @param column
	 *            the column index of the cell being drawn
	 *
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable,
	 *      Object, boolean, boolean, int, int)
	 * @see javax.swing.table.DefaultTableCellRenderer
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Colours follow the table's selection or normal colours, so the cell matches the rest of
		// its row.
		if (isSelected) {
			rendererCheckBox.setForeground(table.getSelectionForeground());
			rendererCheckBox.setBackground(table.getSelectionBackground());
		} else {
			rendererCheckBox.setForeground(table.getForeground());
			rendererCheckBox.setBackground(table.getBackground());
		}
		// A null value shows as unchecked. Any non-Boolean value throws ClassCastException.
		rendererCheckBox
				.setSelected((value != null && ((Boolean) value).booleanValue()));
		return rendererCheckBox;
	}

	/**
	 * This method returns the value of cell editor component, in this case the
	 * selected status
	 * 
	 * @return Boolean with the selected value
	 */
	@Override
	public Object getCellEditorValue() {
		// The table hands this Boolean to the model's setValueAt when the edit stops.
		return Boolean.valueOf((editorCheckBox.isSelected()));
	}

	/**
	 * Return a JCheckBox editor component.
	 * 
	 * @param table
	 *            a {@code JTable} that is asking the renderer to draw; can be
	 *            {@code null}
	 * 
	 * @param value
	 *            the value of the cell to be rendered. It is up to the
	 *            specific renderer to interpret and draw the value. For
	 *            example, if
	 *            {@code value} is the string "true", it could be rendered as a
	 *            string or it could be rendered as a check box that is checked.
	 *            {@code null} is a valid value
	 * 
	 * @param isSelected
	 *            true if the cell is to be rendered with the selection
	 *            highlighted; otherwise false
	 * 
	 * @param row
	 *            the row index of the cell being drawn. When drawing the header
	 *            the rowIndex is -1
	 * 
	 * @param column
	 *            the column index of the cell being drawn
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable,
	 *      Object, boolean, boolean, int, int)
	 * 
	 * @see javax.swing.table.DefaultTableCellRenderer
	 * 
	 * @return the Component that is displaying the value
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Unlike the renderer, this requires a non-null Boolean. A null value throws
		// NullPointerException.
		editorCheckBox.setSelected(((Boolean) value).booleanValue());
		// The editor always takes the selection background, whatever isSelected says.
		editorCheckBox.setBackground(table.getSelectionBackground());
		return editorCheckBox;
	}
}
