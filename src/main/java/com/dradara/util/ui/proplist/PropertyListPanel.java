package com.dradara.util.ui.proplist;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Implements a tabular viewer of properties. Each property represents a row in
 * the viewer. <br><br>The data set is defined by rows in this table. Each row
 * contains column name, value and group name and is independent.The table
 * cells on the value column may be rendered and editing is by customisable
 * editors, so the particular cells may customised according to feature
 * requirements.
 * <p>
 * Note: Properties with the same group name are not necessary together in the
 * table display. The rows are shown in the order they are added, so to get a
 * group of properties to be together its fields must be added one after
 * another.
 * <p>
 * Although the table contains a group column, this column is not displayed, it
 * is used only as keys for symbolizing groups.
 * <p>
 * @see PropertyListPanel.PropertyListTable
 * @see PropertyListTableModel
 */
public class PropertyListPanel extends JPanel {
    /**
     * Default name used as a standard group
     */
    public static String DEFAULT_GROUP = "Default_Group";
    /**
     * This is the panel's table. It is build with the panel and it's renderers
     * and editor are dependent on the panel. @see PropertyListTable
     */
    protected PropertyListTable propertyTable;
    /**
     * The translated names of the factor and offset fields.
     */
    protected String factorField = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Factor");
    /**
     * addTextField compares field names against these translated strings exactly and
     * case-sensitively, so only a name equal to the bundle text gets the number renderer.
     */
    protected String offsetField = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Offset");
    //--------------------------------------------------------------------------
    //  Vars
    //--------------------------------------------------------------------------
    /**
     * The map contains backgrounds for groups. The key of this map is the
     * unique group name and the Value is the group color.
     */
    protected HashMap groupsBackgrounds = new HashMap();

    //--------------------------------------------------------------------------
    //  Ctor
    //--------------------------------------------------------------------------
    /**
     * Creates new PropertyListPanel instance.
     */
    public PropertyListPanel() {
        super();
        initComponents();
        // Clears any fixed preferred size so the layout computes it from the table; each added
        // field sets it again.
        setPreferredSize(null);
    }

    //--------------------------------------------------------------------------
    //  Public Methods
    //--------------------------------------------------------------------------

    /**
     * Adds a field into the panel. The field will be added in the default
     * group. The default renders, editors will be used.
     *
     * @param fieldName the field name.
     * @param value the field value by default
     * @param isFieldEditable true if the field is editable.
     */
    public void addTextField(String fieldName, String value, boolean isFieldEditable) {
        // DEFAULT_GROUP is not final and is read on every call, so reassigning it redirects all
        // the default-group overloads.
        addTextField(DEFAULT_GROUP, fieldName, value, isFieldEditable);
    }

    /**
     * Adds a field into the panel. The default renders, editors will be used.
     * The factor and offset fields are rendered as numbers.
     *
     * @param groupName the group name of the field. May be null.
     * @param fieldName the field
     * @param value the field value by default
     * @param isFieldEditable true if the field is editable.
     */
    public void addTextField(String groupName, String fieldName, String value, boolean isFieldEditable) {
        // fieldName must not be null, as compareTo is called on it.
        if (fieldName.compareTo(factorField) == 0 || fieldName.compareTo(offsetField) == 0) { // if factor or offset
            // Only the display renderer differs between the branches; both use the same text
            // editor.
            propertyTable.getPropertyListTableModel().addRow(groupName, fieldName, value,
                    isFieldEditable, new DefaultDoubleCellRenderer(), new DefaultTextFieldEditor(isFieldEditable), new DefaultPropertyNameRenderer(), null);
        } 
        else {
            propertyTable.getPropertyListTableModel().addRow(groupName, fieldName, value,
                    isFieldEditable, new DefaultTextCellRenderer(), new DefaultTextFieldEditor(isFieldEditable), new DefaultPropertyNameRenderer(), null);
        }
        // The size is recomputed after every added row, so column widths follow the widest name
        // and value added so far.
        setPreferredSize();
    }

