/*
 * Builds the properties panel for a channel-group folder, with a channel-group table on top and a
 * data-source table below. Both tables are filled from the ICHGFolderProperties passed in. The
 * constructor and updatePanel rebuild them in a fixed order: the data-source table first, then the
 * channel-group table. The channel-group table keeps its selected group across a rebuild by
 * reading it from the old model before the new one replaces it. Creating a group and selecting one
 * from outside both end by rebuilding the data-source table, and closing the panel first settles
 * any pending cell edit.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.config.DataSourceTableData;
import com.dradara.measurement.ui.mcp.tabs.properties.config.DataSourceTableHandler;
import com.dradara.measurement.ui.mcp.tabs.properties.config.DataSourceTableModel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class CHGFolderPropertiesPanel extends AbstractPropertiesPanel {
    private DataSourceTableModel tableModel;
    /**
     * Source of the folder's groups and data sources and of the create and rename actions;
     * updatePanel replaces it.
     */
    private ICHGFolderProperties cp;
    private final MeasurementConfigurationPanelMediator mediator;
    private final KBResourceBundle bundle;
    private final MeasurementConfigurationData mcd;
    /**
     * Model currently shown in chgTable. It is null until the first initChg, which tells initChg
     * there is no earlier selection to restore.
     */
    private ChannelgGroupTableModel chgTableModel;
    private List<ChannelGroup> chgList;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected JTable chgTable;
    private JPanel dsPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    protected JPanel mainPropertiesPanel;
    private JButton newCHGButton;
    protected JTable table;
    private JPanel tablePanel;
    // End of variables declaration//GEN-END:variables

    /**
     * Creates new form CHGFolderPropertiesPanel
     */
    public CHGFolderPropertiesPanel(MeasurementConfigurationPanelMediator mediator, ICHGFolderProperties cp,
            List<ChannelGroup> chgList) {
        this.mediator = mediator;
        this.cp = cp;
        // The configuration is captured once here, so initDSTable reads group membership from this
        // object even after updatePanel swaps cp.
        mcd = mediator.getConfiguration();
        bundle = KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle");
        this.chgList = chgList;
        // initComponents must run first, because initDSTable and initChg replace the placeholder
        // models of the tables it creates and use jScrollPane1 and jScrollPane2.
        initComponents();
        initDSTable();
        initChg();
    }

    /**
     * Rebinds the panel to another folder view and rebuilds both tables. The selected channel
     * group is carried over when it is still listed.
     */
    public void updatePanel(ICHGFolderProperties cp) {
        this.cp = cp;
        initDSTable();
        initChg();
    }

    private void initChg() {
        // The previously selected group is read from the old model before that model is replaced
        // and is reselected at the end. With no earlier model, lastChg stays null and row 0 is
        // selected.
        ChannelGroup lastChg = null;
        if (chgTableModel != null) {
            lastChg = chgTableModel.getChannelGroup(chgTable.getSelectedRow());
        }
        // The create button shows only for a non-global folder, and only when cp reports that
        // creation is enabled.
        newCHGButton.setVisible(!cp.isGlobalCHGFolder() && cp.pp_isNewCHGEnabled());
        chgTable.setModel(chgTableModel = new ChannelgGroupTableModel(cp, null));
        chgTable.getTableHeader().setReorderingAllowed(false);
        chgTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.getViewport().setBackground(chgTable.getBackground());
        List<ChannelGroup> chgs = cp.getChannelGroups();
        // Sorts the list cp returns in place, ignoring case, so "alpha" is listed before "Beta".
        Collections.sort(chgs, (chg1, chg2) -> chg1.getName().compareToIgnoreCase(chg2.getName()));
        for (ChannelGroup currChg : chgs) {
            // Only groups whose global flag matches the folder's kind are listed: a global folder
            // shows global groups, and any other folder shows non-global ones.
            if (currChg.isGlobal() == cp.isGlobalCHGFolder()) {
                chgTableModel.addChannelGroupColumn(currChg);
            }
        }
        // Column 2 is the column ChannelGroupPropertiesTable draws with its delete renderer; it
        // stays hidden unless the mcp.chg.properties.delete property is true.
        if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.chg.properties.delete")) {
            ((AutoResizeTable) chgTable).addHiddenColumn(2);
        } else {
            ((AutoResizeTable) chgTable).removeHiddenColumn(2);
        }
        ((AutoResizeTable) chgTable).resizeColumns();
        setSelectedRow(lastChg);
    }

    /**
     * Rebuilds the data-source table with one column per group from cp and one row per data source
     * from cp, each row marked with the groups that contain that source. The last model argument
     * comes from the mcp.chg.assign_ds property.
     */
    private void initDSTable() {
        table.setModel(tableModel = new DataSourceTableModel(
                new DataSourceTableHandler(mediator), null, mediator.getController()
                        .getDataSourceHandlerContainer(), mediator.getProperties().getKBProperties()
                                .getBooleanPropertyValue("mcp.chg.assign_ds")));
        table.getTableHeader().setReorderingAllowed(false);
        // Unlike the channel-group table, this table gets a row sorter, so view row indices can
        // differ from model indices once the user sorts.
        table.setAutoCreateRowSorter(true);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.getViewport().setBackground(table.getBackground());
        // Every group cp returns gets a column here, without the global filter that initChg
        // applies.
        List<ChannelGroup> chgs = cp.getChannelGroups();
        Collections.sort(chgs, (chg1, chg2) -> chg1.getName().compareToIgnoreCase(chg2.getName()));
        for (ChannelGroup currChg : chgs) {
            tableModel.addChannelGroupColumn(currChg);
        }

        for (IDataSource ds : cp.getDataSources()) {
            DataSourceTableData dstd = new DataSourceTableData();
            dstd.setDataSource(ds);
            // Membership is checked against every group of the whole configuration, so a source
            // held by groups G1 and G3 gets a row naming both.
            for (ChannelGroup currChg : mcd.getChannelGroups()) {
                if (currChg.getDataSources().contains(ds)) {
                    dstd.addChannelGroup(currChg);
                }
            }
            tableModel.add(dstd);
        }
        ((AutoResizeTable) table).resizeColumns();
    }

    /**
     * Adds nothing to the parent's refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * This panel supplies an empty header text.
     */
    @Override
    public String getHeaderInfo() {
        return "";
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings({})// GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        mainPropertiesPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        // Per-column flags for columns 0 to 2, passed as the map the ChannelGroupPropertiesTable
        // constructor takes; only column 2 is set true.
        Map<Integer, Boolean> columnData = new HashMap<>();
        columnData.put(0, false);
        columnData.put(1, false);
        columnData.put(2, true);
        chgTable = new ChannelGroupPropertiesTable(this, columnData);
        newCHGButton = new javax.swing.JButton();
        dsPanel = new javax.swing.JPanel();
        tablePanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new AutoResizeTable(this);

        setLayout(new java.awt.GridBagLayout());

        // This local bundle shadows the field of the same name, which the constructor has already
        // loaded from the same resource path.
        java.util.ResourceBundle bundle =
                java.util.ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle");
        mainPropertiesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("ChannelGroup_title")));
        mainPropertiesPanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane2.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane2.setMaximumSize(null);
        jScrollPane2.setMinimumSize(new java.awt.Dimension(60, 80));
        jScrollPane2.setPreferredSize(new java.awt.Dimension(60, 80));

        // Four-by-four placeholder model that initChg replaces right after initComponents returns.
        chgTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                        { null, null, null, null } },
                new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        chgTable.setFocusable(false);
        chgTable.setPreferredSize(null);
        jScrollPane2.setViewportView(chgTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 10);
        mainPropertiesPanel.add(jScrollPane2, gridBagConstraints);

        newCHGButton.setText(bundle.getString("Create_chg"));
        newCHGButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newCHGButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 10);
        mainPropertiesPanel.add(newCHGButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // The folder panel sits in row 0 with no vertical weight, so extra height goes to the
        // data-source panel, which is added in row 1 with weighty 1.0.
        add(mainPropertiesPanel, gridBagConstraints);

        dsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(KBResourceBundle
                .getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle")
                .getString("Data_Sources_Title")));
        dsPanel.setLayout(new java.awt.GridBagLayout());

        tablePanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(60, 64));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(60, 64));
        jScrollPane1.setRequestFocusEnabled(false);

        // Placeholder model that initDSTable replaces once initComponents returns.
        table.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                        { null, null, null, null } },
                new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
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
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        dsPanel.add(tablePanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(dsPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Creates a group and opens it for editing. Any open cell edit is stopped first, so it is
     * committed against the current model before a group is added.
     */
    private void newCHGButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_newCHGButtonActionPerformed
    {// GEN-HEADEREND:event_newCHGButtonActionPerformed
        if (chgTable.isEditing()) {
            chgTable.getCellEditor().stopCellEditing();
        }
        // cp picks a unique default name and registers the group in the resource tree.
        ChannelGroup createdChg = cp.createChannelGroup();
        // add the existing non-global expression data sources to the new chg
        for (IDataSource ds : mcd.getDataSources()) {
            // Only expression data sources whose isGlobal is false are added, both to the new
            // group and under its node in the resource tree.
            if (ds instanceof ExpressionDataSource) {
                if (!((ExpressionDataSource) ds).isGlobal()) {
                    createdChg.addDataSource(ds);
                    mediator.getResourcePanelView().addDataSourceSubTree(createdChg, ds);
                }
            }
        }

        // The group is added to the table and its cell is opened for editing before the row is
        // selected. initDSTable then rebuilds the lower table so the new group also shows as a
        // column there.
        chgTableModel.addChannelGroupColumn(createdChg);
        editSelectedChg(createdChg);
        setSelectedRow(createdChg);
        initDSTable();
    }

    /**
     * Selects the group's row and scrolls to it. A group not in the model (row -1) leaves the
     * selection unchanged, and null selects row 0.
     */
    private void setSelectedRow(ChannelGroup chg) {
        if (chg != null) {
            int row = chgTableModel.getRow(chg);
            if (row > -1) {
                chgTable.getSelectionModel().setSelectionInterval(row, row);
                chgTable.scrollRectToVisible(new Rectangle(chgTable.getCellRect(row, 0, true)));
            }
        }
        // select first row when chg is null
        else {
            chgTable.getSelectionModel().setSelectionInterval(0, 0);
            chgTable.scrollRectToVisible(new Rectangle(chgTable.getCellRect(0, 0, true)));
        }
    }

    /**
     * Entry point used by the folder view: resizes the columns, reselects the group and rebuilds
     * the data-source table, keeping the current channel-group model.
     */
    public void setSelectedChgRow(ChannelGroup chg) {
        ((AutoResizeTable) chgTable).resizeColumns();
        setSelectedRow(chg);
        initDSTable();
    }

    /**
     * Moves the selection to the group's row, starts editing its column 0 cell and passes the
     * focus on. Does nothing for null or for a group that is not listed.
     */
    private void editSelectedChg(ChannelGroup chg) {
        if (chg != null) {
            int row = chgTableModel.getRow(chg);
            if (row > -1) {
                chgTable.changeSelection(row, 0, true, true);
                chgTable.editCellAt(row, 0);
                chgTable.transferFocus();
            }
        }
    }

    /**
     * Settles any pending cell edit and always allows closing; the user's answer only decides
     * whether the edit is kept.
     */
    @Override
    public boolean closeAble() {
        checkCHGChanges();
        return true;
    }

    /**
     * Commits a running edit in the channel-group table and asks whether to keep it when the value
     * changed. The cell is read before and after stopCellEditing so the two can be compared: "G1"
     * edited to "G2" prompts, while an unchanged "G1" does not.
     */
    private void checkCHGChanges() {
        KBJOptionPane.OptionButton[] optionsButtons = null;
        if (chgTable.isEditing()) {
            int editingColumn = chgTable.getEditingColumn();
            String oldValue = (String) chgTable.getValueAt(chgTable.getSelectedRow(), editingColumn);
            chgTable.getCellEditor().stopCellEditing();
            String newValue = (String) chgTable.getValueAt(chgTable.getSelectedRow(), editingColumn);
            if (!newValue.equals(oldValue)) {
                KBJOptionPane.OptionButton updateOption =
                        new KBJOptionPane.OptionButton(bundle.getString("Update_button_text"), 0);
                KBJOptionPane.OptionButton noOption =
                        new KBJOptionPane.OptionButton(KBResourceBundle
                                .getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle")
                                .getString("No_option_name"), 1);
                optionsButtons = new KBJOptionPane.OptionButton[] { updateOption, noOption };
                int selectedID =
                        mediator.getMcpMainView().showWarningDialog(this,
                                bundle.getString("Unsaved_config_or_channelgroup_changes"),
                                bundle.getString("Warning"), optionsButtons, false, false, null, null);
                // Choosing No, or a result of -1, writes the old value back into the cell;
                // choosing Update keeps the committed value.
                if (selectedID == noOption.getOptionType() || selectedID == -1) {
                    chgTable.setValueAt(oldValue, chgTable.getSelectedRow(), editingColumn);
                }
                // The tree refresh is queued on the event thread after the current event and runs
                // whichever option was chosen.
                SwingUtilities.invokeLater(() -> mediator.getResourcePanelView().refreshTree());
            }
        }
    }

    /**
     * Help topic id for this tab.
     */
    @Override
    public String getHelpId() {
        return "mea_properties_tab";
    }
}
