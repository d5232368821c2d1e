package com.dradara.util.ui.proplist;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Implements a table model for the PropertyPanel. The data set is defined by
 * rows in this table. <br><br>Each row contains next columns:<br>-
 * field
 * name<br>- value of the field<br>- group name of the field<br>- "isEditable"
 * status<br>- value renderer<br>- editor for the field<br>- name renderer<br>-
 * listener for the field <br><br> Each field can have individual editor,
 * renderer, listener, etc.
 *
 * 
 * @see PropertyListPanel.PropertyListTable
 *
 */
public class PropertyListTableModel implements TableModel {
    //--------------------------------------------------------------------------
    //  Public Consts
    //--------------------------------------------------------------------------
    /**
     * The column data object for the field name column.
     *
     * @see PropertyListTableModel#getValueAt(int rowIndex,int columnIndex)
     */
    public static final int FIELD_NAME_INDEX = 0;
    /**
     * The column data object for value column. In this column are stored only
     * values. Vlaues render is stored at column index 4 .
     *
     * @see PropertyListTableModel#getValueAt(int rowIndex,int columnIndex)
     * @see PropertyListTableModel#VALUE_RENDERER_INDEX
     */
    public static final int VALUE_INDEX = 1;
    /**
     * The column data object for the group name column.
     *
     * @see PropertyListTableModel#getValueAt(int rowIndex,int columnIndex)
     */
    public static final int GROUP_NAME_INDEX = 2;
    /**
     * The column data object for the isEditable column.
     *
     * @see PropertyListTableModel#getValueAt(int rowIndex,int columnIndex)
     */
    public static final int EDIT_INDEX = 3;
    /**
     * The column data object for the value renderer column.
     *
     * @see PropertyListTableModel#getValueAt(int rowIndex,int columnIndex)
     */
    public static final int VALUE_RENDERER_INDEX = 4;
    /**
     * The column data object for the editor column.
     *
     * @see PropertyListTableModel#getValueAt(int rowIndex,int columnIndex)
     */
    public static final int EDITOR_INDEX = 5;
    /**
     * The column data object for the name renderer column.
     *
     * @see PropertyListTableModel#getValueAt(int rowIndex,int columnIndex)
     */
    public static final int NAME_RENDERER_INDEX = 6;
    /**
     * The column data object for the listener column.
     *
     * @see PropertyListTableModel#getValueAt(int rowIndex,int columnIndex)
     */
    public static final int LISTENER_INDEX = 7;
    /**
     * The count of all columns, visible and hidden. Usefull for other
     * components that's uses the table.
     */
    public static final int ALL_COLUMN_COUNT = LISTENER_INDEX + 1;
    /**
     * Defines how many columns are visible.
     */
    public static final int VISIBLE_COLUMN_COUNT = 2;
    //--------------------------------------------------------------------------
    //  Protected Consts
    //--------------------------------------------------------------------------
    /**
     * The data object defining that the data is NULL.
     */
    protected Object NULL_DATA = new Object();
    /**
     * Indexes into the row data used when the rows are accessed directly.
     */
    public static final int ROWS_EDITOR_GROUP_NAME_INDEX = 2;
    /**
     * These must stay equal to GROUP_NAME_INDEX, VALUE_RENDERER_INDEX and EDITOR_INDEX; raw rows
     * from getRows are read with them.
     */
    public static final int ROWS_RENDERER_COLUMN_INDEX = 4;
    public static final int ROWS_EDITOR_COLUMN_INDEX = 5;
    //--------------------------------------------------------------------------
    //  Vars
    //--------------------------------------------------------------------------
    /**
     * The list of row set data.
     */
    protected Vector rows = new Vector();
    /**
     * All registered listeners.
     */
    private Vector listeners = new Vector();

    //--------------------------------------------------------------------------
    //  Ctor
    //--------------------------------------------------------------------------
    /**
     * Creates new PropertyTableModel instance.
     */
    public PropertyListTableModel() {
        super();
    }

    //--------------------------------------------------------------------------
    //  Public Methods
    //--------------------------------------------------------------------------
    /**
     * Gets column count.
     */
    public int getColumnCount() {
        // Only name and value are shown; hidden columns up to ALL_COLUMN_COUNT stay reachable
        // through getValueAt and setValueAt.
        return VISIBLE_COLUMN_COUNT; // only the name and value columns are shown
    }