    /**
     * Adds a field in to default group with combo box as an editor. The
     * isTextEditable parameter sets if the combo text will be editable or not.
     *
     * @param fieldName the field anme
     * @param values the posible values for the field.
     * @param selectedValue the selected value at default. The object will be
     * shown as String. It's toString() method will be invoced when it's shown
     * (@see Object#toString())
     * @param isTextEditable true if the text of the combo is editable.
     * @param isFieldEditable true if the field is editable.
     */
    public void addComboField(String fieldName, Vector values, Object selectedValue, boolean isTextEditable, boolean isFieldEditable) {
        addComboField(DEFAULT_GROUP, fieldName, values, selectedValue, isTextEditable, isFieldEditable);
    }

    /**
     * Adds a field with combo box as an editor. The isTextEditable parameter
     * sets if the combo text will be editable or not.
     *
     * @param groupName the group name of the field. May be null.
     * @param fieldName the field name
     * @param values the possible values for the field
     * @param selectedValue the selected value at default. The object will be
     * shown as String. It's toString() method will be invoced when it's shown
     * (@see Object#toString())
     * @param isTextEditable true if the text of the combo is editable.
     * @param isFieldEditable true if the field is editable.
     */
    public void addComboField(String groupName, String fieldName, List values, Object selectedValue, boolean isTextEditable, boolean isFieldEditable) {
        // The values are copied into a new Vector, so later changes to the caller's list do not
        // reach the combo; a null list fails here.
        DefaultComboCellEditor dcce = new DefaultComboCellEditor(propertyTable, new Vector(values), isTextEditable);
        // The same combo object is stored as value renderer and editor, so the cell looks like the
        // combo when not editing; setComboField finds it in the renderer slot.
        propertyTable.getPropertyListTableModel().addRow(groupName, fieldName, selectedValue,
                isFieldEditable, dcce, dcce, new DefaultPropertyNameRenderer(), null);
        setPreferredSize();
    }

    /**
     * Sets all combos that sets refresh on given vector values.
     *
     * @param group is group name of combos that must be refreshed.
     * @param fieldName is field name of combos that must be refreshed.
     * @param values is refresh vector of combos.
     */
    public void setComboField(String group, String fieldName, List values) {
        PropertyListTableModel model = propertyTable.getPropertyListTableModel();
        int i = 0;
        for (Iterator it = model.getRows().iterator(); it.hasNext(); i++) {
            List row = (List) it.next();
            // Group names match ignoring case. Raw rows hold NULL_DATA instead of null, so every
            // row needs a String group name for this cast, and every matching row must carry a
            // DefaultComboCellEditor in its renderer slot, as addComboField stores it.
            if (group.equalsIgnoreCase((String) row.get(PropertyListTableModel.ROWS_EDITOR_GROUP_NAME_INDEX))
                    && fieldName.equals(model.getValueAt(i, PropertyListTableModel.FIELD_NAME_INDEX))) {
                ((DefaultComboCellEditor) row.get(PropertyListTableModel.ROWS_RENDERER_COLUMN_INDEX)).refreshValues(values);
            }
        }
    }

    /**
     * Refreshes panel.
     */
    public void refresh() {
        setPreferredSize();
    }

