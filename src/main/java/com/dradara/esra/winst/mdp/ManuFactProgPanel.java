/*
 * Shows a dialog where the user picks a node from 1 to 29, polls nodes with ALLALIVE on a
 * background thread to fill in board names, and writes STN, hardware revision and serial number to
 * the chosen board. When a single node is checked, the fields are also filled from that board's
 * stored data. The BoardId entries of the combo model are shared state: the checker thread renames
 * them, and the write path reads the selected one. Each successful write is added to a history of
 * at most five comma-joined records, kept in user and machine specific settings. The history
 * button's entries copy a stored record back into the fields. Closing the window or pressing Close
 * saves that history and disposes the dialog.
 */
package com.dradara.esra.winst.mdp;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.AliveRequestBCLServiceWrapper;
import com.dradara.esra.service.IAllAliveListener;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.progress.KBProgressBarDialog;
import com.dradara.util.progress.ProgressPhase;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import com.dradara.util.ILogView;

/**
 * Program panel presented from ESRA, for programming manufacturing data of
 * boards from a list of boards on the network.
 */
public class ManuFactProgPanel extends JPanel {

    /**
     * Settings key under which the history list is loaded in the constructor and stored again on
     * close.
     */
    private static final String savedDataKey = "savedManuFactData";
    /**
     * Cap on history entries: recordWrite drops the oldest entry once the list holds this many,
     * and the history button's label shows this count.
     */
    private static final int historySize = 5;
    /**
     * Highest node number in the combo and the upper bound of a full poll, so nodes run from 1 to
     * 29 inclusive.
     */
    private static final short maxNodeNumber = 29;
    /**
     * Joins the fields of a written record into one history string and splits it again when a
     * history entry is chosen, so both sides must use the same value.
     */
    private static final String fieldSeparator = ",";
    private KBResourceBundle manuFactBundle = KBResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle");
    /**
     * Reads board info when nodes are checked, writes the manufacturing data, and looks up board
     * names for history entries.
     */
    private BoardDataAccess progLogic = new BoardDataAccess();
    /**
     * The instance initializer reads manuFactBundle, so that field must stay declared above this
     * one to be set first. Index 0 holds the prompt string, and indexes 1 to 29 hold one BoardId
     * per node, so index n carries node n.
     */
    private DefaultComboBoxModel targetBoardComboModel = new DefaultComboBoxModel() {

        {
            addElement(manuFactBundle.getString("select"));
            for (short i = 1; i <= maxNodeNumber; ++i) {
                // Every node starts with the "not_checked" name until a check renames it.
                addElement(new BoardId(new Short(i), manuFactBundle.getString("not_checked")));
            }
        }
    };
    /**
     * Thread for checking node responses.
     */
    private NodeCheckerThread checkerThread;
    private LogViewTransmitter log = LogViewTransmitter.create();
    /**
     * Source and target of the saved history; the static Settings.save call on close persists it.
     */
    private Settings config = new Settings();
    private KBComboButton historyButton;
    /**
     * Dialog that hosts this panel, created by the framework in the constructor and set to null
     * once the panel is closed.
     */
    private JDialog parentWindow;
    /**
     * History strings, newest first; the constructor replaces this empty list with the one read
     * from settings.
     */
    private List<String> lastWrites = new ArrayList<String>();
    private JPanel bottomSpacePanel;
    private JPanel bottomSpacing;
    private JPanel buttonPanel;
    private JButton checkBtn;
    private JButton closeBtn;
    private JPanel dataInputPanel;
    private JTextField hardwareRevisionInput;
    private JLabel hardwareRevisionLbl;
    private JPanel progressPanel;
    private JTextField serialNumberInput;
    private JLabel serialNumberLbl;
    private JPanel spacingPanel;
    private JTextField stnNumberInput;
    private JLabel stnNumberLbl;
    private JComboBox targetBoardCombo;
    private JLabel targetBoardLbl;
    private JPanel targetBoardSelectionPanel;
    private JButton writeBtn;

