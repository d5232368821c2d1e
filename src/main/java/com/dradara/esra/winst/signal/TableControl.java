package com.dradara.esra.winst.signal;

import com.dradara.brick.framework.options.FontTransmitter;
import com.dradara.data.BoardSignal;
import com.dradara.esra.winst.signal.iochannel.IoChannelSignal;
import com.dradara.esra.winst.signal.processdata.ProcessDataSignal;
import com.dradara.esra.winst.ui.SorterTableModel;
import com.dradara.util.ILogView;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.type.ItemField;
import com.dradara.util.ui.ItemFieldCellEditor;
import com.dradara.util.ui.ItemFieldJPanel;
import com.dradara.util.ui.KBJScrollPane;
import com.dradara.util.visualization.VisualControl;
import com.dradara.util.visualization.VisualControlView;
import com.dradara.util.visualization.VisualSignal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Diese Klasse stellt eine echte Viewkomponente dar. Der Unterschied zu der
 * Klasse VisualSignal besteht darin, dass diese Klasse intern eine Liste von
 * Signalen verwaltet und diese in einer Tabelle anzeigt.
 */

public class TableControl extends VisualControl {

    /**
     * default serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Liste der Default-Spaltennummern.
     */
    protected List defColumnNumberList = null;

    /**
     * String[] fuer die Headerfelder, wird in unterschiedlichen
     * Ueberschriften verwendet.
     */
    private String[] columnHeaders;

    /**
     * KBJTable fuer die Anzeige der Signale.
     */
    SignalJTable gridKBJTable;

    /**
     * Modell, das mit dem TableControl erstellt und benutzt wird.
     */
    protected SorterTableModel tableModel = new SorterTableModel() {
        /**
         * default serial version UID
         */
        private static final long serialVersionUID = 1L;

        // Every cell reports itself as non-editable to the table, whatever column class it holds.
        @Override
        public boolean isCellEditable(int rowIndex, int colIndex) {
            return false;
        }
    };

    /**
     * Interface fuer die LogView
     */
    protected ILogView logView = LogViewTransmitter.create();

    /**
     * in diesem ScrollPane befindet sich die Tabelle
     */
    private KBJScrollPane gridJScrollPane;

    /**
     * die uebergeordnete VisualControlView
     */
    private VisualControlView parent;

    /**
     * manager, Verwaltungsmanager fuer das TableControl
     */
    private TableControlManager man;

    /**
     * flag, das anzeigt, ob TableControl als View fuer IO Channels
     * (=ProcessDaten) benutzt wird
     */
    private boolean ioChannel = true;

    /**
     * Anzeigemodus der Tabelle
     */
    private boolean lastView = true;

    /**
     * Standard Konstruktor, fuer die Erstellung einer Tabelle als View
     * 
     * @param columnHeaders
     *            die zu benutzenden Ueberschriften
     * @param parent
     *            die uebergeordnete VisualControlView
     * @param settings
     *            nicht benutzt
     * @param manager
     *            der Manager fuer das TableControl
     * @param ioChannel
     *            eine flag, die TableControl als ProcessData oder IO Channel
     *            anmeldet
     * @param additionHeight
     *            zusaetzliche Hoehe des Tabellenkopfs
     */
    public TableControl(String[] columnHeaders,
                        VisualControlView parent,
                        Settings settings,
                        TableControlManager manager,
                        boolean ioChannel,
                        int additionHeight) {
        // The name passed up is a fixed label, not derived from the column headers.
        super("The original table control");

        // This must be set before init(), because init() picks the signal column (8 or 7) for both
        // renderers from it.
        this.ioChannel = ioChannel;

        this.columnHeaders = columnHeaders;
        this.parent = parent;
        // The manager is required: init() reads its shared column model directly.
        this.man = manager;
        init();
        // The table only exists after init(), so unit widths can be computed only from here on.
        gridKBJTable.computeUnitWidths();

        if (man != null) {
            // Registering also hooks the manager's shared header mouse listener onto this table,
            // so header clicks sort every registered table.
            man.addTableControl(this);
        }
        // Only the header height grows, by additionHeight pixels; the preferred width stays as
        // computed.
        gridKBJTable.getTableHeader().setPreferredSize(new Dimension(gridKBJTable.getTableHeader().getPreferredSize().width,
                                                                     gridKBJTable.getTableHeader().getPreferredSize().height + additionHeight));
    }

