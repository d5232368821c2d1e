/*
 * Shows a view's netvar folders in an editable table, with buttons to create a new folder or clone
 * the selected one, and an optional Delete-key action. The constructor fills the column data,
 * builds the components, and then binds the table to a NvFolderPropertiesTableModel built from the
 * view. initFolderTable repeats that binding after every change: it rebuilds the model, hides
 * columns according to property flags, enables cloning and restores a selection. Add and clone
 * first stop any running edit and ask the view for a folder. They show an error if the view's
 * netvar count did not grow, then rebuild and select the result. updatePanel swaps in a new view
 * so one panel can serve successive views.
 */
package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Panel which holds the netVarFolder properties.
 * 
 */
@SuppressWarnings("serial")
public class NvFolderPropertiesPanel extends AbstractPropertiesPanel {

    private NvFolderPropertiesTableModel tableModel;
    private NvFolderPropertiesView view;
    /**
     * Filled by setColumnWidths and handed to NvFolderPropertiesTable when the table is created.
     */
    final Map<Integer, Boolean> columnData = new HashMap<Integer, Boolean>();
    /**
     * Action-map key that links the Delete keystroke to DeleteAction.
     */
    protected final static String del = "Delete";
    private JButton addButton;
    private JButton cloneButton;
    private JPanel dsPanel;
    private JScrollPane jScrollPane1;
    protected JPanel mainPropertiesPanel;
    private JTable table;
    private JPanel tablePanel;

    /**
     * Creates the panel for the given view.
     */
    public NvFolderPropertiesPanel(NvFolderPropertiesView view) {
        this.view = view;
        // Order matters: the column data must exist before initComponents creates the table from
        // it. initComponents must then run before initFolderTable, which uses table, jScrollPane1
        // and cloneButton.
        setColumnWidths();
        initComponents();
        initFolderTable();

        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        // The table is not focusable, so the window-wide binding lets Delete work while focus is
        // elsewhere in the window. The ancestor binding also covers focus inside the table, such
        // as an editor.
        table.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(ks, del);
        table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, del);

        DefaultCellEditor editor = new DefaultCellEditor(new JTextField()) {
            @Override
            public boolean isCellEditable(EventObject anEvent) {
                if (anEvent instanceof KeyEvent) {
                    return startWithKeyEvent((KeyEvent) anEvent);
                }
                // Non-key events fall back to the default rule, which for a text-field
                // DefaultCellEditor is a double click.
                return super.isCellEditable(anEvent);
            }

            // key strokes with modifiers do not start editing
            private boolean startWithKeyEvent(final KeyEvent anEvent) {
                // Keeps only modifier-key bits. For example, Ctrl+C gives a non-zero mask and
                // starts no edit, while plain typing starts one.
                int modifiers = anEvent.getModifiersEx()
                        & (KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.ALT_GRAPH_DOWN_MASK
                                | KeyEvent.SHIFT_DOWN_MASK | KeyEvent.META_DOWN_MASK);
                if (modifiers != 0) {
                    return false;
                }
                return true;
            }
        };

