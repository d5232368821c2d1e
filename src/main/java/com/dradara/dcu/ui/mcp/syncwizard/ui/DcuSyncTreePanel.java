/*
 * Builds and runs a modal dialog in which the user reviews and edits project, board and channel
 * pairings shown as a tree, then applies them. The constructor builds the tree model from the
 * given pair list, installs per-class renderers and editors, and sizes the dialog from stored
 * settings. It then either shows the dialog or, under auto sync with every project node checked,
 * applies the pairs at once. Applying walks the tree into maps keyed by data source and hands them
 * to a DcuContainerExecutor. Every way out goes through close, which stores the dialog size and
 * disposes the dialog, while whichButtonPressed records the outcome.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;
import com.dradara.dcu.configurationdata.sync.DcuProjectInfo;
import com.dradara.dcu.handlers.sync.DcuContainerExecutor;
import com.dradara.dcu.handlers.sync.DcuSyncHandler;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuBoardPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DcuSyncTreePanel extends javax.swing.JPanel {

    /**
     * Settings key read with a default of false; when true, the constructor may apply the pairs
     * without ever showing the dialog.
     */
    public static final String LOCAL_STORAGE_KEY_AUTO_SYNC = "ProjectDataSource.Auto_sync"; //NOI18N

    /**
     * Return value if the SelectorPanel is dismissed with the ok button
     */
    public static final int OK_BUTTON_PRESSED = 0;

    /**
     * Return value if the SelectorPanel is dismissed with the cancel button
     * or the close button of the dialog, or if applying the pairs fails
     */
    public static final int CANCEL_BUTTON_PRESSED = -1;

    /**
     * The tree that will be shown on the {@code mainPanel}
     */
    protected DcuSyncTree tree;
    
    /**
     * The JDialog where the selection panel is shown
     */
    protected JDialog syncJDialog;
    
    /**
     * Determines which button was pressed
     * It can be one of the following:
     * {@link #OK_BUTTON_PRESSED} or {@link #CANCEL_BUTTON_PRESSED}
     */
    protected int whichButtonPressed;

    /**
     * Last checkbox state that was pushed to the tree model; it starts false to match the
     * unchecked box, so the filter is only changed when the selection really changes.
     */
    private boolean oldState;

    /**
     * Settings taken from the container's properties, used to store the dialog width and height,
     * which the next instance reads back.
     */
    private ISettings settings;
    private final MeasurementContainer mc;

    /**
     * Pixels added to the packed width of the tree scroll pane to get the smallest dialog width
     * allowed.
     */
    private static final int BORDER_WIDTH = 40;

    private JButton cancelJButton;
    private JPanel controlButtonsPanel;
    private JPanel mainPanel;
    private JButton okJButton;
    private JPanel returnButtonsJPanel;
    protected JCheckBox showOnlyUnassigned;
    private JPanel syncPanel;
    private JScrollPane treeJScrollPane;

    public DcuSyncTreePanel(JPanel parent, List<DcuProjectPairData> ppdList, MeasurementContainer mc) {
        // Starts as cancel so that every way out except a successful OK reports cancel.
        whichButtonPressed = CANCEL_BUTTON_PRESSED;
        oldState = false;

        this.mc = mc;
        settings = mc.getProperties().getSettings();
        initComponents();

        boolean autoSync = mc.getProperties().getSettings().get(LOCAL_STORAGE_KEY_AUTO_SYNC, false);
        // Kept unchecked to agree with oldState, so the first real toggle is the one that filters.
        showOnlyUnassigned.setSelected(false);

        tree = new DcuSyncTree();
        // The model's root is either a project pair node or a node holding project pair nodes;
        // okJButtonActionPerformed handles both shapes.
        tree.setModel(new DcuSyncTreeHandler().createTreeModel(ppdList));
        tree.setEditableUseObjectClasses(DcuProjectPairData.class, DcuChannelPairData.class);

        /* Add custom tree renderer */
        DcuSyncTreeRendererProxy strp = new DcuSyncTreeRendererProxy();
        // Renderers are looked up by the exact class of a node's user object, so each pair type
        // needs its own entry.
        strp.addRenderer(DcuProjectPairData.class, new DcuProjectPairDataTreeRenderer());
        strp.addRenderer(DcuBoardPairData.class, new DcuBoardPairDataTreeRenderer());
        strp.addRenderer(DcuChannelPairData.class, new DcuChannelPairDataTreeRenderer());
        
        /* Add custom tree editor */
        DcuSyncTreeEditorProxy step = new DcuSyncTreeEditorProxy();
        step.addEditor(DcuProjectPairData.class, new DcuProjectPairDataTreeEditor(mc.getProperties()));
        step.addEditor(DcuBoardPairData.class, new DcuBoardPairDataTreeEditor(mc.getProperties()));
        step.addEditor(DcuChannelPairData.class, new DcuChannelPairDataTreeEditor(mc.getProperties()));
        
        /* Set up tree component */
        tree.setCellRenderer(strp);
        tree.setCellEditor(step);
        tree.setRowHeight(24);
        
        /* Set preferred width for combos in the tree */
        KBProperties properties = new DcuSyncTreeHandler().calculateComponentWidth(tree, "label.width", "combo.width");
        step.setComboboxPreferredWidth(properties.getInt("combo.width"));
        step.setLabelPreferredWidth(properties.getInt("label.width"));
        strp.setComboboxPreferredWidth(properties.getInt("combo.width"));
        strp.setLabelPreferredWidth(properties.getInt("label.width"));
        
        tree.setEditable(true);
        // Expanded before the tree goes into the scroll pane, so the pack below measures the fully
        // opened tree.
        expandTree();
        
        /* Put the tree into the JScrollPane */
        treeJScrollPane.setViewportView(tree);

        // Application-modal and owned by the window that contains parent; setVisible(true) on it
        // blocks until the dialog is hidden.
        syncJDialog = new JDialog(SwingUtilities.windowForComponent(parent), Dialog.ModalityType.APPLICATION_MODAL);
        syncJDialog.setTitle(KBResourceBundle.getBundle("com.dradara.dcu.ui.mcp.tabs.properties.DcuPropertiesMLS").getString("Sync_title"));
        
        syncJDialog.setIconImage(new ImageIcon(DcuSyncTreePanel.class.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());
        syncJDialog.getContentPane().add(this);
        // Packing lays out the components, which is needed before treeJScrollPane.getWidth()
        // returns a real width below.
        syncJDialog.pack();
        
        // Size stored at the last close, defaulting to 500 by 600.
        int w = settings.get("SyncPanel.windowWidth", 500);
        int h = settings.get("SyncPanel.windowHeight", 600);

        // The width never goes below the packed tree width plus BORDER_WIDTH: a stored width of
        // 300 with a 420 pixel scroll pane becomes 460.
        if (w < treeJScrollPane.getWidth()+BORDER_WIDTH) {
            w = treeJScrollPane.getWidth()+BORDER_WIDTH;
        }

        syncJDialog.setSize(w, h);
        // Listeners are added only now because they refer to syncJDialog.
        init();
        
        if (parent != null) {
            syncJDialog.setLocationRelativeTo(parent);
        }
        
        /* With auto sync, apply the pairs directly when all project nodes are checked */
        DcuSyncTreeHandler sth = new DcuSyncTreeHandler();
        // Without auto sync the dialog is shown, and this constructor does not return until it is
        // closed.
        if (!autoSync) {
            syncJDialog.setVisible(true);
        } else {
            // With auto sync, all project nodes checked means the pairs are applied at once with
            // no dialog shown; otherwise the user must confirm.
            if (sth.isCheckedAllProjectTreeNode((KBDefaultMutableTreeNode)tree.getModel().getRoot())) {
                okJButtonActionPerformed(null);
            } else {
                syncJDialog.setVisible(true);
            }
        }
    }

    private void expandTree() {
        // getRowCount is read again on each pass, so rows revealed by expanding a parent are
        // expanded later in the same loop and the whole tree ends up open.
        for (int i=0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }
    
    private void init() {
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Escape with no modifier keys cancels; the event built here is ignored by the
                // cancel handler.
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && evt.getModifiers() == 0) {
                    cancelJButtonActionPerformed(new ActionEvent(syncJDialog, 0, "window is closing"));
                }
            }
        });

        syncJDialog.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && evt.getModifiers() == 0) {
                    cancelJButtonActionPerformed(new ActionEvent(syncJDialog, 0, "window is closing"));
                }
            }
        });

        // Closing from the title bar counts as cancel and still stores the size.
        syncJDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                cancelJButtonActionPerformed(null);
            }
        });

        // A checkbox fires change events for more than selection, such as press and rollover, so
        // changeShowAll screens them by comparing with oldState.
        showOnlyUnassigned.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ev) {
                changeShowAll();
            }
        });
    }

    private void changeShowAll() {

        // Only a real change of selection updates the model's filter; the tree is redrawn on every
        // event either way.
        if (oldState != showOnlyUnassigned.isSelected()) {
            oldState = showOnlyUnassigned.isSelected();
            if (!oldState) {
                new DcuSyncTreeHandler().setShowOnlyUnassigned(tree.getModel(), false);
            } else {
                new DcuSyncTreeHandler().setShowOnlyUnassigned(tree.getModel(), true);
            }
        }

        tree.updateUI();
    }
    
    /**
     * Return the JDialog then contents the class panel at the moment
     * @return
     */
    public JDialog getSelectorPanelJDialog() {
        // Returns null once the dialog has been disposed, since dispose clears the field.
        return syncJDialog;
    }
    
    /**
     * Make the JDialog of the panel visible then return the number of the
     * button pressed
     * The possible return values are: {@link #OK_BUTTON_PRESSED} or {@link #CANCEL_BUTTON_PRESSED}
     * @return
     */
    public int showSelectorPanel() {
        // Blocks until the modal dialog is hidden, then returns whatever the OK or cancel handler
        // stored.
        syncJDialog.setVisible(true);
        return whichButtonPressed;
    }
    
    /**
     * Get the button the dialog was dismissed with
     * @return {@link #OK_BUTTON_PRESSED} or {@link #CANCEL_BUTTON_PRESSED}
     */
    public int getWhichButtonPressed() {
        return whichButtonPressed;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new JPanel();
        syncPanel = new JPanel();
        treeJScrollPane = new JScrollPane();
        showOnlyUnassigned = new JCheckBox();
        controlButtonsPanel = new JPanel();
        returnButtonsJPanel = new JPanel();
        okJButton = new JButton();
        cancelJButton = new JButton();

        // The panel never shrinks below 403 by 603 pixels.
        setMinimumSize(new Dimension(403, 603));
        setLayout(new GridBagLayout());

        mainPanel.setLayout(new GridBagLayout());

        syncPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The scroll pane fills the sync panel and takes all spare space in both directions.
        syncPanel.add(treeJScrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(syncPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(mainPanel, gridBagConstraints);

        showOnlyUnassigned.setText(KBResourceBundle.getBundle("com/dradara/dcu/ui/mcp/tabs/properties/DcuPropertiesMLS").getString("Show_only_unassigned_pairs")); // NOI18N
        showOnlyUnassigned.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                showOnlyUnassignedKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 5, 0);
        // gridy is left at RELATIVE, so the checkbox goes in the row after mainPanel, aligned top
        // left.
        add(showOnlyUnassigned, gridBagConstraints);

        controlButtonsPanel.setLayout(new GridBagLayout());

        returnButtonsJPanel.setLayout(new GridBagLayout());

        okJButton.setText(KBResourceBundle.getBundle("com/dradara/dcu/ui/mcp/tabs/properties/DcuPropertiesMLS").getString("ok")); // NOI18N
        okJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okJButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        returnButtonsJPanel.add(okJButton, gridBagConstraints);

        cancelJButton.setText(KBResourceBundle.getBundle("com/dradara/dcu/ui/mcp/tabs/properties/DcuPropertiesMLS").getString("cancel"));
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle"); // NOI18N
        // setLabel replaces the text set just above, so the final cancel caption comes from the
        // sync resource bundle.
        cancelJButton.setLabel(bundle.getString("cancelJButton")); // NOI18N
        cancelJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });
        cancelJButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cancelJButtonKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        returnButtonsJPanel.add(cancelJButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 10, 11);
        // weightx 1 with an EAST anchor pushes the OK and Cancel pair to the right edge.
        controlButtonsPanel.add(returnButtonsJPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 3, bottom right, below the checkbox.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        add(controlButtonsPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only sets the result and closes; callers may pass null for evt.
     */
    private void cancelJButtonActionPerformed(ActionEvent evt) {
        whichButtonPressed = CANCEL_BUTTON_PRESSED;
        close();
    }

    /**
     * Collects all pairs from the tree and executes them. An IOException is logged and reported
     * as cancel; the dialog still closes.
     */
    private void okJButtonActionPerformed(ActionEvent evt) {
        // Set before applying and reset to cancel if the executor fails.
        whichButtonPressed = OK_BUTTON_PRESSED;

        // Linked maps keep their entries in tree order.
        Map<DcuDataSource, Map<DcuChannel, DcuChannel>> channelPairsMap = new LinkedHashMap<>();
        Map<DcuDataSource, Map<DcuBoardInfo, DcuBoardInfo>> boardPairsMap = new LinkedHashMap<>();
        Map<DcuDataSource, DcuDataSource> pdsPairs = new LinkedHashMap<>();
        List<DcuDataSource> availableProjects = new ArrayList<>();

        KBDefaultMutableTreeNode rootNode = (KBDefaultMutableTreeNode)tree.getModel().getRoot();
        // A root holding a project pair is a single project; otherwise each child of the root is
        // walked as a project node.
        if (rootNode.getUserObject() instanceof DcuProjectPairData) {
            collectChannels(rootNode, null, channelPairsMap, boardPairsMap, pdsPairs, availableProjects);
        } else {
            for (int i=0; i < rootNode.getChildCount(); i++) {
                collectChannels((KBDefaultMutableTreeNode)rootNode.getChildAt(i), null, channelPairsMap, boardPairsMap, pdsPairs, availableProjects);
            }
        }
        
        DcuSyncHandler sh = new DcuSyncHandler();
        // Only the channel pairs go through DcuSyncHandler.collectChanges; the board pairs,
        // project pairs and available projects go to the executor as collected.
        DcuContainerExecutor exec = new DcuContainerExecutor(sh.collectChanges(channelPairsMap, mc), boardPairsMap, pdsPairs, availableProjects, mc);

        try {
            exec.executeChanges();
        } catch (IOException ex) {
            // On failure the result becomes cancel and the error is logged; close still runs
            // below.
            whichButtonPressed = CANCEL_BUTTON_PRESSED;
            Logger.getLogger(DcuSyncTreePanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        close();
    }

    /**
     * Walks one project node: it records the source-to-target data source in pdsPairs, then, under
     * the target data source, adds each board pair whose target board is set and every channel
     * pair, even one whose target channel is null. Example: project P paired with Q, board B1 with
     * no target, channel c1 paired with d1 gives pdsPairs {P: Q}, boardPairsMap {Q: {}} and
     * channelPairsMap {Q: {c1: d1}}. For a node that is not a project pair, the given dcuDs is
     * used as the key.
     */
    private void collectChannels(KBDefaultMutableTreeNode node, DcuDataSource dcuDs, Map<DcuDataSource, Map<DcuChannel, DcuChannel>> channelPairsMap, Map<DcuDataSource, Map<DcuBoardInfo, DcuBoardInfo>> boardPairsMap, Map<DcuDataSource, DcuDataSource> pdsPairs, List<DcuDataSource> availableProjects) {
        if (node.getUserObject() instanceof DcuProjectPairData) {
            // Null when the project has no target; the pair is still recorded in pdsPairs below.
            dcuDs = ((DcuProjectPairData)node.getUserObject()).getTargetProjectInfo()!=null?((DcuProjectPairData)node.getUserObject()).getTargetProjectInfo().getDcuDs():null;
            pdsPairs.put(((DcuProjectPairData)node.getUserObject()).getSourceProjectInfo().getDcuDs(), dcuDs);
            
            // The available projects are taken from the first project node only; later nodes leave
            // the list as it is.
            if (availableProjects.isEmpty()) {
                for (DcuProjectInfo projectInfo : ((DcuProjectPairData)node.getUserObject()).getAvailableProjectInfo()) {
                    availableProjects.add(projectInfo.getDcuDs());
                }
            }
            
            // An unassigned project adds only its pdsPairs entry; its boards and channels are
            // skipped.
            if (dcuDs == null) {
                return;
            }
        }
        for (int i=0; i < node.getChildCount(); i++) {
            KBDefaultMutableTreeNode bpdNode = (KBDefaultMutableTreeNode)node.getChildAt(i);
            if (bpdNode.getUserObject() instanceof DcuBoardPairData) {
                DcuBoardPairData bpd = (DcuBoardPairData)bpdNode.getUserObject();
                // An empty board map is created for the data source even if no board below it has
                // a target.
                if (!boardPairsMap.containsKey(dcuDs)) {
                    boardPairsMap.put(dcuDs, new LinkedHashMap<DcuBoardInfo, DcuBoardInfo>());
                }
                if (bpd.getTargetBoardInfo() != null) {
                    boardPairsMap.get(dcuDs).put(bpd.getSourceBoardInfo(), bpd.getTargetBoardInfo());
                }
                
                for (int c=0; c < bpdNode.getChildCount(); c++) {
                    KBDefaultMutableTreeNode cpdNode = (KBDefaultMutableTreeNode)bpdNode.getChildAt(c);
                    if (cpdNode.getUserObject() instanceof DcuChannelPairData) {
                        DcuChannelPairData cpd = (DcuChannelPairData)cpdNode.getUserObject();
                        if (!channelPairsMap.containsKey(dcuDs)) {
                            channelPairsMap.put(dcuDs, new LinkedHashMap<DcuChannel, DcuChannel>());
                        }
                        // A repeated source channel under the same data source overwrites the
                        // earlier target.
                        channelPairsMap.get(dcuDs).put(cpd.getSourceDSChannel(), cpd.getTargetDSChannel());
                    }
                }
            }
        }
    }
    
    /**
     * Escape cancels whatever modifier keys are held, unlike the tree and dialog listeners, which
     * require none.
     */
    private void cancelJButtonKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelJButtonActionPerformed(null);
        }
    }

    private void showOnlyUnassignedKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelJButtonActionPerformed(null);
        }
    }

    /**
     * Dispose the JDialog where the selection panel is shown
     */
    public void dispose() {
        // The null check makes repeat calls harmless, since the first call clears the field.
        if (syncJDialog != null) {
            syncJDialog.setVisible(false);
            syncJDialog.dispose();
            syncJDialog = null;
        }
    }


    /**
     * Stores the size first because dispose clears syncJDialog; disposal runs on the event
     * dispatch thread, directly when already there and queued otherwise.
     */
    private void close() {

        settings.put("SyncPanel.windowWidth", syncJDialog.getSize().width);
        settings.put("SyncPanel.windowHeight", syncJDialog.getSize().height);

        if (SwingUtilities.isEventDispatchThread()) {
            dispose();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dispose();
                }
            });
        }
    }
}
