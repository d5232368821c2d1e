/*
 * Shows critical-error results in a six-column table and reports the progress of read and clear
 * runs. Its public methods are callbacks that may arrive from background threads. For that reason,
 * table changes and action states are applied on the Swing event dispatch thread, either directly
 * or through invokeLater. Each result, error or summary becomes both a table row and a line in the
 * commissioner log, while per-node progress goes to the framework status bar. The refresh and
 * clear actions are disabled from the start of a run until its stop callback, and column widths
 * are kept per user in Settings.
 */
package com.dradara.esra.winst.criticalerror;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.options.IFontObserver;
import com.dradara.esra.service.criticalerrors.CriticalError;
import com.dradara.esra.service.criticalerrors.CriticalErrorContainer;
import com.dradara.esra.service.criticalerrors.ICriticalError;
import com.dradara.esra.winst.ui.SorterTableModel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBJPopupMenu;
import com.dradara.util.ui.KBJScrollPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import com.dradara.util.ILogView;

public class CriticalErrorPanel extends JPanel implements IFontObserver, ICriticalError {

    private static final long serialVersionUID = 1L;
    /**
     * Supplies the refresh and clear actions and the dialog to refresh. It stays null until the
     * end of the constructor.
     */
    private CriticalErrorCreateAction action;
    private KBJScrollPane jScrollPane = null;
    private JTable jTable = null;
    /**
     * Holds the per-user column widths under the keys Column1 to Column6.
     */
    private Settings settings = new Settings();
    /**
     * Header texts, built once by getHeaders.
     */
    private String[] headers = null;
    
    /**
	 * Creates the panel with a popup menu for the refresh and clear actions.
	 */
    public CriticalErrorPanel(CriticalErrorCreateAction action) {
    	super();
        // initialize must run first because it creates jTable and jScrollPane, which the popup
        // menu is attached to.
        initialize();
        KBJPopupMenu panelPopupMenu = new KBJPopupMenu();
        panelPopupMenu.addActionWithSeparator(action.refreshAction);
        panelPopupMenu.addActionWithSeparator(action.clearAction);
        jTable.setComponentPopupMenu(panelPopupMenu);
        jScrollPane.setComponentPopupMenu(panelPopupMenu);

        // Assigned only after initialize, and nothing that initialize calls reads action.
        this.action = action;
    }

