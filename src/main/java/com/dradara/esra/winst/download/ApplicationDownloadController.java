/*
 * Runs a download of an application file to one CAN node and reports the outcome in dialogs owned
 * by the download panel. Both start methods set the force flag and then call dispatchDownload.
 * That method stores the path, node and erase choice in fields and picks a route by file type: it
 * either refuses with an error dialog or hands a worker thread to a progress dialog. The worker
 * reads those fields when it runs. It opens a download process on a new CANDownloadService,
 * streams the file, stops the process, erases event memory if asked, and shows the result. Its
 * finally block stops a still-open process, closes the progress and clears the panel's running
 * state.
 */
package com.dradara.esra.winst.download;

import com.dradara.data.ApplicationFile;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.esra.service.swi.BoardInfo;
import com.dradara.esra.service.swi.CANDownloadService;
import com.dradara.esra.service.swi.SwiUtil;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.KBProgressBarDialog;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import javax.swing.JOptionPane;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * The ApplicationDownloadController is an encapsulation of all the download-mechanisms for application CAN downloads.
 *
 */
public class ApplicationDownloadController implements DownloadController {

    /**
     * Panel that owns the dialogs. Its clearRunning is called when a download is refused or its
     * worker finishes.
     */
    ApplicationDownloadPanel downloadPanel;
    int boardState;
    boolean busy;
    private String filePath;
    private short node;
    private boolean eraseMemoryRequired;
    /**
     * Set by each start method before dispatching, then passed to the service's download call, so
     * it holds the choice of the latest start.
     */
    private boolean forceDownload = false;

    private ApplicationDownloadController(ApplicationDownloadPanel downloadPanel) {
        super();

        this.downloadPanel = downloadPanel;
    }

    /**
     * Returns the interface type, so callers see only the two start methods.
     */
    public static DownloadController create(ApplicationDownloadPanel downloadPanel) {
        return new ApplicationDownloadController(downloadPanel);
    }

    @Override
    public void startDownload(String appFilePath, short node, boolean eraseEventMemory, boolean unitRecovery) {
        this.forceDownload = false;
        dispatchDownload(appFilePath, node, eraseEventMemory, unitRecovery);
    }

    @Override
    public void startForcedDownload(String appFilePath, short node, boolean eraseEventMemory, boolean unitRecovery) {
        this.forceDownload = true;
        dispatchDownload(appFilePath, node, eraseEventMemory, unitRecovery);
    }

    /**
     * Stores the request in fields first, because the worker threads read filePath, node and
     * eraseMemoryRequired from fields and not from parameters.
     */
    private void dispatchDownload(String appFilePath, short node, boolean eraseEventMemory, boolean unitRecovery) {
        this.filePath = appFilePath;
        this.node = node;
        // event memory is never erased on node 30
        this.eraseMemoryRequired = eraseEventMemory && node != 30;

        // The type is looked up from the path string. HexFile and Kcf go on to download,
        // Binary_S_Record and Unknown are refused, and any other value falls to default.
        ApplicationFile.AppFileType type = ApplicationFile.AppFileType.getByValue(appFilePath);
        switch (type) {
            case HexFile:
            case Kcf:
                // Connection is checked before canBeDownloaded because that call needs the device
                // connection. The break skips the download and leaves the panel cleared.
                if (!WinstConnectionManager.getInstance().isConnected()) {
                    showCommunicationError();
                    downloadPanel.clearRunning();
                    break;
                }

                // The type, the device connection and the node are all checked. If the file cannot
                // be loaded on this node, it gets the same unsupported-file message as an unknown
                // type.
                if (SwiUtil.canBeDownloaded(type, WinstConnectionManager.getInstance().getDeviceConnection(), node)) {
                    if (type == ApplicationFile.AppFileType.HexFile) {
                        downloadHexFile();
                    } else {
                        downloadBslKcfFile(unitRecovery);
                    }

                } else {
                    KBErrorDialog.showMessageDialog(
                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download"),
                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("<File_name>_is_an_unsupported_file.", new Object[]{appFilePath}),
                            downloadPanel
                    );
                    downloadPanel.clearRunning();
                }
                break;
            case Binary_S_Record:
            case Unknown:
                KBErrorDialog.showMessageDialog(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download"),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("<File_name>_is_an_unsupported_file.", new Object[]{appFilePath}),
                        downloadPanel
                );
                downloadPanel.clearRunning();
                break;
            // No dialog and no clearRunning on this route, so the panel's running state is left as
            // it was.
            default:
                break;
        }

    }

    private void showCommunicationError() {
        KBErrorDialog.showMessageDialog(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Error"),
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_was_failed_because_of_communication_error"),
                downloadPanel.getDownloadDialog()
        );
    }

