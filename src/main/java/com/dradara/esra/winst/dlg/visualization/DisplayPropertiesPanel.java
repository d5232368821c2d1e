/*
 * Builds and shows a dialog for editing how the channels of plot properties are displayed:
 * visibility, color, alias, number format and order. The channels appear in at most two tables,
 * one analog and one logical, and the radio buttons choose which one is shown. Each constructor
 * fills the tables from DisplayProperties, then wires OK to one of three apply paths: create a new
 * display window, add a plot to a window panel, or update an existing plot through its
 * DisplayTransmitter. Edits stay in each table model's row array until OK, when commitTables
 * writes the current table back and saves column widths and dialog bounds. initComponents must run
 * before any table exists, because the models update the OK button, the select-all box and the
 * name field.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.channelselection.SystemChannel;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBJTable;
import com.dradara.util.ui.KBToolkit;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.UITransmitter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Holds both tables, the shared sort state and the dialog. Each constructor builds the dialog,
 * fills it and shows it as its last step.
 */
@SuppressWarnings("serial")
public class DisplayPropertiesPanel extends javax.swing.JPanel {

    /**
     * Every localized title, column name and format name in the dialog is looked up in this
     * bundle.
     */
    private static final String MEASUREMENT_RESOURCE_FILE = "com/dradara/esra/winst/measurement/MeasurementResourceBundle";

    /**
     * Set only by the constructors that edit an existing plot; in the other cases it stays null,
     * and renameProperties and NameFieldValidator test for that.
     */
    private DisplayProperties properties;
    /**
     * Receives the notifications in applyTableChanges; null in the new-window and add-plot cases.
     */
    private DisplayTransmitter transmitter;
    /**
     * Stores column widths and dialog bounds per user and machine; written only by saveSettings,
     * which runs on OK and never on cancel.
     */
    private Settings settings = new Settings();

    /**
     * Either table may stay null when no properties of that kind were loaded; updateTableViews
     * then disables the matching radio button.
     */
    private DisplayPropertiesTable analogTable;
    private DisplayPropertiesTable logicalTable;
    /**
     * Refers to the color chooser opened most recently, by a click in the color column or by
     * Space.
     */
    ColorAction colorAction;
    /**
     * Default widths in pixels. loadSettings replaces them with stored values before any table is
     * created, and createTable applies them per table kind.
     */
    private int analogVisibilityColumnWidth = 15;
    private int analogAliasColumnWidth = 75;
    private int analogColorColumnWidth = 25;
    private int analogFormatColumnWidth = 80;
    private int analogPathColumnWidth = 200;
    /**
     * Logical defaults start equal to the analog ones; they differ only once stored logical widths
     * are loaded.
     */
    private int logicalVisibilityColumnWidth = analogVisibilityColumnWidth;
    private int logicalAliasColumnWidth = analogAliasColumnWidth;
    private int logicalColorColumnWidth = analogColorColumnWidth;
    private int logicalFormatColumnWidth = analogFormatColumnWidth;
    private int logicalPathColumnWidth = analogPathColumnWidth;
    /**
     * Dialog size and location from the last OK; both stay null when nothing is stored, and
     * showWindow then uses the preferred size and centers the dialog.
     */
    private Dimension windowSize = null;
    private Point windowLocation = null;

    /**
     * Look-and-feel values filled by loadUiColors and read by the renderers at paint time.
     */
    private Border tableFocusBorder;
    private Color tableCellForeground;
    private Color tableSelectionForeground;

    /**
     * Created first in each constructor, because init registers its key bindings on this dialog's
     * root pane.
     */
    private JDialog parent;
    /**
     * Set only by the add-plot constructor; applyPlotChanges creates the new graphic panel in it.
     */
    private DisplayWindowPanel windowPanel = null;
    private DisplayWindowProperties windowProperties;
    /**
     * Shared by both radio buttons; it switches the viewport between the analog and logical
     * tables.
     */
    private RadioButtonActionListener radioButtonListener = new RadioButtonActionListener();
    /**
     * Sort state per header: 2 means not sorted yet, and 0 and 1 are the two directions. A click
     * turns 2 into 0 and then alternates 1 - state, so 0 becomes 1 and 1 becomes 0.
     */
    private int visibilityOrdered = 2;
    private int aliasOrdered = 2;
    private int pathOrdered = 2;
    private int formatOrdered = 2;

    /**
     * Row count used both for the scroll pane's preferred height and for hiding the vertical
     * scrollbar on short tables.
     */
    private int tableMaxVisibleRow = 10;
    /**
     * Computed from the default widths when the panel is built, before loadSettings changes them:
     * 15 + 75 + 25 + 80 + 200 = 395 pixels.
     */
    private int tableMaxWidth = analogVisibilityColumnWidth + analogAliasColumnWidth + analogColorColumnWidth + analogFormatColumnWidth + analogPathColumnWidth;
    /**
     * The table in the viewport. OK commits only this table, and select-all and the up and down
     * buttons act only on it.
     */
    private DisplayPropertiesTable currentTable;
    /**
     * Kept in a field so the Enter binding in init can run the same action the OK button runs.
     */
    private java.awt.event.ActionListener okAction = null;

    /**
     * Opens the new-window dialog with the next generated window name in the name field.
     */
    public DisplayPropertiesPanel() {
        this(DisplayWindowProperties.nextWindowName());
    }

    /**
     * Creates a new display window. The name field is filled with windowName, and OK runs
     * applyWindowChanges.
     */
    public DisplayPropertiesPanel(String windowName) {
        parent = FrameWork.getInstance().createDialog(true);
        parent.setTitle(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Display_Properties"));
        // The properties get their own generated name here; applyWindowChanges later replaces it
        // with the trimmed text of the name field.
        windowProperties = new DisplayWindowProperties(DisplayWindowProperties.nextWindowName(), DisplayWindowProperties.BOTH, DisplayWindowProperties.ANALOG_MODE);

        // Components and key bindings must exist before the tables, because each table model's
        // constructor updates okButton, selectAll and the name field.
        initComponents();
        init();
        // The name field's TextDocument registers a NameFieldValidator, which checks the empty
        // text once while no table exists yet.
        createNameField();
        loadTables(windowProperties);
        // Setting the text fires the document listener, so the given name is checked against the
        // configured windows.
        propertiesNameTextField.setText(windowName);

        okButton.addActionListener(okAction = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                applyWindowChanges();
            }
        });
        // Runs after the listener, so the starting OK state is the isAcceptable result: a table
        // with a checked row and a non-empty name.
        okButton.setEnabled(isAcceptable());
        parent.getContentPane().add(this);
        WinSTHelpService.setHelpIDString(parent.getContentPane(), "meadad_plotproperties");
        // Packing before showWindow gives the preferred size that showWindow uses when no size is
        // stored.
        parent.pack();

