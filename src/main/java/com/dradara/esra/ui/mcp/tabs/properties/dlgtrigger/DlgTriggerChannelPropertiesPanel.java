package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Resolution;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.TriggerRecordingModeType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Unit;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.ResourcePanelTransferable;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Properties panel of the data log triggers: the table of all triggers of the channel group, the
 * settings of the selected trigger (name, mode, pre and post time, resolution, ignore unchanged
 * data) with its condition and channel assignments, and the ring buffer range of the data source.
 * Changed settings are taken over with the apply button; a trigger created with the new or clone
 * button is added to the configuration when it is applied the first time.
 */
public class DlgTriggerChannelPropertiesPanel extends AbstractPropertiesPanel {

    private static final String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle";

    final DlgTriggerChannelPropertiesView view;
    final MeasurementConfigurationPanelMediator mediator;

    private final DlgTriggerChannelPropertiesTableModel tableModel;
    private final AutoResizeTable table;
    private final DlgTriggerExpressionTabPanel expressionPanel;
    private final AssignmentPanel assignmentPanel;

    private final JTextField nameField = new JTextField();
    private final JComboBox<TriggerRecordingModeType> modeComboBox = new JComboBox<>(TriggerRecordingModeType.values());
    private final NumberJTextField preTimeField = new NumberJTextField();
    private final JComboBox<Unit> preUnitComboBox = new JComboBox<>(Unit.values());
    private final NumberJTextField postTimeField = new NumberJTextField();
    private final JComboBox<Unit> postUnitComboBox = new JComboBox<>(Unit.values());
    private final JComboBox<Resolution> resolutionComboBox = new JComboBox<>(Resolution.values());
    private final JCheckBox ignoreUnchangedCheckBox = new JCheckBox();
    private final JButton newButton = new JButton();
    private final JButton cloneButton = new JButton();
    private final JButton applyButton = new JButton();
    private final JCheckBox ringBufferCheckBox = new JCheckBox();
    private final NumberJTextField ringBufferStartField = new NumberJTextField();
    private final NumberJTextField ringBufferStopField = new NumberJTextField();

    /** The trigger shown in the settings; not yet in the configuration when isNew is set. */
    private DlgTriggerChannel selectedChannel;
    private boolean isNew;
    private boolean updatingSelection;