    /**
     * Diese Methode fuehrt die Initialisierung aller Komponenten durch.
     */
    private void init() {

        // Create the JTable
        gridKBJTable = new SignalJTable();

        // Set auto resize mode.
        gridKBJTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        // Create JTable and set the Model.
        gridKBJTable.setModel(tableModel);
        tableModel.setTable(gridKBJTable);

        // Wrap table in scroll pane.
        gridJScrollPane = new KBJScrollPane();
        gridJScrollPane.setViewportView(gridKBJTable);

        // Set the background colors of the scroll pane.
        gridJScrollPane.setBackground(new Color(SystemColor.control.getRGB()));
        // The viewport gets the system window colour, while the pane itself takes the fixed grey
        // set on the next line, which replaces the control colour set above.
        gridJScrollPane.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(new Color(SystemColor.window.getRGB()));
        gridJScrollPane.setBackground(new Color(212, 208, 200));

        // No horizontal scroll bar.
        gridJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // JTable looks renderers up by column class, so the String, Number and ItemField renderers
        // registered below take precedence over this fallback.
        gridKBJTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());

        // All types need table reference, just use the parent one.
        ItemFieldJPanel itemFieldJPanel = new ItemFieldJPanel(gridKBJTable);
        ItemFieldCellEditor cellEditor = new ItemFieldCellEditor(itemFieldJPanel);

        // The model column holding the signal object is 8 for IO channels and 7 for process data.
        TableControlItemFieldCellRenderer itemFieldCellRenderer = new TableControlItemFieldCellRenderer(gridKBJTable,
                                                                                                        ioChannel ? 8 : 7);

        // Data view renderer 
        TableControlDefaultCellRenderer defaultCellRenderer = new TableControlDefaultCellRenderer(ioChannel ? 8 : 7);

        // Select appropriate renderer
        gridKBJTable.setDefaultRenderer(ItemField.class, itemFieldCellRenderer);
        // ItemField cells are edited through the shared panel, which knows the table.
        gridKBJTable.setDefaultEditor(ItemField.class, cellEditor);

        gridKBJTable.setDefaultRenderer(String.class, defaultCellRenderer);
        gridKBJTable.setDefaultRenderer(Number.class, defaultCellRenderer);

        FontTransmitter ft = FontTransmitter.getInstance();

        // Register it as font change listener.
        ft.addListener(itemFieldJPanel);
        // The current size is applied once below; the listeners follow later font changes.
        ft.addListener(itemFieldCellRenderer);

        // Apply the current font size.
        float size = ft.getSize();
        itemFieldJPanel.setSize(size);
        itemFieldCellRenderer.setSize(size);

        // Only one row can be selected at a time.
        gridKBJTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Use the shared column model of the manager.
        gridKBJTable.setColumnModel(man.columnModel);

        // One extra slot is left null, matching the empty last column the manager appends.
        String[] temp = new String[columnHeaders.length + 1];

        for (int i = 0; i < columnHeaders.length; i++) {
            temp[i] = columnHeaders[i];
        }

        // The shared model's full column list is emptied by every new TableControl, so this
        // affects all tables of the manager.
        man.columnModel.allTableColumns.clear();
        tableModel.setColumnNames(temp);

