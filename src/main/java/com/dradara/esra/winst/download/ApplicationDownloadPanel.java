/*
 * Swing panel shown inside a download dialog that collects a node number (1–30), a file path from
 * an editable combo box that keeps a history, and erase, force and recovery options, then passes
 * them to a DownloadController. The constructor loads the last node and up to ten paths from
 * Settings, and close() writes them back in the same slots, so the most recently used path is
 * stored first. updateState, the focus handlers and the node listener keep the download button,
 * the dialog's default button and the erase and recovery check boxes in step with the current
 * input. The isRunning flag lets only one browse or download run at a time, and only clearRunning
 * resets it. setLogic must be called before a download is started, because startDownload calls the
 * controller directly.
 */
package com.dradara.esra.winst.download;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.ApplicationFile;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.esra.comm.ethernet.forcemode.EthernetForceModeDevice;
import com.dradara.esra.service.swi.SwiUtil;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ApplicationDownloadPanel extends JPanel {

    private JButton browseButton;
    private JCheckBox bslRecovery;
    private JPanel buttonPanel;
    private JButton closeButton;
    private JButton downloadButton;
    private JDialog downloadDialog;
    private JCheckBox eraseCheckBox;
    private JCheckBox forceDownloadCheckBox;
    private JPanel inputPanel;
    private JLabel jLabel2;
    private JSeparator jSeparator2;
    /**
     * Receives the chosen path, node, erase flag and recovery flag from startDownload; set only
     * through setLogic.
     */
    private DownloadController logic;
    private JComboBox nodeComboBox;
    private JLabel nodeLabel;
    private JComboBox pathComboBox;
    private JLabel pathLabel;
    private JPanel pathPanel;
    /**
     * Source and sink of the persisted keys "nodeNumber" and "hexPath0" to "hexPath9", read in the
     * constructor and written in close().
     */
    private Settings settings = new Settings(false);
    /**
     * Set by onBrowse and onDownload so that repeated clicks are ignored while work is pending;
     * cleared only by clearRunning.
     */
    private boolean isRunning = false;

    /**
     * Creates the download panel shown in the given dialog.
     */
    public ApplicationDownloadPanel(JDialog downloadDialog) {
        // Stored before anything else because updateState, called at the end of the constructor,
        // sets default buttons on this dialog's root pane.
        this.downloadDialog = downloadDialog;
        initComponents();
        // Replaces the label text that initComponents set from the bundle, using the "File_name"
        // key followed by a colon.
        pathLabel.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_name") + ":");

        //Node number
        if (WinstConnectionManager.getInstance().getDeviceConnection() instanceof EthernetConnection
                && WinstConnectionManager.getInstance().getDeviceConnection()
                        .getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED
                && ((EthernetConnection) WinstConnectionManager.getInstance().getDeviceConnection())
                        .getDevice() instanceof EthernetForceModeDevice) {
            //Force mode must use the node number of the current device
            EthernetConnection eth = (EthernetConnection) WinstConnectionManager.getInstance().getDeviceConnection();
            // The model holds nodes 1 to 30 at indexes 0 to 29, so node n is index n-1; for
            // example, node 5 selects index 4. The box is then disabled so the node can't differ
            // from the connected device.
            nodeComboBox.setSelectedIndex(eth.getNodeNumber() - 1);
            nodeComboBox.setEnabled(false);
        } else {
            // Falls back to node 1 when no value has been stored yet.
            int node = settings.getUserAndMachineSpecificValue("nodeNumber", 1);

            // A stored value outside 1..30 selects index 0, which is node 1.
            if (node < 1 || node > 30) {
                nodeComboBox.setSelectedIndex(0);
            } else {
                nodeComboBox.setSelectedIndex(node - 1);

                // Node 30 disables the erase option, the same rule that onNodeChanged and
                // setWaiting apply.
                if (node == 30) {
                    eraseCheckBox.setEnabled(false);
                }
            }
        }

        // path combo box
        for (int i = 0; i < 10; i++) {
            String hexPath;

            if (!(hexPath = settings.getUserAndMachineSpecificValue("hexPath" + i, "")).equals("")) {
                pathComboBox.addItem(hexPath);
            }
        }

        // The first item added to an empty DefaultComboBoxModel becomes the selection, so a stored
        // history enables the button at once. updateState then re-checks using the editor text.
        downloadButton
                .setEnabled((pathComboBox.getSelectedItem() != null)
                        && (((String) pathComboBox.getSelectedItem()).length() > 0));
        updateState();

        //EscapeKeyAdapter
        downloadButton.addKeyListener(new EscapeKeyAdapter());
        closeButton.addKeyListener(new EscapeKeyAdapter());
        forceDownloadCheckBox.addKeyListener(new EscapeKeyAdapter());
        eraseCheckBox.addKeyListener(new EscapeKeyAdapter());
        browseButton.addKeyListener(new EscapeKeyAdapter());
        downloadDialog.addKeyListener(new EscapeKeyAdapter());
        // The node box gets its own handler so that Escape first closes an open popup and only
        // closes the dialog when no popup is showing. Both the press and the release of Escape
        // reach close().
        nodeComboBox.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                switch (evt.getKeyCode()) {
                case KeyEvent.VK_ESCAPE:
                    if (!nodeComboBox.isPopupVisible()) {
                        close();
                    }

                    break;

                default:

                    // Do nothing
                }
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                switch (evt.getKeyCode()) {
                case KeyEvent.VK_ESCAPE:
                    if (!nodeComboBox.isPopupVisible()) {
                        close();
                    }

                    break;

                default:

                    // Do nothing
                }
            }
        });

        // Key handling goes on the editor component because typed keys go there rather than to the
        // combo box's own listeners.
        Component textField = pathComboBox.getEditor().getEditorComponent();

        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                switch (evt.getKeyCode()) {
                // Enter with the popup closed commits the typed text. The text is inserted at the
                // top only if no existing entry matches it case-insensitively, and it is selected
                // either way. For example, typing "c:\app.hex" when "C:\APP.HEX" is listed adds
                // nothing and selects the typed string.
                case KeyEvent.VK_ENTER:
                    if (!pathComboBox.isPopupVisible()) {
                        Object lastEditedItem = pathComboBox.getEditor().getItem();
                        boolean found = false;

                        if ((lastEditedItem != null) && (lastEditedItem.toString() != null)) {
                            for (int i = 0; (i < pathComboBox.getItemCount()) && (!found); i++) {
                                if ((pathComboBox.getItemAt(i) != null)
                                        && (pathComboBox.getItemAt(i).toString() != null)) {
                                    found = lastEditedItem.toString()
                                            .equalsIgnoreCase(pathComboBox.getItemAt(i).toString());
                                }
                            }

                            if (!found) {
                                pathComboBox.insertItemAt(lastEditedItem, 0);
                            }

                            pathComboBox.setSelectedItem(lastEditedItem);
                        }
                    }

                    break;

                case KeyEvent.VK_ESCAPE:
                    if (!pathComboBox.isPopupVisible()) {
                        close();
                    }

                    break;

                default:

                // Do nothing
                }
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                // Every key except Enter and Escape re-evaluates the state, so the download button
                // follows the text as it is typed.
                switch (evt.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                case KeyEvent.VK_ESCAPE:
                    break;

                default:
                    updateState();
                }
            }
        });
        // Only SELECTED events are handled, so one selection change calls updateState once and not
        // again for the matching DESELECTED event.
        pathComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateState();
                }
            }
        });
    }

    /**
     * Reads the editor text rather than the selected item, so text that has been typed but not
     * committed is taken into account.
     */
    private void updateState() {
        String path = (String) pathComboBox.getEditor().getItem();
        boolean enabled = (path.length() > 0);

        downloadButton.setEnabled(enabled);

        // With a path present, Enter triggers the download; with an empty path, Enter triggers
        // Close.
        if (enabled) {
            downloadDialog.getRootPane().setDefaultButton(downloadButton);
        } else {
            downloadDialog.getRootPane().setDefaultButton(closeButton);
        }

        // Recovery is offered only for a path that ends in ".kcf" after trimming and lowercasing,
        // and only when the current device is not an EthernetDevice. For example, " C:\x\App.KCF "
        // on a non-Ethernet device enables it. The fixed English locale keeps the lowercasing the
        // same on every system.
        bslRecovery.setEnabled(path.trim().toLowerCase(Locale.ENGLISH).endsWith(".kcf")
                && (!(EsraComm.get().getDevice() instanceof EthernetDevice)));

        // The help tooltip is shown only while recovery can be chosen; this overrides the tooltip
        // set in initComponents.
        if (bslRecovery.isEnabled()) {
            bslRecovery.setToolTipText(KBResourceBundle
                    .getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Unit_recovery_help"));
        } else {
            bslRecovery.setToolTipText(null);
        }

        // Re-lays out the dialog after the enabled states and tooltip change.
        downloadDialog.validate();
    }

    public void setLogic(DownloadController logic) {
        this.logic = logic;
    }

    /**
     * True disables the whole dialog tree and shows a wait cursor on the main frame. False
     * re-enables every component, restores the cursors and returns focus to this panel.
     */
    public void setWaiting(boolean wait) {
        if (wait) {
            setBusyRecursive(downloadDialog);
            FrameWork.getInstance().getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        } else {
            setIdleRecursive(downloadDialog);
            // setIdleRecursive has just enabled the erase box, so the node-30 rule is applied
            // again. The Integer is unboxed, so this is a numeric comparison with 30.
            eraseCheckBox.setEnabled((Integer) nodeComboBox.getSelectedItem() != 30);
            FrameWork.getInstance().getMainFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            requestFocus();
        }
    }

    /**
     * Returns the downloadDialog.
     * @return JDialog
     */
    public JDialog getDownloadDialog() {
        return downloadDialog;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jLabel2 = new JLabel();
        jSeparator2 = new JSeparator();
        inputPanel = new JPanel();
        pathPanel = new JPanel();
        nodeLabel = new JLabel();
        nodeComboBox = new JComboBox();
        pathLabel = new JLabel();
        pathComboBox = new JComboBox();
        browseButton = new JButton();
        eraseCheckBox = new JCheckBox();
        forceDownloadCheckBox = new JCheckBox();
        bslRecovery = new JCheckBox();
        buttonPanel = new JPanel();
        downloadButton = new JButton();
        closeButton = new JButton();

        // Top-level rows: the icon label on row 0, a separator on row 1, the input panel on row 2
        // and the button panel on row 3, anchored east.
        setLayout(new GridBagLayout());

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/largeImages/AppDWLD.gif"))); // NOI18N
        jLabel2.setMaximumSize(null);
        jLabel2.setMinimumSize(null);
        jLabel2.setOpaque(true);
        jLabel2.setPreferredSize(null);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill  = GridBagConstraints.HORIZONTAL;
        add(jLabel2, gridBagConstraints);

        jSeparator2.setMinimumSize(new Dimension(0, 2));

        gridBagConstraints         = new GridBagConstraints();
        gridBagConstraints.gridx   = 0;
        gridBagConstraints.gridy   = 1;
        gridBagConstraints.fill    = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor  = GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        add(jSeparator2, gridBagConstraints);

        inputPanel.setOpaque(false);
        inputPanel.setLayout(new GridBagLayout());

        // Path panel grid: node label and box on row 0, path label, combo and browse button on row
        // 1, then the erase, force and recovery check boxes on rows 2 to 4, each spanning all
        // three columns.
        pathPanel.setOpaque(false);
        pathPanel.setLayout(new GridBagLayout());

        nodeLabel.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.nodeLabel.text")); // NOI18N
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pathPanel.add(nodeLabel, gridBagConstraints);

        nodeComboBox.setMinimumSize(new Dimension(40, 20));
        nodeComboBox.setPreferredSize(null);

        // Each entry's index is its node number minus one; the constructor and setWaiting rely on
        // this mapping.
        Integer[] nodes = new Integer[30];

        for (int i = 0; i < 30; i++) {
            nodes[i] = new Integer(i + 1);
        }

        nodeComboBox.setModel(new DefaultComboBoxModel(nodes));
        nodeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onNodeChanged(evt);
            }
        });
        gridBagConstraints  =  new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pathPanel.add(nodeComboBox, gridBagConstraints);

        pathLabel.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.pathLabel.text")); // NOI18N
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pathPanel.add(pathLabel, gridBagConstraints);

        // Editable, so a path can be typed as well as picked from the history or from the browse
        // dialog; the minimum width of 400 keeps long paths readable.
        pathComboBox.setEditable(true);
        pathComboBox.setMaximumSize(new Dimension(32767, 20));
        pathComboBox.setMinimumSize(new Dimension(400, 20));
        pathComboBox.setPreferredSize(null);
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 10);
        pathPanel.add(pathComboBox, gridBagConstraints);

        browseButton.setMnemonic(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Browse.Mnemonic").charAt(0));
        browseButton.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.browseButton.label")); // NOI18N
        browseButton.setActionCommand(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.browseButton.actionCommand")); // NOI18N
        // Browse never becomes the Enter target, so Enter keeps triggering the download or close
        // button chosen by updateState.
        browseButton.setDefaultCapable(false);
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onBrowse(evt);
            }
        });
        // When focus leaves Browse, the default button is restored by the same path-based rule
        // that updateState uses.
        browseButton.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                onBrowseFocusLost(evt);
            }
        });
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pathPanel.add(browseButton, gridBagConstraints);

        // Erase starts out selected. The node-30 rule only disables the box and leaves its
        // selection as it is.
        eraseCheckBox.setSelected(true);
        eraseCheckBox.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.eraseCheckBox.text")); // NOI18N
        eraseCheckBox.setBorder(null);
        eraseCheckBox.setOpaque(false);
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pathPanel.add(eraseCheckBox, gridBagConstraints);

        forceDownloadCheckBox.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Force_download")); // NOI18N
        forceDownloadCheckBox.setBorder(null);
        forceDownloadCheckBox.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pathPanel.add(forceDownloadCheckBox, gridBagConstraints);

        bslRecovery.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Unit_recovery")); // NOI18N

        // This tooltip is only an initial value, since updateState replaces it or clears it.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");

        bslRecovery.setToolTipText(bundle.getString("Unit_recovery_help")); // NOI18N
        bslRecovery.setBorder(null);
        bslRecovery.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pathPanel.add(bslRecovery, gridBagConstraints);

        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        inputPanel.add(pathPanel, gridBagConstraints);

        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(inputPanel, gridBagConstraints);

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new GridBagLayout());

        downloadButton.setMnemonic(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.downloadButton.Mnemonic").charAt(0));
        downloadButton.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.downloadButton.label")); // NOI18N
        downloadButton.setActionCommand(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.downloadButton.actionCommand")); // NOI18N
        downloadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onDownload(evt);
            }
        });
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 0, 10, 5);
        buttonPanel.add(downloadButton, gridBagConstraints);

        closeButton.setMnemonic(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Close.Mnemonic").charAt(0));
        closeButton.setText(KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("ApplicationDownloadPanel.closeButton.text")); // NOI18N
        closeButton.setDefaultCapable(false);
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onClose(evt);
            }
        });
        closeButton.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                onCloseFocusLost(evt);
            }
        });
        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 10, 10);
        buttonPanel.add(closeButton, gridBagConstraints);

        gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(buttonPanel, gridBagConstraints);

    }

    /**
     * Runs on every node selection. Node 30 disables erase, but the check box keeps its selected
     * state, and startDownload still passes that state to the controller.
     */
    private void onNodeChanged(ActionEvent evt) {
        eraseCheckBox.setEnabled((Integer) nodeComboBox.getSelectedItem() != 30);
    }

    /**
     * Restores the default button when focus leaves Close: Download if it is enabled, otherwise
     * Close.
     */
    private void onCloseFocusLost(FocusEvent evt) {

        if (downloadButton.isEnabled()) {
            closeButton.getRootPane().setDefaultButton(downloadButton);
        } else {
            closeButton.getRootPane().setDefaultButton(closeButton);
        }
    }

    private void onBrowseFocusLost(FocusEvent evt) {

        if (downloadButton.isEnabled()) {
            browseButton.getRootPane().setDefaultButton(downloadButton);
        } else {
            browseButton.getRootPane().setDefaultButton(closeButton);
        }
    }

    private void onKeyEvent(KeyEvent evt) {

    }

    /**
     * Returns at once while another browse or download is pending. Asking which file types the
     * current connection accepts runs on a new thread, and the file dialog and combo updates run
     * through KBSwingExecutor.
     */
    private void onBrowse(ActionEvent evt) {
        if (isRunning) {
            return;
        }

        isRunning = true;

        new Thread("Browse for HEX file") {
            @Override
            public void run() {
                // Collects only the types that SwiUtil reports as downloadable for the current
                // connection; if none qualifies, the dialog opens with no filters.
                List<ApplicationFile.AppFileType> filters = new ArrayList<ApplicationFile.AppFileType>();

                if (SwiUtil.canBeDownloaded(ApplicationFile.AppFileType.HexFile,
                        WinstConnectionManager.getInstance().getDeviceConnection())) {
                    filters.add(ApplicationFile.AppFileType.HexFile);
                }

                if (SwiUtil.canBeDownloaded(ApplicationFile.AppFileType.Kcf,
                        WinstConnectionManager.getInstance().getDeviceConnection())) {
                    filters.add(ApplicationFile.AppFileType.Kcf);
                }

                if (SwiUtil.canBeDownloaded(ApplicationFile.AppFileType.Binary_S_Record,
                        WinstConnectionManager.getInstance().getDeviceConnection())) {
                    filters.add(ApplicationFile.AppFileType.Binary_S_Record);
                }

                // The filter list is complete before this task is queued, and it isn't changed
                // afterwards.
                KBSwingExecutor.execute(() -> {
                    StandardDialog dlg = new STStandardDialog(ApplicationDownloadPanel.this, true,
                            STStandardDialog.Function.APP_FILES);

                    for (ApplicationFile.AppFileType type : filters) {
                        switch (type) {
                        case HexFile:
                            dlg.addFilter(KBResourceBundle
                                    .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                                    .getString("HEX_Files"), new String[] { "HEX" });

                            break;

                        case Kcf:
                            dlg.addFilter(KBResourceBundle
                                    .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                                    .getString("KCF_Files"), new String[] { "KCF" });

                            break;

                        case Binary_S_Record:
                            dlg.addFilter(KBResourceBundle
                                    .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                                    .getString("Binary_S_record_files"), new String[] { "S3B" });

                            break;

                        default:

                        // Never come here
                        }
                    }

                    dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                            .getString("Open_file");
                    // Starts the chooser from the currently selected path; the cast assumes the
                    // selection is a String.
                    dlg.setInitialPathFilter((String) pathComboBox.getSelectedItem());

                    String selectedFile = dlg.showDialogForPath(JFileChooser.FILES_ONLY, true);

                    // An empty result leaves the list and the selection unchanged. Otherwise an
                    // entry that matches case-insensitively is selected, or the new path is added
                    // at the top and selected.
                    if (selectedFile.length() > 0) {
                        boolean foundInList = false;

                        // Make sure to add and select the item
                        for (int i = 0; (i < pathComboBox.getItemCount()) && !foundInList; i++) {
                            if (selectedFile.equalsIgnoreCase((String) pathComboBox.getItemAt(i))) {
                                pathComboBox.setSelectedIndex(i);
                                foundInList = true;
                            }
                        }

                        if (!foundInList) {
                            pathComboBox.insertItemAt(selectedFile, 0);
                            pathComboBox.setSelectedIndex(0);
                        }
                    }

                    // Re-checks both the button and the dependent state after the list changes.
                    // clearRunning is the last step, so the guard stays set until the dialog has
                    // finished.
                    downloadButton.setEnabled((pathComboBox.getSelectedItem() != null)
                            && (((String) pathComboBox.getSelectedItem()).length() > 0));
                    updateState();
                    clearRunning();
                });
            }
        }.start();
    }

    private void onClose(ActionEvent evt) {
        close();
    }

    void clearRunning() {
        isRunning = false;
    }

    /**
     * Ignored while a browse or download is pending. Otherwise it sets the guard and decides
     * whether a confirmation is needed before startDownload.
     */
    private void onDownload(ActionEvent evt) {
        if (isRunning) {
            return;
        }

        isRunning = true;

        // A forced download on node 30 needs a Yes in the warning dialog. No, or closing the
        // dialog, clears the guard without downloading. Every other combination goes straight to
        // startDownload.
        if (((Integer) nodeComboBox.getSelectedItem()).shortValue() == 30) {
            // Erase user Prom check box is disabled.
            if (forceDownloadCheckBox.isSelected()) {
                // Force Download check box is checked.
                if (KBJOptionPane.showConfirmDialog(downloadDialog,
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("The_forced_download_on_node_30_will_succeed_only_if_you_remove_all_application_boards_from_the_rack.Continue?"),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane
                                .YES_OPTION) {
                    startDownload();
                } else {
                    clearRunning();
                }
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    /**
     * Checks that the selected path exists and then hands the path, the node as a short, and the
     * erase and recovery flags to the controller. The force check box decides which controller
     * method is called.
     */
    private void startDownload() {
        Object selectedItem = pathComboBox.getSelectedItem();
        File f = new File((String) selectedItem);

        // A missing file produces an error dialog and clears the guard. On success the guard stays
        // set, because clearRunning is package-visible and is left for the controller side to
        // call.
        if (!f.exists()) {
            KBErrorDialog.showMessageDialog(KBResourceBundle
                    .getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download"),
                    KBResourceBundle.getBundle("com.dradara.util.standarddialog.StandardDialogResourceBundle")
                    .getString("The_file_<file.getName()>_does_not_exist._Please_select_a_valid_file.",
                    new Object[] { selectedItem }),
                    this, false);
            clearRunning();

            return;
        }

        // Removing and then re-inserting moves the used path to the top, so the next save stores
        // it first. For example, [A, B, C] with C selected becomes [C, A, B].
        pathComboBox.removeItem(selectedItem);
        pathComboBox.insertItemAt(selectedItem, 0);
        pathComboBox.setSelectedIndex(0);

        if (forceDownloadCheckBox.isSelected()) {
            logic.startForcedDownload((String) selectedItem, ((Integer) nodeComboBox.getSelectedItem()).shortValue(),
                    eraseCheckBox.isSelected(), bslRecovery.isSelected());
        } else {
            logic.startDownload((String) selectedItem, ((Integer) nodeComboBox.getSelectedItem()).shortValue(),
                    eraseCheckBox.isSelected(), bslRecovery.isSelected());
        }
    }

    /**
     * Makes Close the default button, then hides and disposes of the dialog, then saves the state.
     * The persisted values are read from the combo boxes, which stay in memory after the dialog is
     * disposed.
     */
    private void close() {
        closeButton.getRootPane().setDefaultButton(closeButton);
        downloadDialog.setVisible(false);
        downloadDialog.dispose();
        settings.setUserAndMachineSpecificValue("nodeNumber", ((Integer) nodeComboBox.getSelectedItem()).intValue());

        String hexPath;

        // Always writes all ten slots. getItemAt returns null past the end, and that is stored as
        // "" so the constructor skips it; for example, 3 items leave hexPath3 to hexPath9 empty.
        // Items beyond the tenth are not saved.
        for (int i = 0; i < 10; i++) {
            hexPath = (String) pathComboBox.getItemAt(i);
            settings.setUserAndMachineSpecificValue("hexPath" + i, hexPath == null ? "" : hexPath);
        }
    }

    /**
     * Depth-first over the container tree: enables each component and resets its cursor, including
     * components that were disabled for other reasons.
     */
    private void setIdleRecursive(Component component) {
        component.setEnabled(true);
        component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        if (component instanceof Container) {
            Component[] components = ((Container) component).getComponents();

            for (int i = 0; i < components.length; i++) {
                setIdleRecursive(components[i]);
            }
        }
    }

    /**
     * Sets a wait cursor on every component and disables each one except labels that carry an
     * icon, so the header image isn't greyed out while busy.
     */
    private void setBusyRecursive(Component component) {
        component.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        if (!(component instanceof JLabel) || (((JLabel) component).getIcon() == null)) {
            component.setEnabled(false);
        }

        if (component instanceof Container) {
            Component[] components = ((Container) component).getComponents();

            for (int i = 0; i < components.length; i++) {
                setBusyRecursive(components[i]);
            }
        }
    }

    /**
     * Packs the dialog so that its size adjusts when the check box is shown or hidden.
     */
    public void setForceDownloadVisible(boolean show) {
        forceDownloadCheckBox.setVisible(show);
        downloadDialog.pack();
    }

    /**
     * Closes the dialog when Escape is pressed on the component it is attached to; other keys are
     * ignored.
     */
    private class EscapeKeyAdapter extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                close();
            }
        }
    }
}
