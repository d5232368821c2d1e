/*
 * Swing table model over ExpressionTableData rows kept in ascending order of expression channel
 * name, with the five columns listed in COLUMNS. add places rows by name, update removes a row and
 * adds it again, deleteData and getIndex find rows by managed channel identity, and every change
 * reaches listeners through fireChanges.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.expression.ExpressionPropertiesView;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ExpressionTableModel implements TableModel
{
	private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
	private static final String REMOVE_MANAGED_CHANNEL_WARNING = "Remove_managed_channel_warning";

	public enum COLUMNS
	{
		NAME("Name_column_name", 0), EXPRESSION_TEXT("Expression_text_column_name", 1), UNIT("Unit_column_name", 2), TYPE("Type_column_name", 3), DELETE("", 4);

		private String nameKey;
		private int index;

		COLUMNS(String nameKey, int index)
		{
			this.nameKey = nameKey;
			this.index = index;
		}

		String getName()
		{
			// Looks the bundle up on each call; the empty DELETE key gives an empty header without
			// a lookup.
			return (nameKey.length() > 0) ? KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString(nameKey) : "";
		}

		public int getIndex()
		{
			return index;
		}
	}
	private List<ExpressionTableData> data = new ArrayList<>();
	private List<TableModelListener> listeners = new ArrayList<>();
	private ExpressionPropertiesView mediator;

	/**
	 * The list is used as given, so rows added or removed here show in the caller's list until
	 * clear swaps in a new one.
	 */
	public ExpressionTableModel(ExpressionPropertiesView mediator, List<ExpressionTableData> data)
	{
		this.data = data;
		this.mediator = mediator;
	}
	
	public void clear()
	{
		data = new ArrayList<>();
		fireChanges(null);
	}

	/**
	 * Finds the row with equals, which ignores expressionText, removes it and re-adds it so a
	 * renamed channel moves to its sorted place; returns the new index.
	 */
	public int update(ExpressionTableData d)
	{
		int index = 0;
		for(ExpressionTableData etd : data)
		{
			if(etd.equals(d))
			{
				break;
			}
			index++;
		}
		data.remove(index);
		index = add(d);
		fireChanges(null);
		return index;
	}

	public void deleteData(ManagedChannel mc)
	{
		// Matches only the same ManagedChannel instance. Stopping right after the removal avoids a
		// ConcurrentModificationException from the for-each loop.
		for(ExpressionTableData d : data)
		{
			if(mc == d.ch)
			{
				int index = data.indexOf(d);
				data.remove(d);
				fireChanges(new TableModelEvent(this, index, index, -1, TableModelEvent.DELETE));
				break;
			}
		}
	}

	public int getIndex(ManagedChannel mc)
	{
		int ret = -1;
		for(ExpressionTableData d : data)
		{
			if(mc == d.ch)
			{
				ret = data.indexOf(d);
				break;
			}
		}
		return ret;
	}

	public ExpressionTableData getData(int rowCount)
	{
		ExpressionTableData ret = null;
		if(rowCount >= 0 && rowCount < data.size())
		{
			ret = data.get(rowCount);
		}
		return ret;
	}

	/**
	 * Stops at the first row whose name is not smaller. Example: with rows "a" and "c" and a new
	 * "b", compare is < 0 and then > 0, so "b" goes in at 1. An equal name inserts nothing and
	 * returns the existing row's index; an empty list inserts at 0.
	 */
	public int add(ExpressionTableData d)
	{
		int index = 0;
		int compare = -1;
			for(ExpressionTableData etd : data)
			{
				compare = etd.getExpressionChannel().getName().compareTo(d.getExpressionChannel().getName());
				if(compare >= 0)
				{
					break;
				}
				index++;
			}
		if(compare != 0)
		{
			data.add(index, d);
			fireChanges(new TableModelEvent(this, index, index, -1, TableModelEvent.INSERT));
		}
		return index;
	}

	public void updateData(ExpressionTableData d)
	{
		int index = data.indexOf(d);
		if(index >= 0)
		{
			fireChanges(new TableModelEvent(this, index, index, -1, TableModelEvent.UPDATE));
		}
	}

	private void fireChanges(TableModelEvent event)
	{
		// Copying the list first lets a listener add or remove listeners during notification.
		List<TableModelListener> tempList = new ArrayList<>();
		tempList.addAll(listeners);
		for(TableModelListener tml : tempList)
		{
			tml.tableChanged(event);
		}
	}

	@Override
	public int getRowCount()
	{
		return data.size();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMNS.values().length;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		String name = "";
		for(COLUMNS c : COLUMNS.values())
		{
			if(c.getIndex() == columnIndex)
			{
				name = c.getName();
			}
		}
		return name;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return (columnIndex == COLUMNS.DELETE.getIndex());
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// An unknown column index falls back to NAME; DELETE has no case and stays empty.
		COLUMNS c = COLUMNS.NAME;
		for(COLUMNS tmpC : COLUMNS.values())
		{
			if(tmpC.getIndex() == columnIndex)
			{
				c = tmpC;
			}
		}
		ExpressionTableData currentData = data.get(rowIndex);
		String ret = "";
		switch(c)
		{
			case EXPRESSION_TEXT:
				ret = currentData.expressionText;
				break;
			case NAME:
				ret = currentData.getExpressionChannel().getName();
				break;
			case TYPE:
				ret = currentData.getExpressionChannel().getType().getName();
				break;
			case UNIT:
				ret = currentData.getExpressionChannel().getUnit();
				break;
		}
		return ret;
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
}