    public DlgTriggerChannelPropertiesPanel(DlgTriggerChannelPropertiesView view, MeasurementConfigurationPanelMediator mediator, boolean assignmentEditable) {
        this.view = view;
        this.mediator = mediator;
        tableModel = new DlgTriggerChannelPropertiesTableModel(view);
        table = new TriggerTable(this, new HashMap<Integer, Boolean>());
        table.setModel(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && !updatingSelection && table.getSelectedRow() >= 0) {
                showChannel(tableModel.getDlgTriggerChannel(table.convertRowIndexToModel(table.getSelectedRow())), false);
            }
        });
        expressionPanel = new DlgTriggerExpressionTabPanel(this, true);
        assignmentPanel = new AssignmentPanel(view, mediator, assignmentEditable);
        modeComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof TriggerRecordingModeType) {
                    label.setIcon(((TriggerRecordingModeType) value).getIcon());
                }
                return label;
            }
        });
        initComponents();
        showChannel(null, false);
    }

    private static String getString(String key) {
        return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(key);
    }

    private void initComponents() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        newButton.setText(getString("New"));
        newButton.addActionListener(e -> showChannel(view.createDlgTriggerChannel(), true));
        cloneButton.setText(getString("Clone"));
        cloneButton.addActionListener(e -> {
            if (selectedChannel != null) {
                showChannel(view.cloneDlgTriggerChannel(selectedChannel), true);
            }
        });
        applyButton.setText(getString("Apply"));
        applyButton.addActionListener(e -> applySettings());
        buttonPanel.add(newButton);
        buttonPanel.add(cloneButton);
        buttonPanel.add(applyButton);

        JPanel settingsPanel = new JPanel(new GridBagLayout());
        int row = 0;
        addRow(settingsPanel, row++, getString("Name"), nameField, null);
        addRow(settingsPanel, row++, getString("Mode"), modeComboBox, null);
        addRow(settingsPanel, row++, getString("PreTime"), preTimeField, preUnitComboBox);
        addRow(settingsPanel, row++, getString("PostTime"), postTimeField, postUnitComboBox);
        addRow(settingsPanel, row++, getString("Resolution"), resolutionComboBox, null);
        ignoreUnchangedCheckBox.setText(getString("IgnoreUnchanged"));
        addRow(settingsPanel, row++, "", ignoreUnchangedCheckBox, null);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(getString("Expression"), expressionPanel);
        tabs.addTab(getString("Assignment"), assignmentPanel);

        JPanel detailPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        detailPanel.add(settingsPanel, gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        detailPanel.add(tabs, gbc);

        JPanel ringBufferPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        ringBufferCheckBox.setText(getString("Range"));
        ringBufferCheckBox.addActionListener(e -> {
            view.setRingBufferMode(ringBufferCheckBox.isSelected());
            ringBufferStartField.setEnabled(ringBufferCheckBox.isSelected());
            ringBufferStopField.setEnabled(ringBufferCheckBox.isSelected());
        });
        ringBufferStartField.setColumns(5);
        ringBufferStopField.setColumns(5);
        ringBufferStartField.addActionListener(e -> view.setRingBufferStart(ringBufferStartField.getValue()));
        ringBufferStopField.addActionListener(e -> view.setRingBufferStop(ringBufferStopField.getValue()));
        ringBufferPanel.add(ringBufferCheckBox);
        ringBufferPanel.add(ringBufferStartField);
        ringBufferPanel.add(new JLabel("-"));
        ringBufferPanel.add(ringBufferStopField);

        JPanel topPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        topPanel.add(new JScrollPane(table), gbc);
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(buttonPanel, gbc);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, detailPanel);
        splitPane.setResizeWeight(0.4);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(splitPane, gbc);
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(ringBufferPanel, gbc);
    }

    private static void addRow(JPanel panel, int row, String label, Component field, Component unit) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 0, 2, 5);
        panel.add(new JLabel(label), gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridwidth = unit == null ? 2 : 1;
        panel.add(field, gbc);
        if (unit != null) {
            gbc.gridx = 2;
            gbc.weightx = 0.0;
            panel.add(unit, gbc);
        }
    }

    /**
     * Fills the settings from the trigger; null clears and disables them.
     */
    private void showChannel(DlgTriggerChannel channel, boolean isNewChannel) {
        selectedChannel = channel;
        isNew = isNewChannel;
        boolean enabled = channel != null;
        for (Component c : new Component[] {nameField, modeComboBox, preTimeField, preUnitComboBox, postTimeField,
            postUnitComboBox, resolutionComboBox, ignoreUnchangedCheckBox, applyButton, cloneButton}) {
            c.setEnabled(enabled);
        }
        if (channel != null) {
            nameField.setText(channel.getName());
            modeComboBox.setSelectedItem(channel.getMode());
            preTimeField.setText(Integer.toString(channel.getPreTriggerTime()));
            preUnitComboBox.setSelectedItem(channel.getPreTimeUnit());
            postTimeField.setText(Integer.toString(channel.getPostTriggerTime()));
            postUnitComboBox.setSelectedItem(channel.getPostTimeUnit());
            resolutionComboBox.setSelectedItem(channel.getResolution());
            ignoreUnchangedCheckBox.setSelected(channel.isIgnoreUnchangedData());
        } else {
            nameField.setText("");
            preTimeField.setText("");
            postTimeField.setText("");
            ignoreUnchangedCheckBox.setSelected(false);
        }
        expressionPanel.setTriggerChannel(channel);
        expressionPanel.setEditMode(enabled);
    }

    /**
     * Checks the settings through the view and hands them on: a new trigger is added, an existing
     * one is updated.
     */
    private void applySettings() {
        if (selectedChannel == null) {
            return;
        }
        String name = nameField.getText().trim();
        String expression = expressionPanel.getExpressionText();
        int preTime = Math.max(0, preTimeField.getValue());
        int postTime = Math.max(0, postTimeField.getValue());
        Unit preUnit = (Unit) preUnitComboBox.getSelectedItem();
        Unit postUnit = (Unit) postUnitComboBox.getSelectedItem();
        Resolution resolution = (Resolution) resolutionComboBox.getSelectedItem();
        TriggerRecordingModeType mode = (TriggerRecordingModeType) modeComboBox.getSelectedItem();
        boolean ignore = ignoreUnchangedCheckBox.isSelected();
        if (!view.checkDlgTriggerChannelProperty(selectedChannel, name, expression, preTime, preUnit, postTime, postUnit, resolution, mode, ignore)) {
            return;
        }
        if (isNew) {
            isNew = false;
            ManagedChannel mch = view.addDlgTriggerChannel(selectedChannel, name, expression, preTime, preUnit, postTime, postUnit, resolution, mode, ignore);
            view.selectChannel(mch);
        } else {
            view.updateDlgTriggerChannel(selectedChannel, name, expression, preTime, preUnit, postTime, postUnit, resolution, mode, ignore);
        }
        view.refreshAssignment();
    }

    public DlgTriggerChannelPropertiesView getView() {
        return view;
    }

    public AutoResizeTable getTable() {
        return table;
    }

    public DlgTriggerChannelPropertiesTableModel getDlgTriggerTableModel() {
        return tableModel;
    }

    public AssignmentPanel getAssignmentPanel() {
        return assignmentPanel;
    }

    public void setChannels(List<DlgTriggerChannel> channels) {
        tableModel.setChannels(channels);
        tableModel.fireTableDataChanged();
    }

    /**
     * Selects the trigger's row and shows its settings; null clears the selection.
     */
    public void setSelectedChannel(DlgTriggerChannel channel) {
        int row = channel == null ? -1 : tableModel.getRow(channel);
        updatingSelection = true;
        try {
            if (row >= 0) {
                int viewRow = table.convertRowIndexToView(row);
                table.getSelectionModel().setSelectionInterval(viewRow, viewRow);
            } else {
                table.clearSelection();
            }
        } finally {
            updatingSelection = false;
        }
        showChannel(row >= 0 ? channel : null, false);
    }

    /**
     * Re-reads the editing state from the view, e.g. after the panel was reused for another
     * selection.
     */
    public void updatePanel() {
        tableModel.fireTableDataChanged();
        ringBufferCheckBox.setSelected(view.isRingBufferMode());
        ringBufferStartField.setText(Integer.toString(view.getRingBufferStart()));
        ringBufferStopField.setText(Integer.toString(view.getRingBufferStop()));
        ringBufferStartField.setEnabled(view.isRingBufferMode());
        ringBufferStopField.setEnabled(view.isRingBufferMode());
    }

    public void setRingBufferMode(boolean ringBufferMode) {
        ringBufferCheckBox.setSelected(ringBufferMode);
        ringBufferStartField.setEnabled(ringBufferMode);
        ringBufferStopField.setEnabled(ringBufferMode);
    }

    public void setRingBufferStart(int ringBufferStart) {
        ringBufferStartField.setText(Integer.toString(ringBufferStart));
    }

    public void setRingBufferStop(int ringBufferStop) {
        ringBufferStopField.setText(Integer.toString(ringBufferStop));
    }

    public void setAssignementData(List<DlgTriggerChannel> triggerChannels, List<ManagedChannel> allChannels) {
        assignmentPanel.setData(triggerChannels, allChannels);
        assignmentPanel.setShowFullQualifiedNames(view.getProjectDataSource().isShowFullQualifiedNames());
    }

    public void updateAssignementData(DlgTriggerChannel triggerChannel, ManagedChannel managedChannel) {
        assignmentPanel.updateAssignementData(triggerChannel);
    }

    void insertDNDText(String text) {
        expressionPanel.insertDNDText(text);
    }

    void insertDNDText(Point location, ResourcePanelTransferable rpt) {
        expressionPanel.insertDNDText(location, rpt);
    }

    @Override
    public String getHeaderInfo() {
        return view.getChannelFullPath();
    }

    @Override
    public String getHelpId() {
        return "dlg_trigger_properties";
    }

    /**
     * Trigger table: the delete column uses the delete button as renderer and editor.
     */
    private static class TriggerTable extends AutoResizeTable {

        private final DeleteRenderer deleteRenderer = new DeleteRenderer();

        TriggerTable(Component parent, java.util.Map<Integer, Boolean> columnMinSizeData) {
            super(parent, columnMinSizeData);
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            if (column == DlgTriggerChannelPropertiesTableModel.DELETE_COLUMN) {
                return deleteRenderer;
            }
            return super.getCellRenderer(row, column);
        }

        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            if (column == DlgTriggerChannelPropertiesTableModel.DELETE_COLUMN) {
                return deleteRenderer;
            }
            return super.getCellEditor(row, column);
        }
    }
}