        table.setDefaultEditor(Object.class, editor);
        // Without this flag no action is bound to the key, so Delete does nothing, and column 8 is
        // hidden instead.
        if (view.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowChannelDeletion")) {
            table.getActionMap().put(del, new DeleteAction());
        }
        else {
            AutoResizeTable autoTable = (AutoResizeTable) table;
            autoTable.addHiddenColumn(8);
        }

    }

    /**
     * Fills the column data handed to the properties table.
     */
    private void setColumnWidths() {
        // Entries for columns 0 to 8: columns 0 and 2 get false and all others get true.
        columnData.put(0, false);
        columnData.put(1, true);
        columnData.put(2, false);
        columnData.put(3, true);
        columnData.put(4, true);
        columnData.put(5, true);
        columnData.put(6, true);
        columnData.put(7, true);
        columnData.put(8, true);

    }

    void hideColumn() {
        // Column 4 is hidden unless allowDlgSafeCan is set. This runs on every initFolderTable
        // call.
        if (!view.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgSafeCan")) {
            AutoResizeTable autoTable = (AutoResizeTable) table;
            autoTable.addHiddenColumn(4);
        }
    }

    /**
     * updates the panel.
     * 
     * @param view
     */
    public void updatePanel(final NvFolderPropertiesView view) {
        // Replaces the view and then rebuilds the model from it, so the table reflects the new
        // view.
        this.view = view;
        initFolderTable();
    }

    private JTable createTable(final Map<Integer, Boolean> columnData) {
        return new NvFolderPropertiesTable(this, view, columnData);
    }

    /**
     * Initializes the table.
     */
    private void initFolderTable() {
        // The model is rebuilt from the view each time, and the tableModel field is kept in step
        // for getSvFolder and getRow.
        table.setModel(tableModel = new NvFolderPropertiesTableModel(view));
        // With no row sorter, table rows equal model rows, which the code relies on when it passes
        // selection indices straight to the model.
        table.setAutoCreateRowSorter(false);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.getViewport().setBackground(table.getBackground());
        hideColumn();
        ((AutoResizeTable) table).resizeColumns();
        // Cloning needs a source folder, so the button is enabled only when the view has at least
        // one netvar.
        cloneButton.setEnabled(!view.getNetVars().isEmpty());

        // Row 0 is selected only when nothing is selected yet and the model has rows.
        if (!view.getNetVars().isEmpty() && table.getSelectedRow() == -1 && table.getModel().getRowCount() > 0) {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /**
     * Returns the title of the panel.
     */
    public String getHeaderInfo() {
        return view.getTitle();
    }

    /**
     * Initialization.
     */
    private void initComponents() {
        mainPropertiesPanel = new JPanel();
        addButton = new JButton();
        cloneButton = new JButton();
        dsPanel = new JPanel();
        tablePanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        // The table is created here from the column data, so setColumnWidths must already have
        // run.
        table = createTable(columnData);

        setLayout(new java.awt.GridBagLayout());

        mainPropertiesPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        mainPropertiesPanel.setLayout(new java.awt.GridBagLayout());

        ResourceBundle bundle = ResourceBundle
                .getBundle("com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle");
        addButton.setText(bundle.getString("New_folder"));
        addButton.setFocusable(false);
        addButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }

        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        mainPropertiesPanel.add(addButton, gridBagConstraints);

        cloneButton.setText(bundle.getString("Clone"));
        cloneButton.setFocusable(false);
        cloneButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                cloneButtonActionPerformed(evt);
            }

        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        mainPropertiesPanel.add(cloneButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        this.add(mainPropertiesPanel, gridBagConstraints);

        dsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        dsPanel.setLayout(new java.awt.GridBagLayout());

        tablePanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(60, 64));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(60, 64));
        jScrollPane1.setRequestFocusEnabled(false);

        // This 4x4 model is replaced by initFolderTable, which the constructor calls right after
        // initComponents.
        table.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null },
                { null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2",
                        "Title 3", "Title 4" }));
        // Because the table cannot take focus, the constructor binds Delete in the window-wide
        // input map.
        table.setFocusable(false);
        table.setPreferredSize(null);
        jScrollPane1.setViewportView(table);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        tablePanel.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        dsPanel.add(tablePanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.add(dsPanel, gridBagConstraints);
    }

    /**
     * performed if a new folder is added.
     * 
     * @param evt
     */
    private void addButtonActionPerformed(final java.awt.event.ActionEvent evt) {
        closeAble();
        int numOfNetVars = view.getNetVars().size();
        // Failure is detected by comparing sizes, e.g. 3 netvars before and still 3 after shows
        // the error. The table is still rebuilt, and a null result selects row 0.
        NetVar createdNv = view.createNvFolder();
        if ((numOfNetVars == view.getNetVars().size())) {
            KBErrorDialog.showMessageDialog(ResourceBundle
                    .getBundle("com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle")
                    .getString("Error"), ResourceBundle
                            .getBundle("com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle")
                            .getString("Cannot_create_new_netvar"),
                    SwingUtilities.windowForComponent(view.getMCPPanel()), false);
        }
        initFolderTable();
        setSelectedFolder(createdNv);
    }

    /**
     * performed if a folder is cloned.
     * 
     * @param evt
     */
    private void cloneButtonActionPerformed(final java.awt.event.ActionEvent evt) {
        closeAble();
        int row = table.getSelectedRow();
        // Without a selected row there is nothing to clone, so no folder is created and no error
        // is shown.
        if (row < 0) {
            return;
        }

        // The selected row index is used directly as a model index, which holds because the row
        // sorter is disabled.
        NetVar selectedNv = tableModel.getSvFolder(row);
        int numOfNetVars = view.getNetVars().size();
        NetVar createdNv = view.createNvFolder(selectedNv);
        if ((numOfNetVars == view.getNetVars().size())) {
            KBErrorDialog.showMessageDialog(ResourceBundle
                    .getBundle("com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle")
                    .getString("Error"), ResourceBundle
                            .getBundle("com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle")
                            .getString("Cannot_create_new_netvar"),
                    SwingUtilities.windowForComponent(view.getMCPPanel()), false);
        }
        initFolderTable();
        setSelectedFolder(createdNv);
    }

    private void setSelectedFolder(final NetVar folder) {
        // A null folder selects and scrolls to row 0.
        if (folder != null) {

            int row = tableModel.getRow(folder);
            // getRow gives -1 for a folder the model does not hold, and then the selection is left
            // unchanged.
            if (row > -1) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.scrollRectToVisible(new Rectangle(table.getCellRect(row, 0, true)));
            }
        }
        else {
            table.getSelectionModel().setSelectionInterval(0, 0);
            table.scrollRectToVisible(new Rectangle(table.getCellRect(0, 0, true)));
        }
    }

    /**
     * Resizes the columns, rebuilds the model from the current view, then selects and scrolls to
     * the folder.
     */
    public void setSelectedFolderRow(final NetVar folder) {
        ((AutoResizeTable) table).resizeColumns();
        initFolderTable();
        setSelectedFolder(folder);
    }

    /**
     * Stops a running cell edit; the panel can always be closed.
     */
    public boolean closeAble() {
        // Commits any edit in progress so that its value is not lost. The result is always true.
        TableCellEditor editor = table.getCellEditor();
        if (editor != null && table.isEditing()) {
            editor.stopCellEditing();
        }

        return true;
    }

    /**
     * updates the model.
     * 
     * @param mediator
     */
    protected void updateModel(final NvFolderPropertiesView mediator) {
        ((NvFolderPropertiesTableModel) table.getModel()).updateModel(mediator);

    }

    private class DeleteAction extends AbstractAction {

        public void actionPerformed(final ActionEvent e) {
            // Deletes only when a row is selected and that index is still inside the table's
            // current row count.
            if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow()) {
                ((NvFolderPropertiesTableModel) table.getModel()).removeNetVar(table.getSelectedRow(),
                        NvFolderPropertiesPanel.this);
            }
        }

    }

    /*
     * (non-Javadoc)
     * @see com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel#getHelpId()
     */
    public String getHelpId() {
        // The help id depends only on the allowDlgTriggers property.
        return view.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgTriggers") ? "dlg_sniffedvariable_properties"
                : "mea_sniffed_properties";
    }

}
