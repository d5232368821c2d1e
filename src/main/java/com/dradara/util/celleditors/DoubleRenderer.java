package com.dradara.util.celleditors;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders floating point numbers right aligned in the locale's format, in the font of the table;
 * other values are shown as text.
 */
public class DoubleRenderer extends DefaultTableCellRenderer {

	private final NumberFormat format = NumberFormat.getInstance();

	public DoubleRenderer(JTable table) {
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
		setFont(table.getFont());
		format.setMaximumFractionDigits(10);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setText(value instanceof Number ? format.format(((Number) value).doubleValue()) : (value == null ? "" : value.toString()));
		return this;
	}
}