    public ManuFactProgPanel() {
        initComponents();
        // The history button is built here because initComponents does not create it; its label is
        // filled with the history size, for example "5".
        historyButton = new KBComboButton(manuFactBundle.getString("select_from_history_<count>", new Object[]{Integer.toString(historySize)}));
        // Fill in history from the previous usage.
        Object savedSettings = config.getUserAndMachineSpecificValue(savedDataKey, lastWrites);
        lastWrites = (List) savedSettings;
        // With no saved history the button stays disabled until recordWrite enables it after the
        // first successful write.
        if (!lastWrites.isEmpty()) {
            for (String data : lastWrites) {
                historyButton.addAction(new HistoryComboAction(data));
            }
        } else {
            historyButton.setEnabled(false);
        }

        checkBtn.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif"))));
        checkBtn.setToolTipText(manuFactBundle.getString("refresh_list"));

        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 5, 5, 0);
        // initComponents leaves row 0 of the data panel free, because its labels and fields start
        // at row 1, so the button spans both columns above them.
        dataInputPanel.add(historyButton, gridBagConstraints);

        GraphicUtils.setOptimalInputWidth(dataInputPanel, 10, new Class[]{JTextField.class});
        GraphicUtils.setOptimalInputWidth(targetBoardSelectionPanel, 7, new Class[]{JComboBox.class});