        showWindow();
    }

    /**
     * Adds a plot to the given window panel, offering the channel set from
     * DisplayWindowProperties.getChannels().
     */
    public DisplayPropertiesPanel(DisplayWindowPanel panel) {
        this(panel, DisplayWindowProperties.getChannels());
    }

    /**
     * Builds the properties from additionalChannels and, on OK, adds a graphic panel to panel. No
     * name field is created, so isAcceptable ignores names here.
     */
    public DisplayPropertiesPanel(DisplayWindowPanel panel, Vector<Channel> additionalChannels) {

        windowPanel = panel;
        windowProperties = new DisplayWindowProperties(DisplayWindowProperties.nextWindowName(), DisplayWindowProperties.BOTH, DisplayWindowProperties.ANALOG_MODE, additionalChannels);
        // The dialog is owned by the window panel's parent window.
        parent = FrameWork.getInstance().createDialog(true, panel.getParentWindow());
        parent.setTitle(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Display_Properties"));

        initComponents();
        init();

        loadTables(windowProperties);

        okButton.addActionListener(okAction = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                applyPlotChanges();
            }
        });
        okButton.setEnabled(isAcceptable());
        parent.getContentPane().add(this);
        WinSTHelpService.setHelpIDString(parent.getContentPane(), "meadad_plotproperties");
        parent.pack();

        showWindow();
    }

    public DisplayPropertiesPanel(DisplayProperties properties, DisplayTransmitter transmitter) {
        // Edits an existing plot, using the transmitter's own panel for the title.
        this(properties, transmitter, transmitter.getPanel());
    }

    /**
     * Edits one existing DisplayProperties in place and notifies transmitter on OK. Only one table
     * is built, of the kind of properties.
     */
    public DisplayPropertiesPanel(DisplayProperties properties, DisplayTransmitter transmitter, Component panel) {
        // The dialog is owned by the parent window of the transmitter's panel.
        parent = FrameWork.getInstance().createDialog(true, transmitter.getPanel().getParentWindow());

        String panelName = "";
        // Only a GraphicPanel adds its menu text to the title, as " - " followed by that text; any
        // other component leaves the title bare.
        if (panel instanceof GraphicPanel)
            panelName = " - " + ((GraphicPanel)panel).getMenuText();
        parent.setTitle(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Display_Properties") + panelName);
        this.properties = properties;
        this.transmitter = transmitter;

        initComponents();
        init();

        // Analog properties lock the dialog to the analog table by disabling the logical radio
        // button.
        if (properties.isAnalog()) {
            logicalChannelsRadioButton.setEnabled(false);
            analogChannelsRadioButton.setSelected(true);
        }
        loadTable(properties);

        // A name field appears only for a closeable panel, and it starts with the current window
        // name, so renaming happens through applyTableChanges.
        if (transmitter != null && 
            transmitter.getPanel() != null &&
            transmitter.getPanel().isCloseable()) {
            createNameField();
            propertiesNameTextField.setText(transmitter.getWindowProperties().getName());
        }

        okButton.addActionListener(okAction = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                applyTableChanges();
            }
        });
        okButton.setEnabled(isAcceptable());
        parent.getContentPane().add(this);
        WinSTHelpService.setHelpIDString(parent.getContentPane(), "meadad_plotproperties");
        parent.pack();

        showWindow();
    }

    /**
     * Uses the stored size, or else the packed preferred size. The stored location is restored
     * only when both a size and a location are stored and KBToolkit reports that rectangle as on
     * screen; otherwise the dialog is centered on its owner.
     */
    private void showWindow() {
        if (windowSize != null) {
            parent.setSize(windowSize);
        } else {
            parent.setSize(parent.getPreferredSize());
        }
        parent.setResizable(true);
        if ( windowLocation != null && windowSize != null
            && KBToolkit.isInScreen(windowLocation, windowSize)) {
            parent.setLocation(windowLocation);
        } else {
            parent.setLocationRelativeTo(parent.getParent());
        }
        parent.setVisible(true);
    }

    /**
     * Registers the Escape and Enter bindings and the radio change listeners, then loads
     * look-and-feel colors and stored widths. The stored widths must be loaded here, before
     * createTable reads them.
     */
    private void init() {


        //Catch ESCAPE-key 
        parent.getRootPane().registerKeyboardAction(
            new java.awt.event.ActionListener() {

                // Escape closes the dialog through onCancel: nothing is committed and no settings
                // are saved.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    onCancel(null);
                }

            }, "command",
            javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),

            javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

        //Catch ENTER-key: cancel if CancelButton has focus, otherwise OK
        parent.getRootPane().registerKeyboardAction(
            new java.awt.event.ActionListener() {

                // Enter runs okAction only while the OK button is enabled, so the keyboard follows
                // the same rules as the button.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (cancelButton.hasFocus()) {
                        onCancel(null);
                    } else if (okButton.isEnabled()) {
                        okAction.actionPerformed(null);
                    }
                }

            }, "command",
            javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0),
            javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Any change of radio state re-runs updateSelectionState on the current table, refreshing
        // the OK button and the select-all box.
        analogChannelsRadioButton.addChangeListener(new RadioChangeListener());
        logicalChannelsRadioButton.addChangeListener(new RadioChangeListener());

        loadUiColors();
        loadSettings();
    }

    /**
     * Builds one table per DisplayProperties by its kind. When two properties share a kind, the
     * later one replaces the earlier table.
     */
    private void loadTables(DisplayWindowProperties p) {

        for (int i = 0; i < p.getDisplayProperties().size(); i++) {
            if (p.getDisplayProperties().get(i).isAnalog()) {
                analogTable = createTable(p.getDisplayProperties().get(i));
            } else {
                logicalTable = createTable(p.getDisplayProperties().get(i));
            }
        }
        // updateTableViews decides which table is shown and disables the button of a missing kind.
        updateTableViews();
    }

    private void loadTable(DisplayProperties p) {

        if (p.isAnalog()) {
            analogTable = createTable(p);
        } else {
            logicalTable = createTable(p);
        }
        updateTableViews();
    }

    /**
     * The analog table wins when both exist; the logical table is shown only when there is no
     * analog table. The preferred height is 10 rows, so a row height of 20 gives 200 pixels at the
     * fixed width of 395.
     */
    private void updateTableViews() {

        if (analogTable != null) {
            currentTable = analogTable;
            scrollPane.setViewportView(analogTable);
            scrollPane.setPreferredSize(new Dimension(tableMaxWidth, tableMaxVisibleRow * analogTable.getRowHeight()));
            analogChannelsRadioButton.setSelected(true);
            logicalChannelsRadioButton.setSelected(false);
        } else {
            // With no analog table, its radio button cannot be chosen.
            analogChannelsRadioButton.setEnabled(false);
        }
        if (logicalTable != null) {
            if (analogTable == null) {
                currentTable = logicalTable;
                scrollPane.setViewportView(logicalTable);
                scrollPane.setPreferredSize(new Dimension(tableMaxWidth, tableMaxVisibleRow * logicalTable.getRowHeight()));
                logicalChannelsRadioButton.setSelected(true);
                analogChannelsRadioButton.setSelected(false);
            }
        } else {
            logicalChannelsRadioButton.setEnabled(false);
        }
        // The table panel takes the scroll pane's preferred size, so pack sizes the dialog for
        // about ten rows.
        tablePanel.setPreferredSize(scrollPane.getPreferredSize());
        tablePanel.setSize(scrollPane.getPreferredSize());
    }

    /**
     * Creates the table for one property sheet.
     * A DisplayPropertiesPanel holds at most 2 tables: an analog and a logical one.
     */
    private DisplayPropertiesTable createTable(DisplayProperties p) {

        // Each table gets its own model over p, so its edits stay in that model until
        // applyChanges.
        DisplayPropertiesTable table;

        //Initialize and fill the table with all channels
        table = new DisplayPropertiesTable(new DisplayPropertiesTableModel(p));
        // The key handler provides Alt+Up and Alt+Down moves and Space actions on the selected
        // cell.
        table.addKeyListener(new TableKeyHandler(table));
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        javax.swing.table.JTableHeader header = new javax.swing.table.JTableHeader(table.getColumnModel());
        header.setReorderingAllowed(false);
        table.setTableHeader(header);
        // This second call replaces the mode set above, so the table ends with single selection.
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The first cell is preselected so Space and the move buttons have a target at once; an
        // empty table gets no selection.
        if (table.getRowCount() > 0) {
            table.addRowSelectionInterval(0, 0);
            table.addColumnSelectionInterval(0, 0);
        }
        // Renderers are chosen by column class, which the model takes from row 0: column 0 holds
        // Boolean, column 1 Color and column 3 Integer, while alias and path Strings use the
        // default renderer.
        table.setDefaultRenderer(Color.class, new ColorRenderer(true, table));
        table.setDefaultRenderer(Boolean.class, new VisibilityRenderer());
        table.setDefaultRenderer(Integer.class, new FormatRenderer());
        // The format editor goes on the format column itself, and it opens only through
        // forceEditCellAt.
        javax.swing.table.TableColumn formatColumn = table.getColumnModel()
              .getColumn( ((DisplayPropertiesTableModel) table.getModel() ).getFormatColumn());
        formatColumn.setCellEditor( new FormatCellEditor());
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN);

        // One handler serves clicks and drags, so the row pressed and the dragged flag are shared
        // between them.
        TableMouseHandler mouseListener = new TableMouseHandler(table);
        table.addMouseListener(mouseListener);
        table.addMouseMotionListener(mouseListener);

        table.setRowHeight(ResolutionHandler.calcSizeForResolution(table.getRowHeight()));
        // Each column gets both width and preferred width from the stored values of its table
        // kind, so widths saved from an analog table never change a logical one.
        if (p.isAnalog()) {
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getVisibilityColumn()).setPreferredWidth(analogVisibilityColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getVisibilityColumn()).setWidth(analogVisibilityColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getColorColumn()).setWidth(analogColorColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getColorColumn()).setPreferredWidth(analogColorColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getFormatColumn()).setPreferredWidth(analogFormatColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getFormatColumn()).setWidth(analogFormatColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getPathColumn()).setPreferredWidth(analogPathColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getPathColumn()).setWidth(analogPathColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getAliasColumn()).setPreferredWidth(analogAliasColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getAliasColumn()).setWidth(analogAliasColumnWidth);
        } else {
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getVisibilityColumn()).setPreferredWidth(logicalVisibilityColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getVisibilityColumn()).setWidth(logicalVisibilityColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getColorColumn()).setWidth(logicalColorColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getColorColumn()).setPreferredWidth(logicalColorColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getFormatColumn()).setPreferredWidth(logicalFormatColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getFormatColumn()).setWidth(logicalFormatColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getPathColumn()).setPreferredWidth(logicalPathColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getPathColumn()).setWidth(logicalPathColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getAliasColumn()).setPreferredWidth(logicalAliasColumnWidth);
            table.getColumnModel().getColumn(((DisplayPropertiesTableModel) table.getModel()).getAliasColumn()).setWidth(logicalAliasColumnWidth);
        }

        // Header clicks sort the model in place. The click's x position is turned into a model
        // column index, and only single clicks inside a column (index not -1) sort.
        java.awt.event.MouseAdapter listMouseListener = new java.awt.event.MouseAdapter() {
             public void mouseClicked(MouseEvent e) {
                TableColumnModel colModel = table.getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                int columnIndex = table.convertColumnIndexToModel(columnModelIndex);
                DisplayPropertiesTableModel model = (DisplayPropertiesTableModel) table.getModel();

                if (e.getClickCount() == 1 && columnIndex != -1) {

                    if (columnIndex == model.getVisibilityColumn()) {

                        // First click on visibility gives state 0 (unchecked rows first); the next
                        // gives 1 (checked rows first); after that it alternates.
                        if (visibilityOrdered == 2) //no order yet, let's sort asc
                            visibilityOrdered = 0;
                        else
                            visibilityOrdered = (1 - visibilityOrdered); // let's sort desc or asc respectively

                        sortByVisibility(model, visibilityOrdered);
                        // Resetting the other states makes the next click on those headers start
                        // at state 0. formatOrdered is kept here, and a format click resets no
                        // other state.
                        aliasOrdered = 2;
                        pathOrdered = 2;
                        // The sorts swap rows directly in data without firing model events, so a
                        // repaint is what shows the new order.
                        table.repaint();
                    } else if (columnIndex == model.getAliasColumn()) {
                        if (aliasOrdered == 2) //no order yet, let's sort asc
                            aliasOrdered = 0;
                        else
                            aliasOrdered = (1 - aliasOrdered); // let's sort desc or asc respectively

                        // State 0 sorts alias A to Z ignoring case; state 1 sorts Z to A.
                        sortByString(model, aliasOrdered, model.getAliasColumn());

                        visibilityOrdered = 2;
                        pathOrdered = 2;
                        table.repaint();
                    } else if (columnIndex == model.getPathColumn()) {
                        if (pathOrdered == 2) //no order yet, let's sort asc
                            pathOrdered = 0;
                        else
                            pathOrdered = (1 - pathOrdered); // let's sort desc or asc respectively

                        sortByString(model, pathOrdered, model.getPathColumn());

                        visibilityOrdered = 2;
                        aliasOrdered = 2;
                        table.repaint();
                    } else if (columnIndex == model.getFormatColumn()) {
                        if (formatOrdered == 2) //no order yet, let's sort asc
                            formatOrdered = 0;
                        else
                            formatOrdered = (1 - formatOrdered); // let's sort desc or asc respectively

                        // State 0 sorts format codes smallest first; state 1 largest first.
                        sortByInteger(model, formatOrdered, model.getFormatColumn());
                        table.repaint();
                    }
                }
            }
        };

        header.addMouseListener(listMouseListener);
        return table;
    }
    
    /**
     * Bubble sort on the visibility column. ordered 1 moves checked rows above unchecked ones and
     * ordered 0 the reverse. Each pass shrinks j by one, and the loop stops after a pass with no
     * swap. Trace with ordered 1 on F,T,F,T: pass one gives T,F,T,F, pass two gives T,T,F,F, pass
     * three swaps nothing.
     */
    private void sortByVisibility(DisplayPropertiesTableModel model, int ordered) {

          boolean ex = true;
          int j = model.getRowCount();
          int i=0;
          int index = model.getVisibilityColumn();

          while(ex) {
            ex = false;
            for(i=0; i<j-1; i++) {
                if (ordered == 1) {
                    if( (!((Boolean) model.getValueAt(i, index)).booleanValue() && ((Boolean) model.getValueAt(i+1, index)).booleanValue()) ) {
                            // swapRows moves all seven values, so each row's hidden channel index
                            // and flag go with it.
                            model.swapRows(i, i+1);
                            ex=true;
                        }
                } else {
                    if( (((Boolean) model.getValueAt(i, index)).booleanValue() && !((Boolean) model.getValueAt(i+1, index)).booleanValue()) ) {
                            model.swapRows(i, i+1);
                            ex=true;
                        }
                }
            }
            j--;
        }
    }
    
    /**
     * Bubble sort on a String column, comparing English lower case so case never decides order.
     * ordered 0 is ascending and 1 descending: for rows "b","A" in state 0, "b" compares above
     * "a", so they swap to "A","b".
     */
    private void sortByString(DisplayPropertiesTableModel model, int ordered, int index) {

          boolean ex = true;
          int j = model.getRowCount();
          int i=0;

          while(ex) {
            ex=false;
            for(i=0; i<j-1; i++) {
                if (ordered == 1) {
                    if( (((String) model.getValueAt(i, index)).toLowerCase(Locale.ENGLISH)).compareTo(((String) model.getValueAt(i+1, index)).toLowerCase(Locale.ENGLISH)) < 0 ) {
                            model.swapRows(i, i+1);
                            ex=true;
                        }
                } else {
                    if( (((String) model.getValueAt(i, index)).toLowerCase(Locale.ENGLISH)).compareTo(((String) model.getValueAt(i+1, index)).toLowerCase(Locale.ENGLISH)) > 0 ) {
                            model.swapRows(i, i+1);
                            ex=true;
                        }
                }
            }
            j--;
        }
    }
    
    /**
     * Bubble sort on the Integer format codes; ordered 0 puts smaller codes first and 1 larger
     * codes first, for example codes 16,2,10 in state 0 end as 2,10,16.
     */
    private void sortByInteger(DisplayPropertiesTableModel model, int ordered, int index) {

          boolean ex = true;
          int j = model.getRowCount();
          int i=0;

          while(ex) {
            ex=false;
            for(i=0; i<j-1; i++) {
                if (ordered == 1) {
                    if( (((Integer) model.getValueAt(i, index)).intValue() < ((Integer) model.getValueAt(i+1, index)).intValue()) ) {
                            model.swapRows(i, i+1);
                            ex=true;
                        }
                } else {
                    if( (((Integer) model.getValueAt(i, index)).intValue() > ((Integer) model.getValueAt(i+1, index)).intValue()) ) {
                            model.swapRows(i, i+1);
                            ex=true;
                        }
                }
            }
            j--;
        }
    }

    /**
     * Renames only an existing window whose name is null or differs from name. Then the panel is
     * renamed and the main frame is updated with the panel's parent window.
     */
    private void renameProperties(String name) {

        if (transmitter != null &&
            transmitter.getPanel() != null && 
            (transmitter.getWindowProperties().getName() == null ||
             !transmitter.getWindowProperties().getName().equals(name))) {
            transmitter.getWindowProperties().setName(name);
            transmitter.getPanel().rename(name);
            FrameWork.getInstance().getMainFrame().update((Object) transmitter.getPanel().getParentWindow());
        }
    }

    /**
     * OK path of the new-window dialog. It writes the current table back, keeps only that table's
     * properties in windowProperties, names the window, registers it, creates its panel and
     * closes.
     */
    private void applyWindowChanges() {

        commitTables();
        //Clear all properties and add current
        if (analogTable != null) {
            // Both property sets are removed and only the current one is added back, so the new
            // window gets just the kind shown when OK was pressed.
            windowProperties.removeDisplayProperties(((DisplayPropertiesTableModel)analogTable.getModel()).getProperties());
        }
        if (logicalTable != null) {
            windowProperties.removeDisplayProperties(((DisplayPropertiesTableModel)logicalTable.getModel()).getProperties());
        }

        windowProperties.setName(propertiesNameTextField.getText().trim());

        if (analogTable == currentTable) {
            windowProperties.addDisplayProperties(((DisplayPropertiesTableModel)analogTable.getModel()).getProperties());
        } else {
            windowProperties.addDisplayProperties(((DisplayPropertiesTableModel)logicalTable.getModel()).getProperties());
        }

        // The window is registered in the configuration before its panel is built from the same
        // properties.
        MeasurementTransmitter.getInstance().getConfiguration().addDisplayWindowProperties(windowProperties);
        //Create panel from given properties
        DisplayWindowPanels.createPanel(windowProperties);
        // The dialog closes first; the other windows are raised afterwards.
        closeAction();
        bringWindowsToFront();
    }
    
    private void bringWindowsToFront() {
        // invokeLater runs the raise after the current event is done, so the windows come up after
        // the disposed dialog, and each configured window with a panel is brought to front.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                Vector<DisplayWindowProperties> windowPropertiesList = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
                for (int i = 0; i < windowPropertiesList.size(); i++) {
                    if (windowPropertiesList.get(i).getPanel() != null) {
                        windowPropertiesList.get(i).getPanel().getParentWindow().toFront();
                    }
                }
            }
        });
    }

    /**
     * OK path for adding a plot. It creates a graphic panel for the current table's properties,
     * fits its vertical range to the panel and refreshes the view.
     */
    private void applyPlotChanges() {

        commitTables();
        GraphicPanel panel = null;
        DisplayProperties prop = null;
        // The analog panel is created only when at least one analog row is checked; the logical
        // panel is created whenever the logical table is current.
        if (analogTable == currentTable &&
            ((DisplayPropertiesTableModel)analogTable.getModel()).hasDisplayedChannels()) {
            panel = windowPanel.createGraphicPanel(prop = ((DisplayPropertiesTableModel)analogTable.getModel()).getProperties());
        }
        if (logicalTable == currentTable) {
            panel = windowPanel.createGraphicPanel(prop = ((DisplayPropertiesTableModel)logicalTable.getModel()).getProperties());
        }
        // RangeCalculator gets the channels, the properties and the new panel's size; its
        // valueRange becomes the vertical range before updateView redraws.
        if (panel != null &&
            prop != null &&
            prop.getChannels() != null) {
            RangeCalculator fitter = RangeCalculator.calculate(prop.getChannels(), prop, panel.getSize());
            prop.setVerticalRange(fitter.valueRange);
            panel.getDispTransmitter().updateView();
        }
        closeAction();
    }

    /**
     * OK path for editing an existing plot: rename first, then commit, then send the notifications
     * that match what changed.
     */
    private void applyTableChanges() {
        if (propertiesNameTextField != null) {
            String name = propertiesNameTextField.getText().trim();
            renameProperties(name);
        }
        commitTables();
        // An analog table makes this branch final through its return, so the logical branch runs
        // only when there is no analog table.
        if (analogTable != null) {
            // getChangedChannels lists only channels whose visibility changed; color or order
            // changes set displayChanged without adding entries.
            if (((DisplayPropertiesTableModel)analogTable.getModel()).isDisplayChanged()) {
                Vector modifiedChannels = ((DisplayPropertiesTableModel)analogTable.getModel()).getChangedChannels();
                if (modifiedChannels != null) {
                    for (int i = 0; i < modifiedChannels.size(); i++) {
                        transmitter.channelChanged(((DisplayableChannel) modifiedChannels.get(i)));
                    }
                }
                // channelsChanged gets the full channel vector, which applyChanges has already put
                // in the new order.
                if (((DisplayPropertiesTableModel)analogTable.getModel()).hasDisplayedChannels()) {
                    transmitter.channelsChanged(properties.getChannels());
                }
                if (((DisplayPropertiesTableModel)analogTable.getModel()).isVisibilityChanged()) {
                    transmitter.autoScale();
                }
            } else {
                // A change of format alone needs only refresh2, without channel notifications.
                if (((DisplayPropertiesTableModel)analogTable.getModel()).isFormatChanged()) {
                    transmitter.refresh2();
                }
            }
            closeAction();
            return;
        }
        if (logicalTable != null) {
            if (((DisplayPropertiesTableModel)logicalTable.getModel()).isDisplayChanged()) {
                Vector modifiedChannels = ((DisplayPropertiesTableModel)logicalTable.getModel()).getChangedChannels();
                if (modifiedChannels != null) {
                    for (int i = 0; i < modifiedChannels.size(); i++) {
                        transmitter.channelChanged((DisplayableChannel)modifiedChannels.get(i));
                    }
                }
                if (((DisplayPropertiesTableModel)logicalTable.getModel()).hasDisplayedChannels()) {
                    transmitter.channelsChanged(properties.getChannels());
                }
                // For logical channels the vertical range becomes 0 to the number of effectively
                // displayed channels that are not TriggerChannel. With three displayed channels,
                // one of them a trigger, the range is 0.0 to 2, set before autoScale.
                if (((DisplayPropertiesTableModel)logicalTable.getModel()).isVisibilityChanged()) {
                    if (properties != null) {
                        int count = 0;
                            for (int i = 0; i < properties.getChannels().size(); i++) {
                                if (properties.getChannels().get(i).isDisplayedEffective() &&
                                      !(properties.getChannels().get(i).getChannel() instanceof TriggerChannel)) {
                                    count++;
                                }
                            }
                            //Keine Analog-Kanaele, daher 0 fuer Min-Wert
                            properties.setVerticalRange(new Range(0.0, count));
                        }
                     transmitter.autoScale();
                }
                // Format changes also trigger refresh2 when display changes were sent.
                if (((DisplayPropertiesTableModel)logicalTable.getModel()).isFormatChanged()) {
                    transmitter.refresh2();
                }
            } else {
                if (((DisplayPropertiesTableModel)logicalTable.getModel()).isFormatChanged()) {
                    transmitter.refresh2();
                }
            }
            closeAction();
            return;
        }
        closeAction();
    }

    /**
     * saveSettings runs first, so dialog bounds and column widths are stored on every OK path and
     * never on cancel. Only the current table is applied; edits in the hidden table are dropped.
     */
    private void commitTables() {

        saveSettings();
        if (analogTable == currentTable) {
            ((DisplayPropertiesTableModel)analogTable.getModel()).applyChanges();
        } else if (logicalTable == currentTable) {
            ((DisplayPropertiesTableModel)logicalTable.getModel()).applyChanges();
        }
    }

    /**
     * Hiding and disposing end the dialog; any still-open table editor is not committed.
     */
    private void closeAction() {
        parent.setVisible(false);
        parent.dispose();
    }

    /**
     * OK is acceptable when a current table exists with at least one checked row, and, if there is
     * a name field, its text is not empty. Duplicate names are checked only by NameFieldValidator.
     */
    private boolean isAcceptable() {

        boolean returnValue = currentTable != null &&
                                    ((DisplayPropertiesTableModel)currentTable.getModel()).hasDisplayedChannels();

        if (propertiesNameTextField == null) {
            return returnValue;
        } else {
            return returnValue &&
                      propertiesNameTextField.getText() != null &&
                      !propertiesNameTextField.getText().equals("");
        }
    }


    /**
     * Table with fixed widths for the checkbox and color columns, whose cell editing starts only
     * through forceEditCellAt.
     */
    class DisplayPropertiesTable extends KBJTable {

        private int row = -1;
        private int col = -1;
        private java.util.EventObject event;

        public DisplayPropertiesTable(DisplayPropertiesTableModel model) {

            super(model);

            // The checkbox and color columns are pinned to 18 and 23 pixels before
            // ResolutionHandler scaling, so they never stretch.
            this.getColumnModel().getColumn(0).setMaxWidth(ResolutionHandler.calcSizeForResolution(18));
            this.getColumnModel().getColumn(0).setMinWidth(ResolutionHandler.calcSizeForResolution(18));
            this.getColumnModel().getColumn(1).setMaxWidth(ResolutionHandler.calcSizeForResolution(23));
            this.getColumnModel().getColumn(1).setMinWidth(ResolutionHandler.calcSizeForResolution(23));

            // Row height is the larger of 20 and the UITransmitter row height, then scaled; a UI
            // height of 16 gives 20 before scaling.
            this.setRowHeight(ResolutionHandler.calcSizeForResolution(Math.max(20, UITransmitter.get().getRowHeight())));

        }

        /**
         * Bypasses the override below and calls JTable's own editCellAt with the event last
         * recorded there, which then also checks isCellEditable.
         */
        public boolean forceEditCellAt(int r, int c) {
            return super.editCellAt(r, c, event);
        }

        /**
         * Every edit request JTable makes on its own, such as a double click or typing, is refused
         * and any open editor is cancelled. The event is still recorded for forceEditCellAt.
         */
        public boolean editCellAt(int r, int c, java.util.EventObject e) {

        	event = e;
            javax.swing.table.TableCellEditor editor = this.getCellEditor();
            if (editor != null)
                editor.cancelCellEditing();

            return false;
        }

        /**
         * Over the path column the tooltip shows that row's qualified name; every other column
         * shows none.
         */
        public String getToolTipText(MouseEvent e) {

            int r = rowAtPoint(e.getPoint());
            int c = columnAtPoint(e.getPoint());
            if (c == ((DisplayPropertiesTableModel)getModel()).getPathColumn())
                return (String)((DisplayPropertiesTableModel)getModel()).getValueAt(r, c);

            return null;
        }

        public void setVisibility(boolean value) {
            ((DisplayPropertiesTableModel) getModel()).setVisibility(value);
        }

        public void setSystemChannelsVisible(boolean value) {
            ((DisplayPropertiesTableModel) getModel()).setSystemChannelsVisible(value);
        }
    }



    /**
     * Keeps one row per selectable channel in data, with seven values per row: visibility, color,
     * alias, format code, label, index into the properties' channel vector, and a SystemChannel
     * flag. Only the first five are table columns; the last two stay hidden and travel with the
     * row.
     */
    class DisplayPropertiesTableModel extends AbstractTableModel {

        /**
         * The visibility and color columns get blank headers.
         */
        final String[] columnNames = {" ", " ", KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Alias"), KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Format"), KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Qualified_name")};
        Object data[][];
        DisplayProperties properties;
        /**
         * Number of checked rows. setValueAt and setVisibility keep it current, and
         * hasDisplayedChannels reads it.
         */
        private int displayed = 0;
        /**
         * The change flags are set only by applyChanges and read by applyTableChanges afterwards.
         */
        private boolean displayChanged = false;
        private boolean formatChanged = false;
        private boolean visibilityChanged = false;
        private Vector changedChannels;
        private boolean allChecked = true;

        /**
         * Rows are built in reverse order of the channel vector, skipping channels that are not
         * selectable. For channels A, B, C, row 0 is C with index 2 and row 2 is A with index 0.
         */
        public DisplayPropertiesTableModel(DisplayProperties p) {


            properties = p;
            int size = p.getChannels().size();
            Vector origChannels = p.getChannels();


            if (!Channel.validateEnabled) {
                for (int i = 0; i < origChannels.size(); i++) {
                    if (!((DisplayableChannel)origChannels.get(i)).isSelectable()) {
                        size--;
                    }
                }
            }
            data = new Object[size][];

            boolean isErrorChannel = false;
            
            int dataIndex = 0;

            for (int j = 0; j < origChannels.size(); j++) {

               // Index counted from the end of the vector; j = 0 maps to the last channel.
               int origVectorIndex = ((origChannels.size() - 1 - j ));

               if (!((DisplayableChannel)origChannels.get(origVectorIndex)).isSelectable()) {
                    continue;
                }

                data[dataIndex] = new Object[7];
                data[dataIndex][0] = new Boolean(((DisplayableChannel)origChannels.get(origVectorIndex)).isDisplayed());
            
                if (((DisplayableChannel)origChannels.get(origVectorIndex)).isDisplayed()) {
                    displayed++;
                }

                // The same SystemChannel test fills the hidden flag and is passed to getLabel.
                isErrorChannel = ((DisplayableChannel)origChannels.get(origVectorIndex)).getChannel() instanceof SystemChannel;
                data[dataIndex][1] = ((DisplayableChannel)origChannels.get(origVectorIndex)).getColor();
                data[dataIndex][2] = ((DisplayableChannel)origChannels.get(origVectorIndex)).getAlias();
                data[dataIndex][3] = new Integer(((DisplayableChannel)origChannels.get(origVectorIndex)).getFormat());
                data[dataIndex][4] = ((DisplayableChannel)origChannels.get(origVectorIndex)).getLabel(isErrorChannel);
                // The original index lets getChannelAt and applyChanges find each row's channel
                // after sorting or moving.
                data[dataIndex][5] = new Integer(origVectorIndex);
                data[dataIndex][6] = new Boolean(isErrorChannel);
                dataIndex ++;
            
            }

            // Sets the starting OK and select-all state from the loaded rows, which is why
            // okButton and selectAll must already exist.
            updateSelectionState();
        }

        /**
         * OK is enabled when any row is checked; with a name field, the name check can disable it
         * again. select-all shows whether every row is checked, and so does the return value. An
         * empty table enables nothing and reports all checked.
         */
        public boolean updateSelectionState() {
            allChecked = true;
            boolean checked = false;
            for (int i = 0; i < data.length; i++) {
                if (!((Boolean) data[i][0]).booleanValue()) {
                    allChecked = false;
                } else {
                    checked = true;
                }
            }
            
            okButton.setEnabled(checked);
            if (propertiesNameTextField != null && checked) {
                // The validator's constructor runs the name check once; the object is not kept.
                new NameFieldValidator(propertiesNameTextField.getText());
            }
            selectAll.setSelected(allChecked);
            
            return allChecked;
        }

        /**
         * Goes through setValueAt for each row, so the displayed count, OK button and select-all
         * box follow every change.
         */
        public void setAllChecked(boolean checked) {
             
             for (int i = 0; i < data.length; i++) {
               
                setValueAt(new Boolean(checked), i, 0);
             }
        }

        public int getVisibilityColumn() {
            return 0;
        }

        public int getColorColumn() {
            return 1;
        }

        public int getAliasColumn() {
            return 2;
        }

        public int getFormatColumn() {
            return 3;
        }

        public int getPathColumn() {
            return 4;
        }

        public int getChannelIndexColumn() {
            return 5;
        }

        public int getErrorColumn() {
            return 6;
        }

        /**
         * Maps a view row to its channel through the hidden index column, so the mapping still
         * holds after rows have moved.
         */
        public Channel getChannelAt(int row) {
            return properties.getChannels().get(((Integer) getValueAt(row, getChannelIndexColumn())).intValue()).getChannel();
        }

        public DisplayProperties getProperties() {
            return properties;
        }

        /**
         * getColumnCount() + 2 is 7, so the hidden index and flag move with the visible values. No
         * model event is fired; callers repaint or change the selection.
         */
        public void swapRows(int row1, int row2) {

            for (int i = 0; i < getColumnCount()+2; i++) {
                Object tmp = data[row1][i];
                data[row1][i] = data[row2][i];
                data[row2][i] = tmp;
            }
        }

        /**
         * Format is editable except for TriggerChannel rows, so forceEditCellAt never opens the
         * combo for them. Visibility and color count as editable; alias and path are read-only.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == getFormatColumn()) {
                if (properties.getChannels().get(((Integer) data[row][getChannelIndexColumn()]).intValue()).getChannel() instanceof TriggerChannel) {
                    return false;
                }
                return true;
            }

            if (col == getVisibilityColumn() || col == getColorColumn()) {
                return true;
            }
            return false;

        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /**
         * The class comes from row 0's value, and the renderers chosen in createTable depend on
         * it.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }


        /**
         * The displayed count changes only when a Boolean value really differs: setting true over
         * true leaves it as it is, setting false over true lowers it by one.
         */
        public void setValueAt(Object value, int row, int col) {

            Object oldValue = data[row][col];
            data[row][col] = value;
            if (col == getVisibilityColumn() &&
                  value instanceof Boolean && !value.equals(oldValue)) {
                  if (((Boolean) value).booleanValue()) {
                    displayed++;
                } else {
                    displayed--;
                }
                okButton.setEnabled(isAcceptable());
             }
            // updateSelectionState runs after the event, so its OK decision, including the name
            // check, is the one that holds.
            fireTableCellUpdated(row, col);
            updateSelectionState();
        }

        /**
         * Recounts displayed from scratch. true checks only rows whose channel was selected by
         * hand and leaves other rows as they were; false clears every row. It fires one
         * data-changed event and leaves the select-all box as it was.
         */
        public void setVisibility(boolean value) {
           
            displayed = 0;
            if (value) {
                //TABLE ROW LOOP
                for (int i = 0; i < getRowCount(); i++) {
                    DisplayableChannel ch = properties.getChannels().get(((Integer)data[i][getChannelIndexColumn()]).intValue());
                    if (ch.getChannel().isSelectedByHand()) {
                        data[i][getVisibilityColumn()] = new Boolean(true);
                        displayed++;
                    }
                }
            } else {
                //TABLE ROW LOOP
                for (int i = 0; i < getRowCount(); i++) {
                    DisplayableChannel ch = properties.getChannels().get(((Integer)data[i][getChannelIndexColumn()]).intValue());
                    data[i][getVisibilityColumn()] = new Boolean(false);
                }
            }
            fireTableDataChanged();
        }
        
        /**
         * Sets the visibility of every SystemChannel row through setValueAt. When hiding, flagged
         * rows are moved after the others, keeping their relative order.
         */
        public void setSystemChannelsVisible(boolean value) {
            
            for (int i = 0; i < data.length; i++) {
                if (getChannelAt(i) instanceof SystemChannel) {
                    setValueAt(new Boolean(value), i, 0);
                }
            }
            
            //Bring error channels to the end of the list
            if (!value) {
                // Walks from the last row up, bubbling each flagged row down until the next row is
                // flagged or the end is reached. Rows E1,N1,E2,N2 become E1,N1,N2,E2 and then
                // N1,N2,E1,E2.
                int j = 0;
                for (int i = data.length-1; i >= 0; i--) {
                    if (((Boolean) data[i][getErrorColumn()]).booleanValue()) {
                        for (j = i;
                             j < data.length-1 &&
                                !((Boolean) data[j+1][getErrorColumn()]).booleanValue();
                             j++) {
                            swapRows(j, j+1);
                        }
                    }
                }
            }
            
            updateSelectionState();
            fireTableDataChanged();
        }

        public boolean hasDisplayedChannels() {
            return (displayed != 0);
        }

        public boolean isDisplayChanged() {
            return displayChanged;
        }

        public boolean isVisibilityChanged() {
            return visibilityChanged;
        }

        /**
         * Returns null unless the last applyChanges found a display change, so callers test for
         * null.
         */
        public Vector getChangedChannels() {
            
            if (displayChanged) {
                return changedChannels;
            } else {
                return null;
            }
        }
    
        public boolean isFormatChanged() {            
            return formatChanged;
        }
        
        public Vector getChannels() {
            return this.properties.getChannels();
        }

        private void print() {

            for (int i = 0; i < data.length; i++) {
                System.out.print(i+": ");
                for (int j = 0; j < data[i].length; j++) {
                    System.out.print(data[i][j]+"    ");
                }
                System.out.println("");
            }
        }

        /**
         * Writes the rows back into the properties: colors, formats and visibility are set on the
         * channels, the flags record what changed, and the channel vector is rebuilt in row order.
         */
        public void applyChanges() {
            
            displayChanged = false;
            formatChanged = false;
            visibilityChanged = false;
            changedChannels = new Vector();
            Vector<DisplayableChannel> returnVector = new Vector<DisplayableChannel>();
            Vector channels = properties.getChannels();
            int size = data.length - 1;
            
            //TABLE ROW LOOP
            for (int i = 0; i < getRowCount(); i++) {
                
                    // Row i holds index rows - 1 - i as long as nothing moved; with 3 rows, row 0
                    // holds 2. Any other index means the order changed, which counts as a display
                    // change.
                    if (getRowCount() - i - 1 != ((Integer) data[i][getChannelIndexColumn()]).intValue()) {
                        displayChanged = true;
                }

                int index = ((Integer) data[i][getChannelIndexColumn()]).intValue();
                DisplayableChannel ch = (DisplayableChannel) channels.get(index);

                // A color change is a display change but adds nothing to changedChannels.
                if (!ch.getColor().equals((Color) data[i][getColorColumn()])) {
                    displayChanged = true;
                    ch.setColor((Color) data[i][getColorColumn()]);
                }
                // A format change sets only formatChanged, which applyTableChanges answers with
                // refresh2.
                if (ch.getFormat() != ((Integer) data[i][getFormatColumn()]).intValue()) {
                    formatChanged = true;
                    ch.setFormat(((Integer) data[i][getFormatColumn()]).intValue());
                }
                // Visibility is compared with isDisplayedEffective, and only these channels are
                // listed in changedChannels.
                if (ch.isDisplayedEffective() != ((Boolean) data[i][getVisibilityColumn()]).booleanValue()) {
                    displayChanged = true;
                    visibilityChanged = true;
                    ch.setDisplayed(((Boolean) data[i][getVisibilityColumn()]).booleanValue());
                    changedChannels.add(ch);
                }
                // Inserting at the front undoes the reversal made in the constructor. Row 0
                // becomes the last of the rows' channels in the new vector.
                returnVector.add(0, ch);
            }
            // Channels that have no row, as they are not selectable, keep their places.
            for (int i = 0; i < channels.size(); i++) {
                // Going up from index 0 puts each non-selectable channel back at its old index.
                // Channels A, X, B with X not selectable give rows B, A, then A, B, then A, X, B.
                if (!((DisplayableChannel) channels.get(i)).isSelectable()) {
                    returnVector.add(i, (DisplayableChannel) channels.get(i));
                }
            }
            properties.setChannels(returnVector);

            // Re-syncs the OK button and select-all box with the rows after the write-back.
            updateSelectionState();
        }
    }

    /**
     * Paints a color swatch: the label's background is the channel color, inset by a matte border
     * 2 pixels high and 5 wide in the table or selection background.
     */
    class ColorRenderer extends JLabel implements TableCellRenderer {

        Border unselectedBorder = null;
        Border selectedBorder = null;

        public ColorRenderer(boolean isBordered, JTable table) {


            unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
            selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {

            setBackground((Color) color);
            // The focused cell uses the look-and-feel focus border; a selected cell without focus
            // uses the selection-colored inset.
            if (isSelected && !hasFocus) {
                setBorder(selectedBorder);
            } else if (hasFocus) {
                setBorder(tableFocusBorder);
            } else {
                setBorder(unselectedBorder);
            }
            return this;
        }
    }

    /**
     * Centered checkbox showing the visibility value, with flat borders so only the focus border
     * shows.
     */
    class VisibilityRenderer extends JCheckBox
            implements TableCellRenderer {

        public VisibilityRenderer() {
            setHorizontalAlignment(JCheckBox.CENTER);
            setBorderPaintedFlat(true);
            setBorderPainted(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            setSelected(((Boolean)value).booleanValue());

            if (isSelected) {
                setBackground(table.getSelectionBackground());
                if (hasFocus) {
                    setBorder(tableFocusBorder);
                } else {
                    setBorder(null);
                }
            } else {
                setBorder(null);
                setBackground(table.getBackground());

            }
            return this;
        }
    }

    /**
     * Combo editor whose items are rebuilt for each edit from the row's channel data type; an
     * item's value is the stored format code.
     */
    class FormatCellEditor extends DefaultCellEditor {

        public FormatCellEditor() {
            super(new JComboBox());
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            // The combo is emptied each time because rows of different data types need different
            // items.
            JComboBox combo = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
            combo.removeAllItems();
            int v = ((Integer) value).intValue();
            int type = ((DisplayPropertiesTableModel) table.getModel()).getChannelAt(row).getDataType();
            switch (type) {
                case 0: // integer
                    combo.addItem(new FormatItem(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("binary"), 2));
                    combo.addItem(new FormatItem(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("decimal"), 10));
                    combo.addItem(new FormatItem(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("hexadecimal"), 16));
                    combo.addItem(new FormatItem(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Date"), 1));
                    // The stored code picks the entry: 16 selects index 2, the hexadecimal item. A
                    // code not listed leaves the combo's default selection.
                    if (v == 2) {
                        combo.setSelectedIndex(0);
                    } else if (v == 16) {
                        combo.setSelectedIndex(2);
                    } else if (v == 10) {
                        combo.setSelectedIndex(1);
                    } else if (v == 1) {
                        combo.setSelectedIndex(3);
                    }
                    break;
                case 1: // floating point
                    combo.addItem(new FormatItem(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("engineering"), 30));
                    combo.addItem(new FormatItem(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("standard"), 31));
                    combo.addItem(new FormatItem(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("fixpoint"), 32));
                    if (v == 30) {
                        combo.setSelectedIndex(0);
                    } else if (v == 31) {
                        combo.setSelectedIndex(1);
                    } else if (v == 32) {
                        combo.setSelectedIndex(2);
                    }
                    break;
                case 2: // boolean
                    combo.addItem(new FormatItem("true/false", 40));
                    combo.addItem(new FormatItem("1/0", 41));
                    combo.addItem(new FormatItem("on/off", 42));
                    if (v == 40) {
                        combo.setSelectedIndex(0);
                    } else if (v == 41) {
                        combo.setSelectedIndex(1);
                    } else if (v == 42) {
                        combo.setSelectedIndex(2);
                    }
                    break;
            }
            // A data type outside 0 to 2 gives an empty combo.
            return combo;
        }

        /**
         * Returns the code of the chosen item, for example 31 for the standard floating-point
         * entry, which setValueAt stores in the format column.
         */
        public Object getCellEditorValue() {
            JComboBox combo = (JComboBox)editorComponent;
            return new Integer(((FormatItem) combo.getSelectedItem()).getValue());
        }

        /**
         * Combo entry that shows text and carries the numeric format code.
         */
        class FormatItem {

            String text;
            int value;

            FormatItem(String text, int value) {
                this.text = text;
                this.value = value;
            }

            public String toString() {
                return text;
            }

            int getValue() {

                return value;
            }
        }
    }

    /**
     * Shows the name of a stored format code for the row's data type, with look-and-feel
     * foreground and background colors.
     */
    class FormatRenderer extends JLabel
            implements TableCellRenderer {

        public FormatRenderer() {
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(tableSelectionForeground);
                if (hasFocus) {
                    setBorder(tableFocusBorder);
                } else {
                    setBorder(null);
                }
            } else {
                setBorder(null);
                setBackground(table.getBackground());
                setForeground(tableCellForeground);
            }
            int v = ((Integer) value).intValue();
            int type = ((DisplayPropertiesTableModel) table.getModel()).getChannelAt(row).getDataType();
            switch (type) {
                case 0: // integer
                    if (v == 2) {
                        this.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("binary"));
                        return this;
                    }
                    if (v == 16) {
                        this.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("hexadecimal"));
                        return this;
                    }
                    if (v == 10) {
                        this.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("decimal"));
                        return this;
                    }
                    if (v == 1) {
                        this.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Date"));
                        return this;
                    }
                    break;
                case 1: // floating point
                    if (v == 30) {
                        this.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("engineering"));
                        return this;
                    }
                    if (v == 31) {
                        this.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("standard"));
                        return this;
                    }
                    if (v == 32) {
                        this.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("fixpoint"));
                        return this;
                    }
                    break;
                case 2: // boolean
                    if (v == 40) {
                        this.setText("true/false");
                        return this;
                    }
                    if (v == 41) {
                        this.setText("1/0");
                        return this;
                    }
                    if (v == 42) {
                        this.setText("on/off");
                        return this;
                    }
                    break;
            }
            // A code that doesn't fit the data type, or an unknown type, shows empty text.
            this.setText("");
            return this;
        }
    }

    /**
     * Keeps OK disabled while the name field holds a name that another configured window already
     * uses, or no name at all.
     */
    private class NameFieldValidator implements DocumentListener {

        private long lastUpdateTime;
        private long lastUpdateCount;

        public NameFieldValidator(String text) {
            updateOkButton(text);
        }

        /**
         * Trims the text, then disables OK at the first configured window with the same name. When
         * editing a window, that window's own entry is skipped, so keeping the current name is
         * allowed. For example, with windows "Plot 1" and "Plot 2", typing "Plot 2" in a
         * new-window dialog disables OK.
         */
        void updateOkButton(String text) {
            
            text = text.trim();
            Vector windows = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
            for (int i = 0; i < windows.size(); i++) {
               if (transmitter != null && transmitter.getWindowProperties() != null) {
                   if (!windows.get(i).equals(transmitter.getWindowProperties()) &&
                         ((DisplayWindowProperties)windows.get(i)).getName().equals(text)) {
                         okButton.setEnabled(false);
                        return;
                      }
               } else {
                  if (((DisplayWindowProperties)windows.get(i)).getName().equals(text)) {
                     okButton.setEnabled(false);
                     return;
                  }
               }
            }
            // With a unique name, OK is enabled when the name is not empty and either table has at
            // least one checked row.
            okButton.setEnabled(text != null &&
                                      !text.equals("") &&
                                      text.length() != 0 &&
                                      ((analogTable != null && ((DisplayPropertiesTableModel)analogTable.getModel()).hasDisplayedChannels()) ||
                                      (logicalTable != null && ((DisplayPropertiesTableModel)logicalTable.getModel()).hasDisplayedChannels())));
        }

        /**
         * Each kind of document change re-reads the whole text and checks it again.
         */
        public void changedUpdate(DocumentEvent e) {            
            try {
                updateOkButton(e.getDocument().getText(0, e.getDocument().getLength()));
            }
            catch(javax.swing.text.BadLocationException exc) {
                //Cannot happen!
            }
        }

        public void insertUpdate(DocumentEvent e) {
            try {
                updateOkButton(e.getDocument().getText(0, e.getDocument().getLength()));
            }
            catch(javax.swing.text.BadLocationException exc) {
                //Cannot happen!
            }
        }

        public void removeUpdate(DocumentEvent e) {
            try {
                updateOkButton(e.getDocument().getText(0, e.getDocument().getLength()));
            }
            catch(javax.swing.text.BadLocationException exc) {
                //Cannot happen!
            }
        }
    }

    /**
     * Document of the name field, with a length limit and a name check on every edit.
     */
    private class TextDocument extends javax.swing.text.PlainDocument {

        private int max;

        public TextDocument(int max) {

            // The validator's constructor checks the empty text once, and as a listener it checks
            // again after each insert and removal.
            addDocumentListener(new NameFieldValidator(""));
            this.max = max;
        }

        public void setMax(int i) {
            this.max = i;
        }

        public int getMax() {
            return max;
        }

        /**
         * Only the inserted piece is measured against max: with max 45, pasting 46 characters at
         * once inserts nothing, while a shorter piece is inserted whole.
         */
        public void insertString(int off, String s, javax.swing.text.AttributeSet attr) throws javax.swing.text.BadLocationException {

            int i = s.length();
            if (i <= max) {
                super.insertString(off, s, attr);
            }
        }

        public void remove(int off, int len) throws javax.swing.text.BadLocationException {

            super.remove(off, len);

            String s2 = this.getText(0, this.getLength());
            s2.trim();
            s2.length();
        }
    }

    /**
     * Refreshes the OK button and select-all box from the current table on any change of radio
     * state.
     */
    class RadioChangeListener implements javax.swing.event.ChangeListener {

        public void stateChanged(javax.swing.event.ChangeEvent changeEvent) {
           if (currentTable != null) {
                ((DisplayPropertiesTableModel) currentTable.getModel()).updateSelectionState();
           }
        }
    }

    /**
     * Shows the chosen table and makes it current. The other table's rows are cleared, and the
     * chosen table first gets its hand-selected channels checked.
     */
    class RadioButtonActionListener implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent e) {

            if (analogChannelsRadioButton.isSelected()) {
                analogTable.setVisibility(true);
                if (logicalTable != null) {
                    logicalTable.setVisibility(false);
                }
                scrollPane.setViewportView(analogTable);
                // A table of 10 rows or fewer never shows a vertical scrollbar; for example, 8
                // rows show none, 12 rows show one as needed.
                scrollPane.setVerticalScrollBarPolicy(
                      analogTable.getRowCount() <= tableMaxVisibleRow ? 
                      JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
                
                currentTable = analogTable;
            } else {
                logicalTable.setVisibility(true);
                if (analogTable != null) {
                    analogTable.setVisibility(false);
                }
                scrollPane.setViewportView(logicalTable);
                scrollPane.setVerticalScrollBarPolicy(
                      logicalTable.getRowCount() <= tableMaxVisibleRow ? 
                      JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
           
               currentTable = logicalTable;
            }
            ((DisplayPropertiesTableModel)currentTable.getModel()).setAllChecked(selectAll.isSelected());
            // Runs after setAllChecked has applied the select-all state to every row, so OK
            // matches the new current table.
            okButton.setEnabled(isAcceptable());
        }
    }

    /**
     * Mouse actions on cells, plus drag-to-reorder: a drag swaps the pressed row with the row
     * under the pointer and then follows it.
     */
    class TableMouseHandler extends java.awt.event.MouseAdapter implements java.awt.event.MouseMotionListener {

        private int row = -1;
        private DisplayPropertiesTable table;
        private boolean dragged = false;

        public TableMouseHandler(DisplayPropertiesTable table) {
            this.table = table;
        }

        public void mouseMoved(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {

           // Only a plain left button counts: the modifiers must equal BUTTON1_MASK exactly, so a
           // release with Shift or Ctrl held does nothing.
           if (e.getModifiers() != java.awt.event.InputEvent.BUTTON1_MASK) {
                return;
           }

           int cRow = table.rowAtPoint(new Point(e.getX(), e.getY()));
           int cCol = table.columnAtPoint(new Point(e.getX(), e.getY()));

           // A release that ends a drag, or lands outside any row, triggers no cell action.
           if (!dragged && cRow != -1) {
                if (cCol == ((DisplayPropertiesTableModel)table.getModel()).getVisibilityColumn()) {
                    table.setValueAt(new Boolean(!((Boolean)table.getValueAt(cRow, cCol)).booleanValue()), cRow, cCol);
                } else if (cCol == ((DisplayPropertiesTableModel)table.getModel()).getFormatColumn()) {

                    // The combo editor opens only here and through Space, since editCellAt refuses
                    // all other edit starts; its popup is opened at once so one click shows the
                    // choices.
                    table.forceEditCellAt(cRow, cCol);
                    Component editor = table.getEditorComponent();
                    if (editor != null)
                        editor.requestFocus();
                    if (editor instanceof JComboBox)
                        ((JComboBox) editor).setPopupVisible(true);
                } else if (cCol == ((DisplayPropertiesTableModel)table.getModel()).getColorColumn()) {
                
                    // Opens the color chooser with the table, the cell's current color, row and
                    // column.
                    colorAction = new ColorAction(null);
                    colorAction.chooseColor(table, (Color)table.getValueAt(cRow, cCol), cRow, cCol, null, null);
                }
            }
            dragged = false;
        }

        /**
         * The pressed row is the start point that mouseDragged swaps from.
         */
        public void mousePressed(MouseEvent e) {
            row = table.rowAtPoint(new Point(e.getX(), e.getY()));
        }

        public void mouseDragged(MouseEvent e) {

            int cRow = table.rowAtPoint(new Point(e.getX(), e.getY()));

            // Each step onto a new valid row swaps it with the tracked row and moves tracking
            // along, so a drag from row 0 to row 3 carries the row down one step at a time. Any
            // open editor is cancelled first.
            if (row != cRow && cRow != -1 && row != -1) {
                javax.swing.table.TableCellEditor editor = table.getCellEditor();
                if (editor != null) {
                    editor.cancelCellEditing();
                }
                ((DisplayPropertiesTableModel) table.getModel()).swapRows(row, cRow);
                row = cRow;
                table.repaint();
                //a drag already swapped rows, so the following release must not trigger a cell action
                dragged = true;
            }
        }
    }

    /**
     * Keyboard actions on the table: Alt+Up and Alt+Down move the selected row, and Space runs the
     * action of the selected cell.
     */
    class TableKeyHandler implements KeyListener {

        private DisplayPropertiesTable table;

        public TableKeyHandler(DisplayPropertiesTable t) {
            table = t;
        }

        public void keyPressed(KeyEvent e) {
            
            int col = table.getSelectedColumn();
            
            // The modifiers must equal ALT_MASK exactly; the selection follows the moved row, and
            // at the first or last row nothing moves.
            if (e.getModifiers() == java.awt.event.InputEvent.ALT_MASK) {                
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    javax.swing.table.TableCellEditor c = table.getCellEditor();
                    if (c != null) {
                        c.cancelCellEditing();
                    }
                    int row = table.getSelectedRow();
                    if (row+1 < table.getRowCount()) {
                        ((DisplayPropertiesTableModel) table.getModel()).swapRows(row, row+1);
                        table.changeSelection(row+1, col, false, false);
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                    javax.swing.table.TableCellEditor c = table.getCellEditor();
                    if (c != null) {
                        c.cancelCellEditing();
                    }
                    int row = table.getSelectedRow();
                    if (row-1 >= 0) {
                        ((DisplayPropertiesTableModel) table.getModel()).swapRows(row, row-1);
                        table.changeSelection(row-1, col, false, false);
                    }                    
                }
            }
        }
        
        public void keyTyped(KeyEvent e) {}

        /**
         * Space acts on release: on the color column it opens the chooser, on the visibility
         * column it toggles the checkbox, on the format column it opens the combo.
         */
        public void keyReleased(KeyEvent e) {
                        
            int col = table.getSelectedColumn();
            
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                if (col == ((DisplayPropertiesTableModel)table.getModel()).getColorColumn()) {
                    int row = table.getSelectedRow();
                    colorAction = new ColorAction(null);
                    colorAction.chooseColor(table, (Color)table.getValueAt(row, col), row, col, null, null);  
                } else if (col == ((DisplayPropertiesTableModel)table.getModel()).getVisibilityColumn()) {
                   int row = table.getSelectedRow();
                   table.setValueAt(new Boolean(!((Boolean)table.getValueAt(row, col)).booleanValue()), row, col);
                }
            
                if (col == ((DisplayPropertiesTableModel)table.getModel()).getFormatColumn()) {
                    table.forceEditCellAt(table.getSelectedRow(), col);
                    Component editor = table.getEditorComponent();
                    if (editor != null)
                        editor.requestFocus();                    
                    if (editor instanceof JComboBox) {                 
                         ((JComboBox) editor).setPopupVisible(true);
                    }
                }
            }
        }
    }

/**
 * Adds the name label and a text field at row 0 of namePanel. Only the new-window and
 * closeable-panel constructors call it, so propertiesNameTextField is null in the other cases.
 */
private void createNameField() {

    propertiesNameTextField = new JTextField();
    nameLabel = new JLabel();
    
    
      propertiesNameTextField.setText("");
      propertiesNameTextField.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(20)));
      // The TextDocument limits each insertion to 45 characters and adds the name check; text set
      // before this call belongs to the replaced document.
      propertiesNameTextField.setDocument(new TextDocument(45));
    GridBagConstraints gbc;
      gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridwidth = 1;
      namePanel.add(propertiesNameTextField, gbc);
      nameLabel.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Name"));
    nameLabel.setToolTipText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Name_of_the_new_window"));
      gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
    namePanel.add(nameLabel, gbc);
      namePanel.setMinimumSize(namePanel.getPreferredSize());

}

    /**
     * Lays out the select-all box at the top of the table area, the table with the up and down
     * buttons beside it, the channel-type radio buttons, the name panel and the OK and Cancel
     * buttons.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        tableContainer = new javax.swing.JPanel();
        // The down and up buttons move the current table's selected row through moveSelectedRow.
        downButton = new javax.swing.JButton();
        upButton = new javax.swing.JButton();
        tablePanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        selectAll = new javax.swing.JCheckBox();
        buttonsPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        channelsRadioButtons = new javax.swing.JPanel();
        analogChannelsRadioButton = new javax.swing.JRadioButton();
        logicalChannelsRadioButton = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        namePanel = new javax.swing.JPanel();

        setMinimumSize(new java.awt.Dimension(400, 250));
        setLayout(new java.awt.GridBagLayout());

        tableContainer.setLayout(new java.awt.GridBagLayout());

        downButton.setPreferredSize(new java.awt.Dimension(27, 27));
        downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
        downButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDownClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        tableContainer.add(downButton, gridBagConstraints);

        upButton.setPreferredSize(new java.awt.Dimension(27, 27));
        upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Up16.gif")));
        upButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onUpClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        tableContainer.add(upButton, gridBagConstraints);

        tablePanel.setLayout(new java.awt.GridBagLayout());

        scrollPane.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(new Color(SystemColor.window.getRGB()));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        tablePanel.add(scrollPane, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        tableContainer.add(tablePanel, gridBagConstraints);

        // select-all checks or clears every row of the current table; updateSelectionState keeps
        // its checkmark in step with the rows.
        selectAll.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Select_all"));
        selectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSelectAll(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        tableContainer.add(selectAll, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(tableContainer, gridBagConstraints);

        buttonsPanel.setLayout(new java.awt.GridBagLayout());

        // No listener is added to OK here; each constructor adds the action for its own case and
        // keeps it in okAction.
        okButton.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("OK"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonsPanel.add(okButton, gridBagConstraints);

        cancelButton.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 30, 5, 30);
        buttonsPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(buttonsPanel, gridBagConstraints);

        channelsRadioButtons.setLayout(new java.awt.GridBagLayout());

        // Both radio buttons share a ButtonGroup, so only one can be selected at a time.
        buttonGroup1.add(analogChannelsRadioButton);
        analogChannelsRadioButton.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Analog_Channels"));
        analogChannelsRadioButton.addActionListener(radioButtonListener);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 9);
        channelsRadioButtons.add(analogChannelsRadioButton, gridBagConstraints);

        buttonGroup1.add(logicalChannelsRadioButton);
        logicalChannelsRadioButton.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Logical_Channels"));
        logicalChannelsRadioButton.addActionListener(radioButtonListener);
        // Besides the shared listener, the logical button calls onLogicalSelected, whose body is
        // empty.
        logicalChannelsRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onLogicalSelected(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 15);
        channelsRadioButtons.add(logicalChannelsRadioButton, gridBagConstraints);

        jLabel1.setText(KBResourceBundle.getBundle(MEASUREMENT_RESOURCE_FILE).getString("Channel_type"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 13, 0, 13);
        channelsRadioButtons.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(channelsRadioButtons, gridBagConstraints);

        // namePanel stays empty unless createNameField fills it.
        namePanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(namePanel, gridBagConstraints);

    }//GEN-END:initComponents

    private void onDownClicked(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onDownClicked

        moveSelectedRow(false);
    }//GEN-LAST:event_onDownClicked

    private void onUpClicked(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onUpClicked

        moveSelectedRow(true);
    }//GEN-LAST:event_onUpClicked

    /**
     * Moves the selected row of the current table one place up or down and keeps the same column
     * selected. Nothing happens without a selection or at the first or last row; any open editor
     * is cancelled first.
     */
    private void moveSelectedRow(boolean up) {

        int currentRow = currentTable.getSelectedRow();
        int col = currentTable.getSelectedColumn();
        javax.swing.table.TableCellEditor c = currentTable.getCellEditor();

        if (currentRow == -1) {
            return;
        }

        if (c != null) {
            c.cancelCellEditing();
        }
        if (up) {
            if (currentRow >= 1) {
                ((DisplayPropertiesTableModel) currentTable.getModel()).swapRows(currentRow, currentRow -1);
                currentTable.changeSelection(currentRow -1, col, false, false);
            }
        } else {
            if (currentRow < currentTable.getRowCount() -1) {
                ((DisplayPropertiesTableModel) currentTable.getModel()).swapRows(currentRow, currentRow +1);
                currentTable.changeSelection(currentRow +1, col, false, false);
            }
        }
    }

    /**
     * Closes without calling commitTables, so no edits are applied and no settings are saved.
     */
    private void onCancel(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onCancel
        closeAction();
    }//GEN-LAST:event_onCancel

    /**
     * Applies the box's new state to every row of the current table through setAllChecked.
     */
    private void onSelectAll(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onSelectAll

        ((DisplayPropertiesTableModel)currentTable.getModel()).setAllChecked(selectAll.isSelected());
    }//GEN-LAST:event_onSelectAll

    private void onLogicalSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onLogicalSelected
    }//GEN-LAST:event_onLogicalSelected

    /**
     * Each stored width defaults to the current field value, so the first run keeps the built-in
     * widths.
     */
    private void loadSettings() {
        analogVisibilityColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("AnalogTableVisibilityColumnWidth", analogVisibilityColumnWidth)).intValue();
        analogColorColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("AnalogTableColorColumnWidth", analogColorColumnWidth)).intValue();
        analogAliasColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("AnalogTableAliasColumnWidth", analogAliasColumnWidth)).intValue();
        analogFormatColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("AnalogTableFormatColumnWidth", analogFormatColumnWidth)).intValue();
        analogPathColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("AnalogTablePathColumnWidth", analogPathColumnWidth)).intValue();
        logicalVisibilityColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("LogicalTableVisibilityColumnWidth", logicalVisibilityColumnWidth)).intValue();
        logicalColorColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("LogicalTableColorColumnWidth", logicalColorColumnWidth)).intValue();
        logicalAliasColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("LogicalTableAliasColumnWidth", logicalAliasColumnWidth)).intValue();
        logicalFormatColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("LogicalTableFormatColumnWidth", logicalFormatColumnWidth)).intValue();
        logicalPathColumnWidth = ((Integer)settings.getUserAndMachineSpecificValue("LogicalTablePathColumnWidth", logicalPathColumnWidth)).intValue();

        // A null default leaves the size and location null when nothing is stored, and showWindow
        // then uses its fallbacks.
        windowSize = ((Dimension)settings.getUserAndMachineSpecificValue("parentSize", (Object) null));
        windowLocation =  ((Point)settings.getUserAndMachineSpecificValue("parentLocation", (Object) null));
    }

    /**
     * Stores dialog bounds and the real current width of each column of each existing table, so
     * widths the user dragged come back next time through loadSettings.
     */
    private void saveSettings() {

        settings.setUserAndMachineSpecificValue("parentSize", parent.getSize());
        settings.setUserAndMachineSpecificValue("parentLocation", parent.getLocation());

        if (analogTable != null) {
            DisplayPropertiesTableModel  model = (DisplayPropertiesTableModel) analogTable.getModel();
            javax.swing.table.TableColumnModel columnModel = analogTable.getColumnModel();

            settings.setUserAndMachineSpecificValue("AnalogTableVisibilityColumnWidth", columnModel.getColumn(model.getVisibilityColumn()).getWidth());
            settings.setUserAndMachineSpecificValue("AnalogTableColorColumnWidth", columnModel.getColumn(model.getColorColumn()).getWidth());
            settings.setUserAndMachineSpecificValue("AnalogTableAliasColumnWidth", columnModel.getColumn(model.getAliasColumn()).getWidth());
            settings.setUserAndMachineSpecificValue("AnalogTableFormatColumnWidth", columnModel.getColumn(model.getFormatColumn()).getWidth());
            settings.setUserAndMachineSpecificValue("AnalogTablePathColumnWidth", columnModel.getColumn(model.getPathColumn()).getWidth());
        }
        if (logicalTable != null) {
            DisplayPropertiesTableModel  model = (DisplayPropertiesTableModel) logicalTable.getModel();
            javax.swing.table.TableColumnModel columnModel = logicalTable.getColumnModel();

            settings.setUserAndMachineSpecificValue("LogicalTableVisibilityColumnWidth", columnModel.getColumn(model.getVisibilityColumn()).getWidth());
            settings.setUserAndMachineSpecificValue("LogicalTableColorColumnWidth", columnModel.getColumn(model.getColorColumn()).getWidth());
            settings.setUserAndMachineSpecificValue("LogicalTableAliasColumnWidth", columnModel.getColumn(model.getAliasColumn()).getWidth());
            settings.setUserAndMachineSpecificValue("LogicalTableFormatColumnWidth", columnModel.getColumn(model.getFormatColumn()).getWidth());
            settings.setUserAndMachineSpecificValue("LogicalTablePathColumnWidth", columnModel.getColumn(model.getPathColumn()).getWidth());
        }
    }

    /**
     * Reads the focus border and the cell and selection foreground colors from UIManager for the
     * renderers.
     */
    private void loadUiColors() {

        tableFocusBorder = (Border)UIManager.get("Table.focusCellHighlightBorder");
        tableCellForeground = (Color)UIManager.get("Table.foreground");
        tableSelectionForeground = (Color)UIManager.get("Table.selectionForeground");
        
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton analogChannelsRadioButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel channelsRadioButtons;
    private javax.swing.JButton downButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JRadioButton logicalChannelsRadioButton;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JPanel namePanel;
    private javax.swing.JButton okButton;
    /**
     * Null unless createNameField ran; isAcceptable, updateSelectionState and applyTableChanges
     * test for that.
     */
    private javax.swing.JTextField propertiesNameTextField;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JCheckBox selectAll;
    private javax.swing.JPanel tableContainer;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JButton upButton;
    // End of variables declaration//GEN-END:variables
}
