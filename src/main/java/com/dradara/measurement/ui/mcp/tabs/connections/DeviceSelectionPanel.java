package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The purpose of this class is to select the desired device for a
 * connection.
 * <p>
 * The panel contains a tree of the available devices and connections. When
 * the user selects a node, the properties of its descriptor are shown on the
 * right side. Clicking the OK button applies the selected descriptor to the
 * connections tab.
 */
public class DeviceSelectionPanel extends JPanel implements IOkButtonView {

    /**
     * Classpath name of the bundle used for every label and message text in this panel.
     */
    private static final String CONNECTIONS_TAB_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/connections/ConnectionsTabResourceBundle";

    public static final String TYPE = "type";

    private final DeviceUIBuilderFactory factory;
    private final ConnectionsTabPanel cTabPanel;

    private final JDialog parent;

    private final GridBagConstraints propertiesGridBagConstraints;
    private final IConnectionsTabUsedInterface mediator;
    private final MeasurementConfigurationController controller;
    private AbstractDescriptorPanel descriptorPanel;
    /**
   * unmodified original descriptor
   */
    private final IConnectionDescriptor originalDescriptor;

    /**
   * Stores size, location and divider location of the dialog.
   */
    private Settings settings = new Settings(false);
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JPanel containerPanel;
    private JTree deviceTree;
    private JLabel devicesLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JButton okButton;
    private JLabel propertiesLabel1;
    private JButton refreshButton;
  
    /** Creates new form DeviceSelectionPanel. */
    public DeviceSelectionPanel(final ConnectionsTabPanel cTabPanel, final JDialog parent,
            final IConnectionDescriptor descriptor,
            final IConnectionsTabUsedInterface mediator,
            final MeasurementConfigurationController controller) {

        // Built from the same builder map the tree is filled from, so each descriptor class shown
        // in the tree has its own entry here.
        this.factory = new DeviceUIBuilderFactory(controller.getConnectionHandler().getBuilders());
        this.cTabPanel = cTabPanel;
        this.parent = parent;
        this.mediator = mediator;
        this.controller = controller;
        this.originalDescriptor = descriptor;

        // setting the properties of the panel.
        // these properties have to be set always, after the container panel was
        // cleared
        propertiesGridBagConstraints = new GridBagConstraints();
        // Row 1 of containerPanel, filled both ways with full weight, so a descriptor panel takes
        // all the space of the properties scroll pane.
        propertiesGridBagConstraints.gridx = 0;
        propertiesGridBagConstraints.gridy = 1;
        propertiesGridBagConstraints.gridwidth = 1;
        propertiesGridBagConstraints.fill = GridBagConstraints.BOTH;
        propertiesGridBagConstraints.weightx = 1.0;
        propertiesGridBagConstraints.weighty = 1.0;
        propertiesGridBagConstraints.insets = new Insets(0, 0, 0, 0);

        // Must run before initTree, which sets the model and listener on the deviceTree created
        // here.
        initComponents();
        initTree(descriptor);
        // Sized before the divider is placed at tree width + 10, capped at 250: a 180 px wide tree
        // gives 190, a 300 px wide tree gives 250.
        setSize(getPreferredSize());

        // resize the splitpane, to ensure the tree is big enough
        jSplitPane1.setDividerLocation(Math
                .min(deviceTree.getPreferredSize().width + 10, 250));
    }

