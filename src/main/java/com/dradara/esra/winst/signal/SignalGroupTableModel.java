/*
 * Table model over a list of rows that getValueAt and isCellEditable treat as BoardSignalGroup. It
 * exposes four columns: the group itself, then the hide, select-signal and delete flags. Flag
 * cells hold true only for custom groups and hold the empty string otherwise, and SignalGroupTable
 * uses that value to pick button renderers. Every mutation fires a full data-changed event, and
 * setValueAt keeps nothing, so content changes only through add, remove, removeRow and clear.
 */
package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignalGroup;

import java.util.LinkedList;

import javax.swing.table.AbstractTableModel;

public class SignalGroupTableModel extends AbstractTableModel {
  private LinkedList<Object> data = new LinkedList<Object>();

  static final int OBJECT_COLUMN = 0;
  static final int HIDE_COLUMN = 1;
  static final int SELECT_SIGNAL_COLUMN = 2;
  static final int DELETE_COLUMN = 3;
  static final int EXTRA_COLUMN = 4;
  
  SignalGroupTableModel() {
	
  }
  
  public void clear() {
	  data.clear();
	  fireTableDataChanged();
  }
  
  @Override
  public int getRowCount() {
    return data.size();
  }

  @Override
  public int getColumnCount() {
    // Four columns, indices OBJECT_COLUMN through DELETE_COLUMN (0 to 3).
    return 4;
  }
  
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
	  BoardSignalGroup to = (BoardSignalGroup) data.get(rowIndex);
	  Object o = "";
	  
	  switch(columnIndex) {
	  case OBJECT_COLUMN:
		  o = to;
		  break;
	  case DELETE_COLUMN:
	  case SELECT_SIGNAL_COLUMN:
		  // For a custom group this yields Boolean true; otherwise the cell stays the empty
		  // string.
		  if (to.isCustomSignalGroup())
			  o = to.isCustomSignalGroup();
		  break;
	  case HIDE_COLUMN:
		  if (to.isCustomSignalGroup())
			  o = true;
		  break;
	  }
	return o;
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
  }

  public void add(Object o) {
    data.add(o);
    fireTableDataChanged();
  }

  public void changed() {
	  fireTableDataChanged();
  }
  
  public void remove(Object o) {
    data.remove(o);
    fireTableDataChanged();
  }
  
  public void removeRow(int row) {
	data.remove(row);
	fireTableDataChanged();
  }

  public Object getItemAt(int row) {
    // The row index is clamped into range: -1 gives row 0, and 7 in a 5-row list gives row 4. An
    // empty list still throws IndexOutOfBoundsException, because the index becomes -1.
    return data.get(row < 0 ? 0 : (row >= data.size() ? data.size()-1 : row));
  }

  /**
   * Linear search with equals that returns the first matching index, or -1 when no row matches.
   */
  public int indexOf(Object o) {
    int row = -1;
    int i = 0;
    for (Object to : data ) {
      if (to.equals(o)) {
        row = i;
        break;
      }
      ++i;
    }

    return row;
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    // Every column reports String, even column 0, which holds a BoardSignalGroup. JTable therefore
    // uses its default text renderer for every column that SignalGroupTable does not override.
    return String.class;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    switch (columnIndex) {
      case OBJECT_COLUMN:
        return false;
      case HIDE_COLUMN:
      case SELECT_SIGNAL_COLUMN:
      case DELETE_COLUMN:
    	// The button columns are editable only for custom groups, which matches the cells where
    	// getValueAt returns true.
    	if (((BoardSignalGroup)getItemAt(rowIndex)).isCustomSignalGroup())
    	  return true;
    	
    	return false;
      default:
        return true;
    }
  }

}
