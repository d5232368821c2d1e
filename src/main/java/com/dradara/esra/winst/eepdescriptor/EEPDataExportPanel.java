/*
 * Implements the dialog where the user ticks EEP areas in a check-box tree and exports their data
 * to a file. The constructor has the shared DataExportService parse the EEP descriptor, then
 * builds the tree, the widgets and the settings and key bindings, in that order. While building
 * the tree it records the widest label per column for the tree's renderer and editor. On export it
 * checks the device connection and the inputs, asks for a target file, and starts a background
 * thread. That thread runs a MemoryReader through several read phases, then hands this dialog to
 * DataExportService.exportToFile, showing progress between phases. Closing the dialog stores its
 * size for the next opening.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.brick.WinSTHelpService;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.eepdescriptor.data.EEPArea;
import com.dradara.esra.winst.eepdescriptor.data.EEPBoard;
import com.dradara.esra.winst.eepdescriptor.data.EEPDescriptor;
import com.dradara.esra.winst.ui.ProgressBarDialog;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.DefaultCheckNodeTree;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Displays the panel, where the EEP data can be selected for export.
 */
public class EEPDataExportPanel extends JDialog {

    /**
     * These four keys index labelWidthMap, which holds for each column the largest preferred pixel
     * width seen among the tree's labels.
     */
    public static final String BOARD_NAME_WIDTH_KEY = "BoardNameWidth";
    public static final String BOARD_NODE_NUMBER_KEY = "BoardNodeNumber";
    public static final String AREA_NAME_WIDTH_KEY = "AreaNameWidth";
    public static final String AREA_ID_NUMBER_KEY = "AreaIDNumber";
    /**
     * Name of the Settings store in which the window width and height persist between openings.
     */
    public static final String SETTINGS_NAME = "EEPDescriptorExportPanel";
    /**
     * Raw map from the width keys to Integer pixel widths. Each entry starts at 0 and only grows.
     */
    private HashMap labelWidthMap;
    private DefaultCheckNode rootNode;
    private EEPDescriptor eepDescriptor;
    private ProgressBarDialog progressBarDialog;
    /**
     * A new instance is created for each export; it receives this dialog.
     */
    private MemoryReader memoryHandler;
    private Settings settings;
    private JButton closeButton;
    private JTree eepDescriptorTree;
    private JButton exportButton;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JLabel usernameLabel;
    private JTextField usernameTextField;

    public EEPDataExportPanel(Frame owner) {
        super(owner);
        setLocationRelativeTo(getParent());

        // Every key must be seeded, because updateLabelWidth unboxes the stored value, and a
        // missing key would give null there.
        labelWidthMap = new HashMap();
        labelWidthMap.put(BOARD_NAME_WIDTH_KEY, 0);
        labelWidthMap.put(BOARD_NODE_NUMBER_KEY, 0);
        labelWidthMap.put(AREA_NAME_WIDTH_KEY, 0);
        labelWidthMap.put(AREA_ID_NUMBER_KEY, 0);

        // parse() must run before getEepDescriptor() so that the descriptor read next comes from
        // this parse.
        DataExportService.getInstance().getEepDescriptorParser().parse();
        eepDescriptor = DataExportService.getInstance().getEepDescriptorParser().getEepDescriptor();
        // Must precede initComponents, which builds the tree widget from rootNode and
        // labelWidthMap.
        buildTree();

        initComponents();

        // Must follow initComponents, because init uses usernameTextField and jPanel1.
        init();
        // The dialog opens with the root checked; getSelectedAreas and getSelectedBoards later
        // read the node states.
        rootNode.setSelected(true);

        WinSTHelpService.setHelpIDString(jPanel1, "ser_operatingdata");
    }

