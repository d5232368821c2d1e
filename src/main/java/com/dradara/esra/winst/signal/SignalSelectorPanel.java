package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignal;
import com.dradara.esra.winst.signal.iochannel.SignalTreeNode;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.DefaultCheckNodeTree;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel in which signals are chosen from a tree of the signal groups. A filter text limits the
 * signals shown; the tree can show only the chosen signals.
 */
public abstract class SignalSelectorPanel extends JPanel {

    /**
     * The signal groups whose signals are offered.
     */
    protected List signalGroupList;

    /**
     * The signals chosen last.
     */
    protected final List<BoardSignal> selectedSignals = new ArrayList<BoardSignal>();

    protected final JComboBox<String> filterComboBox = new JComboBox<String>();

    protected final Frame parent;

    private final JCheckBox onlySelectedBox;

    private DefaultCheckNodeTree tree;

    private final JScrollPane treePane = new JScrollPane();

    public SignalSelectorPanel(List signalGroupList, Frame parent) {
        super(new BorderLayout());
        this.signalGroupList = signalGroupList;
        this.parent = parent;
        KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/signal/SignalProperties");
        filterComboBox.setEditable(true);
        filterComboBox.addItem(bundle.getString("All_channels"));
        filterComboBox.addActionListener(e -> refreshTree());
        onlySelectedBox = new JCheckBox(bundle.getString("Selected_Signals"));
        onlySelectedBox.addActionListener(e -> {
            applySelection();
            refreshTree();
        });
        JPanel filterRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterRow.add(new JLabel(bundle.getString("Filter")));
        filterRow.add(filterComboBox);
        filterRow.add(onlySelectedBox);
        add(filterRow, BorderLayout.NORTH);
        tree = createTree();
        treePane.setViewportView(tree);
        add(treePane, BorderLayout.CENTER);
    }

    protected abstract DefaultCheckNodeTree createTree();

    /**
     * Builds the tree of the signal groups.
     *
     * @param showOnlySelected only the chosen signals
     * @param useFilter only the signals passing the filter text
     * @return the root node
     */
    protected abstract DefaultMutableTreeNode buildTree(boolean showOnlySelected, boolean useFilter);

    protected abstract boolean isFilterPassed(Object userObject);

    protected SignalTreeNode createNode(Object userObject) {
        return new SignalTreeNode(userObject);
    }

    /**
     * @return the signals chosen when the selection was taken last
     */
    public List<BoardSignal> getSelectedSignals() {
        return selectedSignals;
    }

    /**
     * Takes the checked signals of the tree as the chosen ones.
     */
    public void applySelection() {
        selectedSignals.clear();
        Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof DefaultCheckNode && ((DefaultCheckNode) node).getUserObject() instanceof BoardSignal
                    && ((DefaultCheckNode) node).getState() == DefaultCheckNode.SELECTED
                    && !selectedSignals.contains(((DefaultCheckNode) node).getUserObject())) {
                selectedSignals.add((BoardSignal) ((DefaultCheckNode) node).getUserObject());
            }
        }
    }

    /**
     * Chooses the given signals and shows them checked.
     */
    public void setSelectedSignals(List<BoardSignal> signals) {
        selectedSignals.clear();
        selectedSignals.addAll(signals);
        refreshTree();
    }

    /**
     * Builds the tree again from the groups, the filter and the chosen signals.
     */
    public void refreshTree() {
        tree.setModel(new DefaultTreeModel(buildTree(onlySelectedBox.isSelected(), true)));
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }
}