    /**
	 * Sets up size, layout and the scroll pane holding the table.
	 * 
	 */
    private void initialize() {
        // Both dimensions are scaled by ResolutionHandler from a base of 478 by 465.
        this.setSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(478), ResolutionHandler.calcSizeForResolution(465)));
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        this.add(getScrollPane(), c);
        // AUTO_RESIZE_OFF keeps columns at their stored preferred widths instead of stretching
        // them to fit the viewport, so wide content scrolls horizontally.
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * The dialog is refreshed right away on the calling thread, while the log line and the table
     * row are posted to the event dispatch thread.
     */
    public void notifyClearSuccefully(final int node, final String board) {
        action.criticalErrorDialog.refreshView();

        // The Thread object serves only as a Runnable: invokeLater runs its run method on the
        // event dispatch thread, and the thread itself is never started. The other callbacks in
        // this panel use the same pattern.
        SwingUtilities.invokeLater(new Thread() {
            public void run() {
                String message = MessageFormat
                        .format(KBResourceBundle.getBundle(
                                "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                                "Critical_errors_has_been_deleted_on_node"), new Integer(node));
                LogViewTransmitter logViewTransmitter = LogViewTransmitter.create();
                logViewTransmitter.println(ILogView.COMMISSIONER, KBResourceBundle.getBundle(
                        "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                        "Critical_Errors"), message);

                SorterTableModel model = (SorterTableModel) jTable.getModel();
                // The row count is taken before addRow, so it is the index of the new row: with 3
                // rows present, the event covers row 3 only.
                int rowCount = jTable.getRowCount();
                model.addRow(new Object[] { node, board, "-", "-", "-", message });
                model.fireTableRowsInserted(rowCount, rowCount);
            }

        });
    }

    /**
     * Three cases end in a single summary row, checked in this order: service deactivated, no
     * information available, and an empty error list. Each summary row has "-" in the sequence,
     * failure and reporter columns. Otherwise one row is added per error, and a single
     * data-changed event is fired after the loop.
     */
    public void setCriticalError(final int node, final CriticalErrorContainer errorContainer) {

        SwingUtilities.invokeLater(new Thread() {
            public void run() {

                SorterTableModel model = (SorterTableModel) jTable.getModel();

                if (errorContainer.isDeactivated()) {
                    String message = MessageFormat.format(KBResourceBundle.getBundle(
                            "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "The_critcal_error_service_is_deactivated_on_node"), new Integer(node));
                    LogViewTransmitter logViewTransmitter = LogViewTransmitter.create();
                    logViewTransmitter.println(ILogView.COMMISSIONER, KBResourceBundle.getBundle(
                            "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "Critical_Errors"), message);
                    // Node and board come from the container here, not from the node parameter;
                    // the parameter is used only in the message text.
                    model.addRow(new Object[] { errorContainer.getNodeNumber(), errorContainer.getBoard(), "-", "-", "-",
                            message });
                    jTable.updateUI();
                    return;
                }

                if (!errorContainer.isInfoAvailable()) {
                    String message = MessageFormat.format(KBResourceBundle.getBundle(
                            "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "No_critical_error_information_available"), new Integer(node));
                    LogViewTransmitter logViewTransmitter = LogViewTransmitter.create();
                    logViewTransmitter.println(ILogView.COMMISSIONER, KBResourceBundle.getBundle(
                            "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "Critical_Errors"), message);
                    model.addRow(new Object[] { errorContainer.getNodeNumber(), errorContainer.getBoard(), "-", "-", "-",
                            message });
                    jTable.updateUI();
                    return;
                }

                if (errorContainer.getErrorList().isEmpty()) {
                    String message = MessageFormat.format(KBResourceBundle.getBundle(
                            "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "No_error_is_returned"), new Integer(node));
                    LogViewTransmitter logViewTransmitter = LogViewTransmitter.create();
                    logViewTransmitter.println(ILogView.COMMISSIONER, KBResourceBundle.getBundle(
                            "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "Critical_Errors"), message);
                    model.addRow(new Object[] { errorContainer.getNodeNumber(), errorContainer.getBoard(), "-", "-", "-",
                    		message });
                    jTable.updateUI();
                    return;
                }

                // Each data byte is masked with 0xFF to get a value from 0 to 255, then
                // zero-padded to two lowercase hex digits with a trailing space. The byte count is
                // appended in brackets at the end. For example, the bytes 0x0A and -1 become "0a
                // ff [2]".
                for (int i = 0; i < errorContainer.getErrorList().size(); i++) {
                    String data = "";
                    for (int j = 0; errorContainer.getErrorList().get(i).getData() != null
                            && j < errorContainer.getErrorList().get(i).getData().length; j++) {
                        if ((errorContainer.getErrorList().get(i).getData()[j] & 0xFF) < 16) {
                            data += "0";
                        }
                        data += Integer.toHexString(errorContainer.getErrorList().get(i).getData()[j] & 0xFF)
                                + " ";
                    }
                    if (errorContainer.getErrorList().get(i).getData() != null
                            && 0 < errorContainer.getErrorList().get(i).getData().length) {
                        data += "[" + errorContainer.getErrorList().get(i).getData().length + "]";
                    }
                    // Null or empty data leaves the string empty, so the column shows "-" like the
                    // summary rows do.
                    if (data.length() == 0 || data.equals("")){
                    	data = "-";
                    }
                    model.addRow(new Object[] { errorContainer.getNodeNumber(), errorContainer.getBoard(),
                            errorContainer.getErrorList().get(i).getSequenceNumber(),
                            errorContainer.getErrorList().get(i).getFailureNumber(),
                            errorContainer.getErrorList().get(i).getReporterServiceID(), data });
                }
                model.fireTableDataChanged();
            }
        });
    }

    /**
     * The exception's message appears both in the log line and in the Message column. Node and
     * board come from the caller.
     */
    public void setError(final int node, final String board, final Exception ex) {

        SwingUtilities.invokeLater(new Thread() {
            public void run() {

                SorterTableModel model = (SorterTableModel) jTable.getModel();
                // The count is taken before addRow, so the insert event names the new row's index.
                int modelCount = model.getRowCount();
                // Unlike in notifyClearSuccefully, this dialog refresh is guarded against a
                // missing action or dialog and runs on the event dispatch thread.
                if (action != null && action.criticalErrorDialog != null) {
                    action.criticalErrorDialog.refreshView();
                }
                LogViewTransmitter logViewTransmitter = LogViewTransmitter.create();
                logViewTransmitter.println(
                        ILogView.COMMISSIONER,
                        KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                                "Critical_Errors"),
                        MessageFormat.format(KBResourceBundle.getBundle(
                                "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                                "Error_on_node"), new Integer(node), ex.getMessage()));

                model.addRow(new Object[] { node, board, "-", "-", "-", ex.getMessage() });
                model.fireTableRowsInserted(modelCount, modelCount);
            }
        });
    }

    /**
     * Runs directly when already on the event dispatch thread; otherwise the same work is posted
     * there. clearNodeStart and both state setters dispatch the same way.
     */
    public void startChecking(final int node, final boolean readProcess) {
        if (SwingUtilities.isEventDispatchThread()) {
            logCheckingNode(node, readProcess);
        } else {
            SwingUtilities.invokeLater(new Thread() {
                public void run() {
                    logCheckingNode(node, readProcess);
                }
            });
        }
    }

    private void logCheckingNode(int node, boolean readProcess) {
        // Progress is node divided by 30, scaled to percent and truncated: node 15 gives 50, node
        // 7 gives 23, and node 30 gives 100.
        int value = (int) (node / 30f * 100);
        FrameWork.getInstance().getStatusBar().setProgressBarValue(value);

        // readProcess selects the read or the clear wording; the chosen pattern is then formatted
        // with the node number.
        String message = (readProcess) ? KBResourceBundle.getBundle(
                "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle")
                .getString("Try_to_read_node") : KBResourceBundle.getBundle(
                "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Try_to_clear_node");

        LogViewTransmitter.create().println(ILogView.COMMISSIONER, KBResourceBundle.getBundle(
                "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Critical_Errors"),
                MessageFormat.format(message, node));

        if (action != null && action.criticalErrorDialog != null) {
            action.criticalErrorDialog.refreshView();
        }
    }

    /**
     * Empties the table, sets the status text, disables both actions and logs the start. When
     * called off the event dispatch thread, the emptying is queued; because the queue runs tasks
     * in order, it still happens before any result rows posted later.
     */
    public void startRead() {
        if (SwingUtilities.isEventDispatchThread()) {
            ((SorterTableModel) jTable.getModel()).removeAll();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ((SorterTableModel) jTable.getModel()).removeAll();
                }
            });
        }
        // The status text is set on the calling thread, while the table clear and the action state
        // may be deferred.
        FrameWork.getInstance()
                .getStatusBar()
                .setStatusText(
                        KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle")
                                .getString("Reading_critical_errors"));
        setReadingState(true);
        LogViewTransmitter logViewTransmitter = LogViewTransmitter.create();
        logViewTransmitter.println(ILogView.COMMISSIONER, KBResourceBundle.getBundle(
                "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Critical_Errors"), 
                KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                                "Read_All_Board_Critical_Errors"));
    }

    /**
     * Re-enables the actions and resets the progress bar through setReadingState, and also empties
     * the status text.
     */
    public void stopRead() {
        setReadingState(false);
        FrameWork.getInstance().getStatusBar().setStatusText("");
    }

    private void setReadingState(final boolean online) {
        if (SwingUtilities.isEventDispatchThread()) {
            applyReadingState(online);
        } else {
            SwingUtilities.invokeLater(new Thread() {
                public void run() {
                    applyReadingState(online);
                }
            });
        }
    }

    /**
     * true disables refresh and clear, so no second run can be started from the popup while one is
     * active. false enables them again and resets the progress bar.
     */
    private void applyReadingState(boolean online) {
        action.refreshAction.setEnabled(!online);
        action.clearAction.setEnabled(!online);
        if (!online) {
            FrameWork.getInstance().getStatusBar().resetProgressBar();
        }
    }

    public void clearNodeStart(final int node) {
        if (SwingUtilities.isEventDispatchThread()) {
            logClearNodeStart(node);
        } else {
            SwingUtilities.invokeLater(new Thread() {
                public void run() {
                    logClearNodeStart(node);
                }
            });
        }
    }

    /**
     * The node number is appended to the resource text rather than formatted into it. The progress
     * bar uses the same node / 30 percentage as logCheckingNode.
     */
    private void logClearNodeStart(int node) {
        LogViewTransmitter.create().println(
                ILogView.COMMISSIONER,
                KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                        "Critical_Errors"),
                KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                        "Clear_node")
                        + node);
        // Not guarded against null, so action and its dialog must both be set when a clear reports
        // a node.
        this.action.criticalErrorDialog.refreshView();
        FrameWork.getInstance().getStatusBar().setProgressBarValue((int) (node / 30f * 100));
    }

    /**
     * Built once. It creates the table, then restores each column's preferred width from the
     * per-user settings, with defaults 50, 50, 130, 130, 130 and 360 for the six columns in header
     * order.
     */
    private KBJScrollPane getScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new KBJScrollPane();
            jScrollPane.setViewportView(getTable());
            jScrollPane.getViewport().setBackground(Color.WHITE);
            jScrollPane.updateUI();

            jTable.getColumnModel().getColumn(0).setPreferredWidth(settings.getUserSpecificValue("Column1", 50));
            jTable.getColumnModel().getColumn(1).setPreferredWidth(settings.getUserSpecificValue("Column2", 50));
            jTable.getColumnModel().getColumn(2).setPreferredWidth(settings.getUserSpecificValue("Column3", 130));
            jTable.getColumnModel().getColumn(3).setPreferredWidth(settings.getUserSpecificValue("Column4", 130));
            jTable.getColumnModel().getColumn(4).setPreferredWidth(settings.getUserSpecificValue("Column5", 130));
            jTable.getColumnModel().getColumn(5).setPreferredWidth(settings.getUserSpecificValue("Column6", 360));

            // Resizing or moving a column writes all six widths back. getColumn works by view
            // position, so after a move the stored keys follow the on-screen order rather than the
            // original columns.
            jTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

                public void columnAdded(TableColumnModelEvent e) {
                }
                public void columnMarginChanged(ChangeEvent e) {
                    saveSettings();
                }
                public void columnMoved(TableColumnModelEvent e) {
                    saveSettings();
                }
                public void columnRemoved(TableColumnModelEvent e) {
                }
                public void columnSelectionChanged(ListSelectionEvent e) {
                }

                private void saveSettings() {
                    settings.setUserSpecificValue("Column1", jTable.getColumnModel().getColumn(0).getPreferredWidth());
                    settings.setUserSpecificValue("Column2", jTable.getColumnModel().getColumn(1).getPreferredWidth());
                    settings.setUserSpecificValue("Column3", jTable.getColumnModel().getColumn(2).getPreferredWidth());
                    settings.setUserSpecificValue("Column4", jTable.getColumnModel().getColumn(3).getPreferredWidth());
                    settings.setUserSpecificValue("Column5", jTable.getColumnModel().getColumn(4).getPreferredWidth());
                    settings.setUserSpecificValue("Column6", jTable.getColumnModel().getColumn(5).getPreferredWidth());
                }
            });
        }
        return jScrollPane;
    }

    /**
     * Built once. The order Node, Board, Sequence number, Failure number, Reporter service ID,
     * Message must match the six values in every addRow call in this panel.
     */
    private String[] getHeaders() {
        if (headers == null) {
            headers = new String[] {
                    KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Node"),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "Board"),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "Sequence_Number"),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "FailureNumber"),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "Reporter_Service_ID"),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                            "Message") };
        }
        return headers;
    }

    private JTable getTable() {
        if (jTable == null) {
            SorterTableModel sorterTableModel = new SorterTableModel(getHeaders());
            jTable = new JTable(sorterTableModel);
            // The model is given the table so it can attach its listener to the table header.
            sorterTableModel.addMouseListenerToHeaderInTable(jTable);
        }
        return jTable;
    }

    /**
     * Unlike startRead, everything here is always posted, even when already on the event dispatch
     * thread. setClearingState then applies its change directly, because by that point it runs on
     * that thread.
     */
    public void startClear() {
        SwingUtilities.invokeLater(new Thread() {
            public void run() {
                ((SorterTableModel) jTable.getModel()).removeAll();
                FrameWork
                        .getInstance()
                        .getStatusBar()
                        .setStatusText(
                                KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle")
                                        .getString("Clearing_critical_errors"));

                setClearingState(true);

                LogViewTransmitter logViewTransmitter = LogViewTransmitter.create();
                logViewTransmitter.println(ILogView.COMMISSIONER, KBResourceBundle.getBundle(
                        "com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Critical_Errors"), 
                                KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString(
                                                "Clear_All_Board_Critical_Errors"));
            }
        });
    }

    public void stopClear() {
        setClearingState(false);
    }

    private void setClearingState(final boolean online) {
        if (SwingUtilities.isEventDispatchThread()) {
            applyClearingState(online);
        } else {
            SwingUtilities.invokeLater(new Thread() {
                public void run() {
                    applyClearingState(online);
                }
            });
        }
    }

    /**
     * Works like the read state, except that ending a clear also empties the status text here,
     * whereas stopRead empties it itself.
     */
    private void applyClearingState(boolean online) {

        action.refreshAction.setEnabled(!online);
        action.clearAction.setEnabled(!online);
        if (!online) {
            FrameWork.getInstance().getStatusBar().resetProgressBar();
            FrameWork.getInstance().getStatusBar().setStatusText("");
        }
    }

    /**
     * Font-size callback: derives a font of the new size from the table's current font and applies
     * it to the table only. This overloads Component.setSize, and the float argument selects this
     * method.
     */
    @Override
    public void setSize(float newSize) {
        jTable.setFont(jTable.getFont().deriveFont(newSize));
    }
}
