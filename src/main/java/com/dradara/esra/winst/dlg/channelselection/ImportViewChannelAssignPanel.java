/*
 * Lets the user pair each current channel with an imported channel of the same data type, and
 * returns those pairs as a map from imported to current channel. The constructor filters the two
 * channel lists, builds the Swing layout, fills the assignment table with one row per current
 * channel and sizes the read-only properties table. showAssignmentDialog wraps the panel in a
 * modal dialog and blocks until OK or Cancel hides it. OK copies the table rows into the shared
 * mapping field, while Cancel only clears wasConfirm. Selection changes and finished edits both
 * call refreshSelectedProperties, which shows the two paired channels side by side.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.LicenseManager;
import com.dradara.util.KBResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ImportViewChannelAssignPanel extends javax.swing.JPanel {

    /**
     * Model behind the assignment table: column 0 holds a current Channel, and column 1 holds
     * either "-" or the chosen imported Channel.
     */
    private AssignmentTableModel assginmentTableModel;
    /**
     * Current channels shown as table rows: either the caller's vector itself or a filtered copy
     * holding only enabled channels.
     */
    private Vector<Channel> current = null;
    /**
     * Imported channels to choose from, chosen the same way as current; AssignmentTable reads this
     * field while it is being constructed.
     */
    private Vector<Channel> imported = null;
    /**
     * Result of OK, mapping each imported channel to a current channel; it stays empty when the
     * dialog is cancelled or never shown.
     */
    private HashMap<Channel, Channel> mapping = new HashMap<Channel, Channel>();
    /**
     * Set only while showAssignmentDialog has the dialog open; both button handlers hide the
     * dialog through this field.
     */
    private JDialog dialog;
    private Window parent;

    private JPanel assignPanel;
    private JTable assignmentTable;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JLabel instructionLabel;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JButton okButton;
    private JPanel propertiesPanel;
    private JTable propertiesTable;
    /**
     * True unless Cancel was clicked, so it also reads true when no dialog was shown at all.
     */
    private boolean wasConfirm = true;

    /** Creates the assignment panel; without sufficient license only enabled channels are offered.
     * @param parent parent window
     * @param imported imported channels
     * @param current current channels */
    public ImportViewChannelAssignPanel(Window parent, Vector<Channel> imported, Vector<Channel> current) {
        this.parent = parent;
        // With validateEnabled set, or a license level of at least 4 from the manager, the lists
        // are used as given; otherwise only channels whose enabled flag is set are copied, and
        // each channel is printed to standard output.
        if (Channel.validateEnabled || LicenseManager.getInstance().getLicenseLevel(25, WinstServices.getLicenseType()) >= 4) {
            this.current = current;
            this.imported = imported;
        } else {
            this.current = new Vector<>();
            this.imported = new Vector<>();
            for (Channel ch : imported) {
                System.out.println("imported: " + ch.getName() + "  getIsEnabled: " + ch.isEnabledFlag());
                if (ch.isEnabledFlag()) {
                    this.imported.add(ch);
                }
            }
            for (Channel ch : current) {
                System.out.println("current: " + ch.getName() + "  getIsEnabled: " + ch.isEnabledFlag());
                if (ch.isEnabledFlag()) {
                    this.current.add(ch);
                }
            }
        }
        // Must run after both lists are set: initComponents constructs AssignmentTable, whose
        // constructor sorts this.imported into the per-type editors.
        initComponents();
        // Paints the viewport areas white, so the space below short tables matches the cell
        // background.
        jScrollPane1.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(Color.white);
        jScrollPane2.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(Color.white);
        // Column order stays fixed because the model, the editors and the properties code all
        // address columns by index.
        assignmentTable.getTableHeader().setReorderingAllowed(false);
        propertiesTable.getTableHeader().setReorderingAllowed(false);
        // One row per current channel; the imported column starts at "-", which onOkClicked skips,
        // so untouched rows produce no mapping.
        Object[][] data = new Object[this.current.size()][2];
        for (int index = 0; index < this.current.size(); index++) {
            data[index][0] = this.current.get(index);
            data[index][1] = "-";
        }
        // Replaces the placeholder model set in initComponents.
        assginmentTableModel = new AssignmentTableModel(data,
                new Object[]{
            KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Actual_channels"),
            KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Imported_channels")
        });
        assignmentTable.setModel(assginmentTableModel);
        // Any selection change, including clearing the selection, refreshes the properties table.
        assignmentTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                refreshSelectedProperties();
            }
        });
        // Single selection because the refresh reads only one selected row.
        assignmentTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        propertiesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Display only; showChannelProperties writes these cells from code.
        propertiesTable.setEnabled(false);
        // Rows 0 to 4 are alias, unit, transformation, factor and offset, matching the row indexes
        // that showChannelProperties writes; column 0 holds labels, column 1 the current channel
        // and column 2 the imported one.
        propertiesTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Alias"), "", ""},
                    {KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Unit"), "", ""},
                    {KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Transformation"), "", ""},
                    {KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Factor"), "", ""},
                    {KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Offset"), "", ""}
                },
                new Object[]{" ",
                    KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Actual_channels"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Imported_channels")}));
        int col = 0;
        int row = 0;
        // Clearing the preferred sizes lets each table compute its preferred size from its content
        // again.
        propertiesTable.setPreferredSize(null);
        assignmentTable.setPreferredSize(null);
        //sirka prvnho stpce
        int max = propertiesTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(propertiesTable, propertiesTable.getColumnModel().getColumn(col).getHeaderValue(), false, false, row, col).getPreferredSize().width;
        for (row = 0; row < propertiesTable.getRowCount(); row++) {
            if (propertiesTable.getValueAt(row, 0) != null) {
                int temp = propertiesTable.getCellRenderer(row, 0).getTableCellRendererComponent(propertiesTable, propertiesTable.getValueAt(row, 0), false, false, 0, col).getPreferredSize().width;
                max = Math.max(max, temp);
            }
        }
        // Adds 4 pixels of padding with a 30-pixel floor: a widest label of 60 gives 64, while a
        // 20-pixel header with no wider label gives 30.
        max = Math.max(max + 4, 30);
        // Preferred, current and minimum width are all set, so the label column cannot shrink
        // below its text.
        propertiesTable.getColumnModel().getColumn(0).setPreferredWidth(max);
        propertiesTable.getColumnModel().getColumn(0).setWidth(max);
        propertiesTable.getColumnModel().getColumn(0).setMinWidth(max);

        //sirka druheho stpce
        col = 1;
        row = 0;

        // The value columns are sized from their headers only, since their cells are still empty
        // strings; the same padding and floor apply.
        max = propertiesTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(propertiesTable, propertiesTable.getColumnModel().getColumn(col).getHeaderValue(), false, false, row, col).getPreferredSize().width;
        max = Math.max(max + 4, 30);
        propertiesTable.getColumnModel().getColumn(1).setMinWidth(max);
        propertiesTable.getColumnModel().getColumn(1).setWidth(max);
        propertiesTable.getColumnModel().getColumn(1).setMinWidth(max);

        //sirka tetho stpce
        col = 2;
        row = 0;
        max = propertiesTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(propertiesTable, propertiesTable.getColumnModel().getColumn(col).getHeaderValue(), false, false, row, col).getPreferredSize().width;
        max = Math.max(max + 4, 30);
        propertiesTable.getColumnModel().getColumn(2).setMinWidth(max);
        propertiesTable.getColumnModel().getColumn(2).setWidth(max);
        propertiesTable.getColumnModel().getColumn(2).setMinWidth(max);




        // The properties viewport asks for the whole table's preferred size, so all five rows get
        // room.
        jScrollPane2.getViewport().setPreferredSize(propertiesTable.getPreferredSize());
        // The assignment viewport takes the table's full width but at most 400 pixels of height; a
        // table 640 pixels tall gets a 400-pixel viewport and scrolls.
        jScrollPane1.getViewport().setPreferredSize(new Dimension(assignmentTable.getPreferredSize().width, Math.min(400, assignmentTable.getPreferredSize().height)));
        // Set last, so the panel's preferred width already reflects the sized tables; the HTML
        // paragraph width makes the instruction wrap to that width instead of widening the panel.
        instructionLabel.setText("<HTML><P width=\"" + getPreferredSize().width + "\">"
                + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Import_view_assignment_instruction") + "</P><HTML>");
    }

    /**
     * Only onCancelClicked sets this to false, so it is meaningful once showAssignmentDialog has
     * returned.
     */
    public boolean getWasConfirm() {
        return wasConfirm;
    }

    /**
     * Show in properties table details about channels selected in assignment table
     */
    private void refreshSelectedProperties() {
        // The current channel from column 0 goes to properties column 1, and the imported choice
        // from column 1 goes to properties column 2.
        // With no selected row both columns show dashes.
        int selectedRow = assignmentTable.getSelectedRow();
        showChannelProperties(selectedRow < 0 ? null : assignmentTable.getValueAt(selectedRow, 0), 1);
        showChannelProperties(selectedRow < 0 ? null : assignmentTable.getValueAt(selectedRow, 1), 2);
    }

    /**
     * Shows properties of a channel in one column of the properties table.
     * @param o channel, or anything else to show dashes
     * @param columnIndex column of the properties table
     */
    private void showChannelProperties(Object o, int columnIndex) {
        if (o != null && o instanceof Channel) {
            Channel ch = (Channel) o;
            propertiesTable.setValueAt(ch.getAliasName(), 0, columnIndex);
            propertiesTable.setValueAt(ch.getUnit(), 1, columnIndex);
            // Only a TransformedChannel carries transformation, factor and offset; other channels
            // still show alias and unit but get dashes in rows 2 to 4.
            if (ch instanceof TransformedChannel) {
                // The transformation flag appears as a localized Yes or No rather than as a
                // boolean.
                propertiesTable.setValueAt(((TransformedChannel) ch).isTransformation()
                        ? KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Yes")
                        : KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("No"),
                        2, columnIndex);
                propertiesTable.setValueAt(((TransformedChannel) ch).getFactor(), 3, columnIndex);
                propertiesTable.setValueAt(((TransformedChannel) ch).getOffset(), 4, columnIndex);
            } else {
                propertiesTable.setValueAt("-", 2, columnIndex);
                propertiesTable.setValueAt("-", 3, columnIndex);
                propertiesTable.setValueAt("-", 4, columnIndex);
            }

        } else {
            propertiesTable.setValueAt("-", 0, columnIndex);
            propertiesTable.setValueAt("-", 1, columnIndex);
            propertiesTable.setValueAt("-", 2, columnIndex);
            propertiesTable.setValueAt("-", 3, columnIndex);
            propertiesTable.setValueAt("-", 4, columnIndex);
        }
    }

    /**
     * Shows assignment dialog
     * @return mapping of imported and current channels
     */
    public HashMap<Channel, Channel> showAssignmentDialog() {
        // The dialog opens only if some imported channel's type has a nonzero count in the table.
        // Those counts were taken from this same imported list, so any imported channel makes this
        // true, and an empty list returns the empty mapping at once.
        boolean needToShow = false;
        for (int i = 0; i < imported.size(); i++) {
            // Type codes match AssignmentTable: 2 reads the logical count, 3 the trigger count,
            // and any other code the analog count.
            switch (imported.get(i).getDataType()) {
                case 2:
                    if (((AssignmentTable) assignmentTable).logicalChannelsForAssigning > 0) {
                        needToShow = true;
                    }
                    break;
                case 3:
                    if (((AssignmentTable) assignmentTable).triggerhannelsForAssigning > 0) {
                        needToShow = true;
                    }
                    break;
                default:
                    if (((AssignmentTable) assignmentTable).analogChannelsForAssigning > 0) {
                        needToShow = true;
                    }
            }
            // The first match is enough, so the scan stops there.
            if (needToShow) {
                break;
            }
        }
        if (needToShow) {
            // A Dialog or Frame parent becomes the owner; any other window, or no parent, falls
            // back to the framework's main frame.
            if (parent != null && (parent instanceof Dialog || parent instanceof Frame)) {
                dialog = FrameWork.getInstance().createDialog(true, parent);
            } else {
                dialog = FrameWork.getInstance().createDialog(true, FrameWork.getInstance() != null ? FrameWork.getInstance().getMainFrame() : null);
            }
            // The panel is the dialog's content, so its preferred size drives pack.
            dialog.getContentPane().add(this);
            WinSTHelpService.setHelpIDString(dialog.getContentPane(),"meadad_viewimport");
            if(FrameWork.getInstance() != null)
                dialog.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());
            // Modality makes setVisible(true) block until onOkClicked or onCancelClicked hides the
            // dialog; after that the dialog is disposed and the field cleared.
            dialog.setModal(true);
            dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Import_view"));
            dialog.pack();
            dialog.setVisible(true);
            dialog.dispose();
            dialog = null;
        }
        // The same map instance is returned on every call, and OK only adds to it without clearing
        // it first.
        return mapping;
    }

    /**
     * Builds the layout: a vertical split with the assignment table on top and the properties
     * table below, the OK and Cancel buttons at the bottom and the instruction label at the top.
     * The 4x4 models set here are placeholders that the constructor replaces.
     */
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        assignPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        // Must be the AssignmentTable subclass, because showAssignmentDialog casts assignmentTable
        // to read its per-type counts.
        assignmentTable = new AssignmentTable();
        propertiesPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        propertiesTable = new JTable();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        instructionLabel = new JLabel();

        setLayout(new BorderLayout());

        jSplitPane1.setBorder(null);
        jSplitPane1.setDividerSize(8);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setOneTouchExpandable(true);

        assignPanel.setLayout(new GridBagLayout());

        jScrollPane1.setBorder(null);

        assignmentTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "1", "2", "3", "4"
            }
        ));
        jScrollPane1.setViewportView(assignmentTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        assignPanel.add(jScrollPane1, gridBagConstraints);

        // In a vertical split the left component is the one shown on top.
        jSplitPane1.setLeftComponent(assignPanel);

        propertiesPanel.setLayout(new GridBagLayout());

        jScrollPane2.setBorder(null);

        propertiesTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "1", "2", "3", "4"
            }
        ));
        jScrollPane2.setViewportView(propertiesTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        propertiesPanel.add(jScrollPane2, gridBagConstraints);

        jSplitPane1.setRightComponent(propertiesPanel);

        add(jSplitPane1, BorderLayout.CENTER);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("OK")); // NOI18N
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onOkClicked(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onCancelClicked(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);

        add(buttonPanel, BorderLayout.SOUTH);

        jPanel1.setLayout(new GridBagLayout());

        instructionLabel.setText("jLabel1");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanel1.add(instructionLabel, gridBagConstraints);

        add(jPanel1, BorderLayout.NORTH);
    }
    
    /**
     * Leaves mapping untouched and hides the dialog, which lets the blocked showAssignmentDialog
     * call continue.
     */
    private void onCancelClicked(ActionEvent evt) {
        wasConfirm = false;
        this.dialog.setVisible(false);
    }

    private void onOkClicked(ActionEvent evt) {
        // Rows whose imported column still holds "-" are skipped. The editor removes choices
        // already made in other rows, so within one confirmation each imported channel appears in
        // at most one row and keys do not collide.
        for (int i = 0; i < assginmentTableModel.getRowCount(); i++) {
            Object iO = assginmentTableModel.getValueAt(i, 1);
            Object cO = assginmentTableModel.getValueAt(i, 0);
            if (iO != null && cO != null && iO instanceof Channel) {
                mapping.put((Channel) iO, (Channel) cO);
            }
        }
        this.dialog.setVisible(false);
    }

    /**
     * Table for channels assignment
     */
    private class AssignmentTable extends JTable {

        /**
         * One renderer is shared by every cell and shows channels by their alias name.
         */
        private AssignmentTableCellRenderer renderer = new AssignmentTableCellRenderer();
        private AssignmentTableCellEditor triggerEditor = null;
        private AssignmentTableCellEditor analogEditor = null;
        private AssignmentTableCellEditor logicalEditor = null;
        /**
         * Per-type counts of imported channels; showAssignmentDialog reads these fields directly.
         */
        private int analogChannelsForAssigning = 0;
        private int logicalChannelsForAssigning = 0;
        private int triggerhannelsForAssigning = 0;

        /**
         * Reads the outer imported field, so the outer constructor must set it before
         * initComponents runs; type 2 goes to logical, type 3 to trigger and any other type to
         * analog.
         */
        public AssignmentTable() {
            Vector<Channel> analog = new Vector<Channel>();
            Vector<Channel> logical = new Vector<Channel>();
            Vector<Channel> trigger = new Vector<Channel>();
            for (Channel ch : imported) {
                switch (ch.getDataType()) {
                    case 2: {
                        logical.add(ch);
                        break;
                    }
                    case 3: {
                        trigger.add(ch);
                        break;
                    }
                    default: {
                        analog.add(ch);
                    }
                }
            }
            analogEditor = new AssignmentTableCellEditor(analog);
            triggerEditor = new AssignmentTableCellEditor(trigger);
            logicalEditor = new AssignmentTableCellEditor(logical);
            analogChannelsForAssigning = analog.size();
            logicalChannelsForAssigning = logical.size();
            triggerhannelsForAssigning = trigger.size();
        }

        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            // The current channel in column 0 decides the editor; types other than 2 and 3 keep
            // the analog editor.
            Channel ch = (Channel) getValueAt(row, 0);
            TableCellEditor editor = analogEditor;
            switch (ch.getDataType()) {
                case 2: {
                    editor = logicalEditor;
                    break;
                }
                case 3: {
                    editor = triggerEditor;
                    break;
                }
            }
            return editor;
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            return renderer;
        }

        @Override
        public void editingStopped(ChangeEvent e) {
            super.editingStopped(e);
            refreshSelectedProperties();
        }
    }

    /**
     * Renderer of table cell
     */
    private class AssignmentTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Non-channel values such as "-" keep their default text, while a Channel is shown by
            // its alias name.
            JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof Channel) {
                comp.setText(((Channel) value).getAliasName());
            }
            return comp;
        }
    }

    /**
     * Table cell editor
     */
    private class AssignmentTableCellEditor extends DefaultCellEditor {

        /**
         * Imported channels of one data type; every row that uses this editor shares the list.
         */
        private Vector<Channel> channels = new Vector<Channel>();

        /**
         * 
         * @param channels list of channels
         */
        public AssignmentTableCellEditor(Vector<Channel> channels) {
            // The combo box becomes the editing component, and its selected item becomes the cell
            // value when editing stops.
            super(new JComboBox());
            this.channels = channels;
            JComboBox comp = (JComboBox) getComponent();
            comp.setRenderer(new AssignmentTableCellEditorRenderer());
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The item list is rebuilt for each edit: "-" first, so an assignment can be undone,
            // then every channel of this type except those chosen in other rows. With channels A,
            // B and C, and B chosen in row 2, editing row 0 offers "-", A and C; the edited row
            // keeps its own choice in the list.
            JComboBox comp = (JComboBox) getComponent();
            comp.removeAllItems();
            comp.setEditable(false);
            comp.addItem("-");
            for (Object o : channels) {
                comp.addItem(o);
            }
            //odstranit tyt hodnoty, ktery jsou ve ve vedlejch sloupcch
            for (int i = 0; i < table.getRowCount(); i++) {
                if (i != row && table.getValueAt(i, 1) instanceof Channel) {
                    comp.removeItem(table.getValueAt(i, 1));
                }
            }
            // The superclass then selects the cell's current value in the rebuilt list.
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * Renderer of the cell editor's combo box items
     */
    private class AssignmentTableCellEditorRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Lists channels in the dropdown by alias name, matching the table renderer.
            JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Channel) {
                comp.setText(((Channel) value).getAliasName());
            }
            return comp;
        }
    }

    /**
     * Model in which only the imported channel column is editable
     */
    private class AssignmentTableModel extends DefaultTableModel {

        public AssignmentTableModel(Object data[][], Object[] columnNames) {
            super(data, columnNames);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Column 0 keeps the current channels fixed; only the imported choice in column 1 can
            // change.
            return column == 1;
        }
    }
}