    /**
     * Builds the progress dialog on the caller's thread, then does all service work inside the
     * worker so the dialog stays responsive. unitRecovery is used only on this route.
     */
    private void downloadBslKcfFile(final boolean unitRecovery) {
        final KBProgressBarDialog progressbar = new KBProgressBarDialog(downloadPanel.getDownloadDialog());
        progressbar.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download"));

        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                CANDownloadService service = new CANDownloadService();
                // True only while a download process is open, so stopDownloadProcess runs once per
                // opened process. Every block that stops the process resets it, so the finally
                // block does not stop it a second time.
                boolean dpStarted = false;

                try {
                    List<BoardInfo> boards = new LinkedList<BoardInfo>();
                    // A single board in a list. The erase flag rides on the board, so eraseMemory
                    // and showDownloadResult read the same choice.
                    BoardInfo board = new BoardInfo(node);
                    board.setEraseMemoriesRequired(eraseMemoryRequired);
                    boards.add(board);

                    service.startDownloadProcess(WinstConnectionManager.getInstance().getCurrentConnection(), boards);
                    dpStarted = true;

                    // The file length is passed with the stream as the total size the service
                    // expects to read.
                    File f = new File(filePath);
                    service.downloadBslKcfFile(board, new FileInputStream(f), f
                            .length(), forceDownload, progressbar, unitRecovery);

                    // The process is closed before erasing, so eraseMemory runs after the download
                    // process has ended.
                    if (dpStarted) {
                        service.stopDownloadProcess(progressbar);
                        dpStarted = false;
                    }

                    // Erasing is skipped when the user cancelled from the progress dialog.
                    if (!progressbar.isCanceled() && eraseMemoryRequired) {
                        service.eraseMemory(boards, progressbar);
                    }

                    // The progress dialog is finished before the result dialog appears. The
                    // finally block calls finishProgress again.
                    progressbar.finishProgress();
                    showDownloadResult(board);

                } catch (NotSupportedException ex) {
                    if (dpStarted) {
                        service.stopDownloadProcess(progressbar);
                        dpStarted = false;
                    }
                    progressbar.finishProgress();
                    KBErrorDialog.showMessageDialog(
                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Error"),
                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_was_failed_because_of_communication_error"),
                            downloadPanel, ex
                    );
                } catch (CommunicationException ex) {
                    if (dpStarted) {
                        service.stopDownloadProcess(progressbar);
                        dpStarted = false;
                    }
                    progressbar.finishProgress();
                    // A communication failure after the user cancelled is shown as a user abort
                    // warning, not as an error.
                    if (progressbar.isCanceled()) {
                        KBJOptionPane.showMessageDialog(
                                downloadPanel.getDownloadDialog(),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_has_been_aborted_by_the_user."),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Finished"),
                                JOptionPane.WARNING_MESSAGE
                        );
                    } else {
                        KBErrorDialog.showMessageDialog(
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Error"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_was_failed_because_of_communication_error"),
                                downloadPanel, ex
                        );
                    }
                } catch (IOException ex) {
                    // Same cleanup as above, but a read failure without cancellation gets the
                    // file-read message.
                    if (dpStarted) {
                        service.stopDownloadProcess(progressbar);
                        dpStarted = false;
                    }
                    progressbar.finishProgress();
                    if (progressbar.isCanceled()) {
                        KBJOptionPane.showMessageDialog(
                                downloadPanel.getDownloadDialog(),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_has_been_aborted_by_the_user."),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Finished"),
                                JOptionPane.WARNING_MESSAGE
                        );
                    } else {
                        KBErrorDialog.showMessageDialog(
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Error"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_couldn't_be_read!"),
                                downloadPanel, ex
                        );
                    }
                } finally {
                    if (dpStarted) {
                        service.stopDownloadProcess(progressbar);
                        dpStarted = false;
                    }
                    progressbar.finishProgress();
                    downloadPanel.clearRunning();
                }
            }
        };
        // The thread is not started in this method; it is handed to the progress dialog.
        progressbar.startProgress(downloadThread, true);
    }

    /**
     * Follows the same steps as the BSL/KCF route. It differs in four ways: the process is stopped
     * without checking dpStarted, the check result decides the outcome, cancellation after a
     * communication failure is read from the board, and NotSupportedException is not caught.
     */
    private void downloadHexFile() {
        final KBProgressBarDialog progressbar = new KBProgressBarDialog(downloadPanel.getDownloadDialog());
        progressbar.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download"));

        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                CANDownloadService service = new CANDownloadService();
                boolean dpStarted = false;

                // Created before the try block so the communication handler can ask the board
                // whether the download was cancelled.
                List<BoardInfo> boards = new LinkedList<BoardInfo>();
                BoardInfo board = new BoardInfo(node);

                try {
                    board.setEraseMemoriesRequired(eraseMemoryRequired);
                    boards.add(board);

                    service.startDownloadProcess(WinstConnectionManager.getInstance().getCurrentConnection(), boards);
                    dpStarted = true;

                    File f = new File(filePath);
                    service.downloadHEXFile(board, new FileInputStream(f), f
                            .length(), forceDownload, false, progressbar);

                    // Stopped directly, and dpStarted is cleared so the finally block does not
                    // stop it again.
                    service.stopDownloadProcess(progressbar);
                    dpStarted = false;

                    // If the check result is false, the file was sent but the board's state is
                    // unknown. Erasing and the normal result dialog are skipped and a warning is
                    // shown. If it is true, erasing does not depend on the progress dialog being
                    // cancelled.
                    if (service.getCheckResult()) {
                        if (eraseMemoryRequired) {
                            service.eraseMemory(boards, progressbar);
                        }

                        progressbar.finishProgress();
                        showDownloadResult(board);
                    } else {
                        progressbar.finishProgress();
                        KBJOptionPane.showMessageDialog(
                                downloadPanel.getDownloadDialog(),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Application_has_been_successfully_downloaded_but_the_board_is_unknown_state"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Finished"),
                                JOptionPane.WARNING_MESSAGE
                        );
                    }

                } catch (CommunicationException ex) {
                    if (dpStarted) {
                        service.stopDownloadProcess(progressbar);
                        dpStarted = false;
                    }
                    progressbar.finishProgress();
                    // Cancellation is read from the board here, while the IOException handler
                    // below reads it from the progress dialog.
                    if (board.isDownloadCanceled()) {
                        KBJOptionPane.showMessageDialog(
                                downloadPanel.getDownloadDialog(),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_has_been_aborted_by_the_user."),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Finished"),
                                JOptionPane.WARNING_MESSAGE
                        );
                    } else {
                        KBErrorDialog.showMessageDialog(
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Error"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_was_failed_because_of_communication_error"),
                                downloadPanel, ex
                        );
                    }
                } catch (IOException ex) {
                    if (dpStarted) {
                        service.stopDownloadProcess(progressbar);
                        dpStarted = false;
                    }
                    progressbar.finishProgress();
                    if (progressbar.isCanceled()) {
                        KBJOptionPane.showMessageDialog(
                                downloadPanel.getDownloadDialog(),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_has_been_aborted_by_the_user."),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Finished"),
                                JOptionPane.WARNING_MESSAGE
                        );
                    } else {
                        KBErrorDialog.showMessageDialog(
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Error"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_couldn't_be_read!"),
                                downloadPanel, ex
                        );
                    }
                } finally {
                    if (dpStarted) {
                        service.stopDownloadProcess(progressbar);
                        dpStarted = false;
                    }
                    progressbar.finishProgress();
                    downloadPanel.clearRunning();
                }
            }
        };
        progressbar.startProgress(downloadThread, true);
    }

    /**
     * Builds an HTML message so that the line break tag works in the option pane. For example,
     * with erasing requested the text is "<html>" + success text + "<br>" + erase header + the
     * board's erase results + "</html>". The erase results follow the header with no separator.
     */
    private void showDownloadResult(BoardInfo board) {
        if (board.isDownloadCanceled()) {
            KBJOptionPane.showMessageDialog(
                    downloadPanel.getDownloadDialog(),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_has_been_aborted_by_the_user."),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Finished"),
                    JOptionPane.WARNING_MESSAGE
            );
        } else {
            String msg = "<html>" + KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Application_has_been_successfully_downloaded.");
            // Reads the flag from the board, so node 30 never shows erase results even if erasing
            // was requested.
            if (board.isEraseMemoriesRequired()) {
                msg += "<br>" + KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Results_of_erasing_event_memory_areas");
                msg += board.getEraseResults();
            }
            msg += "</html>";
            KBJOptionPane.showMessageDialog(
                    downloadPanel.getDownloadDialog(),
                    msg,
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download_Finished"),
                    JOptionPane.INFORMATION_MESSAGE
            );
        }
    }

    /**
     * Returns the path of the latest dispatch, or null before any start method has been called.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the effective flag, not the requested one. For example, a request with erase true on
     * node 30 gives false here.
     */
    public boolean isEraseMemoryRequired() {
        return eraseMemoryRequired;
    }

    /**
     * Node of the latest dispatch, or 0 before any start method has been called.
     */
    public short getNode() {
        return node;
    }

}
