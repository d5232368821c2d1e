package com.dradara.util.ui;

import com.dradara.util.type.ItemField;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders table cells holding ItemFields with an ItemFieldJPanel.
 */
public class ItemFieldCellRenderer extends ItemFieldJPanel implements TableCellRenderer
{
	public ItemFieldCellRenderer(JTable table)
	{
		super(table);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		if (value instanceof ItemField)
		{
			setValue((ItemField) value, false);
		}
		prepareEditing(isSelected, hasFocus, false);
		return this;
	}
}
