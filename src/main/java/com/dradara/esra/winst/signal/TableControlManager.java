package com.dradara.esra.winst.signal;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.ui.SorterTableModel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBJMenu;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Verwaltet die gemeinsamen Spalteneinstellungen mehrerer TableControls.
 */
public class TableControlManager {

    /**
     * columnHeaderKeys, Schluessel der Spalten-Überschriften
     */
    private String[] columnHeaderKeys;
    
    /**
     * Vector mit allen TableControls
     */
    private Vector<TableControl> tableControls = new Vector<TableControl>();

    /**
     * columnModel, Spalten-Einstellungen
     */
    HideDefaultTableColumnModel columnModel = new HideDefaultTableColumnModel();
    
    /**
     * columnMenu, Menümodell
     */
    private KBJMenu columnMenu = new KBJMenu(WinstServices.getResourceBundle().getString("Column_header")); //$NON-NLS-1$

    /**
     * gemerkte Spaltenbreiten je Spaltenschluessel
     */
    private HashMap<String, Integer> savedWidths = new HashMap<String, Integer>();

    /**
     * settings, speichert die Spaltenbreiten
     */
    private Settings settings = new Settings();

    /**
     * bundle, Resource Bundle
     */
    private KBResourceBundle bundle;
    
    /**
     * headerMouseListener, Überwachung der Events MousePressed, MouseClicked
     */
    private MouseAdapter headerMouseListener = new MouseAdapter() {

        /**
         * Überwachung der Events MousePressed
         * für alle tableControls wird die Zelle zur Bearbeitung aufgerufen
         * @param evt tritt auf wenn Mouse gedrückt wird
         */
        @Override
        public void mousePressed(MouseEvent evt) {
            // One listener serves every header, so a press on any header touches all tables that
            // are currently editing.
            for (int i = 0; i < tableControls.size(); i++) {
                SignalJTable tableView = tableControls.get(i).gridKBJTable;

                if (tableView.isEditing()) {
                    tableView.editCellAt(tableView.getEditingRow(), tableView
                            .getEditingColumn());
                }
            }
        }

        // The sort state lives in the single shared listener, so all tables share direction and
        // last column.
        private boolean ascendingSort = true;

        // A value of -1 means no column has been sorted yet.
        private int lastSortedColumn = -1;

        /**
         * Überwachung der Events MouseClicked
         * bei einem Klick auf die Spaltenüberschriften
         * wird sortiert
         * @param e tritt auf wenn Mouse einmal gedrückt wird
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            SignalJTable tableView = null;

            // The last visible table is used. If any visible header shows the resize cursor, the
            // click ends a resize and does not sort.
            for (int i = 0; i < tableControls.size(); i++) {
                if (tableControls.get(i).gridKBJTable.isVisible()) {
                    tableView = tableControls.get(i).gridKBJTable;

                    if (tableView.getTableHeader().getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
                        return;
                    }
                }
            }

            if (tableView == null) {
                return;
            }

            TableColumnModel columnModel = tableView.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            // The result is -1 when the click lies right of all columns; then nothing is sorted.
            int column_index = tableView.convertColumnIndexToModel(viewColumn);

            if (column_index != -1) {
                // A second click on the same column reverses the order; a click on a new column
                // starts ascending.
                if (column_index == lastSortedColumn) {
                    ascendingSort = !ascendingSort;
                } else {
                    ascendingSort = true;
                }

                lastSortedColumn = column_index;

                // Editing is stopped before each table is sorted by the same model column and
                // direction.
                for (int i = 0; i < tableControls.size(); i++) {
                    tableView = tableControls.get(i).gridKBJTable;
                    tableControls.get(i).stopEditing();
                    ((SorterTableModel) tableView.getModel())
                            .sortByColumn(tableView, column_index, ascendingSort);
                }
            }
        }
    };

    /**
     * Konstruktor erzeugt über das Array columnHeadersKey für jeden Schluessel
     * eine TableColumn mit der Bezeichnung aus dem KBResourceBundle und
     * zusaetzlich eine leere letzte Spalte.
     */
    public TableControlManager(String[] columnHeadersKey, KBResourceBundle bundle, boolean columnSettingMenuIsVisible){
        this.bundle = bundle;

        this.columnHeaderKeys = columnHeadersKey;

        // One column is created per key, with its header text taken from the bundle.
        for (int i = 0; i < columnHeadersKey.length; i++) {
            TableColumn col = new TableColumn();
            col.setHeaderValue(bundle.getString(columnHeadersKey[i]));
            columnModel.addColumn(col);
        }

        // The empty last column matches the null header slot that TableControl appends.
        TableColumn col = new TableColumn();
        col.setHeaderValue(""); //$NON-NLS-1$
        columnModel.addColumn(col);
    }

    /**
     * fuegt fuer jede Spalte einen Eintrag dem Menü hinzu und setzt dessen
     * Auswahl entsprechend der Sichtbarkeit der Spalte.
     */
    private void addColumnMenuItems() {
        // Menu item i belongs to column i, so keys and columns must keep the same order.
        for (int i = 0; i < columnHeaderKeys.length; i++) {
            columnMenu.addAction(new ColumnMenuItem(columnHeaderKeys[i]));
            if (columnModel.isColumnVisible(columnModel
                    .getColumnAt(i))) {
                columnMenu.getItem(i).setSelected(true);
            } else {
                columnMenu.getItem(i).setSelected(false);
            }
        }
    }

    /**
     * @return das ColumnMenu
     */
    public KBJMenu getColumnMenu() {
        return columnMenu;
    }

    /**
     * innere Klasse realisiert die ContextMenus
     */
    private class ColumnMenuItem extends KBAbstractAction {
        /**
         * KeyString
         */
        String key;

        /**
         * Konstruktor
         * @param key den ColumnHeaderKeys für die Spaltennamen.
         * Das label wird über das ResourceBundle getString(key) erzeugt
         */
        private ColumnMenuItem(String key) {
            super(1, "", false, bundle.getString(key));
            this.key = key;
        }

        /**
         * macht die gewählte Spalte einzeln sichtbar oder unsichtbar
         * -> übermittelnder Speichername key
         */
        @Override
        public void actionPerformed(ActionEvent evt) {
            int i = 0;
            while (i < columnModel.getColumnCount(false)) {
                if (((String) columnModel.getColumnAt(i).getIdentifier()).compareTo(evt.getActionCommand()) == 0) {
                    // On hide, the current width is remembered under the key before the column
                    // disappears.
                    if (!getChecked()) {
                        savedWidths.put(key, new Integer(columnModel
                                .getColumnAt(i).getPreferredWidth()));
                        columnModel
                                .setColumnVisible(columnModel.getColumnAt(i),
                                        false);
                    } else {
                        int size = savedWidths.get(key).intValue();
                        if (size == 0) {
                            String headerText = bundle
                                    .getString(columnHeaderKeys[i]);
                            JLabel jlab = new JLabel(headerText);
                            size = jlab.getFontMetrics(jlab.getFont())
                                    .stringWidth(headerText) + 20;
                        }
                        columnModel.setColumnVisible(columnModel.getColumnAt(i),
                                true);
                        columnModel.getColumnAt(i).setPreferredWidth(size);
                    }
                    break;
                }
                i++;
            }
        }
    }

    /**
     * fügt einen verbindenden tableControl dem TableControlManager hinzu
     * @param  tc der zu verbindende TableControl
     */
    void addTableControl(TableControl tc) {
        // The same header listener instance is added to every table.
        tableControls.add(tc);
        tc.gridKBJTable.getTableHeader().addMouseListener(headerMouseListener);
    }

    /**
     * Ändert den Anzeigemodus aller assoziierten TableControls
     * @param physical :boolean, true Anzeige des Physikals Wertes, false Anzeige des digitalen Wertes
     */
    public void setPhysicalView(boolean physical) {
        for (int i = 0; i < tableControls.size(); i++) {
            tableControls.get(i).setPhysicalView(physical);
            // After each table switches mode, it is marked so its UI is refreshed.
            tableControls.get(i).requestUIUpdate();
        }
    }

    /**
     * Erzeugt einen eindeutigen String aus der unique ID des Projekts, der SignalTable und dem Index einer Spalte.
     * @param columnIndex :int Spaltenindex
     * @return : String zur Identifizierung eines Spaltenwertes
     */
    private String getColumnWidthKey(int columnIndex) {
        // Example key: "<projectID>#SignalTable#columnWidth3" for column 3, stored per project,
        // user and machine.
        String s = WinstServices.getProject().getUniqueID()
                + "#SignalTable#columnWidth" + columnIndex; //$NON-NLS-1$
        return s;
    }

    /**
     * Erzeugt einen eindeutigen String aus der unique ID des Projekts, der SignalTable und oldValuesOfColumn.
     * @return : String zur Identifizierung eines Spaltenwertes
     */
    private String getOldValuesKey() {
        // The whole savedWidths map is stored under this key, separately from the single widths.
        String s = WinstServices.getProject().getUniqueID()
                + "#SinglaTable#oldValuesOfColumn"; //$NON-NLS-1$
        return s;
    }

    /**
     * Methode stellt die Spaltenbreiten aus settings wieder her
     */
    public void restoreColumnWidths() {
        int[] width = new int[columnHeaderKeys.length];

        for (int i = 0; i < columnHeaderKeys.length; i++) {
            // Without a stored value the default is header length times 10, so an 8 character
            // header gives 80.
            width[i] = settings.getUserAndMachineSpecificValue(
                    getColumnWidthKey(i), bundle.getString(
                            columnHeaderKeys[i]).length() * 10);
            savedWidths.put(columnHeaderKeys[i], width[i]);
            // A stored 0 marks a hidden column; it stays hidden but gets a preferred width of 100.
            if (width[i] == 0) {
                columnModel.setColumnVisible(columnModel.getColumnAt(i), false);
                width[i] = 100;
            }
            // A minimum of 0 lets a column be dragged down to any width.
            columnModel.getColumnAt(i).setMinWidth(0);
            columnModel.getColumnAt(i).setPreferredWidth(width[i]);
        }

        // hide the additional last column
        if(columnModel.getColumnCount(false) > columnHeaderKeys.length) {
            columnModel.setColumnVisible(columnModel.getColumnAt(columnModel.getColumnCount(false) - 1), false);
        }

        // With no stored map, widths are fitted to the current contents; otherwise the stored map
        // replaces the one filled above.
        if (null == settings.getUserAndMachineSpecificValue(getOldValuesKey(),
                (Object) null)) {
            adjustColumnWidths();
        } else {
            savedWidths = (HashMap) settings
                    .getUserAndMachineSpecificValue(getOldValuesKey(),
                            savedWidths);
        }

        // The menu is built after visibility is restored, so its checkmarks match the columns.
        addColumnMenuItems();

        // Width and order changes are written to settings at once; the other events are ignored.
        columnModel.addColumnModelListener(new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent event) {
            }

            @Override
            public void columnMarginChanged(ChangeEvent event) {
                saveColumnWidths();
            }

            @Override
            public void columnMoved(TableColumnModelEvent event) {
                saveColumnWidths();
            }

            @Override
            public void columnRemoved(TableColumnModelEvent event) {
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent event) {
            }
        });
    }

    /**
     * Blendet die zusaetzliche letzte Spalte sowie alle Spalten aus, deren
     * gespeicherte Breite 0 ist.
     */
    public void removeHiddenColumns() {
        // Nothing happens unless the extra last column is present.
        if (columnModel.getColumnCount(false) > columnHeaderKeys.length) {

            columnModel.setColumnVisible(columnModel.getColumnAt(columnModel
                    .getColumnCount(false) - 1),
                    false);

            for (int i = 0; i < columnModel.getColumnCount(false); i++) {
                TableColumn tc = columnModel.getColumnAt(i);
                // Columns that were never saved stay shown.
                if (settings.getUserAndMachineSpecificValue(getColumnWidthKey(i), -1) == 0) {
                    columnModel.setColumnVisible(tc, false);
                }
            }
        }
    }

    /**
     *  save to settings
     */
    void saveColumnWidths() {
        // Hidden columns are saved as width 0, which restoreColumnWidths reads back as hidden.
        int width = 0;
        for (int i = 0; i < columnHeaderKeys.length; i++) {
            if (columnModel.isColumnVisible(columnModel.getColumnAt(i))) {
                width = columnModel.getColumnAt(i).getPreferredWidth();
            } else {
                width = 0;
            }
            settings.setUserAndMachineSpecificValue(getColumnWidthKey(i),
                    width);
        }
        settings.setUserAndMachineSpecificValue(getOldValuesKey(), savedWidths);
    }

    /**
     * Spaltenbreite wird aus den den maximal vorkommenden Renderer Breiten (längster String) berechnet.
     */
    private void adjustColumnWidths() {
        int maxWidth;
        JTable gridKBJTable = null;
        TableModel tableModel = null;
        // Widths are only ever widened, never narrowed. Example: header text of 30 px gives 50, a
        // cell of 70 px gives 80, and a saved width of 60 then becomes 80.
        for (int k = 0; k < tableControls.size(); k++) {
            gridKBJTable = tableControls.get(k).gridKBJTable;
            tableModel = gridKBJTable.getModel();

            // The empty last column is skipped, and so are tables without rows.
            for (int j = 0; j < gridKBJTable.getColumnCount() - 1
                    && tableModel.getRowCount() > 0; j++) {
                maxWidth = -1;

                if (gridKBJTable.getColumnClass(j) != null
                        && (gridKBJTable.getColumnClass(j).equals(Long.class) || gridKBJTable
                        .getColumnClass(j).equals(String.class))) {

                    // Calculate width of header.
                    String headerText = bundle.getString(columnHeaderKeys[j]);
                    JLabel jlab = new JLabel(headerText);
                    maxWidth = jlab.getFontMetrics(jlab.getFont()).stringWidth(
                            headerText) + 20;

                    // Description column too large.
                    if (columnHeaderKeys[j] != "Description") {
                        for (int i = 0; i < tableModel.getRowCount(); i++) {
                            // The cast requires the cell renderer to be a
                            // DefaultTableCellRenderer.
                            Object field = gridKBJTable.getCellRenderer(i, j);
                            String text = ""; //$NON-NLS-1$
                            if (tableModel.getValueAt(i, j) != null) {
                                if (tableModel.getValueAt(i, j) instanceof String) {
                                    text = (String) tableModel.getValueAt(i, j);
                                } else if (tableModel.getValueAt(i, j) instanceof Long) {
                                    text = ((Long) tableModel.getValueAt(i, j))
                                            .toString();
                                } else {
                                    // The first cell that is neither String nor Long stops the
                                    // scan of this column.
                                    break;
                                }

                                maxWidth = Math
                                        .max(
                                                maxWidth,
                                                ((DefaultTableCellRenderer)field)
                                                        .getFontMetrics(((DefaultTableCellRenderer)field).getFont()).stringWidth(
                                                                text) + 10);
                            }
                        }
                    }

                    if (maxWidth > savedWidths.get(columnHeaderKeys[j])
                            .intValue()) {
                        savedWidths.put(columnHeaderKeys[j], new Integer(
                                maxWidth));
                        columnModel.getColumnAt(j).setPreferredWidth(maxWidth);
                    }
                }
            }
        }
    }

}