    /**
     * Get selected value from combo bax.
     *
     * @param groupName is value group name.
     * @param values is value list of combos that must be checked.
     */
    public <T> T getSelectedValue(String groupName, String fieldName, T[] values) {
        PropertyListTableModel model = propertyTable.getPropertyListTableModel();
        int i = 0;
        for (Iterator it = model.getRows().iterator(); it.hasNext(); i++) {
            List row = (List) it.next();
            // Group names match ignoring case; the first row of the group with this field name
            // whose editor value matches a candidate decides the result.
            if (groupName.equalsIgnoreCase((String) row.get(PropertyListTableModel.ROWS_EDITOR_GROUP_NAME_INDEX))
                    && fieldName.equals(model.getValueAt(i, PropertyListTableModel.FIELD_NAME_INDEX))) {
                TableCellEditor tce = (TableCellEditor) row.get(PropertyListTableModel.ROWS_EDITOR_COLUMN_INDEX);
                if (tce != null) {
                    Object editorValue = tce.getCellEditorValue();
                    if (editorValue != null) {
                        String cesValue = editorValue.toString();
                        for (T val : values) {
                            // Matching is by toString ignoring case, so elements of values must be
                            // non-null; an editor value "ON" matches a candidate whose toString is
                            // "on".
                            if (cesValue.equalsIgnoreCase(val.toString())) {
                                return val;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no row of the group matches or values is empty.
        return null;
    }

    /**
     * Counts the size of the panel and tries to fit whole table and no more.
     */
    private void setPreferredSize() {
        // Clearing the table's preferred size makes it report the size its rows need, so the panel
        // height follows the current row count.
        propertyTable.setPreferredSize(null);
        // The current width is kept only until setFirstColumnWidth below replaces it.
        setPreferredSize(new Dimension(getPreferredSize().width, propertyTable.getPreferredSize().height));
        setFirstColumnWidth();
    }

    /**
     * Gets value from the default group. The value is gets based on the fieldName.
     *
     * @param fieldName the field name. If more fields with the same name in the
     * group the behavior is undefine.
     *
     * @return the value of the. If the value is NULL than will return null.
     *
     * @see PropertyListTableModel#NULL_DATA
     */
    public Object getValue(String fieldName) {
        return getValue(DEFAULT_GROUP, fieldName);
    }

    /**
     * Gets value from table. The returned value is gets by field name and group
     * name.
     *
     * @param groupName the group name.
     * @param fieldName the field anme. If more fields with the same name and
     * group are add the behavior is undefine.
     *
     * @return the value of the. If the value is NULL than will return null.
     *
     * @see PropertyListTableModel#NULL_DATA
     */
    public Object getValue(String groupName, String fieldName) {
        Object value = null;
        if (fieldName != null && groupName != null) { // if field and group names are defined
            // The search ends at the first matching row with a non-null value; a match holding
            // null does not end it, and null is returned when nothing matches.
            for (int i = 0; i < propertyTable.getModel().getRowCount() && value == null; i++) { // Iterate through the table
                // Names and groups are compared case-sensitively here, unlike the group match in
                // setComboField and getSelectedValue.
                if (fieldName.equals(propertyTable.getModel().getValueAt(i, PropertyListTableModel.FIELD_NAME_INDEX))
                        && groupName.equals(propertyTable.getModel().getValueAt(i, PropertyListTableModel.GROUP_NAME_INDEX))) { //if the field and grop are found
                    value = propertyTable.getModel().getValueAt(i, PropertyListTableModel.VALUE_INDEX); // get value and break the searching. In case of faild searching the value will be null.
                }
            }
        }
        return value;
    }
    /**
     * Selects the given row and its value column.
     *
     * @param row the row index
     */
    public void selectRow(int row) {
        if (row >= 0 && row < propertyTable.getRowCount() && propertyTable.getRowCount() > 0) {
            propertyTable.setRowSelectionInterval(row, row);
            // Column 1 is the value column; changeSelection would force it anyway.
            propertyTable.setColumnSelectionInterval(1, 1);
        }
    }

    /**
     * Adds change listener for all value change, row modification, etc.
     */
    public void addListener(TableModelListener listener) {
        propertyTable.getPropertyListTableModel().addTableModelListener(listener);
    }
    /**
     * Removes listener from the panel.
     */
    public void removeListener(TableModelListener listener) {
        propertyTable.getPropertyListTableModel().removeTableModelListener(listener);
    }

    /**
     * Adds listener to the field defined in the default group. The listener
     * will be notified when the field changes its values.
     *
     * @param fieldName the field name
     * @param listener the listener that should be notified
     */
    public void addListener(String fieldName, TableModelListener listener) {
        addListener(DEFAULT_GROUP, fieldName, listener);
    }

    /**
     * Adds listener to the field defined in the gro up. The listener
     * will be notified when the field changes its values.
     * 
     * @param groupName the group name.
     * @param fieldName the field name
     * @param listener the listener that should be notified
     */
    public void addListener(String groupName, String fieldName, TableModelListener listener) {
        // The row listener lives in a hidden column. setValueAt reads it after writing, so the new
        // listener is told of this change at once.
        setValue(groupName, fieldName, PropertyListTableModel.LISTENER_INDEX, listener);
    }

    /**
     * Removes listener for a field in default group.
     *
     * @see #addListener(String, TableModelListener)
     */
    public void removeListener(String fieldName) {
        removeListener(DEFAULT_GROUP, fieldName);
    }

    /**
     * Removes listener for a field in group.
     *
     * @see #addListener(String, String, TableModelListener)
     */
    public void removeListener(String groupName, String fieldName) {
        // Storing null leaves NULL_DATA in the slot, so the row has no listener afterwards.
        setValue(groupName, fieldName, PropertyListTableModel.LISTENER_INDEX, null);
    }

    /**
     * Sets name renderer in the default group. The renderer will be set for
     * the field name.
     */
    public void setNameValueRenderer(String fieldName, TableCellRenderer renderer) {
        setNameValueRenderer(DEFAULT_GROUP, fieldName, renderer);
    }

    /**
     * Sets name renderer.The renderer will be set for the field name and the
     * group name.
     */
    public void setNameValueRenderer(String groupName, String fieldName, TableCellRenderer renderer) {
        setValue(groupName, fieldName, PropertyListTableModel.NAME_RENDERER_INDEX, renderer);
    }

    /**
     * Sets value renderer in the default group. The renderer will be set for
     * the field name.
     */
    public void setValueRenderer(String fieldName, TableCellRenderer renderer) {
        setValueRenderer(DEFAULT_GROUP, fieldName, renderer);
    }

    /**
     * Sets value renderer.The renderer will be set for the field name and the
     * group name.
     */
    public void setValueRenderer(String groupName, String fieldName, TableCellRenderer renderer) {
        setValue(groupName, fieldName, PropertyListTableModel.VALUE_RENDERER_INDEX, renderer);
    }

    /**
     * Sets value editor in the default group. The editor will be set for
     * the field name.
     */
    public void setValueEditor(String fieldName, TableCellEditor editor) {
        setValueEditor(DEFAULT_GROUP, fieldName, editor);
    }

    /**
     * Sets value editor.The editor will be set for the field name and the
     * group name.
     */
    public void setValueEditor(String groupName, String fieldName, TableCellEditor editor) {
        setValue(groupName, fieldName, PropertyListTableModel.EDITOR_INDEX, editor);
    }

    /**
     * Sets the field in the default group editable.
     */
    public void setEditable(String fieldName, boolean editable) {
        setEditable(DEFAULT_GROUP, fieldName, editable);
    }

    /**
     * Sets editable field in the group.
     */
    public void setEditable(String groupName, String fieldName, boolean editable) {
        // The editable slot must always hold a Boolean, because isCellEditable casts it.
        setValue(groupName, fieldName, PropertyListTableModel.EDIT_INDEX, new Boolean(editable));
    }

    /**
     * Sets the group background. The group name and the color must not be
     * null in order of the background to be set.
     */
    public void setGroupBackground(String groupName, Color color) {
        if (groupName != null && color != null) {
            // Stored in the table's map, which getGroupBackground reads; rows of a group with no
            // entry get null.
            propertyTable.groupsBackgrounds.put(groupName, color);
        }
    }

    /**
     * Sets column withth. Dfualt cllumns are 2 (0 = Names and 1 = Values).
     * @param column the column index. 0 is for Name column, 1 is for Values
     * column.
     * @param width the requested width.
     */
    public void setColumnWidth(int column, int width) {
        if (column >= 0 && column < propertyTable.getColumnCount()) {
            // Both the preferred and the current width are set, so the change shows before the
            // next layout.
            propertyTable.getColumnModel().getColumn(column).setPreferredWidth(width);
            propertyTable.getColumnModel().getColumn(column).setWidth(width);

            int tableWidth = 0;
            for (int i = 0; i < propertyTable.getColumnModel().getColumnCount(); i++) {
                tableWidth += propertyTable.getColumnModel().getColumn(i).getPreferredWidth();
            }
            // Panel width is the sum of preferred column widths plus 10 pixels, for example 100
            // and 228 give 338.
            setPreferredSize(new Dimension(tableWidth + 10, propertyTable.getPreferredSize().height));
        }
    }

    /**
     * Sets optimal first column width. The optimal width is gotten from the
     * fields/names columns.
     */
    protected void setFirstColumnWidth() {
        if (propertyTable.getColumnCount() > 0) {
            // The name column gets exactly its widest content; the value column gets 12 font sizes
            // of extra room.
            int max0 = getMaxWidth(0, false);
            int max1 = getMaxWidth(1, true);

            // This width is replaced by the setColumnWidth calls below, which leave max0 + max1 +
            // 10.
            setPreferredSize(new Dimension(max0 + max1, getPreferredSize().height));

            setColumnWidth(0, max0);
            setColumnWidth(1, max1);

            // The minimum width keeps the name column from shrinking below its widest name when
            // the panel is narrowed.
            propertyTable.getColumnModel().getColumn(0).setMinWidth(max0);
        }
    }

    /**
     * Gets wanted with of a column.
     *
     * @param col the column index
     * @param leaveSpace if true the extra space 12 font symbols will be used.
     * @return the wanted column width
     *
     * @see #getFont()
     */
    private int getMaxWidth(int col, boolean leaveSpace) {
        // The header width is the starting value even though the header is hidden.
        int max = propertyTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(propertyTable, propertyTable.getColumnModel().getColumn(col).getHeaderValue(), false, false, 0, col).getPreferredSize().width; // the foe default the max is the width of the header
        for (int j = 0; j < propertyTable.getRowCount(); j++) { // for the rest rows counts
            // Null cells are skipped, so they never widen the column.
            if (propertyTable.getValueAt(j, col) != null) {
                // Each row's own renderer is measured, so custom renderers count with their real
                // width.
                int temp = propertyTable.getCellRenderer(j, col).getTableCellRendererComponent(propertyTable, propertyTable.getValueAt(j, col), false, false, j, col).getPreferredSize().width; // gets the preferred width of the renderer for a given column
                max = Math.max(max, temp);
            }
        }
        // For a widest cell of 80 and font size 12 with leaveSpace, 80 + 4 + 144 = 228; without
        // it, 84. Nothing goes below 30 pixels.
        return Math.max(max + 4 + (leaveSpace ? getFont().getSize() * 12 : 0), 30); // at least 30 pixels wide
    }

    /**
     * Sets the field value in the default group.
     */
    public void setValue(String fieldName, Object value) {
        setValue(DEFAULT_GROUP, fieldName, value);
    }

    /**
     * Set the field value in the group.
     */
    public void setValue(String groupName, String fieldName, Object value) {
        setValue(groupName, fieldName, PropertyListTableModel.VALUE_INDEX, value);
    }

    /**
     * Sets value for field name and col index.
     */
    private void setValue(String groupName, String fieldName, int colIndex, Object value) {
        // Nothing happens if either name is null.
        if (fieldName != null && groupName != null) {
            boolean found = false;
            for (int i = 0; i < propertyTable.getModel().getRowCount() && !found; i++) { // iterate the table
                if (fieldName.equals(propertyTable.getModel().getValueAt(i, PropertyListTableModel.FIELD_NAME_INDEX))
                        && groupName.equals(propertyTable.getModel().getValueAt(i, PropertyListTableModel.GROUP_NAME_INDEX))) { // if field and group are found
                    // Writing through the model notifies the row listener and all model listeners.
                    propertyTable.getPropertyListTableModel().setValueAt(value, i, colIndex); // set the value
                }
            }
        }
    }

    /**
     * Stops editing if editor is active.
     */
    public void stopEditing() {
        TableCellEditor editor = propertyTable.getCellEditor();
        if (editor != null) {
            // Commits the edited value; by the TableCellEditor contract an editor may refuse and
            // keep editing.
            editor.stopCellEditing();
        }

    }

    //--------------------------------------------------------------------------
    //  Woring Methods
    //--------------------------------------------------------------------------

    /**
     * Inits the properties panel.
     */
    private void initComponents() {
        // The panel itself takes no focus, so keyboard focus goes to the table.
        setFocusable(false);

        propertyTable = initPropertyTable();

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        // Weights of 1 and BOTH fill make the table take all space in the panel.
        c.fill = c.BOTH;
        add(propertyTable, c);
    }

    /**
     * Create the table used by the panel.
     * 
     * @return the panel's table
     */
    protected PropertyListTable initPropertyTable() {
        // This runs from the panel constructor, so an override sees the subclass's own fields
        // still uninitialized.
        return new PropertyListTable();
    }

    //--------------------------------------------------------------------------
    //  Nested Calsses
    //--------------------------------------------------------------------------

    /**
     * Implements the panel's table. The panel uses all table feature like
     * renderers, editors and so on. In addition the table can have group
     * (color).
     * 
     * @see PropertyListTableModel
     */
    protected class PropertyListTable extends KBJTable {
        /**
         * The last selected row.
         */
        protected int lastSelectedRow = 0;
        /**
         * The map contains backgrounds for groups. The key is the group name
         * and the value is the group color.
         */
        protected HashMap groupsBackgrounds = new HashMap();


        /**
         * Creates a grid table with default model.
         */
        public PropertyListTable() {
            this(new PropertyListTableModel());
        }

        /**
         * Creates new grid table for spiciffic model.
         */
        public PropertyListTable(PropertyListTableModel model) {
            super();
            setModel(model);

            // The header is hidden, but getMaxWidth still measures its renderer.
            getTableHeader().setVisible(false); // no header

            getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Leaving the cell being edited commits its value, so no editor stays open on
                    // a row that is no longer selected.
                    if (getEditingRow() != getSelectedRow() ||
                            getEditingColumn() != getSelectedColumn()) {
                        TableCellEditor editor = getCellEditor();
                        if (editor != null) editor.stopCellEditing();

                    }
                }
            });
            // Rows are 5 pixels taller than the default height.
            setRowHeight(getRowHeight() + 5);
            getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        /**
         * Forces selection on second column. The table must be used when the first
         * column is only fields names. In this case the selection is unnecessary.
         *
         * @see javax.swing.JTable#changeSelection(int, int, boolean, boolean)
         */
        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
            // Every selection lands on the value column, clicks on names included.
            columnIndex = 1;
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }

        /**
         * Gets background color for a field row.
         */
        public Color getGroupBackground(int row) {
            if (row >= 0 && row < getRowCount()) {
                // A null group name comes back as null, so such rows have no background.
                Object o = getPropertyListTableModel().getValueAt(row, PropertyListTableModel.GROUP_NAME_INDEX); // gets the group name and then its background
                if (o != null) {
                    o = groupsBackgrounds.get(o);
                    if (o != null) {
                        return (Color)o;
                    }
                }
            }
            return null;
        }

        /**
         * Gets editor from the table model. If the editor is not defined will
         * be used a default editor from super class.
         */
        public TableCellEditor getCellEditor(int row, int col) {
            PropertyListTableModel model = getPropertyListTableModel();
            TableCellEditor r = null;

            // Only column 1 consults the per-row editor; other columns, and rows without one, fall
            // back to the JTable default for Object.
            if (row >= 0 && row < model.getRowCount() && col == 1) {
                r = model.getEditor(row);
            }
            if (r == null) {
                return super.getCellEditor(row, col);
            }
            return r;
        }

        /**
         * Gets renderer from the table model. If the renderer is not defined will
         * be used a default renderer from super class.
         */
        public TableCellRenderer getCellRenderer(int row, int col) {
            PropertyListTableModel model = getPropertyListTableModel();
            TableCellRenderer r = null;

            if (row >= 0 && row < model.getRowCount()) {
                // Column 1 uses the value renderer; every other column uses the name renderer.
                if (col == 1) {
                    r = model.getValueRenderer(row);
                }
                else {
                    r = model.getNameRenderer(row);
                }
            }

            if (r == null) {
                r = super.getCellRenderer(row, col);
            }
            return r;
        }

        /**
         * Gets the table model
         */
        public PropertyListTableModel getPropertyListTableModel() {
            return (PropertyListTableModel)getModel();
        }
        /**
         * Processes key event. Try to change focus whith TAB key.
         */
        public void processKeyEvent(KeyEvent e) {
            // Tab is handled here only when no editor is active and the modifiers are none or
            // include Shift.
            if (propertyTable.getCellEditor() == null &&
                    (e.getModifiers() == 0 || (e.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) &&
                    e.getKeyCode() == KeyEvent.VK_TAB) { // if no editor is started an tab is pressed
                // Only KEY_PRESSED moves the selection; typed and released Tab events are
                // swallowed.
                if (e.getID() == KeyEvent.KEY_PRESSED && propertyTable.getRowCount() > 0) { // if tab is processed
                    // With nothing selected the row is -1, so Tab goes to the first row and
                    // Shift+Tab wraps to the last.
                    int row = propertyTable.getSelectedRow(); // get the selected row
                    // Any non-zero modifier here includes Shift, so every Shift combination moves
                    // backwards.
                    if (e.getModifiers() == 0) {
                        row ++; // take the next row
                        if (row >= propertyTable.getRowCount()) { // if the last is reached
                            row = 0; // set the first
                        }
                    }
                    else {
                        row --; // take the previous row
                        if (row < 0) { // if the first is passed
                            row =  propertyTable.getRowCount() -1; // set the last
                        }
                    }
                    propertyTable.setRowSelectionInterval(row, row); // select the row
                }
            }
            else if (e.getKeyCode() == KeyEvent.VK_ESCAPE ||
                    e.getKeyCode() == KeyEvent.VK_ENTER){ // if escape or enter are pressed
                // Escape and Enter bypass the table's own key handling and go to the parent.
                getParent().dispatchEvent(e);
            }
            else {
                super.processKeyEvent(e); // forward the events
                // If a keystroke started an editor, the same event is passed to it, so the first
                // typed character lands in the editor.
                Component c = getEditorComponent();
                if (c != null) {
                    c.requestFocus(); // grab the focus
                    c.dispatchEvent(e); // pass through KEY_TYPE event
                }
            }
        }

        /**
         * Edits the cell selected at (row,column),using the supplied event to
         * determine which cell was selected. Overide the method when the value
         * is cahaged with single mouse click.
         */
        public boolean editCellAt(int row, int column, EventObject e) {
            if (e instanceof MouseEvent) {
                // Mouse edits use the clicked column; column 0 is refused by isCellEditable.
                return super.editCellAt(row, column, e);
            }
            // Keyboard and other edits always go to the value column.
            return super.editCellAt(row, 1, e);
        }
    }
}
