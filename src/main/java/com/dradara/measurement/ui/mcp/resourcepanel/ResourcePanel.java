/*
 * A Swing panel that shows a tree of measurement resources with a free-text search combo box and a
 * "show only selected channels" check box above the filter conditions. Filter changes are written
 * into the ChannelSelectionPanelFilter held by the tree's SorterFilterTreeModel, and the root
 * node's state is then recomputed. The mediator is kept in sync with the filter text, the
 * show-only-selected flag and the dotted paths of expanded folders. Up to ten recent search
 * strings are stored in user-and-machine settings under keys filterStrings0 to filterStrings9.
 * setModel must supply a SorterFilterTreeModel before init or any filter method runs, because the
 * tree built by initComponents holds a plain DefaultTreeModel and getModel casts it.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ResourcePanel extends JPanel {

    private final IResourcePanelUsedInterface rpMediator;
    private final MeasurementConfigurationPanelMediator mcpMediator;
    // Variables declaration - do not modify
    private static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/resourcepanel/ResourcePanelResourceBundle";
    /**
     * Guard flag: while true, changedFilterText returns at once, so programmatic edits of the
     * combo box's items or selection do not count as a user's new search.
     */
    boolean removeItems = false;
    /**
     * Search text in force before the check box was ticked; changedShowSelectedChannels restores
     * it when the box is cleared again.
     */
    private String lastUsedFilter;
    private Settings settings = new Settings(false);
    private JCheckBox allSelectedCheckBox;
    private JPanel filterPanel;
    private JComboBox groupComboBox;
    private JPanel groupPanel;
    /**
     * Built by createJTree, so it is always a ResourcePanelTree; populateSiblingAndChildren relies
     * on that cast.
     */
    private JTree mcdTree;
    private JComboBox searchComboBox;
    private JLabel searchLabel;
    private JScrollPane treejScrollPane;

    // End of variables declaration

    /**
     * Creates new form ResourcePanel
     */
    ResourcePanel(final IResourcePanelUsedInterface view, MeasurementConfigurationPanelMediator mediator) {
        // The view is stored as rpMediator, but the listeners below capture the view parameter
        // directly; both refer to the same object.
        this.rpMediator = view;
        this.mcpMediator = mediator;
        initComponents();

        // With single selection, getSelectionPath and getLastSelectedPathComponent both describe
        // the one selected node that the rest of the class reads and restores.
        mcdTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        mcdTree.setTransferHandler(new ResourcePanelTransferHandler(mcpMediator));

        // Dragging exports a COPY, and only when the selected node is a leaf; the cast assumes
        // every node in the installed model is a ResourcePanelTreeNode.
        mcdTree.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                if (mcdTree.getLastSelectedPathComponent() != null
                        && ((ResourcePanelTreeNode) mcdTree.getLastSelectedPathComponent()).isLeaf()) {
                    mcdTree.getTransferHandler().exportAsDrag(mcdTree, evt, TransferHandler.COPY);
                }
            }
        });

        // Reports each expansion and collapse to the view as a dotted path from getRealNodePath,
        // which expandFolders later uses to reopen the same folders after refiltering. The
        // instanceof check skips the plain DefaultMutableTreeNode placeholders of the generated
        // tree.
        mcdTree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                if (event.getPath().getLastPathComponent() instanceof ResourcePanelTreeNode) {
                    ResourcePanelTreeNode node = (ResourcePanelTreeNode) event.getPath().getLastPathComponent();
                    view.addOpenedFolderPath(getRealNodePath(node));
                }

            }

            public void treeCollapsed(TreeExpansionEvent event) {
                if (event.getPath().getLastPathComponent() instanceof ResourcePanelTreeNode) {
                    ResourcePanelTreeNode node = (ResourcePanelTreeNode) event.getPath().getLastPathComponent();
                    view.removeOpenedFolderPath(getRealNodePath(node));
                }
            }
        });

        // The combo box's item listener is attached only further down, so selecting the saved text
        // here triggers no filtering.
        String filterString = view.rp_getFilterText();
        if (filterString != null && !filterString.trim().isEmpty()) {
            searchComboBox.setSelectedItem(filterString);
        }

        // The selected node is captured before refiltering, because the new filter may hide it.
        // Afterwards the saved folders are expanded again and the node, or its nearest ancestor
        // that passes the check in selectNodeOrFirstVisibleParent, is reselected.
        allSelectedCheckBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                ResourcePanelTreeNode lastSelectedTreeNode = (ResourcePanelTreeNode) mcdTree.getLastSelectedPathComponent();

                changedShowSelectedChannels();
                updateTreeSelection();
                expandFolders(view.getOpenedFolders());
                selectNodeOrFirstVisibleParent(lastSelectedTreeNode);
            }
        });

        // Same sequence as the check box handler, but it starts from the search text;
        // changedFilterText does nothing while removeItems is set.
        searchComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                ResourcePanelTreeNode lastSelectedTreeNode = (ResourcePanelTreeNode) mcdTree.getLastSelectedPathComponent();

                changedFilterText();
                updateTreeSelection();
                expandFolders(view.getOpenedFolders());
                selectNodeOrFirstVisibleParent(lastSelectedTreeNode);
            }
        });
    }

    /**
     * Must run after setModel. removeItems stays true while the combo box is refilled, so the item
     * events fired by that refill do not reach changedFilterText.
     */
    public void init() {
        removeItems = true;
        setFilterComboBoxContent();
        removeItems = false;
        ((ChannelSelectionPanelFilter) getModel().getFilter()).setFilterCondition(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE, Boolean.toString(this.rpMediator.rp_isShowOnlySelectedChannels()));

        // The saved text becomes lastUsedFilter in every case, but it is put into the combo box
        // only when show-only-selected is off, because with the flag on the box stays on the
        // all-channels entry.
        final String filterText = this.rpMediator.rp_getFilterText();
        lastUsedFilter = filterText;
        if (!this.rpMediator.rp_isShowOnlySelectedChannels() && filterText != null && !filterText.trim().isEmpty()) {
            searchComboBox.setSelectedItem(filterText);
        }

        // setSelected fires the check box's item listener only if the state actually changes,
        // which then runs the full refilter.
        allSelectedCheckBox.setSelected(rpMediator.rp_isShowOnlySelectedChannels());
    }

    /**
     * Joins node keys from the root down with dots, root included. For example, root key "R",
     * child "A" and leaf "x" give "R.A.x".
     */
    private String getRealNodePath(ResourcePanelTreeNode node) {
        String realPath = node.getKey();
        while (node.getParent() != null) {
            node = (ResourcePanelTreeNode) node.getParent();
            realPath = node.getKey() + "." + realPath;
        }
        return realPath;
    }

    /**
     * Returns "" when nothing is selected; setSelectedPath treats "" as a request to select the
     * first channel group.
     */
    public String getSelectedPath() {
        String path = "";
        if (mcdTree.getSelectionPath() != null) {
            ResourcePanelTreeNode node = (ResourcePanelTreeNode) mcdTree.getSelectionPath().getLastPathComponent();
            path = getRealNodePath(node);
        }
        return path;
    }

    /**
     * Searches the whole model breadth-first for the first node whose dotted path equals the given
     * path, so a shallower match wins. If nothing matches, or the path is "", it falls back to
     * selectFirstCHG, which may itself leave the selection empty.
     */
    public void setSelectedPath(String path) {
        if (!"".equals(path)) {
            @SuppressWarnings("unchecked")
            Enumeration<TreeNode> allNodes = ((ResourcePanelTreeNode) mcdTree.getModel().getRoot()).breadthFirstEnumeration();
            while (allNodes.hasMoreElements()) {
                ResourcePanelTreeNode node = (ResourcePanelTreeNode) allNodes.nextElement();
                if (path.equals(getRealNodePath(node))) {
                    setSelectionPath(new TreePath(node.getPath()));
                    break;
                }
            }
            if (mcdTree.getSelectionPath() == null) {
                selectFirstCHG();
            }

        } else {
            selectFirstCHG();
        }
    }

    /**
     * getPathBounds returns null when the tree cannot give a rectangle for the row; in that case
     * the path is selected but not scrolled into view.
     */
    private void setSelectionPath(TreePath treePath) {
        mcdTree.setSelectionPath(treePath);
        Rectangle pathBounds = mcdTree.getPathBounds(treePath);
        if (pathBounds != null) {
            mcdTree.scrollRectToVisible(new Rectangle(pathBounds));
        }
    }

    public void setModel(SorterFilterTreeModel model) {
        mcdTree.setModel(model);
    }

    public SorterFilterTreeModel getModel() {
        return (SorterFilterTreeModel) mcdTree.getModel();
    }

    /**
     * Only repaints; the filter is not reapplied and node state is not recomputed.
     */
    public void updateTree() {
        mcdTree.repaint();
    }

    /**
     * Reapplies both filter conditions through changedShowSelectedChannels, which also updates the
     * root's state, before repainting.
     */
    public void updateTreeWithFilters() {
        changedShowSelectedChannels();
        mcdTree.repaint();
    }

    /**
     * updateUI reinstalls the tree's UI delegate, which recomputes row sizes and layout rather
     * than only repainting.
     */
    public void updateAll() {
        mcdTree.updateUI();
    }

    /**
     * Null node or null path counts as not expanded rather than failing.
     */
    public boolean isExpanded(final ResourcePanelTreeNode rptn) {
        if (rptn != null && rptn.getPath() != null) {
            return mcdTree.isExpanded(new TreePath(rptn.getPath()));
        }
        return false;
    }

    public void expand(final ResourcePanelTreeNode rptn) {
        if (rptn != null && rptn.getPath() != null) {
            mcdTree.expandPath(new TreePath(rptn.getPath()));
        }
    }

    /**
     * getRowCount is read again on every pass, so rows revealed by expanding row i are reached
     * later in the same loop, and the whole tree ends up expanded.
     */
    public void fullExpand() {
        KBSwingExecutor.execute(() -> {
            for (int i = 0; i < mcdTree.getRowCount(); i++) {
                mcdTree.expandRow(i);
            }
        });
    }
    
    /**
     * Called by initComponents so that the generated form gets the custom ResourcePanelTree
     * instead of a plain JTree.
     */
    private JTree createJTree() {
        return new ResourcePanelTree(rpMediator, mcpMediator);
    }

    public void selectRoot() {
        ResourcePanelTreeNode rootNode = (ResourcePanelTreeNode) getModel().getRoot();
        select(rootNode);
    }

    /**
     * If the node is checked and isCheckPassed is false, its parent is tried instead, recursively
     * up the tree. A null parent ends the climb with nothing selected.
     */
    private void selectNodeOrFirstVisibleParent(ResourcePanelTreeNode lastSelectedTreeNode) {
        if (lastSelectedTreeNode != null) {
            if (lastSelectedTreeNode.isChecked() && !lastSelectedTreeNode.isCheckPassed()) {
                selectNodeOrFirstVisibleParent((ResourcePanelTreeNode) lastSelectedTreeNode.getParent());
            } else {
                select(lastSelectedTreeNode);
            }
        }
    }

    /**
     * Takes the first direct child of the root that is a CHGFolderTreeNode, then that folder's
     * first CHGTreeNode child, and selects it. If either is missing, the selection is left
     * unchanged.
     */
    public void selectFirstCHG() {
        ResourcePanelTreeNode rootNode = (ResourcePanelTreeNode) getModel().getRoot();
        CHGTreeNode firstChg = null;
        CHGFolderTreeNode chgFolderNode = null;

        for (int i = 0; i < rootNode.getChildCount(); i++) {
            TreeNode node = rootNode.getChildAt(i);
            if (node instanceof CHGFolderTreeNode) {
                chgFolderNode = (CHGFolderTreeNode) node;
                break;
            }
        }

        if (chgFolderNode == null || chgFolderNode.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < chgFolderNode.getChildCount(); i++) {
            if (chgFolderNode.getChildAt(i) instanceof CHGTreeNode) {
                firstChg = (CHGTreeNode) chgFolderNode.getChildAt(i);
                select(firstChg);
                break;
            }
        }

    }

    /**
     * Expands every non-leaf node whose dotted path is in the list; a null list does nothing.
     * Paths that no longer exist in the model are ignored.
     */
    public void expandFolders(List<String> openedFolderPathes) {
        if (openedFolderPathes != null) {
            @SuppressWarnings("unchecked")
            Enumeration<TreeNode> allNodes = ((ResourcePanelTreeNode) mcdTree.getModel().getRoot()).breadthFirstEnumeration();
            while (allNodes.hasMoreElements()) {
                ResourcePanelTreeNode node = (ResourcePanelTreeNode) allNodes.nextElement();
                if (!node.isLeaf()) {
                    if (openedFolderPathes.contains(getRealNodePath(node))) {
                        mcdTree.expandPath(new TreePath(node.getPath()));
                    }
                }
            }
        }
    }

    /**
     * Inverse of expandFolders: collects, in breadth-first order, the dotted paths of all expanded
     * non-leaf nodes.
     */
    public List<String> getOpenedFoldersBasedOnTree() {
        List<String> openedFolderPathes = new ArrayList<>();
        @SuppressWarnings("unchecked")
        Enumeration<TreeNode> allNodes = ((ResourcePanelTreeNode) mcdTree.getModel().getRoot()).breadthFirstEnumeration();
        while (allNodes.hasMoreElements()) {
            ResourcePanelTreeNode node = (ResourcePanelTreeNode) allNodes.nextElement();
            if (!node.isLeaf()) {
                if (mcdTree.isExpanded(new TreePath(node.getPath()))) {
                    openedFolderPathes.add(getRealNodePath(node));
                }
            }
        }
        return openedFolderPathes;

    }

    /**
     * The cast to DefaultCheckNode supplies getPath; a null node is ignored.
     */
    public void select(ResourcePanelTreeNode node) {
        if (node != null) {
            setSelectionPath(new TreePath(((DefaultCheckNode) node).getPath()));
        }
    }

    /**
     * Expands the node's parent so the node itself becomes visible; a node without a parent, the
     * root, is expanded instead.
     */
    public void update(ResourcePanelTreeNode node) {
        if (node != null) {
            if (node.getParent() != null) {
                mcdTree.expandPath(new TreePath(((DefaultCheckNode) node.getParent()).getPath()));
            } else {
                mcdTree.expandPath(new TreePath(((DefaultCheckNode) node).getPath()));
            }
        }

    }

    void expandNode(ResourcePanelTreeNode node) {
        if (node != null) {
            mcdTree.expandPath(new TreePath(((DefaultCheckNode) node).getPath()));
        }
    }

    /**
     * Lookup is left to the model's findTreeNodeInTree; the result is cast to
     * ResourcePanelTreeNode.
     */
    public ResourcePanelTreeNode getNode(String[] path) {

        return (ResourcePanelTreeNode) ((SorterFilterTreeModel) mcdTree.getModel()).findTreeNodeInTree(path);
    }

    /**
     * Returns -1 when the scroll pane has no horizontal scroll bar.
     */
    public int getHorizontalScrollPos() {
        return (treejScrollPane.getHorizontalScrollBar() != null) ? treejScrollPane.getHorizontalScrollBar().getValue() : -1;
    }

    /**
     * Returns -1 when the scroll pane has no vertical scroll bar.
     */
    public int getVerticalScrollPos() {
        return (treejScrollPane.getVerticalScrollBar() != null) ? treejScrollPane.getVerticalScrollBar().getValue() : -1;
    }

    /**
     * Off the event dispatch thread the value is queued with invokeLater, so it is applied after
     * this method returns, not before.
     */
    public void setHorizontalScrollPos(int horizontalScrollPos) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    treejScrollPane.getHorizontalScrollBar().setValue(horizontalScrollPos);
                }
            });
        } else {
            treejScrollPane.getHorizontalScrollBar().setValue(horizontalScrollPos);
        }
    }

    /**
     * Same thread handling as setHorizontalScrollPos: off the event dispatch thread the value is
     * applied later through invokeLater.
     */
    public void setVerticalScrollPos(int verticalScrollPos) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    treejScrollPane.getVerticalScrollBar().setValue(verticalScrollPos);
                }
            });
        } else {
            treejScrollPane.getVerticalScrollBar().setValue(verticalScrollPos);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The sample nodes built below are only a placeholder model; setModel replaces them with
        // the real SorterFilterTreeModel.
        java.awt.GridBagConstraints gridBagConstraints;

        treejScrollPane = new javax.swing.JScrollPane();
        mcdTree = createJTree();
        groupPanel = new javax.swing.JPanel();
        groupComboBox = new javax.swing.JComboBox();
        filterPanel = new javax.swing.JPanel();
        searchLabel = new javax.swing.JLabel();
        searchComboBox = new javax.swing.JComboBox();
        allSelectedCheckBox = new javax.swing.JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        treejScrollPane.setMaximumSize(null);
        treejScrollPane.setMinimumSize(null);

        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("root");
        javax.swing.tree.DefaultMutableTreeNode treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("My Channels");
        javax.swing.tree.DefaultMutableTreeNode treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Channels");
        javax.swing.tree.DefaultMutableTreeNode treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Dosto");
        javax.swing.tree.DefaultMutableTreeNode treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("Application variables");
        javax.swing.tree.DefaultMutableTreeNode treeNode6 = new javax.swing.tree.DefaultMutableTreeNode("MB03B-2 (App1)");
        javax.swing.tree.DefaultMutableTreeNode treeNode7 = new javax.swing.tree.DefaultMutableTreeNode("Speed");
        treeNode6.add(treeNode7);
        treeNode7 = new javax.swing.tree.DefaultMutableTreeNode("Pressure");
        treeNode6.add(treeNode7);
        treeNode5.add(treeNode6);
        treeNode6 = new javax.swing.tree.DefaultMutableTreeNode("MB03B-3 (App2)");
        treeNode5.add(treeNode6);
        treeNode4.add(treeNode5);
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("Inputs and Outputs");
        treeNode6 = new javax.swing.tree.DefaultMutableTreeNode("MB03B-2 (App1)");
        treeNode7 = new javax.swing.tree.DefaultMutableTreeNode("Input_signal1");
        treeNode6.add(treeNode7);
        treeNode5.add(treeNode6);
        treeNode6 = new javax.swing.tree.DefaultMutableTreeNode("MB03B-3 (App2)");
        treeNode7 = new javax.swing.tree.DefaultMutableTreeNode("Input_signal2");
        treeNode6.add(treeNode7);
        treeNode5.add(treeNode6);
        treeNode4.add(treeNode5);
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("Events");
        treeNode6 = new javax.swing.tree.DefaultMutableTreeNode("MB03B-2 (App1)");
        treeNode7 = new javax.swing.tree.DefaultMutableTreeNode("Event1");
        treeNode6.add(treeNode7);
        treeNode5.add(treeNode6);
        treeNode6 = new javax.swing.tree.DefaultMutableTreeNode("MB03B-3 (App2)");
        treeNode7 = new javax.swing.tree.DefaultMutableTreeNode("Event2");
        treeNode6.add(treeNode7);
        treeNode5.add(treeNode6);
        treeNode4.add(treeNode5);
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("DBC - CAN1");
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("Channel_1");
        treeNode4.add(treeNode5);
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("DBC - CAN2");
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("Channel_2");
        treeNode4.add(treeNode5);
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Expressions");
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("vRefCal");
        treeNode4.add(treeNode5);
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("localExp2");
        treeNode4.add(treeNode5);
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("View");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("WSP");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("Channels");
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Dosto");
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("MB03B-2 (App1)");
        treeNode6 = new javax.swing.tree.DefaultMutableTreeNode("WSP_var");
        treeNode5.add(treeNode6);
        treeNode4.add(treeNode5);
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("MB03B-3 (App2)");
        treeNode4.add(treeNode5);
        treeNode3.add(treeNode4);
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("Expressions");
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("View");
        treeNode4 = new javax.swing.tree.DefaultMutableTreeNode("WSP Window");
        treeNode5 = new javax.swing.tree.DefaultMutableTreeNode("WSP Plot");
        treeNode4.add(treeNode5);
        treeNode3.add(treeNode4);
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Global Expressions");
        treeNode1.add(treeNode2);
        mcdTree.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        treejScrollPane.setViewportView(mcdTree);

        // The tree sits in row 1 with both weights at 1.0, so it takes all extra space, while the
        // filter panel in row 2 keeps its preferred height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(treejScrollPane, gridBagConstraints);

        groupPanel.setLayout(new java.awt.GridBagLayout());

        groupComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Groupped by channel group", "Groupped by connection"}));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 13, 10);
        add(groupPanel, gridBagConstraints);

        filterPanel.setLayout(new java.awt.GridBagLayout());

        searchLabel.setText(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Search_field_name"));
        filterPanel.add(searchLabel, new java.awt.GridBagConstraints());

        searchComboBox.setEditable(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        filterPanel.add(searchComboBox, gridBagConstraints);

        ResourceBundle bundle = ResourceBundle.getBundle(RESOURCEBUNDLE);
        allSelectedCheckBox.setText(bundle.getString("Show_only_selected_channels"));
        allSelectedCheckBox.setFocusPainted(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        filterPanel.add(allSelectedCheckBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        add(filterPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * removeItems is held for the whole method, so the combo box selections made here do not reach
     * changedFilterText. When the box is ticked, the search text is cleared and the box shows the
     * all-channels entry. Otherwise lastUsedFilter is restored into the box.
     */
    private void changedShowSelectedChannels() {

        ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) getModel().getFilter();
        removeItems = true;

        String selectedFilter;

        if (allSelectedCheckBox.isSelected()) {
            selectedFilter = "";
            searchComboBox.setSelectedItem(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("all_channels"));
        } else {
            selectedFilter = lastUsedFilter;
            if (selectedFilter == null || selectedFilter.length() == 0) {
                searchComboBox.setSelectedItem(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("all_channels"));
            } else {
                addFilterString(selectedFilter);
                searchComboBox.setSelectedItem(selectedFilter);
            }
        }

        searchComboBox.setEnabled(!allSelectedCheckBox.isSelected());
        searchLabel.setEnabled(!allSelectedCheckBox.isSelected());
        // The root's updateState runs twice: first with both conditions cleared, so state is
        // computed with no filter in force, then with the real conditions written below.
        filter.setFilterCondition(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE, "false");
        filter.setFilterCondition(ChannelSelectionKey.FILTER_STRING_KEY, "");
        getModel().setFilter(filter);

        (((ResourcePanelTreeNode) getModel().getRoot())).updateState(getModel());

        filter.setFilterCondition(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE, Boolean.toString(allSelectedCheckBox.isSelected()));
        filter.setFilterCondition(ChannelSelectionKey.FILTER_STRING_KEY, selectedFilter);

        // The mediator stores the flag before the final filter is installed, so
        // rp_isShowOnlySelectedChannels already matches the check box during that update.
        rpMediator.rp_setShowOnlySelectedChannels(allSelectedCheckBox.isSelected());
        getModel().setFilter(filter);
        (((ResourcePanelTreeNode) getModel().getRoot())).updateState(getModel());
        removeItems = false;
    }

    /**
     * Recomputes node state from the root, cancels any in-place edit, and repaints.
     */
    public void updateTreeSelection() {
        (((ResourcePanelTreeNode) getModel().getRoot())).updateState(getModel());
        mcdTree.cancelEditing();
        updateTree();
    }

    /**
     * Stores filters lowercased with the English locale and trimmed, and skips "" and the
     * all-channels text. A duplicate check ignoring case prevents repeats. At ten items, index 1
     * is removed before appending, because index 0 holds the all-channels entry. For example,
     * [all, a..i] plus "j" drops "a" and stays at ten.
     */
    private void addFilterString(String selectedFilter) {
        boolean found = false;
        selectedFilter = selectedFilter.toLowerCase(Locale.ENGLISH).trim();

        if ((selectedFilter.compareTo(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("all_channels")) != 0)
                && (selectedFilter.compareTo("") != 0)) {

            // check for duplicate
            for (int i = 0; i < searchComboBox.getItemCount(); i++) {
                if (selectedFilter.equalsIgnoreCase((String) searchComboBox.getItemAt(i))) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                // keep at most 10 items, dropping the oldest filter after "all channels"
                if (searchComboBox.getItemCount() >= 10) {
                    searchComboBox.removeItemAt(1);
                }

                // new filter - add it as last item
                searchComboBox.addItem(selectedFilter);
                searchComboBox.setSelectedIndex(searchComboBox.getItemCount() - 1);
            }
        }
    }

    /**
     * Rebuilds the box from settings keys filterStrings0 to filterStrings9, then adds the current
     * filter string. selectFilterWord then inserts the all-channels entry at index 0 and selects
     * the matching item.
     */
    private void setFilterComboBoxContent() {
        searchComboBox.removeAllItems();

        // load last used 10 or less filter values
        for (int i = 0; i < 10; i++) {
            String filterStrings = settings.getUserAndMachineSpecificValue("filterStrings" + i, (String) null);
            if (filterStrings != null) {
                addFilterString(filterStrings);
            }
        }

        ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) getModel().getFilter();
        addFilterString(filter.getFilterCondition(ChannelSelectionKey.FILTER_STRING_KEY));

        // select last used filter word
        selectFilterWord(filter.getFilterCondition(ChannelSelectionKey.FILTER_STRING_KEY));

        // if showSelected is set to true disable the combobox
        if (Boolean.parseBoolean(filter.getFilterCondition(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE))) {
            searchComboBox.setEnabled(false);
            searchLabel.setEnabled(false);
            searchComboBox.setSelectedItem(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("all_channels"));
        }

        // This setSelected fires the check box listener when the state changes, which runs
        // changedShowSelectedChannels.
        allSelectedCheckBox.setSelected(Boolean.parseBoolean(filter.getFilterCondition(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE)));
    }

    /**
     * The key suffix is the item's index in the box, and the all-channels item is skipped. Because
     * addFilterString caps the box at ten items, indexes stay within 0 to 9, the range
     * setFilterComboBoxContent reads back. A setting is rewritten only when its stored text
     * differs, and keys above the current item count are left as they are.
     */
    private void saveFilterStrings() {
        // loop through filter combobox, get last 10 used filter values an save
        // it to settings
        for (int i = 0; i < searchComboBox.getItemCount(); i++) {
            String filterStrings = (String) searchComboBox.getItemAt(i);
            String filterStringsSettings = settings.getUserAndMachineSpecificValue("filterStrings" + i, (String) null);

            if (!filterStrings.equalsIgnoreCase(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("all_channels"))) {
                if ((filterStringsSettings == null)
                        || ((filterStringsSettings != null) && !(filterStrings.equals(filterStringsSettings)))) {
                    settings.setUserAndMachineSpecificValue("filterStrings" + i, filterStrings);
                }
            }
        }
    }

    /**
     * Runs for user changes only. The chosen text is added to the history and mapped to "" when it
     * is the all-channels entry. It is then remembered, saved, reported to the mediator and
     * written to the filter.
     */
    private void changedFilterText() {
        if (removeItems == true) { // combo box items are being changed programmatically
            return;
        }

        // get selected item
        String selectedFilter = (String) searchComboBox.getSelectedItem();
        // add new selected filter value to combobox
        addFilterString(selectedFilter);

        if (selectedFilter.compareTo(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("all_channels")) == 0) {
            selectedFilter = "";
        }

        lastUsedFilter = selectedFilter;
        // save last 10 or less used filter values
        saveFilterStrings();

        rpMediator.rp_setFilterText(selectedFilter);
        setFilter(ChannelSelectionKey.FILTER_STRING_KEY, selectedFilter);
    }

    /**
     * Changes one condition on the model's shared filter object and hands it back through
     * setFilter, then asks the mediator to refresh its current tab.
     */
    public void setFilter(ChannelSelectionKey filterKey, String value) {
        ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) getModel().getFilter();
        filter.setFilterCondition(filterKey, value);
        getModel().setFilter(filter);
        rpMediator.refreshCurrrentTab();
    }

    /**
     * Inserts the all-channels entry at index 0 on every call, so it expects a freshly emptied
     * box. The first item matching the word, ignoring case, is selected, otherwise index 0. For
     * example, "Speed" selects a stored "speed".
     */
    private void selectFilterWord(String filterWord) {
        searchComboBox.insertItemAt(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("all_channels"), 0);

        if (filterWord.compareTo("") != 0 && filterWord.compareToIgnoreCase(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("all_channels")) != 0) {
            // search for the last used filterword (filter)
            for (int i = 0; i < searchComboBox.getItemCount(); i++) {
                if (filterWord.equalsIgnoreCase((String) searchComboBox.getItemAt(i))) {
                    searchComboBox.setSelectedIndex(i);

                    return;
                }
            }
            // if filterword has not been found select first element of the
            // combo-box
            searchComboBox.setSelectedIndex(0);

        } else {
            searchComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Disables the combo box and check box but not searchLabel; enableFilterChange reverses
     * exactly these two.
     */
    public void disableFilterChange() {
        searchComboBox.setEnabled(false);
        allSelectedCheckBox.setEnabled(false);
    }

    public void enableFilterChange() {
        searchComboBox.setEnabled(true);
        allSelectedCheckBox.setEnabled(true);
    }

    /**
     * The cast holds because mcdTree always comes from createJTree.
     */
    public void populateSiblingAndChildren() {
        ((ResourcePanelTree) mcdTree).populateSiblingAndChildren();
    }
}