    /**
     * Builds the EEP tree to be displayed in the export panel
     */
    private void buildTree() {
        rootNode = new DefaultCheckNode(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("EEP_Areas"));
        DefaultCheckNode boardNode;
        DefaultCheckNode areaNode;
        EEPBoard currBoard;
        EEPArea currArea;

        // The list is raw, so each element is cast to EEPBoard, and each area element below to
        // EEPArea.
        List boardList = eepDescriptor.getProject().getBoards();
        Iterator boardIterator = boardList.iterator();
        while (boardIterator.hasNext()) {
            currBoard = (EEPBoard) boardIterator.next();

            boardNode = new DefaultCheckNode(currBoard);
            // Board name and node number widths are measured even for boards that are later left
            // out.
            updateLabelWidth(currBoard.getBoardInfo().getBoardName(), BOARD_NAME_WIDTH_KEY);
            updateLabelWidth(String.valueOf(currBoard.getBoardInfo().getNodeNumber()), BOARD_NODE_NUMBER_KEY);

            Iterator areaIterator = currBoard.getAreas().iterator();
            while (areaIterator.hasNext()) {
                currArea = (EEPArea) areaIterator.next();
                areaNode = new DefaultCheckNode(currArea);
                // Appending at the current child count keeps the areas in descriptor order.
                boardNode.insert(areaNode, boardNode.getChildCount());

                updateLabelWidth(currArea.getName(), AREA_NAME_WIDTH_KEY);
                updateLabelWidth(String.valueOf(currArea.getAreaId()), AREA_ID_NUMBER_KEY);
            }

            // Boards without areas are not added, so they never appear in the tree and cannot be
            // selected.
            if (boardNode.getChildCount() > 0) {
                rootNode.insert(boardNode, rootNode.getChildCount());
            }
        }
    }

    /**
     * Gets the EEP Areas which are selected for export
     *
     * @return list of selected EEP Areas
     */
    List<EEPArea> getSelectedAreas() {
        List<EEPArea> selectedEEPAreaList = new ArrayList<EEPArea>();

        // Breadth-first order yields the areas board by board, in tree order. Only leaves holding
        // an EEPArea count, and any nonzero check state counts as selected. An area leaf with
        // state 0 is left out.
        Enumeration nodeEnum = rootNode.breadthFirstEnumeration();
        DefaultCheckNode node;
        while (nodeEnum.hasMoreElements()) {
            node = (DefaultCheckNode) nodeEnum.nextElement();
            if (node.isLeaf() && (node.getUserObject() instanceof EEPArea)) {
                if (node.getState() != 0) {
                    selectedEEPAreaList.add((EEPArea) node.getUserObject());
                }
            }
        }
        return selectedEEPAreaList;
    }

    /**
     * Gets the Boards which are selected for export
     *
     * @return list of selected EEP Boards
     */
    List<EEPBoard> getSelectedBoards() {
        List<EEPBoard> selectedBoardList = new ArrayList<EEPBoard>();

        // No leaf test here, since boards are inner nodes; every board node with a nonzero state
        // is returned.
        Enumeration nodeEnum = rootNode.breadthFirstEnumeration();
        DefaultCheckNode node;
        while (nodeEnum.hasMoreElements()) {
            node = (DefaultCheckNode) nodeEnum.nextElement();
            if (node.getUserObject() instanceof EEPBoard) {
                if (node.getState() != 0) {
                    selectedBoardList.add((EEPBoard) node.getUserObject());
                }
            }
        }
        return selectedBoardList;
    }

    /**
     * If the preferred label width of dummy label is wider than the currently registered label width,
     * it is replaced with the associated key in the HashMap
     *
     * @param text text to be used for calculating preferred width for the dummy label
     * @param key key which is associated with the label
     */
    private void updateLabelWidth(String text, String key) {
        // A fresh label measures the text in the default label font. If "Board 7" measures 52 px
        // and the stored value is 40, 52 is stored; a later 30 px text leaves 52.
        JLabel dummyLabel = new JLabel();
        dummyLabel.setText(text);
        if (dummyLabel.getPreferredSize().width > ((Integer) labelWidthMap.get(key)).intValue()) {
            labelWidthMap.put(key, Integer.valueOf(dummyLabel.getPreferredSize().width));
        }
    }

