package com.dradara.esra.winst.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Table model that holds its rows as object arrays and shows them sorted by a
 * column. A row may hold more values than there are columns; the extra values
 * are not shown but can be read with getValueAt. Row indexes of getValueAt and
 * setValueAt are the shown (sorted) ones; getIndex gives the row's index in the
 * order the rows were added.
 */
public class SorterTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private String[] columnNames = new String[0];

	/** Rows in the order they were added. */
	private final List<Object[]> rows = new ArrayList<Object[]>();

	/** indexes[shownRow] is the index of the row in rows. */
	private final List<Integer> indexes = new ArrayList<Integer>();

	private int sortColumn = -1;

	private boolean ascending = true;

	private JTable table;

	public SorterTableModel()
	{
	}

	public SorterTableModel(String[] columnNames)
	{
		setColumnNames(columnNames);
	}

	public void setColumnNames(String[] columnNames)
	{
		this.columnNames = (columnNames == null) ? new String[0] : columnNames.clone();
		fireTableStructureChanged();
	}

	/**
	 * The table whose shown order this model follows.
	 */
	public void setTable(JTable table)
	{
		this.table = table;
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		String name = columnNames[column];
		return (name == null) ? "" : name;
	}

	/**
	 * The class of the first value in the column, so that tables pick the renderer
	 * registered for it.
	 */
	@Override
	public Class<?> getColumnClass(int column)
	{
		for (Object[] row : rows)
		{
			if (column < row.length && row[column] != null)
			{
				return row[column].getClass();
			}
		}
		return Object.class;
	}

	@Override
	public int getRowCount()
	{
		return indexes.size();
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Object[] values = rows.get(getIndex(row));
		return (column < values.length) ? values[column] : null;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		Object[] values = rows.get(getIndex(row));
		if (column < values.length)
		{
			values[column] = value;
			fireTableCellUpdated(row, column);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	/**
	 * Returns the index, in the order of adding, of the shown row; -1 for a row
	 * that is not shown.
	 */
	public int getIndex(int row)
	{
		if (row < 0 || row >= indexes.size())
		{
			return -1;
		}
		return indexes.get(row);
	}

	public void addRow(Object[] row)
	{
		rows.add(row);
		indexes.add(rows.size() - 1);
		if (sortColumn >= 0)
		{
			sort();
			fireTableDataChanged();
		}
		else
		{
			fireTableRowsInserted(indexes.size() - 1, indexes.size() - 1);
		}
	}

	/**
	 * Replaces all rows; a null array empties the model.
	 */
	public void setRows(Object[][] newRows)
	{
		rows.clear();
		indexes.clear();
		if (newRows != null)
		{
			rows.addAll(Arrays.asList(newRows));
			for (int i = 0; i < rows.size(); i++)
			{
				indexes.add(i);
			}
			if (sortColumn >= 0)
			{
				sort();
			}
		}
		fireTableDataChanged();
	}

	public void removeAll()
	{
		rows.clear();
		indexes.clear();
		fireTableDataChanged();
	}

	/**
	 * Sorts the rows by the given model column.
	 */
	public void sortByColumn(JTable table, int column, boolean ascending)
	{
		this.table = table;
		this.sortColumn = column;
		this.ascending = ascending;
		sort();
		fireTableDataChanged();
	}

	/**
	 * A click on a column header sorts by that column; a second click on the same
	 * column reverses the order.
	 */
	public void addMouseListenerToHeaderInTable(final JTable table)
	{
		table.setColumnSelectionAllowed(false);
		final JTableHeader header = table.getTableHeader();
		if (header == null)
		{
			return;
		}
		header.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int viewColumn = header.getColumnModel().getColumnIndexAtX(e.getX());
				int column = table.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1)
				{
					boolean order = (column == sortColumn) ? !ascending : true;
					if (table.isEditing())
					{
						table.getCellEditor().stopCellEditing();
					}
					sortByColumn(table, column, order);
				}
			}
		});
	}

	private void sort()
	{
		final int column = sortColumn;
		Comparator<Integer> comparator = new Comparator<Integer>()
		{
			@Override
			public int compare(Integer first, Integer second)
			{
				return compareValues(valueOf(first, column), valueOf(second, column));
			}
		};
		Collections.sort(indexes, ascending ? comparator : Collections.reverseOrder(comparator));
	}

	private Object valueOf(int index, int column)
	{
		Object[] row = rows.get(index);
		return (column < row.length) ? row[column] : null;
	}

	/**
	 * Empty values come first; values of one comparable class compare by their
	 * order, all others by their text.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object first, Object second)
	{
		if (first == null || second == null)
		{
			return (first == null) ? ((second == null) ? 0 : -1) : 1;
		}
		if (first instanceof Comparable && first.getClass() == second.getClass())
		{
			return ((Comparable) first).compareTo(second);
		}
		return first.toString().compareTo(second.toString());
	}
}