        // The scroll pane reacts to the mouse wheel only while the table holds focus.
        gridKBJTable.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (gridJScrollPane != null) {
                    gridJScrollPane.enableMouseWheel();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (gridJScrollPane != null) {
                    gridJScrollPane.disableMouseWheel();
                }
            }
        });

        setLayout(new BorderLayout());
        add(gridJScrollPane, BorderLayout.CENTER);
    }

    /**
     * Methode verschiebt eine Spalte.
     * 
     * @param e :
     *            ein TableColumnModelEvent
     */
    void moveColumn(TableColumnModelEvent e) {
        // The move happens on the shared column model, so every table of the manager shows it.
        gridKBJTable.getColumnModel().moveColumn(e.getFromIndex(), e.getToIndex());
    }

    /**
     * Abbrechen der aktuellen Bearbeitung
     */
    public void stopEditing() {
        // stopCellEditing keeps the edited value rather than discarding it; the editor may refuse
        // and stay open if the value is not accepted.
        if (gridKBJTable.getCellEditor() != null) {
            gridKBJTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Methode setzt eine neue Groesse fuer die Tabelle.
     * 
     * @param newSize :
     *            ein float
     */
    public void setSize(float newSize) {
        gridKBJTable.setFont(gridKBJTable.getFont().deriveFont(newSize));
        // Row height is 1.5 times the font size, truncated: 12f gives 18, 13f gives 19.
        gridKBJTable.setRowHeight((int) (newSize * 1.5));
    }

    /**
     * Setzt das PopUp Menu (Rechtsklick-Menu) fuer Tabelle und ScrollPane
     * und zeigt das Spaltenmenu an.
     * 
     * @param popup :
     *            ein JPopupMenu
     */
    @Override
    public void setComponentPopupMenu(JPopupMenu popup) {
        // The column menu is visible only while this table's popup is in use; restoreMenu hides it
        // again.
        man.getColumnMenu().setVisible(true);
        gridJScrollPane.setComponentPopupMenu(popup);
        gridKBJTable.setComponentPopupMenu(popup);
        super.setComponentPopupMenu(popup);
    }

    /**
     * Restores the signals menu.
     * 
     */
    @Override
    protected void restoreMenu() {
        man.getColumnMenu().setVisible(false);
        super.restoreMenu();
    }

    /**
     * Die Methode createSignal erzeugt je nach Modus ein Signal fuer IO
     * Channels oder fuer Prozessdaten.
     * 
     * @param name
     *            nicht benutzt
     * @param col
     *            nicht benutzt
     * @param forcible
     *            das Flag zum Aendern der Signale
     * @param channel
     *            eine BoardSignal immer!!!
     * @param isFullLicense
     *            the license
     * @return ein Signal wird erzeugt
     */
    public VisualSignal createSignal(String name, Color col, boolean forcible, Object channel, boolean isFullLicense) {
        // name and col are ignored; channel must be a BoardSignal, otherwise the cast throws
        // ClassCastException.
        ForcibleVisualSignal sig;

        if (ioChannel) {
            sig = new IoChannelSignal((BoardSignal)channel, forcible, this, isFullLicense);
        }
        else {
            sig = new ProcessDataSignal((BoardSignal)channel, forcible, this, isFullLicense);
        }

        return sig;
    }

    /**
     * Methode fuer das TableControl, Signale koennen in die Liste eingetragen
     * werden. Dazu wird jeweils ein Signal der (Signal-) Liste hinzugefuegt.
     * 
     * @param signal
     *            das Signal, das der Tabelle hinzugefuegt wird
     * @param initValue
     *            der momentane Signalwert
     */

    @Override
    public void addSignal(VisualSignal signal, int initValue) {
        // The signal must be a ForcibleVisualSignal. Its mode is set before the row is added, so
        // the new row already shows the current view mode.
        super.addSignal(signal, initValue);
        ((ForcibleVisualSignal)signal).setPhysicalMode(lastView);
        tableModel.addRow(((ForcibleVisualSignal)signal).getItems());
    }

    /**
     * Liefert die Liste von erzwungenen Signalen.
     * 
     * @return Liste von erzwungenen Signalen
     */
    public Vector<VisualSignal> getForcedSignalList() {
        // A new Vector is built on each call, holding only signals forcible at this moment, in
        // table order.
        Vector<VisualSignal> ret = new Vector<VisualSignal>();
        for (int i = 0; i < orderedSignalList.size(); i++) {
            if (((ForcibleVisualSignal)orderedSignalList.get(i)).isForcibleNow()) {
                ret.add(orderedSignalList.get(i));
            }
        }
        return ret;
    }

    /**
     * Setzt die Schriftgroesse der Tabelle auf einen neuen Wert
     * 
     * @param newSize :
     *            ein float
     */
    @Override
    protected void setFontSize(float newSize) {
        // This uses the same 1.5 row height factor as setSize.
        super.setFontSize(newSize);
        gridKBJTable.setFont(gridKBJTable.getFont().deriveFont(newSize));
        gridKBJTable.setRowHeight((int) (newSize * 1.5));
    }

    /**
     * Ändert den Anzeigemode des TableControls
     * 
     * @param physical
     *            :boolean, true Anzeige des Physikals Wertes, false Anzeige des
     *            digitalen Wertes
     */
    void setPhysicalView(boolean physical) {
        // Any open edit is ended before the representation of the values changes.
        stopEditing();
        // The mode is kept so that signals added later start in the same view.
        lastView = physical;
        for (int i = 0; i < orderedSignalList.size(); i++) {
            ((ForcibleVisualSignal)orderedSignalList.get(i)).setPhysicalMode(physical);
        }
        // Widths are recomputed only after every signal has switched mode.
        gridKBJTable.computeUnitWidths();
    }

    /**
     * Methode loescht alle Signale in der Tabelle
     */
    public void clearSignals() {
        // The signal list and the model rows are cleared together so that they stay in step.
        orderedSignalList.clear();
        tableModel.removeAll();
    }

    /**
     * Aktualisiert alle Zeilen, bevor die Oberflaeche neu gesetzt wird.
     */
    @Override
    public void updateUI() {
        // The null check lets this run before the signal list exists.
        for (int i = 0; orderedSignalList != null && i < orderedSignalList.size(); i++) {
            ((ForcibleVisualSignal)orderedSignalList.get(i)).refreshItems();
        }
        super.updateUI();
    }

    /**
     * Markiert, dass die Oberflaeche aktualisiert werden muss.
     */
    void requestUIUpdate() {
        // This only sets the flag; the refresh itself happens elsewhere.
        haveToUpdateUI = true;
    }
}
