/*
 * Shows a modal dialog with a tree of project, board and channel pairs that the user can edit. On
 * OK it walks the tree to gather project, board and channel mappings and hands them to an executor
 * that runs behind a wait dialog. The constructor builds the model, installs per-type renderers
 * and editors that share computed widths, and sizes the dialog from stored settings. It then
 * either shows the dialog or, when auto sync is on and every project node is checked, runs the OK
 * path at once. A checkbox swaps a filter on the tree model, and every exit (OK, Cancel, ESC,
 * window close) ends in close(), which saves the dialog size and filter choice.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.sync.BoardInfo;
import com.dradara.esra.configurationdata.sync.ProjectInfo;
import com.dradara.esra.handlers.sync.ESRAContainerExecutor;
import com.dradara.esra.handlers.sync.SyncHandler;
import com.dradara.esra.ui.DataLogSafeWarningHandler;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.BoardPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.StatusData;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.tree.DefaultModelFilter;
import com.dradara.util.ui.tree.IModelFilter;
import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.Component;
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

/**
 * Panel that shows the synchronization tree of project, board and channel pairs in a modal dialog.
 */
public class SyncTreePanel extends JPanel {

    /**
     * Result codes held in whichButtonPressed; callers compare the value from showSelectorPanel or
     * getWhichButtonPressed against these.
     */
    public static final int OK_BUTTON_PRESSED = 0;
    public static final int CANCEL_BUTTON_PRESSED = -1;
    protected SyncTree tree;
    protected JDialog syncJDialog;
    /**
     * This stays CANCEL unless the OK path runs and applies the pairs without an I/O error.
     */
    protected int whichButtonPressed = CANCEL_BUTTON_PRESSED;
    /**
     * Starts false, matching an unfiltered tree, so changeShowAll only swaps the filter when the
     * checkbox really flips.
     */
    private boolean oldState = false;  // the previous state of the checkbox   
    private ISettings settings;
    private final MeasurementContainer mc;
    private static final int BORDER_WIDTH = 40; //the border width of the tree

