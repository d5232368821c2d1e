package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignalGroup;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBJMenu;
import com.dradara.util.visualization.UIRefressManager;
import com.dradara.util.visualization.VisualControlView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Content of the signal windows: the list of signal groups on the left, the signal table of the
 * selected group on the right. Custom groups can be added, edited, hidden and removed.
 */
public class SignalPanel extends JPanel {

    /**
     * Which signal groups the list shows.
     */
    public enum FILTER {
        ALL, ONLY_PROJECT_GROUPS, ONLY_CUSTOM_GROUPS
    }

    /**
     * The groups shown in the list.
     */
    final SignalGroupTableModel groupJTableModel = new SignalGroupTableModel();

    private final SignalViewBase view;
    private final Settings settings;
    private final SignalGroupTable groupTable;
    private final JButton addGroupButton;
    private final JComboBox<FILTER> filterBox = new JComboBox<FILTER>(FILTER.values());
    private final JMenuBar menuBar = new JMenuBar();
    private final JPanel groupViewPanel = new JPanel(new BorderLayout());
    private VisualControlView groupView = null;

    public SignalPanel(Settings settings, SignalViewBase view) {
        super(new BorderLayout());
        this.settings = settings;
        this.view = view;
        groupTable = new SignalGroupTable(view);
        groupTable.setModel(groupJTableModel);
        groupTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        groupTable.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && getSelectedGroup() != null) {
                this.view.onGroupSelected(getSelectedGroup());
            }
        });
        addGroupButton = new JButton(WinstServices.getResourceBundle().getString("Add_group"));
        addGroupButton.addActionListener(e -> addCustomGroup());
        filterBox.addActionListener(e -> applyFilter());

        JPanel groups = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addGroupButton);
        buttons.add(filterBox);
        groups.add(buttons, BorderLayout.NORTH);
        groups.add(new JScrollPane(groupTable), BorderLayout.CENTER);
        add(menuBar, BorderLayout.NORTH);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, groups, groupViewPanel), BorderLayout.CENTER);
    }

    /**
     * Adds a menu, such as the column menu, to the menu bar of the panel.
     */
    public void addColumnMenu(KBJMenu menu) {
        menuBar.add(menu);
    }

    /**
     * Shows the signal table of the selected group.
     */
    public void setGroupView(VisualControlView groupView) {
        groupViewPanel.removeAll();
        // the refresh manager shows the values taken since its last cycle
        UIRefressManager.get().removeVisualControlView(this.groupView);
        this.groupView = groupView;
        if (groupView != null) {
            groupViewPanel.add(groupView, BorderLayout.CENTER);
            UIRefressManager.get().addVisualControlView(groupView);
            UIRefressManager.get().start();
        } else {
            UIRefressManager.get().stop();
        }
        groupViewPanel.revalidate();
        groupViewPanel.repaint();
    }

    /**
     * Marks every shown signal as not read.
     */
    public void disableSignalState() {
        if (groupView != null) {
            groupView.disableSignalState();
        }
    }

    /**
     * Shows the values physical (scaled, with units) or logical.
     */
    public void setPhysicalView(boolean physical) {
        view.getTableControlManager().setPhysicalView(physical);
        settings.setUserAndMachineSpecificValue("physicalView", physical);
    }

    /**
     * @return the group of the selected row, null without selection
     */
    public BoardSignalGroup getSelectedGroup() {
        int row = groupTable.getSelectedRow();
        return row < 0 ? null : (BoardSignalGroup) groupJTableModel.getItemAt(groupTable.convertRowIndexToModel(row));
    }

    /**
     * Selects the given row; a row before the first selects the first.
     */
    public void selectRow(int row) {
        if (groupJTableModel.getRowCount() == 0) {
            groupTable.clearSelection();
            return;
        }
        row = Math.max(0, Math.min(row, groupJTableModel.getRowCount() - 1));
        groupTable.setRowSelectionInterval(row, row);
    }

    public void setAddGroupEnabled(boolean enabled) {
        addGroupButton.setEnabled(enabled);
    }

    public FILTER getFilter() {
        return (FILTER) filterBox.getSelectedItem();
    }

    public void showOnlyNonCustomGroups() {
        filterBox.setSelectedItem(FILTER.ONLY_PROJECT_GROUPS);
    }

    /**
     * Lists the groups of the view that pass the filter and are not hidden.
     */
    public void applyFilter() {
        groupJTableModel.clear();
        for (Object o : view.signalGroupList) {
            BoardSignalGroup group = (BoardSignalGroup) o;
            boolean shown = getFilter() == FILTER.ALL
                    || (getFilter() == FILTER.ONLY_CUSTOM_GROUPS) == group.isCustomSignalGroup();
            if (shown && (group.isVisible() || !group.isCustomSignalGroup())) {
                groupJTableModel.add(group);
            }
        }
    }

    /**
     * Adds a new custom group, made from the selected group, and selects it.
     */
    void addCustomGroup() {
        BoardSignalGroup group = view.createCustomGroup(getSelectedGroup());
        if (group != null) {
            view.addSignalGroup(group);
            applyFilter();
            selectRow(groupJTableModel.indexOf(group));
        }
    }

    /**
     * Releases the panel when its window closes.
     */
    public void dispose() {
        groupJTableModel.clear();
        setGroupView(null);
    }
}
