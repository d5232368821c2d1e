/*
 * Presents a flat list of TableData as a grid filled row by row. The row and column counts change
 * only through apply(), separately from the list. apply() notifies the registered listeners, while
 * list changes do not.
 */
package com.dradara.util.ui.chart.ui.table;

import com.dradara.util.ui.chart.ui.table.TableStructureData.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ChartChannelsTableModel implements TableModel
{
	private List<TableModelListener> listeners = new ArrayList<>();

	private List<TableData> tableData = new ArrayList<TableData>();

	/**
	 * Starts at 0, so the grid is empty until apply().
	 */
	private int rowCoutner = 0;

	private int colCoutner = 0;

	public List<TableData> getTableData()
	{
		return tableData;
	}

	/**
	 * Replaces the list reference without notifying listeners.
	 */
	void setTableData(List<TableData> tableData)
	{
		this.tableData = tableData;
	}

	/**
	 * Removes every entry equal to the given one, and notifies no listener.
	 */
	protected void removeTableData(TableData selectedTableData)
	{
		Iterator<TableData> iterator = tableData.iterator();
		while(iterator.hasNext()) {
			TableData td = iterator.next();
			if(td.equals(selectedTableData))
				iterator.remove();
		}
	}

	protected void addTableData(TableData tableData)
	{
		this.tableData.add(tableData);
	}

	@Override
	public int getRowCount()
	{
		return rowCoutner;
	}

	@Override
	public int getColumnCount()
	{
		return colCoutner;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return " ";
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return TableData.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Row-major order: row 1, column 2 with 3 columns gives index 5. An index outside the list
		// gives null, so trailing cells stay blank.
		int index = rowIndex * colCoutner + columnIndex;

		if (index < tableData.size() && index >= 0)
			return tableData.get(index);

		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}

	@Override
	public void addTableModelListener(TableModelListener l)
	{
		listeners.add(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l)
	{
		listeners.remove(l);
	}

	private void fireStructureChanged()
	{

		 List<TableModelListener> temp = new ArrayList<TableModelListener>();
		 temp.addAll(listeners);

		// The event covers rows 0 through the list size and all columns.
		TableModelEvent e = new TableModelEvent(this, 0, tableData.size(), TableModelEvent.ALL_COLUMNS);
		for (TableModelListener l : listeners)
		{
			l.tableChanged(e);
		}
	}

	public void apply(Result tsd)
	{
		colCoutner = tsd.getColumnCounter();
		rowCoutner = tsd.getRowCounter();

		fireStructureChanged();
	}
}