    /**
     * Adds table model listener.
     */
    public void addTableModelListener(TableModelListener l) {
        // The listener list has its own lock; fireTableChanged works on a copy of it.
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * Removes the table listener.
     */
    public void removeTableModelListener(TableModelListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Gets class for the data in a column.
     */
    public Class getColumnClass(int columnIndex) {
        return Object.class;
    }

    /**
     * Gets column name.
     */
    public String getColumnName(int columnIndex) {
        // All headers are empty; the table hides its header.
        return "";
    }

    /**
     * Gets row count.
     */
    public int getRowCount() {
        synchronized (rows) {
            return rows.size();
        }
    }

    /**
     * Gets value for a cell in the table.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        synchronized (rows) {
            // Out-of-range indexes give null instead of an exception.
            if (rowIndex >= 0 && rowIndex < rows.size() && columnIndex >= 0 && columnIndex < ALL_COLUMN_COUNT) {
                Vector data = (Vector)rows.get(rowIndex);
                Object d = data.get(columnIndex);
                // Object.equals is identity, so only this model's own sentinel maps back to null.
                if (NULL_DATA.equals(d)) { // the data can be NULL
                    return null;
                }
                return d;
            }
            else {
                return null;
            }
        }

    }

    public TableCellRenderer getValueRenderer(int rowIndex) {
        return getRenderer(rowIndex, VALUE_RENDERER_INDEX);
    }

    public TableCellRenderer getNameRenderer(int rowIndex) {
        return getRenderer(rowIndex, NAME_RENDERER_INDEX);
    }

    /**
     * The slot must hold a renderer or NULL_DATA, or the cast below fails.
     */
    private TableCellRenderer getRenderer(int rowIndex, int colIndex) {
        synchronized (rows) {
            if (rowIndex >= 0 && rowIndex < rows.size()) {
                Vector data = (Vector)rows.get(rowIndex);

                Object d = data.get(colIndex);
                if (NULL_DATA.equals(d)) { // the data can be NULL
                    return null;
                }
                return (TableCellRenderer)d;
            }
            else {
                return null;
            }
        }

    }

    public TableCellEditor getEditor(int rowIndex) {
        synchronized (rows) {
            if (rowIndex >= 0 && rowIndex < rows.size()) {
                Vector data = (Vector)rows.get(rowIndex);

                Object d = data.get(EDITOR_INDEX);
                if (NULL_DATA.equals(d)) { // the data can be NULL
                    return null;
                }
                return (TableCellEditor)d;
            }
            else {
                return null;
            }
        }

    }

    /**
     * Cheks if the data is editable
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        synchronized (rows) {
            // Only the value column can be edited, and only if the row's Boolean flag allows it.
            if (rowIndex >= 0 && rowIndex < rows.size() && columnIndex == VALUE_INDEX) {
                Vector data = (Vector)rows.get(rowIndex);
                return ((Boolean)data.get(EDIT_INDEX)).booleanValue();
            }
            else {
                return false;
            }
        }
    }

    /**
     * Se value for a cell in the table.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        synchronized (rows) {
            if (rowIndex >= 0 && rowIndex < rows.size() && columnIndex >= 0 && columnIndex < ALL_COLUMN_COUNT) {
                Vector data = (Vector)rows.get(rowIndex);
                // null is stored as NULL_DATA, and getValueAt turns it back into null.
                data.setElementAt( // set the data
                        aValue == null ? NULL_DATA : aValue, columnIndex);
                // Read after the write, so replacing the listener notifies the new one.
                Object listener = getValueAt(rowIndex, LISTENER_INDEX); // gets the listener
                TableModelEvent event = new TableModelEvent(this, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE); // creates event
                if (listener != null && listener instanceof TableModelListener) { // notify the row
                    ((TableModelListener)listener).tableChanged(event);
                }
                // The row listener is called first, then every model listener.
                fireTableChanged(event); // notifies the table
            }
        }
    }

    /**
     * Adds a row into the table.
     */
    public void addRow(String groupName, String fieldName, Object value, boolean isEditable, TableCellRenderer valueRenderer, TableCellEditor editor, TableCellRenderer nameRenderer, TableModelListener listner) {
        // The order of these adds defines the column indexes and must match the *_INDEX constants.
        Vector data = new Vector();
        data.add((fieldName == null) ? NULL_DATA : fieldName);
        data.add((value == null) ? NULL_DATA : value);
        data.add((groupName == null) ? NULL_DATA : groupName);
        data.add(new Boolean(isEditable));
        data.add((valueRenderer == null) ? NULL_DATA : valueRenderer);
        data.add((editor == null) ? NULL_DATA : editor);
        data.add((nameRenderer == null) ? NULL_DATA : nameRenderer);
        data.add((listner == null) ? NULL_DATA : listner);
        rows.add(data);
        fireTableChanged((new TableModelEvent(this, rows.size() - 1, rows.size() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT)));
    }

    //--------------------------------------------------------------------------
    //  Woring Methods
    //--------------------------------------------------------------------------
    /**
     * Fires the change
     */
    public void fireTableChanged(TableModelEvent e) {
        // Listeners run on a copy, so they may add or remove listeners during dispatch. Removed
        // ones are skipped, added ones miss this event, and callbacks run outside the lock.
        Vector l = new Vector(listeners);
        TableModelListener listener;
        for (int i = 0; i < l.size(); i++) {
            synchronized (listeners) {
                listener = (TableModelListener)l.get(i);
                if (!listeners.contains(listener)) { // check if the list changes
                    continue;
                }
            }
            listener.tableChanged(e);
        }
    }
    
    /**
     * Returns the live Vector. Its rows hold NULL_DATA rather than null, and changes made through
     * it fire no events.
     */
    public Vector getRows(){
        return rows;
    }
}