    /**
     * When the dialog is shown, the constructor does not return until it is hidden, because
     * setVisible on an application-modal dialog blocks; in the auto sync path it returns after the
     * OK path has run.
     */
    public SyncTreePanel(Component parent, List<ProjectPairData> ppdList, MeasurementContainer mc) {
        this.mc = mc;
        this.settings = mc.getProperties().getSettings();
        initComponents();
        // Auto sync defaults to false, so without the setting the dialog is always shown.
        boolean autoSync = mc.getProperties().getSettings().get("ProjectDataSource.Auto_sync", false);
        // tree modell
        tree = new SyncTree();
        // Later code casts this model to SorterFilterTreeModel and its root to
        // KBDefaultMutableTreeNode, so createTreeModel must keep returning that kind of model.
        tree.setModel(new SyncTreeHandler().createTreeModel(ppdList));
        tree.setEditableUseObjectClasses(new Class[]{ProjectPairData.class, BoardPairData.class, ChannelPairData.class}); //Autoediting
        //create rederer      
        SyncTreeRendererProxy strp = new SyncTreeRendererProxy();
        // The proxy chooses a renderer by the exact class of a node's user object; nodes with any
        // other object, such as folder labels, fall back to the default renderer.
        strp.addRenderer(ProjectPairData.class, new ProjectPairDataTreeRenderer());
        strp.addRenderer(BoardPairData.class, new BoardPairDataTreeRenderer());
        strp.addRenderer(ChannelPairData.class, new ChannelPairDataTreeRenderer());
        //create editor        
        SyncTreeEditorProxy step = new SyncTreeEditorProxy();
        step.addEditor(ProjectPairData.class, new ProjectPairDataTreeEditor(mc.getProperties()));
        step.addEditor(BoardPairData.class, new BoardPairDataTreeEditor(mc.getProperties()));
        step.addEditor(ChannelPairData.class, new ChannelPairDataTreeEditor(mc.getProperties()));

        tree.setCellRenderer(strp);
        tree.setCellEditor(step);
        tree.setRowHeight(24);

        //calculate component width
        KBProperties properties = new SyncTreeHandler().calculateComponentWidth(tree, "label.width", "combo.width");

        //set preferred width for editor und rederer
        step.setComboboxPreferredWidth(properties.getInt("combo.width"));
        step.setLabelPreferredWidth(properties.getInt("label.width"));

        strp.setComboboxPreferredWidth(properties.getInt("combo.width"));
        strp.setLabelPreferredWidth(properties.getInt("label.width"));

        // Editing is switched on only after renderer, editor and widths are in place.
        tree.setEditable(true);

        // defaults settings
        expandTree();
        treeJScrollPane.setViewportView(tree);
        // create a dialog
        syncJDialog = new JDialog(SwingUtilities.windowForComponent(parent), Dialog.ModalityType.APPLICATION_MODAL);
        syncJDialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Sync_title"));
        syncJDialog.setIconImage(new ImageIcon(SyncTreePanel.class.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());
        syncJDialog.getContentPane().add(this);
        // pack() lays out the content first, so the scroll pane width and height read below are
        // real sizes rather than zero.
        syncJDialog.pack();
        //set deafult size
        int w = settings.get("SyncPanel.windowWidth", 500);
        int h = settings.get("SyncPanel.windowHeight", 600);
        //get the min width
        if (w < treeJScrollPane.getWidth() + BORDER_WIDTH) {
            w = treeJScrollPane.getWidth() + BORDER_WIDTH;
        }
        if (h < treeJScrollPane.getHeight() + BORDER_WIDTH) {
            h = treeJScrollPane.getHeight() + BORDER_WIDTH;
        }
        syncJDialog.setSize(w, h);
        // Must follow dialog creation because the key and window listeners are attached to
        // syncJDialog.
        init();
        boolean showOnlyUnassignedDefault = settings.get("SyncPanel.showOnlyUnassigned", true);
        // The item listener is already registered, so selecting true here fires changeShowAll and
        // installs the filter; selecting false on an unselected box fires nothing and the tree
        // stays unfiltered.
        showOnlyUnassigned.setSelected(showOnlyUnassignedDefault);
        // show dialog
        // centre dialog (if dialog should be centred):
        if (parent != null) {
            syncJDialog.setLocationRelativeTo(parent);
        }

        // Kept last because showing the modal dialog blocks until it closes.
        showDialogIfNeeded(autoSync);
    }

    /**
     * Opens the dialog, or runs the synchronization directly when auto sync is on and all projects are checked.
     *
     * @param autoSync whether auto sync is enabled
     */
    private void showDialogIfNeeded(boolean autoSync) {
        // Auto sync skips the dialog only when every project node is checked; otherwise the user
        // reviews the pairs first.
        SyncTreeHandler sth = new SyncTreeHandler();
        if (!autoSync) { // not auto sync -> open dialog
            syncJDialog.setVisible(true);
        } else {
            if (sth.isCheckedAllProjectTreeNode((KBDefaultMutableTreeNode) tree.getModel().getRoot())) {
                //execute sync
                okJButtonActionPerformed(null);
            } else {
                // not all projects are checked: open dialog
                syncJDialog.setVisible(true);
            }
        }
    }

    /**
     * Expand the whole JTree (all levels).
     */
    private void expandTree() {
        // getRowCount() is read on every pass, so rows revealed by expandRow(i) are visited later
        // in the same loop and all levels open.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * Initialize action and key listeners.
     */
    private void init() {

        // add keyboard listener for ESC
        tree.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                // Only a bare ESC cancels; ESC with Shift, Ctrl or other modifiers is ignored
                // here.
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && evt.getModifiers() == 0) {
                    cancelJButtonActionPerformed(new ActionEvent(syncJDialog, 0, "window is closing"));
                }
            }
        });
        // The same ESC handling on the dialog covers focus outside the tree.
        syncJDialog.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && evt.getModifiers() == 0) {
                    cancelJButtonActionPerformed(new ActionEvent(syncJDialog, 0, "window is closing"));
                }
            }
        });

        syncJDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // Closing the window counts as Cancel and still goes through close(), so size and
                // filter choice are saved.
                cancelJButtonActionPerformed(null);
            }
        });

        //add change listener for show only unassigned
        showOnlyUnassigned.addItemListener(e -> changeShowAll());
    }

    //filter list
    private void changeShowAll() {
        // Item events fire for both selection and deselection; comparing with oldState replaces
        // the filter only on a real change.
        if (oldState != showOnlyUnassigned.isSelected()) {
            oldState = showOnlyUnassigned.isSelected();
            // Unchecked puts back a DefaultModelFilter; checked installs a filter that keeps a
            // node only when an unassigned board or status exists at or below it.
            if (!oldState) {
                ((SorterFilterTreeModel) tree.getModel()).setFilter(new DefaultModelFilter());
            } else {
                ((SorterFilterTreeModel) tree.getModel()).setFilter(new IModelFilter() {

                    @Override
                    public boolean isFilterPassed(Object o) {
                        boolean result = false;
                        // Objects that are not tree nodes are always filtered out.
                        if (o instanceof KBDefaultMutableTreeNode) {
                            result = isChildFilterPassed((KBDefaultMutableTreeNode) o);
                        }
                        return result;
                    }

                    @Override
                    public void update(SorterFilterTreeModel model, int level) {

                    }

                    // Depth first: a non-leaf node is judged only by its descendants and returns
                    // at the first match, while a leaf is judged by itself. For example, a project
                    // node whose folder holds a board with an unset BoardPairData passes through
                    // that board.
                    private boolean isChildFilterPassed(KBDefaultMutableTreeNode tn) {
                        // passes if the node or one of its descendants is unassigned
                        boolean result = false;
                        int count = tn.getChildCount();
                        if (!tn.isLeaf()) {
                            for (int i = 0; i < count; i++) {
                                KBDefaultMutableTreeNode actChild = (KBDefaultMutableTreeNode) tn.getChildAt(i);
                                result = isSet(actChild);
                                if (!result)
                                {
                                    result = isChildFilterPassed(actChild);
                                }
                                if (result)
                                {
                                    return result;
                                }
                            }
                        } else {
                            result = isSet(tn);
                        }
                        return result;
                    }

                    private boolean isSet(KBDefaultMutableTreeNode tn) {
                        // True for an unassigned entry: a BoardPairData node that is not a
                        // ChannelPairData and whose isSet() is false, or a StatusData whose
                        // isSet() is false.
                        return (!(tn.getUserObject() instanceof ChannelPairData) && tn.getUserObject() instanceof BoardPairData && !((BoardPairData) tn.getUserObject()).isSet()) || (tn.getUserObject() instanceof StatusData && !((StatusData) tn.getUserObject()).isSet());
                    }
                });
            }
        }

        // Runs even when nothing changed; the tree is redrawn and then re-expanded so that rows
        // the new filter shows are opened.
        tree.updateUI();
        expandTree();
    }

    /**
     * Get the JDialog for the selector panel.
     *
     * @return the JDialog for the selector panel
     */
    public JDialog getSelectorPanelJDialog() {
        // Returns null after dispose(), which clears the field.
        return this.syncJDialog;
    }

    /**
     * Show the selector panel.
     *
     * @return the dialog return code
     */
    public int showSelectorPanel() {
        // Blocks while the modal dialog is visible, then returns the code set by the path that
        // closed it.
        syncJDialog.setVisible(true);
        return whichButtonPressed;
    }

    /**
     * Gets information which button was pressed to close the dialog.
     *
     * @return the code of the button that was pressed
     */
    public int getWhichButtonPressed() {
        return whichButtonPressed;
    }

    /**
     * Column layout of this panel: the tree area fills the first row, the checkbox sits in the
     * next row, and the buttons sit at the bottom right.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        syncPanel = new JPanel();
        treeJScrollPane = new JScrollPane();
        showOnlyUnassigned = new JCheckBox();
        controlButtonsPanel = new JPanel();
        returnButtonsJPanel = new JPanel();
        okJButton = new JButton();
        cancelJButton = new JButton();

        // Minimum size of the panel itself; the dialog size is set separately in the constructor.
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
        // The scroll pane is the only child of syncPanel and takes all its space through the
        // weights.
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

        showOnlyUnassigned.setText(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Show_only_unassigned_pairs"));
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle");
        showOnlyUnassigned.setLabel(bundle.getString("Show_only_unassigned_pairs"));
        showOnlyUnassigned.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                showOnlyUnassignedKeyPressed(evt);
            }
        });
        // No gridy is set, so the checkbox goes below the tree area in column 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 5, 0);
        add(showOnlyUnassigned, gridBagConstraints);

        controlButtonsPanel.setLayout(new GridBagLayout());

        returnButtonsJPanel.setLayout(new GridBagLayout());

        okJButton.setText(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("okJButton"));
        // Pressing OK runs the synchronization path, not just a close.
        okJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okJButtonActionPerformed(evt);
            }
        });

        // OK sits in column 0 and Cancel in column 1, so OK appears to the left of Cancel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        returnButtonsJPanel.add(okJButton, gridBagConstraints);

        cancelJButton.setText(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("cancelJButton"));
        cancelJButton.setLabel(bundle.getString("cancelJButton"));
        cancelJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });

        cancelJButton.addKeyListener(new KeyAdapter() {
            @Override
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
        controlButtonsPanel.add(returnButtonsJPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 3 with a south-east anchor pins the buttons to the bottom right under the checkbox.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        add(controlButtonsPanel, gridBagConstraints);
    }

    /**
     * Cancel applies nothing; it only records the result and saves the dialog state.
     */
    private void cancelJButtonActionPerformed(ActionEvent evt) {
        whichButtonPressed = CANCEL_BUTTON_PRESSED;
        close();
    }

    private void okJButtonActionPerformed(ActionEvent evt) {
        // Set first; only an IOException in the worker thread turns it back to CANCEL.
        whichButtonPressed = OK_BUTTON_PRESSED;

        // LinkedHashMaps keep the tree's top-to-bottom order when the maps are handed on.
        final Map<ProjectDataSource, Map<ProjectChannel, ProjectChannel>> channelPairsMap = new LinkedHashMap<>();
        final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> appBoardPairsMap = new LinkedHashMap<>();
        final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> svBoardPairsMap = new LinkedHashMap<>();
        final Map<ProjectDataSource, ProjectDataSource> pdsPairs = new LinkedHashMap<>();
        List<ProjectDataSource> availableProjects = new ArrayList<>();
        final KBDefaultMutableTreeNode rootNode = (KBDefaultMutableTreeNode) tree.getModel().getRoot();
        // The root is either a single project node or a container whose direct children are
        // project nodes.
        if (rootNode.getUserObject() instanceof ProjectPairData) {
            // pds starts null because collectChannels takes it from the project node itself.
            collectChannels(rootNode, null, channelPairsMap, appBoardPairsMap, svBoardPairsMap, pdsPairs, availableProjects);
        } else {
            for (int i = 0; i < rootNode.getChildCount(); i++) {
                collectChannels((KBDefaultMutableTreeNode) rootNode.getChildAt(i), null, channelPairsMap, appBoardPairsMap, svBoardPairsMap, pdsPairs, availableProjects);
            }
        }

        SyncHandler sh = new SyncHandler();

        // Channel pairs are first turned into changes by SyncHandler; the board maps, project
        // pairs and available projects go to the executor unchanged.
        final ESRAContainerExecutor exec = new ESRAContainerExecutor(sh.collectChanges(channelPairsMap, mc), appBoardPairsMap, svBoardPairsMap, pdsPairs, availableProjects, mc);

        //progress bar
        final PleaseWaitDialog pwd = PleaseWaitDialog.create(this, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"), KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Synchronization_is_in_progress"));
        pwd.setImage("/com/dradara/util/graphics/animations/progbar.gif");
        // executeChanges runs on the thread given to the wait dialog, so whichButtonPressed may be
        // written off the event thread.
        pwd.show(new Thread() {
            @Override
            public void run() {
                try {
                    List<String> information = exec.executeChanges();
                    // The safe CAN warning appears only when the property allows it and the
                    // executor reported a SAFE_CAN_CHANGE entry.
                    if (mc.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgSafeCan") && information.contains("SAFE_CAN_CHANGE")) {
                        DataLogSafeWarningHandler.showSafeCANWarning(pwd);
                    }
                } catch (IOException ex) {
                    whichButtonPressed = CANCEL_BUTTON_PRESSED;
                    Logger.getLogger(SyncTreePanel.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    pwd.setVisible(false);
                    pwd.dispose();
                }
            }
        });

        // close() handles being called on or off the event thread.
        close();

    }

    /**
     * Expects project → folder nodes with String labels → board nodes → channel nodes. pds carries
     * the target data source of the current project down to its boards and channels, and all
     * results are keyed by it.
     */
    private void collectChannels(KBDefaultMutableTreeNode node, ProjectDataSource pds,
            final Map<ProjectDataSource, Map<ProjectChannel, ProjectChannel>> channelPairsMap,
            final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> appBoardPairsMap,
            final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> svBoardPairsMap,
            Map<ProjectDataSource, ProjectDataSource> pdsPairs, List<ProjectDataSource> availableProjects) {

        if (node.getUserObject() instanceof ProjectPairData) {//project
            // The target data source, or null when the project has no target chosen.
            pds = ((ProjectPairData) node.getUserObject()).getTargetProjectInfo() != null ? ((ProjectPairData) node.getUserObject()).getTargetProjectInfo().getPds() : null;
            // Every project node adds a source-to-target entry, even when the target is null.
            pdsPairs.put(((ProjectPairData) node.getUserObject()).getSourceProjectInfo().getPds(), pds);
            // The available list is filled from the first project node reached; later project
            // nodes add nothing.
            if (availableProjects.isEmpty()) {
                for (final ProjectInfo projectInfo : ((ProjectPairData) node.getUserObject()).getAvailableProjectInfo()) {
                    availableProjects.add(projectInfo.getPds());
                }
            }
            // A project without a target yields no board or channel entries.
            if (pds == null) {   //no more channelpairs
                return;
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            final KBDefaultMutableTreeNode folderNode = (KBDefaultMutableTreeNode) node.getChildAt(i);
            for (int j = 0; j < folderNode.getChildCount(); j++) {
                final KBDefaultMutableTreeNode bpdNode = (KBDefaultMutableTreeNode) folderNode.getChildAt(j);
                // Children of a folder that are not board pairs are skipped.
                if (bpdNode.getUserObject() instanceof BoardPairData) {
                    // Folders are recognized by comparing their label with the localized bundle
                    // text, so the tree must use the same bundle strings.
                    if (SyncTreeHandler.SYNC_BUNDLE.getString("Application_channels").equals((String) folderNode.getUserObject())) {
                        BoardPairData bpd = (BoardPairData) bpdNode.getUserObject();

                        // A map for the project is created even if none of its application boards
                        // has a target.
                        if (!appBoardPairsMap.containsKey(pds)) {
                            appBoardPairsMap.put(pds, new LinkedHashMap<>());
                        }

                        // Application boards without a target are left out, while sniffed-variable
                        // boards below are stored even with a null target.
                        if (bpd.getTargetBoardInfo() != null) {
                            appBoardPairsMap.get(pds).put(bpd.getSourceBoardInfo(), bpd.getTargetBoardInfo());
                        }
                    }
                    if (SyncTreeHandler.SYNC_BUNDLE.getString("Sniffed_variables").equals((String) folderNode.getUserObject())) {
                        BoardPairData bpd = (BoardPairData) bpdNode.getUserObject();
                        if (!svBoardPairsMap.containsKey(pds)) {
                            svBoardPairsMap.put(pds, new LinkedHashMap<>());
                        }
                        svBoardPairsMap.get(pds).put(bpd.getSourceBoardInfo(), bpd.getTargetBoardInfo());

                    }
                    // Channels are collected under every board, whatever its folder and whether or
                    // not it has a target.
                    for (int c = 0; c < bpdNode.getChildCount(); c++) {
                        final KBDefaultMutableTreeNode cpdNode = (KBDefaultMutableTreeNode) bpdNode.getChildAt(c);
                        if (cpdNode.getUserObject() instanceof ChannelPairData) {
                            ChannelPairData cpd = (ChannelPairData) cpdNode.getUserObject();

                            if (!channelPairsMap.containsKey(pds)) {
                                channelPairsMap.put(pds, new LinkedHashMap<>());
                            }
                            // A source channel that appears twice under the same project keeps
                            // only the last target put.
                            channelPairsMap.get(pds).put(cpd.getSourceDSChannel(), cpd.getTargetDSChannel());

                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the tree and dialog handlers, ESC here cancels regardless of modifiers.
     */
    private void cancelJButtonKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelJButtonActionPerformed(null);
        }
    }

    /**
     * ESC on the checkbox also cancels, with any modifiers.
     */
    private void showOnlyUnassignedKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelJButtonActionPerformed(null);
        }
    }

    /**
     * dispose the panel.
     */
    public void dispose() {
        // The null check makes a second call a no-op once the field is cleared.
        if (syncJDialog != null) {
            syncJDialog.setVisible(false);
            syncJDialog.dispose();
            syncJDialog = null;
        }
    }

    private void close() {
        // Size and filter choice are stored before dispose so the next panel opens as this one
        // closed (read in the constructor).
        settings.put("SyncPanel.windowWidth", syncJDialog.getSize().width);
        settings.put("SyncPanel.windowHeight", syncJDialog.getSize().height);
        settings.put("SyncPanel.showOnlyUnassigned", showOnlyUnassigned.isSelected());
        // Disposal runs on the event thread; calls from other threads are deferred with
        // invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            dispose();
        } else {
            SwingUtilities.invokeLater(this::dispose);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Variable Declaration ">                         
    private JButton cancelJButton;
    private JPanel controlButtonsPanel;
    private JPanel mainPanel;
    private JButton okJButton;
    private JPanel returnButtonsJPanel;
    /**
     * Protected, unlike the other generated fields, so subclasses can reach the checkbox.
     */
    protected JCheckBox showOnlyUnassigned;
    private JPanel syncPanel;
    private JScrollPane treeJScrollPane;
    // End of variables declaration    
    // </editor-fold>                       
}