    /**
     * Initialize settings for window size, hotkeys, listeners
     */
    private void init() {
        settings = new Settings(SETTINGS_NAME);

        // The defaults of 350 by 300 apply when no size has been stored for this user and machine.
        int w = settings.getUserAndMachineSpecificValue("windowWidth", 350);
        int h = settings.getUserAndMachineSpecificValue("windowHeight", 300);

        setSize(w, h);
        // The default close operation is DO_NOTHING_ON_CLOSE, so this listener is what closes the
        // window. It goes through hideAndDispose so the size is saved.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {
                hideAndDispose(null);
            }
        });

        // The dialog is centred again now that its final size is set; the call in the constructor
        // ran before any size was known.
        setLocationRelativeTo(getParent());

        // Initialize Username
        usernameTextField.setText(System.getProperty("user.name"));

        // Register hot keys
        jPanel1.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                WinSTHelpService.displayHelpFromSource(e);
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        jPanel1.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideAndDispose(null);
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Enter runs the same export as the Export button, with a null event.
        jPanel1.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                exportData(null);
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Update progress bar
     *
     * @param progress current progress in percent
     */
    public void setProgress(int progress) {
        // Progress reports are ignored until an export has created the progress dialog. Later
        // reports go to the most recent export's dialog.
        if (progressBarDialog != null) {
            progressBarDialog.setPercent(progress);
        }
    }

    /**
     * Gets the Username
     *
     * @return Username
     */
    public String getUserName() {
        return usernameTextField.getText();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        // Must come after buildTree, since the tree takes rootNode and labelWidthMap at
        // construction.
        this.eepDescriptorTree = new EEPDescriptorTree(this.rootNode, this.labelWidthMap);
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        exportButton = new JButton();
        closeButton = new JButton();
        jPanel4 = new JPanel();
        usernameLabel = new JLabel();
        usernameTextField = new JTextField();
        GridBagConstraints gridBagConstraints;

        // Closing is handled by the window listener added in init.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        jScrollPane1.setViewportView(eepDescriptorTree);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The internal padding gives the scroll pane a larger minimum size in the grid bag.
        gridBagConstraints.ipadx = 377;
        gridBagConstraints.ipady = 118;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(11, 10, 0, 10);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

        exportButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Export"));
        exportButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportData(evt);
            }
        });

        jPanel3.add(exportButton);

        closeButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hideAndDispose(evt);
            }
        });

        jPanel3.add(closeButton);
        closeButton.getAccessibleContext().setAccessibleName(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        jPanel1.add(jPanel3, gridBagConstraints);

        jPanel4.setLayout(new GridBagLayout());

        usernameLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Username"));
        // The maximum size is set to Integer.MAX_VALUE in both directions, which removes any upper
        // bound on the label's size.
        usernameLabel.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(usernameLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel4.add(usernameTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 2.0;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        jPanel1.add(jPanel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Extra horizontal padding widens the minimum size of the button and username area.
        gridBagConstraints.ipadx = 202;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 10, 11, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

    }

    private void exportData(final java.awt.event.ActionEvent evt) {
        // The checks run in order: connection, then at least one selected area, then a non-empty
        // username. Only the first failing check shows a message.
        if (WinstConnectionManager.getInstance().getDeviceConnection().getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            if (getSelectedAreas().size() <= 0) {
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("There_is_no_EEP_Area_selected"), this, false);
            } else if (usernameTextField.getText().compareTo("") == 0) {
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_fill_out_all_fields"), this, false);
            } else {
                // A new progress dialog and memory reader replace those of any earlier export.
                progressBarDialog = new ProgressBarDialog(this);
                memoryHandler = new MemoryReader(this);
                StandardDialog dlg = new STStandardDialog(this, false, STStandardDialog.Function.EEP);
                dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Export_EEP_Data");
                // add filters
                dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Comma_Separated_List"), new String[]{"csv"});
                dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("EEP_Data_files"), new String[]{"eef"});
                final File file = dlg.showDialogForFile(1);
                // A null file means the user cancelled the file dialog, and nothing is exported.
                if (file != null) {
                    // The reading and writing run off the event thread, so the dialog can still
                    // repaint while the progress dialog is updated.
                    Thread exportThread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                progressBarDialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Exporting"));
                                progressBarDialog.startProgress(true);

                                progressBarDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Reading_Memory"));
                                // Each phase is bracketed by startProgress and finishProgress, so
                                // the bar restarts for the next phase.
                                memoryHandler.readMemory();
                                progressBarDialog.finishProgress();

                                progressBarDialog.startProgress(true);
                                progressBarDialog.setPercent(0, 100, 2000L);
                                progressBarDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Reading_Position_Information"));
                                // Position information is read only when the device connection is
                                // not serial; the phase and its progress display still run either
                                // way.
                                if (!WinstConnectionManager.getInstance().isSerialDeviceConnection()) {
                                    memoryHandler.readPositionInformation();
                                }
                                progressBarDialog.finishProgress();

                                progressBarDialog.startProgress(true);
                                progressBarDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Reading_BCU_Information"));
                                memoryHandler.readBcuInformation();
                                progressBarDialog.finishProgress();

                                progressBarDialog.startProgress(true);
                                progressBarDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Exporting_to_File"));
                                // The service receives this dialog, whose getSelectedAreas,
                                // getSelectedBoards, getUserName and setProgress expose the user's
                                // choices and take progress reports.
                                DataExportService.getInstance().exportToFile(file, EEPDataExportPanel.this);
                                progressBarDialog.finishProgress();
                                KBJOptionPane.showMessageDialog(EEPDataExportPanel.this, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Statistical_Data_Export_has_been_finished_successfully!"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Export_EEP_Data"), JOptionPane.INFORMATION_MESSAGE);
                            } catch (Exception e) {
                                progressBarDialog.finishProgress();
                                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Statistical_Data_Export_aborted!"), EEPDataExportPanel.this, e);
                            }
                        }
                    };
                    exportThread.start();
                }
            }
        } else {
            // With no established connection, neither the selections nor the username are checked.
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("There_is_no_connection_established"), this);
        }
    }

    /**
     * close() runs first so the size is stored while the window still has it, before it is hidden
     * and disposed.
     */
    private void hideAndDispose(ActionEvent evt) {
        close();
        setVisible(false);
        dispose();
    }

    private void close() {
        // These values are read back by init the next time the dialog is built.
        settings.setUserAndMachineSpecificValue("windowWidth", getSize().width);
        settings.setUserAndMachineSpecificValue("windowHeight", getSize().height);

    }

    /**
     * JTree component for this dialog. It will be initialized with the given tree node and label width information.
     */
    protected class EEPDescriptorTree extends DefaultCheckNodeTree {
        /**
         * Construct an empty tree
         */

        public EEPDescriptorTree() {
            super(true);
            init();
        }

        /**
         * @param top node tree root
         * @param hm HashMap containing the label widths for all tree rows
         */
        public EEPDescriptorTree(TreeNode top, HashMap hm) {
            // The casts on the following lines require the cell renderer and editor to be
            // EEPTreeRenderer and EEPTreeEditor; both get the same width map.
            super(top, true);
            init();

            ((EEPTreeRenderer) getCellRenderer()).setPreferredLabelWidthMap(hm);
            ((EEPTreeEditor) getCellEditor()).setPreferredLabelWidthMap(hm);

        }

        private void init() {
            // Only one row can be selected at a time; ticking boxes is handled by the check nodes,
            // not by selection.
            getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }

        /**
         * Supplies the renderer type that the constructor's cast expects.
         */
        protected TreeCellRenderer createRenderer() {
            return new EEPTreeRenderer();
        }

        /**
         * Supplies the editor type that the constructor's cast expects, passing the selection flag
         * through.
         */
        protected TreeCellEditor createEditor(boolean isSelectionNeeded) {
            return new EEPTreeEditor(isSelectionNeeded);
        }

    }
}
