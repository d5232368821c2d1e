package com.dradara.esra.winst.download;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.FstOutputStream;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.esra.service.ste.SteHandlerV3;
import com.dradara.esra.service.ste.SteHandlerV4;
import com.dradara.esra.service.swi.SwiUtil;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.KBProgressBarDialog;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;

/**
 * Application download over Ethernet: the file is copied onto the file system of the board the
 * program is connected to, at the place the board names, and the board then installs it on the
 * target node. The board does not know a forced download, so both start methods work alike.
 */
public class EthApplicationDownloadBusinessLogic implements DownloadController {

    private static final String BUNDLE = "com/dradara/esra/winst/WinstResourceBundle";

    /**
     * Time between two requests of the installation status.
     */
    static final long STATUS_INTERVAL_MS = 500;

    private final ApplicationDownloadPanel downloadPanel;

    private EthApplicationDownloadBusinessLogic(ApplicationDownloadPanel downloadPanel) {
        this.downloadPanel = downloadPanel;
    }

    public static EthApplicationDownloadBusinessLogic create(ApplicationDownloadPanel downloadPanel) {
        return new EthApplicationDownloadBusinessLogic(downloadPanel);
    }

    private static String text(String key) {
        return KBResourceBundle.getBundle(BUNDLE).getString(key);
    }

    @Override
    public void startDownload(String appFilePath, short node, boolean eraseEventMemory, boolean unitRecovery) {
        dispatchDownload(appFilePath, node, eraseEventMemory);
    }

    @Override
    public void startForcedDownload(String appFilePath, short node, boolean eraseEventMemory, boolean unitRecovery) {
        dispatchDownload(appFilePath, node, eraseEventMemory);
    }

    private void dispatchDownload(final String appFilePath, final short node, boolean eraseEventMemory) {
        // event memory is never erased on node 30
        final boolean erase = eraseEventMemory && node != 30;
        if (!WinstConnectionManager.getInstance().isConnected()
                || !(WinstConnectionManager.getInstance().getDeviceConnection() instanceof EthernetConnection)) {
            KBErrorDialog.showMessageDialog(text("Download_Error"), text("Download_was_failed_because_of_communication_error"),
                    downloadPanel.getDownloadDialog());
            downloadPanel.clearRunning();
            return;
        }
        final EthernetConnection connection = (EthernetConnection) WinstConnectionManager.getInstance().getDeviceConnection();
        if (!SwiUtil.canBeDownloaded(appFilePath, connection, node)) {
            KBErrorDialog.showMessageDialog(text("Download"),
                    KBResourceBundle.getBundle(BUNDLE).getString("<File_name>_is_an_unsupported_file.", new Object[] { appFilePath }),
                    downloadPanel);
            downloadPanel.clearRunning();
            return;
        }
        final KBProgressBarDialog progressbar = new KBProgressBarDialog(downloadPanel.getDownloadDialog());
        progressbar.setTitle(text("Download"));
        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                try {
                    short status = download(connection, new File(appFilePath), node, erase, progressbar);
                    progressbar.finishProgress();
                    if (status == SteHandler.DOWNLOADED_OK) {
                        KBJOptionPane.showMessageDialog(downloadPanel.getDownloadDialog(),
                                text("Application_has_been_successfully_downloaded."), text("Download_Finished"),
                                JOptionPane.INFORMATION_MESSAGE);
                    } else if (status == SteHandler.DOWNLOAD_CANCELED || progressbar.isCanceled()) {
                        KBJOptionPane.showMessageDialog(downloadPanel.getDownloadDialog(),
                                text("Download_has_been_aborted_by_the_user."), text("Download_Finished"),
                                JOptionPane.WARNING_MESSAGE);
                    } else {
                        KBErrorDialog.showMessageDialog(text("Download_Error"), text("Download_was_failed_because_of_communication_error"),
                                downloadPanel);
                    }
                } catch (CommunicationException ex) {
                    progressbar.finishProgress();
                    KBErrorDialog.showMessageDialog(text("Download_Error"), text("Download_was_failed_because_of_communication_error"),
                            downloadPanel, ex);
                } catch (IOException ex) {
                    progressbar.finishProgress();
                    KBErrorDialog.showMessageDialog(text("Download_Error"), text("File_couldn't_be_read!"), downloadPanel, ex);
                } finally {
                    progressbar.finishProgress();
                    downloadPanel.clearRunning();
                }
            }
        };
        progressbar.startProgress(downloadThread, true);
    }

    /**
     * Copies the file onto the board, has it installed on the node and waits for the end of the
     * installation.
     *
     * @return the final download status of the node, one of the DOWNLOAD constants of SteHandler
     */
    static short download(EthernetConnection connection, File file, short node, boolean erase, KBProgressBarDialog progress)
            throws CommunicationException, IOException {
        SteHandler ste = SteHandler.get(connection);
        String location = ste.getKcfLocation();
        try (InputStream in = new FileInputStream(file); OutputStream out = new FstOutputStream(FstHandler.get(connection), location)) {
            byte[] buffer = new byte[4096];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                written += read;
                progress.setPercent((int) (written * 50 / Math.max(1, file.length())));
                if (progress.isCanceled()) {
                    return SteHandler.DOWNLOAD_CANCELED;
                }
            }
        }
        ste.kcfFileOpen(location);
        short[] nodes = new short[] { node };
        if (ste instanceof SteHandlerV4) {
            ((SteHandlerV4) ste).softwareInstallationStart(nodes, erase ? nodes : new short[0], file.getName(), "", "");
        } else {
            ((SteHandlerV3) ste).softwareInstallationStart(nodes);
        }
        while (true) {
            SteHandler.AbstractSoftwareInstallationStatus status = ste instanceof SteHandlerV4
                    ? ((SteHandlerV4) ste).softwareInstallationStatus() : ((SteHandlerV3) ste).softwareInstallationStatus();
            progress.setPercent(50 + status.getProgress() / 2);
            short nodeStatus = status.getDownloadStatus(node);
            if (nodeStatus != SteHandler.DOWNLOAD_IN_PROGRESS && nodeStatus != SteHandler.DOWNLOAD_TO_BE_DONE) {
                return nodeStatus;
            }
            if (progress.isCanceled()) {
                ste.softwareInstallationStop();
                return SteHandler.DOWNLOAD_CANCELED;
            }
            try {
                Thread.sleep(STATUS_INTERVAL_MS);
            } catch (InterruptedException e) {
                ste.softwareInstallationStop();
                return SteHandler.DOWNLOAD_CANCELED;
            }
        }
    }
}
