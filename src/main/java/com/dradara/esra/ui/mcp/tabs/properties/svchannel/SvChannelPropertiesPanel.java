/*
 * Shows the sniffed channels of a view in a sortable single-selection table and lets the user add,
 * clone, edit and delete them. The constructor builds the widgets and swaps in a
 * SvChannelPropertiesTableModel. It then binds the Delete key and installs a text editor that
 * ignores modified keystrokes. Last, it hides columns and buttons according to the knowledge-base
 * properties. Edits and deletions go from the table model to the SvChannelPropertiesView, and
 * after an add or clone the panel refreshes the model and reselects the new channel by name.
 * updatePanel saves the selected channel first and clears processValueChanged meanwhile, and
 * refresh later uses that saved channel to restore the selection.
 */
package com.dradara.esra.ui.mcp.tabs.properties.svchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class SvChannelPropertiesPanel extends AbstractPropertiesPanel {

    private SvChannelPropertiesTableModel tableModel;
    private SvChannelPropertiesView view;
    /**
     * Per-column flags handed to the table when it is created, filled by setColumnWidths: false
     * for the name column, true for every other column.
     */
    final Map<Integer, Boolean> columnData = new HashMap<>();
    /**
     * Action name that links the Delete key binding in the input maps with DeleteAction in the
     * action map.
     */
    protected static final String del = "Delete";
    private NetVar netVar;
    /**
     * Channel that was selected before the last updatePanel; refresh falls back to it when the
     * view's selected object holds no sniffed channel.
     */
    private SniffedChannel  lastSelectedSvCh;
    /**
     * Cleared while updatePanel rebuilds the model and while closeAble is stopping an edit, so
     * closeAble does nothing during those windows.
     */
    private boolean processValueChanged = true;
    private JButton addButton;
    private JButton cloneButton;
    private JPanel dsPanel;
    private JScrollPane jScrollPane1;
    protected JPanel mainPropertiesPanel;
    private JTable table;
    private JPanel tablePanel;

    public SvChannelPropertiesPanel(final SvChannelPropertiesView view) {
        this.view = view;
        // Must run before initComponents, which passes columnData to createTable.
        setColumnWidths();
        initComponents();
        initTable();
        // Enable delete button:
        final KeyStroke delete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        // Binding the key in both input maps lets it work whether focus is on the table, on a
        // child of it, or elsewhere in its window. The name only does something once an action is
        // registered under it further down.
        table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(delete, del);
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(delete, del);
        final DefaultCellEditor editor = new DefaultCellEditor(new JTextField()) {
            @Override
            public boolean isCellEditable(final EventObject e) {
                // Keystrokes with Ctrl, Alt, AltGr, Shift or Meta held do not start editing, so
                // shortcuts reach the table; mouse and other events keep the default click rule.
                if (e instanceof KeyEvent) {
                    return startWithKeyEvent((KeyEvent) e);
                }
                return super.isCellEditable(e);
            }

            private boolean startWithKeyEvent(final KeyEvent e) {
                // Start cell edit only if no Ctrl, Alt, AltGr, Shift or Meta modifier is set
                if ((e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK
                        | InputEvent.ALT_GRAPH_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK
                        | InputEvent.META_DOWN_MASK)) != 0) {
                    return false;
                }
                return true;
            }
        };

        // Editors are looked up by column class, so this one covers the String-class columns; the
        // Integer, BigDecimal and Boolean columns match JTable's standard Number and Boolean
        // editors first.
        table.setDefaultEditor(Object.class, editor);
        
        // Hide delete column from users that are not allowed to delete NetVars
        // and sniffed variables

        if (view.getProperties().getKBProperties().
				getBooleanPropertyValue("projectds.allowChannelDeletion")) {
        	// Without this entry the Delete key stays bound to a name that has no action, so
        	// pressing it does nothing.
        	table.getActionMap().put(del, new DeleteAction());
        } else {
        	((AutoResizeTable) table).addHiddenColumn(SvChannelPropertiesTableModel.DELETE_COLUMN);            
        }

        // Hide property columns from users that are not allowed to manipulate SVs and NVs
        
        if (!view.getProperties().getKBProperties().
				getBooleanPropertyValue("projectds.allowProperties")) {
        	((AutoResizeTable) table).addHiddenColumn(SvChannelPropertiesTableModel.START_BIT_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(SvChannelPropertiesTableModel.SIZE_BIT_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(SvChannelPropertiesTableModel.SIGNED_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(SvChannelPropertiesTableModel.TRANSFORM_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(SvChannelPropertiesTableModel.FACTOR_COLUMN);
            ((AutoResizeTable) table).addHiddenColumn(SvChannelPropertiesTableModel.OFFSET_COLUMN);
            // Adding and cloning are hidden together with the property columns.
            addButton.setVisible(false);
            cloneButton.setVisible(false);
        }

    }

    /**
	 * Determine values for the hidden columns.
	 */
	private void setColumnWidths() {
		columnData.put(SvChannelPropertiesTableModel.NAME_COLUMN, false);
		columnData.put(SvChannelPropertiesTableModel.START_BIT_COLUMN, true);
		columnData.put(SvChannelPropertiesTableModel.SIZE_BIT_COLUMN, true);
		columnData.put(SvChannelPropertiesTableModel.SIGNED_COLUMN, true);
		columnData.put(SvChannelPropertiesTableModel.TRANSFORM_COLUMN, true);
		columnData.put(SvChannelPropertiesTableModel.FACTOR_COLUMN, true);
		columnData.put(SvChannelPropertiesTableModel.OFFSET_COLUMN, true);
		columnData.put(SvChannelPropertiesTableModel.UNIT_COLUMN, true);		
		columnData.put(SvChannelPropertiesTableModel.DELETE_COLUMN, true);
	}	
	
    public void setChannels(final List<SniffedChannel> channels) {
        ((SvChannelPropertiesTableModel) table.getModel()).setChannels(channels);
        // Cloning needs a selected row, so the button is disabled while the table is empty.
        cloneButton.setEnabled(tableModel.getRowCount() > 0);
    }

    public void updatePanel(final SvChannelPropertiesView view) {
        processValueChanged = false;
        // Taken before the model fires its data change, because a full-table change clears the
        // JTable selection.
        storeLastSelectedSvCh();
        this.view = view;
        updatePanel();
        processValueChanged = true;
  
    }

    private void updatePanel() {
        tableModel.updateModel(view);
        ((AutoResizeTable) table).resizeColumns();
        cloneButton.setEnabled(tableModel.getRowCount() > 0);
    }

    /**
     * Saves a reference to the last selected sniffed channel.
     */
    private void storeLastSelectedSvCh() {
        try {
            final int selectedViewRow = table.getSelectedRow();
            // A view index of -1 means no selection; any other index is converted because sorting
            // reorders rows.
            final int lastSelectedRow = selectedViewRow > -1
                    ? table.convertRowIndexToModel(selectedViewRow) : -1;
            if (lastSelectedRow > -1 && tableModel.getRowCount() > 0
                    && lastSelectedRow <= tableModel.getRowCount()) {
                lastSelectedSvCh = tableModel
                        .getSniffedChannel(lastSelectedRow);
            } else {
                lastSelectedSvCh = null;
            }
        } catch (final IndexOutOfBoundsException ex) {
            // A row the list does not hold also ends here, leaving no saved channel instead of
            // throwing.
            lastSelectedSvCh = null;
        }
    }
    
    private JTable createTable(final Map<Integer, Boolean> columnData) {
        return new SvChannelPropertiesTable(this, columnData);
    }

    private void initTable() {

        // Replaces the placeholder model from initComponents, and the row sorter is created for
        // this model.
        table.setModel(tableModel = new SvChannelPropertiesTableModel(view));
        table.setAutoCreateRowSorter(true);
        table.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        // The viewport takes the table background so the area below the last row matches the rows.
        jScrollPane1.getViewport().setBackground(table.getBackground());

        ((AutoResizeTable) table).resizeColumns();
    }

    public void refresh() {
        view.refreshSiblings();
        view.updateDataModelOnUI();
        // Selection priority: first the view's selected sniffed channel, then the one saved by
        // updatePanel, then the first row.
        final ManagedChannel ch = view
                .getSelectedObject().getManagedChannel();
        final IDSChannel selectedCh = ch != null ? ch.getChannel() : null;
        if (selectedCh instanceof SniffedChannel) {
            selectRow(selectedCh.getName());
        } else {
            if (lastSelectedSvCh != null) {
                selectRow(lastSelectedSvCh.getName());
            } else {
                selectRow(0);
            }
        }
    }

    public void setSelectedRow(final DSChannel channel) {
        // A null channel selects the first view row.
        if (channel != null) {
            selectRow(channel.getName());
        } else {
            selectRow(0);
        }
    }

    protected void selectRow(final String channelName) {
        table.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        

		int row = 0;
		// Searches model rows by name, since the sorter's model is unsorted, and converts the hit
		// to a view index; if no name matches, view row 0 is selected. Example: a channel at model
		// row 3 that sorting shows at view row 1 yields row 1.
		for (int i = 0; i < table.getRowSorter().getModelRowCount(); i++) {
			if (((TableModel) table.
					getRowSorter().getModel()) 
					.getValueAt(i,
							SvChannelPropertiesTableModel.NAME_COLUMN)
					.equals(channelName)) {
				row = table.getRowSorter().convertRowIndexToView(i);
				break;
			}
		}

        selectRow(row);
    }

    public String getHeaderInfo() {
        return view.getChannelFullPath();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents(){//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        mainPropertiesPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        cloneButton = new javax.swing.JButton();
        dsPanel = new javax.swing.JPanel();
        tablePanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = createTable(columnData);

        setLayout(new GridBagLayout());

        mainPropertiesPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        mainPropertiesPanel.setLayout(new GridBagLayout());

        // Button texts come from the same bundle path the table model uses for its column headers.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle"); // NOI18N
        addButton.setText(bundle.getString("New_SV")); // NOI18N
        addButton.setFocusable(false);
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        mainPropertiesPanel.add(addButton, gridBagConstraints);

        cloneButton.setText(bundle.getString("Clone")); // NOI18N
        cloneButton.setFocusPainted(false);
        cloneButton.setFocusable(false);
        cloneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cloneButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        mainPropertiesPanel.add(cloneButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(mainPropertiesPanel, gridBagConstraints);

        dsPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        dsPanel.setLayout(new java.awt.GridBagLayout());

        tablePanel.setLayout(new GridBagLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(60, 64));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(60, 64));
        jScrollPane1.setRequestFocusEnabled(false);

        // Placeholder model only; initTable replaces it as soon as initComponents returns.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With the table unfocusable, the WHEN_IN_FOCUSED_WINDOW binding is what lets the Delete
        // key fire.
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
        add(dsPanel, gridBagConstraints);

    }//GEN-END:initComponents

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
      // Commits any open cell edit before the view adds a channel, so the pending value is written
      // first.
      closeAble();
		final SniffedChannel svChannel = view.createSvChannel();
		// Refreshes the model so the new channel has a row before it is selected by name.
		updatePanel();
		selectRow(svChannel.getName());
    }//GEN-LAST:event_addButtonActionPerformed

    private void cloneButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cloneButtonActionPerformed
        closeAble();

        // With no selection there is nothing to clone, but the pending edit has still been
        // committed.
        if (table.getSelectedRow() < 0) {
            return;
        }
        // Converted to the model index because tableModel reads the unsorted channel list.
        final int row = table.convertRowIndexToModel(table.getSelectedRow());
        final SniffedChannel selectedSCh = tableModel.getSniffedChannel(row);
        final SniffedChannel createdSCh = view.createSniffedChannel(selectedSCh);
        updatePanel();
        selectRow(createdSCh.getName());
    }//GEN-LAST:event_cloneButtonActionPerformed

    private void selectRow(final int row) {
        // Expects a view index, such as the one produced by convertRowIndexToView in
        // selectRow(String).
        table.getSelectionModel().setSelectionInterval(row, row);
        table.scrollRectToVisible(new Rectangle(table.getCellRect(row, 0, true)));
    }

    public boolean closeAble(){
		// The flag makes the call a no-op while updatePanel runs and while an earlier call is
		// still stopping the edit. Stopping a DefaultCellEditor commits its value through the
		// model's setValueAt.
		if (processValueChanged) {
		 processValueChanged = false;
		final TableCellEditor editor = table.getCellEditor();
		if (editor != null && table.isEditing()) {
			editor.stopCellEditing();
		}	
		processValueChanged = true;
		}
		
		// Always reports that the panel can close.
		return true;
	}    

    public NetVar getNetVar() {
        return netVar;
    }

    public void setNetVar(final NetVar netVar) {
        this.netVar = netVar;
    }

      
    private class DeleteAction extends AbstractAction {

		public void actionPerformed(final ActionEvent e) {
			// The bounds check guards against a stale selection, and the view index is converted
			// because the model removes by list position.
			if (table.getSelectedRow() > -1 && table.getRowCount() > table.getSelectedRow()) {
				((SvChannelPropertiesTableModel) table.getModel()).removeManagedChannel(
						table.convertRowIndexToModel(table.getSelectedRow()));
			}
		}
	}        

	public String getHelpId() {
		// The help topic depends on the dialog-trigger property.
		if (view.getProperties().getKBProperties().getBooleanPropertyValue(
				"projectds.allowDlgTriggers"))
			return "dlg_sniffedvariable_properties";
        else
        	return "mea_sniffed_properties";
	}

}