    /**
     * Creates a new tree model and fills all nodes of the tree with the available conncetions
     * @param descriptor the descriptor passed to the node builders
     */
    @SuppressWarnings("unchecked")
    private void initTree(IConnectionDescriptor descriptor) {

        // Added at the end of initTree, after the model is set, so the initial selection below
        // fills the properties pane.
        final TreeSelectionListener selectionListener = new DeviceTreeSelectionListener();
        DefaultMutableTreeNode nodeToSelect = null;

        // Building up the tree
        KBDefaultMutableTreeNode root = new KBDefaultMutableTreeNode(
                // Using an anonymous class because the root object only
                // needs to provide its display text.
                new Object() {

                    @Override
                    public String toString() {
                        return KBResourceBundle.getBundle(
                                CONNECTIONS_TAB_RESOURCE_BUNDLE).getString(
                                "Connections_and_devices");
                    }
                });

        ConnectionNode createdNode;
        // Used only for insertNodeInto on root; the tree shows the separate model built from root
        // further down.
        SorterFilterTreeModel treeModel = new SorterFilterTreeModel(root);
        for (Class cls : controller.getConnectionHandler().getBuilders()
                .keySet()) {
            // cls is subclass of IConnectionDescriptor

            try {
                // Builds a throwaway instance just to ask isSystemConnectionDescriptor, so each
                // class needs an accessible no-arg constructor; system descriptors get no node.
                if (!((IConnectionDescriptor) cls.newInstance())
                        .isSystemConnectionDescriptor()) {
                	// Receives the descriptor passed to initTree, which is null on refresh, and
                	// the connections currently on the tab.
                	createdNode = factory
                    .createBuilder(cls)
                    .createNode(descriptor, cTabPanel.getConnections());
                	treeModel.insertNodeInto(createdNode, root);
	                // Only the first node marked isNodeFromCTab is kept, in the key order of the
	                // builder map.
	                if (nodeToSelect == null) {
	                    if(createdNode instanceof ConnectionNode && 
	                            createdNode.isNodeFromCTab()){
	                        // select the node of the connection from the tab,
	                        // otherwise look for it among the children
	                        nodeToSelect = createdNode;
	                    }else{
	                        // Only the direct children of a created node are searched; deeper
	                        // nodes are never selected here.
	                        for(int i = 0; i < createdNode.getChildCount(); i++){
	                            if(createdNode.getChildAt(i) instanceof ConnectionNode &&
	                                    ((ConnectionNode)createdNode.getChildAt(i)).isNodeFromCTab()){
	                                nodeToSelect = (DefaultMutableTreeNode) createdNode.getChildAt(i);
	                                break;
	                            }
	                        }
	                    }
	                }
                }
            } catch (InstantiationException io) {
                // descriptor classes that cannot be instantiated are skipped
            } catch (IllegalAccessException iae) {
                // descriptor classes that cannot be instantiated are skipped
            }
        }

        // build model from the root node to ensure the sort is taken into
        // account
        SorterFilterTreeModel model = new SorterFilterTreeModel(root);
        deviceTree.setModel(model);
        model.setSorter(new ConnectionsSorter());
        deviceTree.setCellRenderer(new DeviceTreeCellRenderer(mediator));
        // Single selection keeps getLastSelectedPathComponent the one node OK and the listener act
        // on.
        deviceTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        for (TreeSelectionListener l : deviceTree.getTreeSelectionListeners()) {
            if (l instanceof DeviceTreeSelectionListener) {
                deviceTree.removeTreeSelectionListener(l);
            }
        }
        deviceTree.addTreeSelectionListener(selectionListener);

        // With no node from the tab nothing is selected, and the OK button keeps the disabled
        // state it gets in initComponents.
        if (nodeToSelect != null) {
            // select the first connection
            deviceTree.setSelectionPath(new TreePath(nodeToSelect.getPath()));
        }

        // the tree is fully opened on startup.
        for (int i = 0; i < deviceTree.getRowCount(); i++) {
            // Expanding adds rows, so getRowCount grows during the loop and nested rows are
            // expanded too.
            deviceTree.expandRow(i);
        }
    }

    /**
     * Any selection change first disables OK and then sets it from the provider, replacing a state
     * set here.
     */
    public void setOKButtonEnabled(final boolean enable) {
        okButton.setEnabled(enable);
    }

    /** Closes the dialog. */
    private void close() {

        // Runs before dispose, while the dialog still has the size and location to store.
        saveSettings();
        parent.setVisible(false);
        parent.dispose();
    }