        parentWindow = FrameWork.getInstance().createDialog(true);
        // Closing from the title bar does nothing by itself; the listener routes it to
        // onCloseClicked so the history is saved just as with the Close button.
        parentWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        WindowListener exitListener = new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // onCloseClicked never reads its event, so null is passed.
                onCloseClicked(null);
            }
        };
        parentWindow.addWindowListener(exitListener);

        parentWindow.setTitle(manuFactBundle.getString("manu_fact_prog_title"));
        WinSTHelpService.setHelpIDString(this, "ser_manufactprog");

        // Reload the resource bundle.
        manuFactBundle = KBResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle");

        // Put this panel into the program's window.
        parentWindow.getContentPane().add(this);
        // Packs the dialog to the panel's preferred size, 400 by 280 scaled for the screen
        // resolution.
        parentWindow.pack();
        // Center the window over the framework's main window.
        parentWindow.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());
    }

    @Override
    public String getName() {
        return "Manufacturing Data Programming";
    }

    /**
     * Brings this panel to the top.
     */
    void toFront() {
        // Packing and showing Swing windows belongs on the event dispatch thread, so a call from
        // any other thread is queued with invokeLater; a call already on that thread runs at once.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    parentWindow.pack();
                    parentWindow.setVisible(true);
                    FrameWork.getInstance().bringToFront();
                }
            });
        } else {
            parentWindow.pack();
            parentWindow.setVisible(true);
            FrameWork.getInstance().bringToFront();
        }
    }

    /**
     * Saves settings in memory.
     */
    private void saveSettings() {
        // Only hands the list to the Settings object; both close paths call Settings.save
        // afterwards to persist it.
        config.setUserAndMachineSpecificValue(savedDataKey, lastWrites);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        targetBoardSelectionPanel = new JPanel();
        targetBoardLbl = new JLabel();
        targetBoardCombo = new JComboBox();
        checkBtn = new JButton();
        dataInputPanel = new JPanel();
        stnNumberLbl = new JLabel();
        hardwareRevisionLbl = new JLabel();
        serialNumberLbl = new JLabel();
        hardwareRevisionInput = new JTextField();
        serialNumberInput = new JTextField();
        bottomSpacing = new JPanel();
        stnNumberInput = new JTextField();
        bottomSpacePanel = new JPanel();
        buttonPanel = new JPanel();
        writeBtn = new JButton();
        closeBtn = new JButton();
        spacingPanel = new JPanel();
        progressPanel = new JPanel();

        // Minimum and preferred size are equal, so the panel keeps its scaled 400 by 280 size
        // unless the window is enlarged.
        setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(400), ResolutionHandler.calcSizeForResolution(280)));
        setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(400), ResolutionHandler.calcSizeForResolution(280)));
        // Panel rows from top to bottom: board selection, data fields, a spacer that takes all
        // extra height, the buttons, and an empty progress panel.
        setLayout(new java.awt.GridBagLayout());

        targetBoardSelectionPanel.setLayout(new java.awt.GridBagLayout());

        // Labels come from the same bundle as manuFactBundle, loaded here as a plain
        // ResourceBundle.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle");
        targetBoardLbl.setText(bundle.getString("select_board"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        targetBoardSelectionPanel.add(targetBoardLbl, gridBagConstraints);

        targetBoardCombo.setModel(targetBoardComboModel);
        targetBoardCombo.setAlignmentX(0.0F);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        targetBoardSelectionPanel.add(targetBoardCombo, gridBagConstraints);

        // Fixed 47 by 23 size so the icon-only check button does not stretch with the row.
        checkBtn.setMaximumSize(new Dimension(47, 23));
        checkBtn.setMinimumSize(new Dimension(47, 23));
        checkBtn.setPreferredSize(new Dimension(47, 23));
        checkBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onCheckClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        // The only horizontal weight in this row, together with LINE_END, keeps the check button
        // at the right edge.
        gridBagConstraints.weightx = 1.0;
        targetBoardSelectionPanel.add(checkBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(targetBoardSelectionPanel, gridBagConstraints);

        dataInputPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("data_to_set")));
        dataInputPanel.setMinimumSize(new Dimension(350, 200));
        dataInputPanel.setLayout(new java.awt.GridBagLayout());

        stnNumberLbl.setText(bundle.getString("stn_number"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        dataInputPanel.add(stnNumberLbl, gridBagConstraints);

        hardwareRevisionLbl.setText(bundle.getString("hardware_revision"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        dataInputPanel.add(hardwareRevisionLbl, gridBagConstraints);

        serialNumberLbl.setHorizontalAlignment(SwingConstants.TRAILING);
        serialNumberLbl.setText(bundle.getString("serial_number"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        dataInputPanel.add(serialNumberLbl, gridBagConstraints);

        hardwareRevisionInput.setMinimumSize(new Dimension(100, 20));
        hardwareRevisionInput.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        dataInputPanel.add(hardwareRevisionInput, gridBagConstraints);

        serialNumberInput.setMinimumSize(new Dimension(100, 20));
        serialNumberInput.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        dataInputPanel.add(serialNumberInput, gridBagConstraints);

        // Row 5 takes all vertical weight, so the labels and fields stay at the top of the titled
        // box.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        dataInputPanel.add(bottomSpacing, gridBagConstraints);

        stnNumberInput.setMinimumSize(new Dimension(100, 20));
        stnNumberInput.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        dataInputPanel.add(stnNumberInput, gridBagConstraints);

        // An empty panel in column 2 takes horizontal slack next to the first field.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        dataInputPanel.add(bottomSpacePanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 9, 10, 9);
        add(dataInputPanel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        writeBtn.setText(bundle.getString("write_manufacturing_data"));
        writeBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onWriteClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        buttonPanel.add(writeBtn, gridBagConstraints);

        // The Close text comes from the shared Winst bundle rather than this panel's bundle.
        ResourceBundle bundle1 = ResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");
        closeBtn.setText(bundle1.getString("Close"));
        closeBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onCloseClicked(evt);
            }
        });
        // Default constraints place the Close button in the next relative cell after the write
        // button, which holds all the row's weight.
        buttonPanel.add(closeBtn, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(spacingPanel, gridBagConstraints);

        progressPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(progressPanel, gridBagConstraints);
    }

    private void onCheckClicked(ActionEvent evt) {
        // A new progress dialog and a new checker thread are created on every click and handed to
        // startProgress together.
        KBProgressBarDialog progressBar = new KBProgressBarDialog(FrameWork.getInstance().getMainFrame(), manuFactBundle.getString("checking"));
        // -1 means the prompt entry is selected, so all nodes from 1 to 29 are polled.
        short nodeToCheck = getSelectedNode();
        if (nodeToCheck != -1) {
            // A single node selected, only poll that node.
            checkerThread = new NodeCheckerThread(nodeToCheck, progressBar);
        } else {
            // Poll all nodes.
            checkerThread = new NodeCheckerThread((short) 1, maxNodeNumber, progressBar);
        }
        progressBar.startProgress(checkerThread, true);
    }

    /**
     * Return the currently selected node, or -1 if no node is selected.
     * 
     * @return the currently selected node, or -1 if no node is selected.
     */
    private short getSelectedNode() {
        // Index 0 is the prompt, and -1 means nothing is selected; both give -1. Otherwise the
        // entry's own board number is returned, for example 7 for the seventh BoardId.
        short index = (short) targetBoardCombo.getSelectedIndex();
        if (index > 0) {
            BoardId menuItem = (BoardId) targetBoardComboModel.getElementAt(index);
            return menuItem.getBoardNumber();
        }
        return -1;
    }

    private void onWriteClicked(ActionEvent evt) {
        ManufactureData bean = new ManufactureData();
        // All problems are gathered into one message: a missing board first, then the validator's
        // text.
        StringBuilder validationError = new StringBuilder();
        // Check if a board is selected.
        Object targetBoardOb = targetBoardCombo.getSelectedItem();
        if (!(targetBoardOb instanceof BoardId)) {
            validationError.append(manuFactBundle.getString("please_select_node"));
        }

        // With no board selected the bean gets node -1, but the write is still refused because the
        // missing-board message was appended.
        bean.setNode(getSelectedNode());
        bean.setType(ManufactureData.Type.GENERAL);
        bean.setStn(stnNumberInput.getText().trim());
        bean.setSerialNumber(serialNumberInput.getText().trim());
        bean.setBoardRevision(hardwareRevisionInput.getText().trim());
        ManuFactValidator validator = new ManuFactValidator();
        validationError.append(validator.validate(bean));

        // The write goes on only when the combined text is empty, so the validator has to return
        // an empty string for valid data.
        if (validationError.length() != 0) {
            KBErrorDialog.showMessageDialog(manuFactBundle.getString("validation_dlg_title"), validationError.toString(), FrameWork.getInstance().getMainFrame());
            return;
        }

        // The cast cannot fail here, because a selection that is not a BoardId always appends a
        // message and returns above.
        final BoardId selectedBoardInput = (BoardId) targetBoardOb;

        // Warn before writing to a board other than a main board.
        if (!selectedBoardInput.getBoardName().startsWith("MB")) {
            int selectedOption = KBJOptionPane.showConfirmDialog(getOwnerFrame(), manuFactBundle.getString("writing_not_other_than_main_board"), manuFactBundle.getString("write_warning"), JOptionPane.YES_NO_OPTION);
            // Only the No answer stops the write.
            if (selectedOption == JOptionPane.NO_OPTION) {
                return;
            }
        }

        // Anonymous classes have to have references to final variables.
        final ManufactureData beanToWrite = bean;
        // The write runs inside the thread passed to the wait dialog's show, and that thread hides
        // and disposes the dialog itself.
        final PleaseWaitDialog waitDialog = PleaseWaitDialog.create(parentWindow.getContentPane(), manuFactBundle.getString("writing_dlg_title"));
        waitDialog.setMessage(manuFactBundle.getString("writing_dlg_message"));
        waitDialog.show(new Thread() {

            @Override
            public void run() {
                // The board number comes from the selected entry rather than the bean, though both
                // hold the same node here.
                boolean success = progLogic.writeManuFactData(selectedBoardInput.getBoardNumber(), beanToWrite);
                // The wait dialog is closed before the result dialog appears, whether the write
                // succeeded or not.
                waitDialog.setVisible(false);
                waitDialog.dispose();
                if (success) {
                    // The history is updated through invokeLater because it changes Swing
                    // components, while the result dialog is opened straight from this worker
                    // thread.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            recordWrite(beanToWrite);
                        }
                    });
                    // DEFAULT_OPTION turns the confirm dialog into a plain message with one
                    // button.
                    KBJOptionPane.showConfirmDialog(getOwnerFrame(), manuFactBundle.getString("manu_fact_data_write_success"), manuFactBundle.getString("writing_dlg_title"), JOptionPane.DEFAULT_OPTION);
                } else {
                    KBJOptionPane.showConfirmDialog(getOwnerFrame(), manuFactBundle.getString("manu_fact_data_write_failure"), manuFactBundle.getString("writing_dlg_title"), JOptionPane.DEFAULT_OPTION);
                }
            }
        });
    }

    private void onCloseClicked(ActionEvent evt) {
        // The dialog is disposed first, then the history is handed to settings and persisted;
        // parentWindow is cleared last.
        parentWindow.setVisible(false);
        parentWindow.dispose();
        saveSettings();
        Settings.save();
        parentWindow = null;
    }

    /**
     * Adds the written data to the history.
     * 
     * @param bean the written manufacturing data
     */
    private void recordWrite(ManufactureData bean) {
        // The board name is looked up again from the bean so it can be stored with the record in
        // the history string.
        String boardName = progLogic.lookupBoardName(bean);
        MDPBoardInfo mdpBoardinfo = new MDPBoardInfo(boardName, bean);

        historyButton.setEnabled(true);
        // Every old entry is removed and re-added so the button's order matches the list, newest
        // first. Removal matches by title, ignoring case.
        for (String historyComboElem : lastWrites) {
            historyButton.removeAction(new HistoryComboAction(historyComboElem));
        }
        // Example: with five entries A to E, writing F drops E, gives F, A, B, C, D, and re-adds
        // those five actions in that order.
        if (lastWrites.size() == historySize) {
            lastWrites.remove(lastWrites.size() - 1);
        }
        // An identical record written again is prepended as a further entry, because no duplicate
        // check is made.
        lastWrites.add(0, mdpBoardinfo.toString(fieldSeparator));
        for (String historyComboElem : lastWrites) {
            historyButton.addAction(new HistoryComboAction(historyComboElem));
        }
        historyButton.revalidate();
    }

    /**
     * Clears all user inputs on the panel.
     */
    private void clearDataInputs() {
        stnNumberInput.setText("");
        hardwareRevisionInput.setText("");
        serialNumberInput.setText("");
    }

    /**
     * @return the frame that contains this panel, or null if there is none.
     */
    private Frame getOwnerFrame() {
        Component comp = this;
        Frame parent = null;
        // Walks up the parent chain to the first Frame. In AWT a window's parent is its owner, so
        // the walk passes the hosting dialog and goes on to the window that owns it. If the chain
        // ends without a Frame, null is returned.
        while (comp != null && !(comp instanceof Frame)) {
            comp = comp.getParent();
        }
        if (comp != null && comp instanceof Frame) {
            parent = (Frame) comp;
        }
        return parent;
    }

    /**
     * Thread class for checking nodes with ALLALIVE.
     */
    private class NodeCheckerThread extends Thread implements IAllAliveListener {

        /**
         * Inclusive node range; a single-node check has both bounds equal.
         */
        private short fromNode;
        private short toNode;
        private KBProgressBarDialog progressBar;
        /**
         * Percent added per progress update; each matching node adds it twice.
         */
        private double progressStep;
        private double progressValue;
        private AliveRequestBCLServiceWrapper aliveService = new AliveRequestBCLServiceWrapper();

        /**
         * @param nodeNo the single node to check
         * @param progressBar
         */
        public NodeCheckerThread(short nodeNo, KBProgressBarDialog progressBar) {
            // Equal bounds mark single-node mode, which nodeChecked tests to set fixed percentages
            // and fill the input fields.
            this(nodeNo, nodeNo, progressBar);
        }

        /**
         * Constructor.
         * 
         * @param fromNode
         * @param toNode
         * @param progressBar
         */
        public NodeCheckerThread(short fromNode, short toNode, KBProgressBarDialog progressBar) {
            // Equal bounds are allowed, and the single-node constructor relies on that.
            if (fromNode > toNode) {
                throw new IllegalArgumentException("fromNode parameter must be smaller than toNode");
            }
            this.fromNode = fromNode;
            this.toNode = toNode;
            this.progressBar = progressBar;

            // A single phase is registered, and every setPercent call below addresses it as phase
            // 1.
            progressBar.setProgressPhases(new ArrayList<ProgressPhase>() {

                {
                    add(new ProgressPhase(1, manuFactBundle.getString("checking_board_present"), 1, true));
                }
            });
            // If several boards are checked, a linear progress is presented.
            // If only one node is checked, the progress is set directly.
            int nodeCount = 1 + toNode - fromNode;
            // Example: a full poll of nodes 1 to 29 gives 100 / 29 / 2, about 1.72 per update, so
            // each node adds about 3.45 and the last one reaches about 100.
            progressStep = 100.0 / (double) nodeCount;
            // Each node advances the progress twice.
            progressStep /= 2.0;
            progressValue = 0.0;
        }

        /**
         * Polls the nodes with ALLALIVE.
         */
        @Override
        public void run() {
            // Build node list
            int[] nodeNumbers = new int[toNode - fromNode + 1];
            // Example: fromNode 3 and toNode 5 give the array 3, 4, 5.
            for (int i = fromNode; i <= toNode; ++i) {
                nodeNumbers[i - fromNode] = i;
            }
            try {
                // This thread is passed as the listener, so the service reports each node through
                // nodeChecked. A communication error is only logged, and finishCheck still runs
                // afterwards.
                aliveService.startAllAlive(this, nodeNumbers, WinstConnectionManager.getInstance().getDeviceConnection());
            } catch (CommunicationException ex) {
                log.println(ILogView.ERROR, manuFactBundle.getString("checking_error") + ex.getMessage());
            }
            finishCheck();
        }

        /**
         * Called once per reported node. The first progress step comes before the board is read
         * and the second after it, so a single node shows 50 and then 100 percent.
         */
        public void nodeChecked(int nodeNo, int boardState, String boardName) {
            if (fromNode == toNode) {
                // A single node: show half of the progress until its data is read.
                progressBar.setPercent(1, 50);
            } else {
                progressValue += progressStep;
                progressBar.setPercent(1, (int) progressValue);
            }

            // Check if user canceled the checking.
            if (progressBar.isCanceled()) {
                finishCheck();
                return;
            }

            // Scans every combo entry; the prompt at index 0 is not a BoardId and is skipped. Only
            // the entry whose number equals nodeNo and lies inside the polled range is updated.
            for (int comboIndex = 0; comboIndex < targetBoardCombo.getItemCount(); ++comboIndex) {
                Object ob = targetBoardCombo.getItemAt(comboIndex);
                if (ob instanceof BoardId) {
                    BoardId menuItem = (BoardId) ob;
                    if (menuItem.getBoardNumber().shortValue() == nodeNo) {
                        if (nodeNo >= fromNode && nodeNo <= toNode) {
                            // Only state 0 counts as present and leads to reading the board. Any
                            // other state marks the entry missing and clears the inputs.
                            if (boardState == 0) {
                                log.println(ILogView.PROGRAMMER, "Reading board info for node: " + nodeNo);
                                progressBar.setDescription(manuFactBundle.getString("checking_firmware_info_<node>", new Object[]{Integer.toString(nodeNo)}));
                                // The name passed in by the service is replaced by the name read
                                // from the board whenever board info is returned.
                                MDPBoardInfo mDPBoardInfo = progLogic.readBoardInfo(menuItem.getBoardNumber());
                                if (mDPBoardInfo != null) {
                                    // Node exists, as it responded to ALLALIVE.
                                    boardName = mDPBoardInfo.getBoardName();
                                    if (boardName != null) {
                                        menuItem.setBoardName(boardName);
                                    } else {
                                        progressBar.setDescription(manuFactBundle.getString("board_unavailable_<node>", new Object[]{menuItem.getBoardNumber()}));
                                        menuItem.setBoardName(manuFactBundle.getString("unknown"));
                                    }

                                    // Display manufacturing data in input fields if a
                                    // single node is checked.
                                    if (fromNode == toNode) {
                                        ManufactureData bean = mDPBoardInfo.getManuFactBean();
                                        if (bean != null) {
                                            stnNumberInput.setText(bean.getStn());
                                            hardwareRevisionInput.setText(bean.getBoardRevision());
                                            serialNumberInput.setText(bean.getSerialNumber());
                                        }
                                    }
                                } else {
                                    // This really should not happen since node responded
                                    // to ALLALIVE.
                                    progressBar.setDescription(manuFactBundle.getString("board_unavailable_<node>", new Object[]{menuItem.getBoardNumber()}));
                                    menuItem.setBoardName(manuFactBundle.getString("unknown"));
                                    clearDataInputs();
                                }
                            } else {
                                // Clearing the inputs here also wipes whatever the user typed,
                                // during a full poll as well as a single check.
                                progressBar.setDescription(manuFactBundle.getString("board_unavailable_<node>", new Object[]{menuItem.getBoardNumber()}));
                                menuItem.setBoardName(manuFactBundle.getString("missing"));
                                clearDataInputs();
                            }

                            // Update the progress.
                            if (fromNode == toNode) {
                                // A single node jumps straight to 100 and then waits 200 ms before
                                // the callback returns.
                                progressBar.setPercent(1, 100);
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException ex) {
                                    Logger.getLogger(ManuFactProgPanel.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            } else {
                                progressValue += progressStep;
                                progressBar.setPercent(1, (int) progressValue);
                            }
                        }
                    }
                }
            }
            // The combo entries were renamed in place, so a repaint and revalidate are queued on
            // the event thread for the new names to show.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    repaint();
                    revalidate();
                }
            });
        }

        /**
         * Clean up resources.
         */
        private void finishCheck() {
            // Stops the ALLALIVE polling and finishes the progress dialog; it runs when polling
            // returns and also on a cancel.
            aliveService.stopAllAlive();
            progressBar.finishProgress();
            targetBoardCombo.revalidate();
        }
    }

    private class ManuFactProgExitAction extends ExitAction {

        ManuFactProgExitAction() {
            super(ManuFactProgCreateAction.getInstance(), ManuFactProgCreateAction.actionCategory + ".ExitAction", manuFactBundle.getString("close"));
            int mnemonicKeyCode = KeyStroke.getKeyStroke(manuFactBundle.getString("close.Mnemonic")).getKeyCode();
            putValue(MNEMONIC_KEY, new Integer(mnemonicKeyCode));
        }

        @Override
        protected void terminate() {
            saveSettings();
            Settings.save();
            parentWindow.setVisible(false);
            parentWindow.dispose();
            parentWindow = null;
        }
    }

    /**
     * Action for receiving history combo action events.
     */
    private class HistoryComboAction extends AbstractAction {

        /**
         * The title is both the menu text and the stored record that actionPerformed parses back
         * into fields.
         */
        public HistoryComboAction(String title) {
            super(title);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Parses the title with the same separator recordWrite used. A null result leaves the
            // fields as they are, and the board selection is never changed.
            MDPBoardInfo boardInfo = MDPBoardInfo.parseBoardInfo((String) getValue(NAME), fieldSeparator);
            if (boardInfo != null) {
                ManufactureData manufactureData = boardInfo.getManuFactBean();
                // Only the three input fields are filled; the history's board name is not applied
                // to the combo.
                stnNumberInput.setText(manufactureData.getStn());
                serialNumberInput.setText(manufactureData.getSerialNumber());
                hardwareRevisionInput.setText(manufactureData.getBoardRevision());
            }
        }

        @Override
        public boolean equals(Object ob) {
            // Two actions are equal when their titles match ignoring case; recordWrite relies on
            // this to find and remove old entries from the history button.
            if (ob instanceof HistoryComboAction) {
                HistoryComboAction other = (HistoryComboAction) ob;
                if (((String) getValue(NAME)).equalsIgnoreCase((String) other.getValue(NAME))) {
                    return true;
                }
            }
            return false;
        }
    }
}
