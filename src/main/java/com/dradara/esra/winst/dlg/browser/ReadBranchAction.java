/*
 * Downloads every datalog stored on the connected device below the selected browser node (one
 * trigger, every trigger of a board, or every board of the project) into files under a directory
 * the user picks. The action guards against concurrent runs, closes any active log view, checks
 * the connection and asks for the target directory on the calling thread. It then does the work on
 * a background thread that shows a cancellable progress dialog. On that thread, countLogs totals
 * the logs first, then the project, board and trigger methods walk down the tree, creating one
 * subfolder per board and per trigger. downloadTriggerLogs streams each missing log into its own
 * file and saves its measurement configuration.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.service.standarddlg.DatalogInformation;
import com.dradara.esra.service.standarddlg.DlgService;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.dlg.ApplicationAndProjectFileInconsistencyException;
import com.dradara.esra.winst.dlg.DlgManager;
import com.dradara.esra.winst.dlg.DlgConfigHelper;
import com.dradara.esra.winst.dlg.DlgController;
import com.dradara.esra.winst.dlg.MeasurementSnapshotState;
import com.dradara.esra.winst.dlg.MeasurementStatusTransmitter;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.MDFFileDialog;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.esra.winst.dlg.xml.DlgConfigurationXMLHandler;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.ProgressBarDialog;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ReadBranchAction extends DlgNodeAction {

    /**
     * Static, so one download runs at a time across all instances; volatile because the event
     * thread sets it and the reader thread clears it.
     */
    private static volatile boolean isRunning = false;
    /**
     * Set by CancelAction on the event thread and by error paths; polled by the download loops on
     * the reader thread and reset when the thread finishes.
     */
    private static volatile boolean cancelled = false;
    private static String lastDirectory = null;
    /**
     * Root target directory chosen by the user; a separator is appended after selection, and for a
     * project download it is extended with the project name.
     */
    private String path = null;
    /**
     * Board subfolder name for the current board; stays empty unless the whole project is
     * downloaded, so board or trigger downloads do not nest under a board folder.
     */
    private String boardPath = "";
    /**
     * Trigger subfolder name for the current trigger; stays empty when a single trigger is
     * downloaded, so its files go directly into the root.
     */
    private String triggerPath = "";
    private ProjectNode projectNode = null;
    /**
     * One-based index of the log being read; it is passed to the service and used in the file
     * name.
     */
    private short selectedLogID;
    private ProgressBarDialog dialog = null;
    /**
     * Number of logs already processed, whether downloaded or skipped because the file existed.
     */
    private float progressInfo = 0.f;
    private float progressMax = 0.f;
    /**
     * Percent share of one log, set by countLogs to 100 divided by the total number of logs.
     */
    private float progressStep = 0.f;
    /**
     * Percent reached within the log currently being read; it is reset to zero for each log.
     */
    private float fillGep = 0.f;
    private Thread reader = null;

    /**
     * The table model on screen lists the children of the selected node, so a datalog table means
     * a trigger is selected, a trigger table means a board, and a board table means the project.
     * If none matches, the name stays empty.
     */
    public ReadBranchAction() {
        AbstractDLGTableModel model = BrowserEventHub.getInstance().getTableModel();
        String name = "";

        if (model instanceof DataLogTableModel)            // trigger selected
            name = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Save_all_logs_from_the_trigger");
        else if (model instanceof TriggerTableModel)       // board selected
            name = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Save_all_logs_from_the_board");
        else if (model instanceof BoardTableModel)         // project selected
            name = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Save_all_logs_from_the_project");

        putValue(Action.NAME, name);
    }

    /**
     * @see com.dradara.esra.winst.dlg.browser.DlgNodeAction#closeAction()
     */
    protected void closeAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The flag is cleared again on every early exit in startDownload and in the reader
        // thread's finally block.
        if (!isRunning) {
            isRunning = true;
            startDownload();
        }
    }

    private void showNoConnectionError() {
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("There_is_no_connection_established"), FrameWork.getInstance().getMainFrame());
    }

    private void startDownload() {
        StandardDialog sd = null;

        // if active measurement present -> close
        if (activeAction != null) {
            // An open log view must be closed before downloading; if the user refuses to discard
            // it, the run is abandoned and the guard released.
            if (!DlgManager.confirmDiscardLog()) {
                isRunning = false;
                return;
            } else
                activeAction.closeAction();
        }

        AbstractConnection connection = WinstConnectionManager.getInstance().getDeviceConnection();

        // Every download needs an established device connection; without one, only an error is
        // shown.
        if (connection == null || connection.getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            showNoConnectionError();
            isRunning = false;
        } else {
            sd = new STStandardDialog(FrameWork.getInstance().getMainFrame(), STStandardDialog.Function.MEASUREMENT);
            lastDirectory = MDFFileDialog.getDefaultPath();
            if (lastDirectory != null && lastDirectory.length() > 0)
                sd.setInitialPath(lastDirectory);

            path = sd.showDialogForPath();
            // A null or empty path means the folder dialog was dismissed.
            if (path == null || path.length() <= 0) {
                isRunning = false;
                return;
            }

            // A trailing separator is ensured, and the choice is stored as the default for the
            // next folder dialog.
            if (!path.endsWith(File.separator))
                path += File.separator;
            MDFFileDialog.setDefaultPath(path);

            // The download runs off the event thread so the progress dialog and its cancel button
            // stay responsive.
            reader = new Thread("Process read DLG logs") {

                public void run() {
                    super.run();

                    try {
                        dialog = new ProgressBarDialog(FrameWork.getInstance().getMainFrame());
                        dialog.setActions(new Action[]{new CancelAction()});
                        dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Downloading"));
                        dialog.startProgress(true);

                        AbstractDLGTableModel model = BrowserEventHub.getInstance().getTableModel();
                        AbstractDLGNode node = null;
                        projectNode = ProjectNode.getInstance();

                        if (model instanceof DataLogTableModel) {            // trigger selected
                            node = ((DataLogTableModel) model).getTriggerNode();
                            // countLogs must run before downloading so progressMax and
                            // progressStep are known when progress is first reported.
                            countLogs(node);
                            downloadTriggerLogs((TriggerNode) node);
                        } else if (model instanceof TriggerTableModel) {       // board selected
                            node = ((TriggerTableModel) model).getBoardNode();
                            countLogs(node);
                            downloadBoardLogs((BoardNode) node);
                        } else if (model instanceof BoardTableModel) {         // project selected
                            try {
                                // always add a subfolder with project name
                                path += File.separator + projectNode.toString();
                                createDirectory(path);
                                countLogs(projectNode);
                                downloadProjectLogs(projectNode);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } finally {
                        // Resetting cancelled here lets the next run start fresh even after a
                        // cancel or an error.
                        if (isRunning) {
                            isRunning = false;
                            cancelled = false;
                            dialog.finishProgress();
                        }
                    }
                }
            };

            reader.start();
        }
    }

    /**
     * The node's list of log times is filled through repeated execute calls until it holds as many
     * entries as the trigger reports stored logs. Each log is then replayed into the measurement
     * pipeline and written to a file named after its index and timestamp.
     */
    private void downloadTriggerLogs(TriggerNode node) {
        try {
            int dataSize = node.getTriggerInformation2().getNumberOfStoredDatalogs();
            int lastSize = -1;
            int counter = 0;

            // lastSize starts at -1, so the first pass never counts as stalled; after five
            // consecutive reads with no growth, a communication error is shown and the trigger is
            // abandoned.
            while (dataSize > node.getDataLogTimes().size()) {
                node.execute();
                // abort if the log list size stops growing for several reads in a row
                if (lastSize == node.getDataLogTimes().size()) {
                    if (++counter > 4) {
                        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Communication_error_detected"), FrameWork.getInstance().getMainFrame());
                        return;
                    }
                } else
                    counter = 0;

                lastSize = node.getDataLogTimes().size();
            }

            boolean showStopDlgDialog = true;
            // Both formats use a zero-offset zone, so names and window titles do not depend on the
            // local time zone.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd/HH:mm");
            sdf2.setTimeZone(new SimpleTimeZone(0, "GLOBAL TIME"));
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            dateFormatter.setTimeZone(new SimpleTimeZone(0, "GLOBAL TIME"));

            // Log IDs are one-based while the times list is zero-based, hence the minus one below;
            // the loop also stops as soon as cancelled is set.
            for (selectedLogID = 1; selectedLogID <= node.getDataLogTimes().size() && !cancelled; selectedLogID++) {
                fillGep = 0.f;
                Date oDate = node.getDataLogTimes().get(selectedLogID - 1);
                long logTime = oDate.getTime();
                // For example, log 3 becomes "log3_" plus its timestamp in yyyy-MM-dd_HH-mm-ss
                // form and the XDL extension.
                String fileName = "log" + selectedLogID + "_" + dateFormatter.format(oDate) + "." + ESRAFileTypes.XDL.getExtension();
                String projectPath = buildTriggerSubPath();
                // The sub path already begins with a separator when not empty, giving root, board
                // and trigger folders followed by the file name.
                File f = new File(path + (projectPath.length() > 0 ? File.separator + projectPath : "") + File.separator + fileName);
                dialog.setDescription(buildTriggerSubPath() + File.separator + fileName);

                // An existing file is skipped, so a repeated download only fetches missing logs,
                // but it still counts towards progress.
                if (!f.exists()) {
                    BrowserEventHub.getInstance().finish();

                    MeasurementConfiguration mc = DlgConfigHelper.getConfiguration().getConfiguration(node.getTrigger());

                    try {
                        MeasurementTransmitter.getInstance().setConfiguration(mc);
                    } catch (AbstractConfigurationException exc) {
                        exc.printStackTrace();
                        cancelled = true;
                        return;
                    }

                    // Without any display window, one default window named after the trigger is
                    // added so the measurement has somewhere to show data.
                    if (mc.getDisplayWindowProperties() == null || mc.getDisplayWindowProperties().size() == 0)                           // set default measurement windows if no one available
                        mc.addDisplayWindowProperties(new DisplayWindowProperties(node.getTrigger().getName(), DisplayWindowProperties.BOTH, DisplayWindowProperties.ANALOG_MODE));

                    Vector v = mc.getDisplayWindowProperties();

                    // Only the first window is renamed to trigger name, slash and log time, and
                    // only when it has display properties.
                    if (((DisplayWindowProperties) v.get(0)).getDisplayProperties().size() != 0) {
                        DisplayWindowProperties properties = ((DisplayWindowProperties) v.get(0));
                        properties.setName(node.getTrigger().getName() + "/" + sdf2.format(oDate));
                    }

                    // The transmitter configuration is cleared and re-initialized so this log
                    // starts from an empty data stream.
                    MeasurementTransmitter.getInstance().getConfiguration().clear();
                    MeasurementTransmitter.getInstance().getConfiguration().initialize();

                    MeasurementSnapshotState view;
                    // The snapshot view and the output stream are registered with the recording
                    // controller for this log only; the finally block removes both again.
                    DataRecordingController.getInstance().addRecordingView(view = new MeasurementSnapshotState());
                    DataRecordingController.getInstance().addOutputStream(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream());

                    // The service is looked up by the node number of the board that owns this
                    // trigger.
                    DlgService service = DlgService.get(((BoardNode) node.getParent()).getBoard().getNodeNumber());
                    try {
                        long timeSlice = service.getTriggerInformation(WinstConnectionManager.getInstance().getTchConnection(), (short) node.getTrigger().getIdToRead()).getTimeSlice();
                        DatalogInformation dlgInfo = service.getDatalogInformation(WinstConnectionManager.getInstance().getTchConnection(), (short) node.getTrigger().getIdToRead(), selectedLogID);

                        // set actual time stamp
                        long triggerPos = dlgInfo.getTriggerPosition();
                        // The stream starts at the time of the first record: log time minus
                        // trigger position times time slice. For example, 10000 minus 200 times 5
                        // gives 9000; a result below zero is clamped to 0.
                        long firstTime = Math.max(0, logTime - triggerPos * timeSlice);
                        MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().startProcessingFrom(firstTime);

                        // Only the first log of the run is started with the stop dialog flag set,
                        // so that dialog appears once per run.
                        if (!DlgController.getInstance().startDatalog(node, selectedLogID, null, showStopDlgDialog)) {
                            cancelled = true;
                            return;
                        } else {
                            if (showStopDlgDialog)
                                showStopDlgDialog = false;

                            while (MeasurementStatusTransmitter.isMeasuring()) {
                                try {
                                    // Partial progress is the share of records read times one
                                    // log's share; with 4 logs, half of the records gives 12.5
                                    // percent.
                                    fillGep = progressStep * (((float) DlgController.getInstance().getLogIndex() / (float) dlgInfo.getNumberOfRecords()));
                                    updateProgress();

                                    // check if canceled by thread or during actual download
                                    if (cancelled || DlgController.getInstance().isDatalogActive()) {
                                        cancelled = true;
                                        return;
                                    }

                                    Thread.sleep(10);
                                } catch (InterruptedException e1) {
                                    // ignored, keep polling
                                }
                            }

                            // check if canceled by actual download
                            if (DlgController.getInstance().isDatalogActive()) {
                                cancelled = true;
                                return;
                            }

                            // The configuration is saved under the log's file name only after the
                            // measurement ended without cancellation.
                            DlgConfigurationXMLHandler.getInstance().saveMeasurementConfiguration(mc, f, "");
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        cancelled = true;
                        return;
                    } catch (AbstractConfigurationException ex) {
                        ex.printStackTrace();
                        cancelled = true;
                        return;
                    } catch (StandardDLGServiceException ex) {
                        ex.printStackTrace();
                        cancelled = true;
                        return;
                    } catch (CommunicationException ex) {
                        ex.printStackTrace();
                        cancelled = true;
                        return;
                    } finally {
                        // Runs on every exit, including the early returns above. It detaches and
                        // stops the stream, stops the datalog, then closes the stream's files and
                        // unregisters the view, so the next log starts with no leftovers.
                        final MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();

                        DataRecordingController.getInstance().removeOutputStream(stream);
                        stream.stopDataProcessing();

                        DlgController.getInstance().stopDatalog();
                        stream.closeAllFiles();

                        mc = null;
                        DataRecordingController.getInstance().removeRecordingView(view);
                        view = null;
                        MeasurementTransmitter.getInstance().getConfiguration().setMeasuredDataOutputStream((MeasuredDataOutputStream) null);
                    }
                }

                // The percent is shown before the counter is incremented, so it reflects the logs
                // completed before this one plus any partial share still in fillGep.
                updateProgress();
                progressInfo++;
            }
        } catch (ApplicationAndProjectFileInconsistencyException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For each trigger of the board, its folder is created under the current board folder (or the
     * root when boardPath is empty) before its logs are downloaded. Any failure cancels the whole
     * run.
     */
    private void downloadBoardLogs(BoardNode node) {
        for (Enumeration e = node.children(); e.hasMoreElements() && !cancelled; ) {
            TriggerNode n = (TriggerNode) e.nextElement();

            try {
                n.execute();
                triggerPath = n.toString();
                String actualPath = path + (boardPath.length() > 0 ? File.separator + boardPath : "") + File.separator + triggerPath;
                createDirectory(actualPath);

                downloadTriggerLogs(n);
            } catch (IOException ex) {
                ex.printStackTrace();
                cancelled = true;
                break;
            } catch (ApplicationAndProjectFileInconsistencyException ex) {
                ex.printStackTrace();
                cancelled = true;
                break;
            }
        }
    }

    /**
     * Each board gets a subfolder under the project path, and boardPath is set before
     * downloadBoardLogs so trigger folders and file paths nest under it.
     */
    private void downloadProjectLogs(ProjectNode node) {
        for (Enumeration e = node.children(); e.hasMoreElements() && !cancelled; ) {
            BoardNode n = (BoardNode) e.nextElement();

            try {
                n.execute();
                boardPath = n.toString();

                // add a subfolder with the board name
                String actualPath = path + File.separator + boardPath;
                createDirectory(actualPath);

                downloadBoardLogs(n);
            } catch (IOException ex) {
                ex.printStackTrace();
                cancelled = true;
                break;
            } catch (ApplicationAndProjectFileInconsistencyException ex) {
                ex.printStackTrace();
                cancelled = true;
                break;
            }
        }
    }

    /**
     * Recursively adds the stored log count of every trigger below the node to progressMax,
     * calling execute on each trigger first so its information is current. The per-log step is
     * recomputed after every call, so the final value is 100 divided by the full total; for
     * example, 4 logs give a step of 25.
     */
    private void countLogs(AbstractDLGNode node) {
        Enumeration e = node.children();

        if (node instanceof TriggerNode) {
            try {
                ((TriggerNode) node).execute();
            } catch (ApplicationAndProjectFileInconsistencyException ex) {
                ex.printStackTrace();
            }
            int p = ((TriggerNode) node).getTriggerInformation2().getNumberOfStoredDatalogs();

            if (p > 0)
                progressMax += (float) p;
        } else {
            while (e.hasMoreElements())
                countLogs((AbstractDLGNode) e.nextElement());
        }

        // update progress step size
        progressStep = 100.f / progressMax;
    }

    private void updateProgress() {
        // For example, 1 of 4 logs done plus 12.5 partial gives 25 + 12.5 = 37.5, which rounds to
        // 38.
        dialog.setPercent(Math.round((progressInfo / progressMax * 100.0f + fillGep)));
    }

    /**
     * For example, board "B1" and trigger "T2" yield separator B1 separator T2; an empty part is
     * left out.
     */
    private String buildTriggerSubPath() {
        StringBuffer ret = new StringBuffer();

        if (boardPath.length() > 0)
            ret.append(File.separator + boardPath);

        if (triggerPath.length() > 0)
            ret.append(File.separator + triggerPath);

        return ret.toString();
    }

    /**
     * mkdirs also returns false when the directory already exists, so an error is raised only if
     * the directory is still absent afterwards.
     */
    private void createDirectory(String path) throws IOException {
        File f = new File(path);
        // mkdirs returns false if the directory already exists
        if (!(f.mkdirs()) && !f.exists())
            throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Can't_create_directory") + path);
    }

    /**
     * Button in the progress dialog that asks the running download to stop.
     */
    private class CancelAction extends AbstractAction {

        public CancelAction() {
            putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Cancel"));
        }

        /**
         * Only the flag is set here; the reader thread notices it at its next check and cleans up,
         * so the user is asked to wait. The button is disabled to prevent repeated presses.
         */
        public void actionPerformed(ActionEvent e) {
            cancelled = true;
            dialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Process_was_cancelled_Please_wait_until_it_is_finished"));
            setEnabled(false);
        }
    }
}