    /**
     * Stores the properties for divider location, size and location.
     */
    public void saveSettings() {

        // Stores a Dimension, a Point and an Integer under keys prefixed with
        // DeviceSelectionPanel.
        settings.setUserAndMachineSpecificValue(
                "DeviceSelectionPanel.size", parent.getSize());
        settings.setUserAndMachineSpecificValue(
                "DeviceSelectionPanel.location", parent.getLocation());
        settings.setUserAndMachineSpecificValue(
                "DeviceSelectionPanel.dividerLocation", new Integer(
                        getSplitPaneDividerLocation()));
    }

    /** This method is called from within the constructor to
   * initialize the form. */
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        devicesLabel3 = new JLabel();
        jScrollPane3 = new JScrollPane();
        deviceTree = new JTree();
        jPanel2 = new JPanel();
        propertiesLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        containerPanel = new JPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        refreshButton = new JButton();
        GridBagConstraints gridBagConstraints;
        ResourceBundle bundle = ResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE);

        setName("");
        setOpaque(false);
        setLayout(new GridBagLayout());
            jSplitPane1.setDividerSize(8);
            // The left tree side receives 30% of any extra width, the properties side 70%.
            jSplitPane1.setResizeWeight(0.3);
            jSplitPane1.setToolTipText("");
                jPanel1.setLayout(new GridBagLayout());
                    devicesLabel3.setLabelFor(jScrollPane3);
                    devicesLabel3.setText(bundle.getString("Devices")); // NOI18N
                    devicesLabel3
                            .setVerticalAlignment(javax.swing.SwingConstants.TOP);
                    devicesLabel3.setAlignmentY(0.0F);
            
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
                    gridBagConstraints.insets = new Insets(5,0,0,0); // have slightly more space above than below
                    jPanel1.add(devicesLabel3, gridBagConstraints);
                    jScrollPane3.setAlignmentY(1.0F);
                    jScrollPane3.setMaximumSize(null);
                    jScrollPane3.setMinimumSize(null);
                        deviceTree.setMaximumSize(null);
                        deviceTree.setMinimumSize(null);
                        // A null preferred size makes the tree compute its width from its rows,
                        // which the constructor reads to place the divider.
                        deviceTree.setPreferredSize(null);
                        jScrollPane3.setViewportView(deviceTree);
                    gridBagConstraints = new GridBagConstraints();
               		gridBagConstraints.gridx = 0;
               		gridBagConstraints.gridy = 1;
               		gridBagConstraints.fill = GridBagConstraints.BOTH;
               		gridBagConstraints.weightx = 1.0;
               		gridBagConstraints.weighty = 1.0;
                    gridBagConstraints.insets = new Insets(5,0,0,0); // have slightly more space above than below                    
                    jPanel1.add(jScrollPane3, gridBagConstraints);
                
                jSplitPane1.setLeftComponent(jPanel1);
                jPanel2.setLayout(new GridBagLayout());
                propertiesLabel1.setText(bundle.getString("Device properties")); // NOI18N
                
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.NORTH;
                gridBagConstraints.insets = new Insets(5,0,0,0); // have slightly more space above than below
                jPanel2.add(propertiesLabel1, gridBagConstraints);
                
                // Descriptor panels are added at row 1 with propertiesGridBagConstraints; the pane
                // is cleared on every selection change.
                containerPanel.setLayout(new GridBagLayout());
                jScrollPane1.setViewportView(containerPanel);
    
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                gridBagConstraints.insets = new Insets(5,0,0,0); // have slightly more space above than below                    
                jPanel2.add(jScrollPane1, gridBagConstraints);
    
                jSplitPane1.setRightComponent(jPanel2);
    
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weighty = 1.0;
                add(jSplitPane1, gridBagConstraints);
    
                buttonPanel.setLayout(new GridBagLayout());
    
                okButton.setText(bundle.getString("OK")); // NOI18N
                // Stays disabled until the provider of a selected descriptor enables it.
                okButton.setEnabled(false);
                okButton.addActionListener(new ActionListener() {
    
                    public void actionPerformed(ActionEvent evt) {
    
                        okButtonActionPerformed(evt);
                    }
                });
    
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.LINE_END;
                // The weight on the OK column pushes OK and Cancel to the right edge, while
                // Refresh stays left in column 0.
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.insets = new Insets(8,8,8,7); // not so much space next to cancel button
                buttonPanel.add(okButton, gridBagConstraints);
    
                cancelButton.setText(bundle.getString("Cancel")); // NOI18N
                cancelButton.addActionListener(new ActionListener() {
    
                    public void actionPerformed(ActionEvent evt) {
    
                        cancelButtonActionPerformed(evt);
                    }
                });
    
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 2;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.LINE_END;
                gridBagConstraints.insets = new Insets(8,0,8,8); // some space at the right margin, but not much left of ok button
                buttonPanel.add(cancelButton, gridBagConstraints);
    
                refreshButton.setText(bundle.getString("Refresh")); // NOI18N
                refreshButton.addActionListener(new ActionListener() {
    
                    public void actionPerformed(ActionEvent evt) {
    
                        refreshButtonActionPerformed(evt);
                    }
                });
    
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.LINE_START;
                gridBagConstraints.insets = new java.awt.Insets(8, 8, 7, 0);
                buttonPanel.add(refreshButton, gridBagConstraints);
    
                // Row 1 puts the buttons below the split pane and stretches them across its two
                // columns.
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.SOUTH;
                gridBagConstraints.weightx = 1.0;
                add(buttonPanel, gridBagConstraints);
    }

    /**
   * Sets the divider location of the internal jSplitPane.
   *
   * @param newLocation the the new divider location
   */
    public void setSplitPaneDividerLocation(final int newLocation) {
  
        jSplitPane1.setDividerLocation(newLocation);
    }

    /**
   * Gets the divider location of the internal jSplitPane.
   *
   * @return the the current divider location
   */
    public int getSplitPaneDividerLocation() {
  
        return jSplitPane1.getDividerLocation();
    }

    /** Close the dialog. */
    private void cancelButtonActionPerformed(final ActionEvent evt) {
        close();
    }

    /**
   * Adds the current settings to config.
   */
    private void okButtonActionPerformed(final ActionEvent evt) {

        // Get selected node and create a descriptor from userObject.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) deviceTree
                .getLastSelectedPathComponent();

        // Each error is shown non-modally and leaves the dialog open.
        String message;
        // If the selected node is not a valid descriptor node, do nothing.
        if (node == null) {
            message = KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString(
                    "No_device_or_connection_selected");
            mediator.showError(message, DeviceSelectionPanel.this, false);
        } else if (!(node.getUserObject() instanceof IConnectionDescriptor)) {
            // Add only if node does represent an existing type
            message = KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString(
                    "Invalid_selection");
            mediator.showError(message, DeviceSelectionPanel.this, false);

        } else {

            IConnectionDescriptor descriptor = (IConnectionDescriptor) node.getUserObject();

            if (descriptor == null) {
                message = KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString(
                        "Device_or_connection_invalid");
                mediator.showError(message, DeviceSelectionPanel.this, false);
            } else {
                // The provider is looked up by the exact runtime class, which must be a key of the
                // builder map.
                final Class cls = descriptor.getClass();
                // Runs before the descriptor is handed to the tab and before the dialog closes,
                // with the panel built for the current selection.
                factory.createBuilder(cls).okAction(descriptorPanel, descriptor);

                cTabPanel.setConnectionData(descriptor);
                close();
            }
        }
    }

    private void refreshButtonActionPerformed(final ActionEvent evt) {
        // PleaseWaitDialog
        PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(parent,
                KBResourceBundle
                        .getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString(
                                "Searching_for_devices"));
        pleaseWaitDialog
                .setImage("/com/dradara/util/graphics/animations/progbar.gif");

        // The rebuild runs on the thread shown by the wait dialog.
        pleaseWaitDialog.show(new Thread() {

            @Override
            public void run() {

                try {

                    // The panel of the former selection belongs to old nodes and is dropped.
                    containerPanel.removeAll();
                    containerPanel.updateUI();
                    containerPanel.repaint();

                    // An empty model is set first, so the old nodes leave the tree before initTree
                    // builds new ones.
                    deviceTree.setModel(new DefaultTreeModel(null));
                    // With null, initTree picks its selection only from nodes marked
                    // isNodeFromCTab.
                    initTree(null);

                } finally {
                    // The wait dialog closes even when rebuilding the tree throws.
                    pleaseWaitDialog.dispose();
                }

            }
        });

    }

    private class DeviceTreeSelectionListener implements TreeSelectionListener {

        /**
         * Updated only when a panel is shown; selections that show no panel leave it unchanged.
         */
        DefaultMutableTreeNode previouslySelectedNode = null;

        /**
         * Creates the panel of the descriptor belonging to the selected node
         * of the tree and displays it at the right side of the dialog.
         *
         * @param e
         * The event characterizing the selection change
         */
        public void valueChanged(TreeSelectionEvent e) {

            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) deviceTree
                    .getLastSelectedPathComponent();

            // If nothing is selected or selection is invalid, remove old panel
            okButton.setEnabled(false);
            IConnectionDescriptor selectedDescriptor = getSelectedDescriptor(currentNode);
            // Cleared before the null check, so deselecting or choosing a non-descriptor node
            // leaves the pane empty.
            containerPanel.removeAll();
            // important: remove old components from panel
            containerPanel.updateUI();

            // Root and grouping nodes carry no descriptor and end here with OK disabled.
            if (selectedDescriptor == null) {
                return;
            }

            // Create new instance of a panel displaying the selected
            // descriptor...
            descriptorPanel = null;

            containerPanel.repaint();

            // Effectively true only for a ConnectionNode whose isDefault() is true.
            if (currentNode instanceof ConnectionNode
                    && (!(currentNode instanceof ConnectionNode) || ((ConnectionNode) currentNode)
                            .isDefault())) {
                // default nodes cannot be selected; show a notice instead

                if (currentNode instanceof ConnectionNode
                        && ((ConnectionNode) currentNode).isDefault()) {
                    // A notice panel replaces the editor, and OK stays disabled for default nodes.
                    descriptorPanel = new EmptyConnectionPanel(
                            selectedDescriptor,
                            KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).
                                    getString("This_connection_cannot_be_selected"));
                    containerPanel.add(descriptorPanel,
                            propertiesGridBagConstraints);

                    containerPanel.revalidate();
                    // important: re add the description pane to the main panel
                    containerPanel.updateUI();
                    containerPanel.repaint();

                    previouslySelectedNode = (DefaultMutableTreeNode) deviceTree
                            .getLastSelectedPathComponent();
                }

            } else {

                final Class cls = selectedDescriptor.getClass();
                AbstractDeviceUIProvider builder = factory.createBuilder(cls);
                // This panel is passed so the provider's panel can reach setOKButtonEnabled.
                descriptorPanel = builder.createPanel(
                        DeviceSelectionPanel.this, selectedDescriptor);
                // The OK state comes from the provider each time a panel is built.
                okButton.setEnabled(builder.isOkButtonEnabled());

                // A provider may return no panel, and the properties pane then stays empty.
                if (descriptorPanel != null) {
                    containerPanel.add(descriptorPanel,
                            propertiesGridBagConstraints);

                    containerPanel.revalidate();
                    // important: re add the description pane to the main panel
                    containerPanel.updateUI();
                    containerPanel.repaint();

                    previouslySelectedNode = (DefaultMutableTreeNode) deviceTree
                            .getLastSelectedPathComponent();
                }
            }
        }

        /**
         * Returns the descriptor of the given node, or null if it is not a
         * connection node holding a descriptor.
         */
        private IConnectionDescriptor getSelectedDescriptor(
                DefaultMutableTreeNode node) {

            IConnectionDescriptor selectedDescriptor = null;

            // Any node that is not a ConnectionNode yields null, whatever its user object.
            if(node instanceof ConnectionNode) {
                if(node.getUserObject() instanceof IConnectionDescriptor)
                    selectedDescriptor = (IConnectionDescriptor) node.getUserObject();
            }
            
            return selectedDescriptor;
        }

    }

}
