/*
 * Downloads firmware to boards over a CAN connection and erases their stored errors and logs.
 * startDownloadProcess stops connection supervision, suspends the device's own trigger sending,
 * starts a DownloadTriggerThread and puts the device into application download mode.
 * downloadHEXFile and the KCF/BSL methods then transfer an image to one board at a time, and
 * stopDownloadProcess ends the mode, waits for restart and polls the boards until they report
 * ready. The fields set by startDownloadProcess (dev, device, boards, downloadTriggerThread) are
 * read by every later call, so it must run first. Progress goes to an IProgressListener by phase
 * number, and the listener is polled for cancellation between steps.
 */
package com.dradara.esra.service.swi;

import com.dradara.comm.SerialConnection;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractConnection.CONNECTION_STATE;
import com.dradara.esra.comm.ConnectionSupervisor;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.directcan.EsraDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.HexLineTransmissionException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.AliveRequestBCLServiceWrapper;
import com.dradara.esra.service.IAliveRequestService;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.esra.service.criticalerrors.CriticalErrorException;
import com.dradara.esra.service.criticalerrors.CriticalErrorService;
import com.dradara.esra.service.dlg.DlgClearService;
import com.dradara.esra.service.eventhistory.EHLService;
import com.dradara.esra.service.eventmemory.EventMemoryFactory;
import com.dradara.esra.service.eventmemory.eraser.FMNEraser;
import com.dradara.esra.service.eventmemory.eraser.TchFMNEraser;
import com.dradara.esra.service.internalerrors.InternalErrorException;
import com.dradara.esra.service.internalerrors.InternalErrorService;
import com.dradara.esra.service.swi.BoardInfo.ERASE_PHASE;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.io.IOUtils;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.CRC32;
import com.dradara.util.ILogView;

/**
 * Holds session state: downloadTriggerThread is only created while it is null and is never reset,
 * so repeated startDownloadProcess calls on one instance only replace boards and stop the
 * supervisor again.
 */
public class CANDownloadService {

    /**
     * Built once and reused by every sendBroadcastDownloadTrigger call; its three values are
     * passed to TerminalMessage as given.
     */
    private TerminalMessage broadcastDownloadTrigger = new TerminalMessage((short) 0x1F, (short) 0x0, (short) 0x1);
    /**
     * Created by startDownloadProcess; the download methods suspend it while they talk to one
     * board and resume it in their finally blocks.
     */
    private DownloadTriggerThread downloadTriggerThread;
    /**
     * Connection handed to startDownloadProcess; getCANConnection resolves the CAN connection from
     * it, and checkBoards passes it straight to the alive request service.
     */
    private AbstractConnection dev;
    /**
     * Cache of the last connection getCANConnection resolved; it keeps its old value, or stays
     * null, when dev matches neither branch.
     */
    private CANConnection connection;
    /**
     * Device of the CAN connection; getCANConnection's serial branch may replace it on any call.
     */
    private EsraDevice device;
    /**
     * Length in ms of the forced trigger flood in downloadHEXFile, 60000 ms being one minute.
     */
    private final static long FORCE_INTERVAL = 60000;
    /**
     * Deadline for the next trigger and keep-alive while sendBSLCommandWithLongTimeout waits; it
     * is set to now before unit recovery but not before burn, so the burn wait reuses whatever
     * deadline the previous wait left.
     */
    private long nextTriggerTimeOfLongTimeOutMessage;
    /**
     * Set by startDownloadProcess and read by stopDownloadProcess, which needs it non-null.
     */
    private List<BoardInfo> boards;
    /**
     * Outcome of the last checkBoards call; it is true before any check has run.
     */
    private boolean checkResult = true;

    /**
     * The supervisor is stopped on every call, but the device setup and thread start happen only
     * on the first. Throws CommunicationException when no connection is given or the CAN
     * connection's device is not an EsraDevice.
     */
    public void startDownloadProcess(AbstractConnection device, List<BoardInfo> boards) throws CommunicationException {
        this.boards = boards;
        // Supervision stays off until stopDownloadProcess restarts it.
        ConnectionSupervisor.get().stop();
        if (downloadTriggerThread == null) {
            dev = device;
            // The null test comes first so getCANConnection, whose second branch calls
            // dev.getDevice(), is not reached with a null dev.
            if (dev == null || !(getCANConnection().getDevice() instanceof EsraDevice)) {
                throw new CommunicationException();
            }
            this.device = getCANConnection().getDevice();
            // Undone only by resumeTriggerSending in stopDownloadProcess.
            this.device.suspendTriggerSending();

            downloadTriggerThread = new DownloadTriggerThread(this.device, boards);
            downloadTriggerThread.start();

            this.device.startApplicationFileDownloadProcess(null);
        }
    }

    /**
     * Resolves the CAN connection on each call: dev itself when it is a CANConnection, otherwise
     * the current connection of a SerialConnection whose device is the one held by EsraComm, which
     * also refreshes the device field. The casts through Object let the check compile whatever the
     * type relation between SerialConnection and AbstractConnection is.
     */
    private CANConnection getCANConnection() {
        if (dev instanceof CANConnection) {
            connection = (CANConnection) dev;
        } else if (dev.getDevice() == EsraComm.get().getDevice() && (Object) dev instanceof SerialConnection) {
            AbstractConnection conn = ((SerialConnection) (Object) dev).getCurrentConnection();
            if (conn instanceof CANConnection) {
                connection = (CANConnection) conn;
                device = connection.getDevice();
            }
        }

        return connection;
    }

    /**
     * Ends the download session: sets up phases 1 and 2 (plus 3 when remote boards exist), ends
     * download mode, sleeps a fixed restart time, then restarts supervision and polls the
     * downloadable boards. Needs startDownloadProcess to have run, since boards, device and
     * downloadTriggerThread are read here.
     */
    public void stopDownloadProcess(IProgressListener listener) {
        boolean hasCU01 = false;
        List<ProgressPhase> phases = new LinkedList<ProgressPhase>();
        LinkedList<BoardInfo> remoteBoards = new LinkedList<BoardInfo>();
        for (BoardInfo b : boards) {
            if (b.getBoardType() == BoardInfo.BOARD_TYPE.REMOTE_BOARD) {
                remoteBoards.add(b);
            }
            // The |= collects over all boards whether any one is a CU01.
            hasCU01 |= b.getBoardType() == BoardInfo.BOARD_TYPE.CU01;
        }
        boolean hasRemoteBoards = !remoteBoards.isEmpty();
        // Remote boards take precedence over CU01: any remote board gives 65000 ms, else a CU01
        // gives 25000 ms, else 12000 ms.
        long waitLength = hasRemoteBoards ? 65000 : hasCU01 ? 25000 : 12000;

        //1
        phases.add(new ProgressPhase(1, KBResourceBundle.getBundle(
                "com/dradara/esra/service/ServiceResourceBundle").getString("Waiting_for_startup"), (int) waitLength, false));
        //2
        phases.add(new ProgressPhase(2, KBResourceBundle.getBundle(
                "com/dradara/esra/service/ServiceResourceBundle").getString("Checking_boards"), 20000, false));
        //3		
        if (!remoteBoards.isEmpty()) {
            // Only this phase gets true in the position where downloadHEXFile passes its
            // cancelable flag; it is also the longest wait, 300000 ms.
            phases.add(new ProgressPhase(3, KBResourceBundle.getBundle(
                    "com/dradara/esra/service/ServiceResourceBundle").getString(
                    "Waiting_for_remote_boards"), 300000, true));
        }
        listener.setProgressPhases(phases);

        // Download mode is ended before the trigger thread stops sending.
        device.stopApplicationFileDownloadProcess();
        downloadTriggerThread.stopSending();

        listener.setPercent(1, 0, 100, waitLength);
        try {
            // An interrupt only shortens the wait and clears the thread's interrupted status; the
            // method goes on to the board check.
            Thread.sleep(waitLength);
        } catch (InterruptedException ex) {
        }

        // Boards of type NON_DOWNLOADABLE are left out of the alive check.
        LinkedList<BoardInfo> tmpBoards = getDownloadableBoards(boards);

        listener.setPercent(2, 0, 100, 20000);
        // Supervision and device trigger sending resume only after the restart wait, just before
        // polling begins.
        ConnectionSupervisor.get().start();
        device.resumeTriggerSending();
        BSLCANMessageManipulator.clear(getCANConnection());

        // checkBoards removes every board that answered with state 0 from tmpBoards, so after a
        // failed check the list holds only the boards still unanswered.
        if (!checkBoards(tmpBoards, 20 * 1000, listener)) {
            if (hasRemoteBoards) {
                remoteBoards.clear();
                // remoteBoards is rebuilt from the unanswered boards, so the long phase 3 only
                // waits for remote boards that missed the 20 s check.
                for (BoardInfo b : tmpBoards) {
                    if (b.getBoardType() == BoardInfo.BOARD_TYPE.REMOTE_BOARD) {
                        remoteBoards.add(b);
                    }
                }

                if (!remoteBoards.isEmpty()) {
                    listener.setPercent(3, 0, 100, 300000);
                    // The result is not used here, but checkBoards stores it in checkResult for
                    // getCheckResult.
                    checkBoards(remoteBoards, 300000, listener);
                }
            }
        }

        // Phase 3 is marked complete only when remoteBoards is empty at this point, that is, after
        // the first check failed and either no remote board was left or the second check emptied
        // the list.
        if (hasRemoteBoards) {
            if (remoteBoards.isEmpty()) {
                listener.setPercent(3, 100);
            }
        } else if (tmpBoards.isEmpty()) {
            listener.setPercent(2, 100);
        }
    }

    /**
     * Returns a new list in the input order; the given list is not changed.
     */
    private LinkedList<BoardInfo> getDownloadableBoards(List<BoardInfo> boards) {
        LinkedList<BoardInfo> tmpBoards = new LinkedList<BoardInfo>();
        for (BoardInfo bi : boards) {
            if (bi.getBoardType() != BoardInfo.BOARD_TYPE.NON_DOWNLOADABLE) {
                tmpBoards.add(bi);

            }
        }
        return tmpBoards;
    }

    /**
     * Two passes over the same boards use the same filter and counter, so phase ids match. The
     * k-th board that is not canceled gets ids 100k to 100k+3, and the data log phase gets 100n+4
     * with n boards counted. Example: two boards give 100..103 and 200..203, and the data log
     * phase is 204. All errors are handled here and none is thrown.
     */
    public void eraseMemory(List<BoardInfo> boardsToBeErased, IProgressListener listener) {
        List<ProgressPhase> phases = new LinkedList<ProgressPhase>();
        int i = 0;
        int eraseDlgLen = 0;
        boolean hasToWaitForEraseDlg = false;
        for (BoardInfo board : boardsToBeErased) {
            if (!board.isDownloadCanceled()) {
                i++;
                if (board.isErasePhaseRequired(ERASE_PHASE.EVENT_MEMORY)) {
                    phases.add(new ProgressPhase(100 * i, KBResourceBundle.getBundle(
                            "com/dradara/esra/service/ServiceResourceBundle").getString("Erasing_event_memory_on_node_X",
                            new Object[]{board.getNodeNumber()}), 2000, false));
                }
                if (board.isErasePhaseRequired(ERASE_PHASE.EVENT_HISTORY)) {
                    phases.add(new ProgressPhase(100 * i + 1, KBResourceBundle.getBundle(
                            "com/dradara/esra/service/ServiceResourceBundle").getString("Erasing_event_history_on_node_X",
                            new Object[]{board.getNodeNumber()}), 2000, false));
                }
                if (board.isErasePhaseRequired(ERASE_PHASE.CRITICAL_ERRORS)) {
                    phases.add(new ProgressPhase(100 * i + 2, KBResourceBundle.getBundle(
                            "com/dradara/esra/service/ServiceResourceBundle").getString("Erasing_critical_errors_on_node_X",
                            new Object[]{board.getNodeNumber()}), 2000, false));
                }
                if (board.isErasePhaseRequired(ERASE_PHASE.INTERNAL_ERRORS)) {
                    phases.add(new ProgressPhase(100 * i + 3, KBResourceBundle.getBundle(
                            "com/dradara/esra/service/ServiceResourceBundle").getString("Erasing_internal_errors_on_node_X",
                            new Object[]{board.getNodeNumber()}), 2000, false));
                }
                if (board.isErasePhaseRequired(ERASE_PHASE.DATA_LOGS)) {
                    // Each board needing its data logs erased adds 200 ms, and one CU01 or UNKNOWN
                    // board adds a single 3000 ms. Example: three such boards, one a CU01, give
                    // 600 + 3000 = 3600 ms.
                    eraseDlgLen += 200;
                    if (board.getBoardType() == BoardInfo.BOARD_TYPE.CU01 || board.getBoardType() == BoardInfo.BOARD_TYPE.UNKNOWN) {
                        hasToWaitForEraseDlg = true;
                    }
                }
            }
        }

        if (!phases.isEmpty()) {
            if (hasToWaitForEraseDlg) {
                eraseDlgLen += 3000;
            }
            if (eraseDlgLen > 0) {
                phases.add(new ProgressPhase(100 * i + 4, KBResourceBundle.getBundle(
                        "com/dradara/esra/service/ServiceResourceBundle").getString("Erasing_data_logs"), eraseDlgLen, false));
            }
            listener.setProgressPhases(phases);

            // The counter restarts so the second pass produces the same phase ids as the first.
            i = 0;
            List<BoardInfo> notCanceledBoards = new LinkedList<BoardInfo>();

            // A CommunicationException from any step ends the whole erase silently, skipping the
            // remaining boards and the data log clear.
            try {
                for (BoardInfo board : boardsToBeErased) {
                    if (board.isDownloadCanceled()) {
                        continue;
                    }
                    notCanceledBoards.add(board);
                    i++;

                    if (board.isErasePhaseRequired(ERASE_PHASE.EVENT_MEMORY)) {
                        listener.setPercent(100 * i, 0, 100, 2000);
                        // An eraser is created for each board, but only a TchFMNEraser is run; its
                        // failures go to the customer log and do not stop the later phases.
                        FMNEraser eraser = EventMemoryFactory.createEraser(getCANConnection(), board
                        );
                        if (eraser instanceof TchFMNEraser) {
                            try {
                                ((TchFMNEraser) eraser).erase(board);
                            } catch (Exception ex) {
                                LogViewTransmitter.create().println(ILogView.CUSTOMER, ex.getLocalizedMessage());
                            }
                        }
                    }

                    if (board.isErasePhaseRequired(ERASE_PHASE.EVENT_HISTORY)) {
                        listener.setPercent(100 * i + 1, 0, 100, 2000);
                        EHLService.eraseErrors(getCANConnection(), board);
                    }

                    if (board.isErasePhaseRequired(ERASE_PHASE.CRITICAL_ERRORS)) {
                        listener.setPercent(100 * i + 2, 0, 100, 2000);
                        // CriticalErrorException and ProtocolViolationException are ignored; a
                        // timeout clears the board's CRITICAL_ERRORS requirement flag instead.
                        try {
                            CriticalErrorService.clear(getCANConnection(), board);
                        } catch (CriticalErrorException ex) {
                        } catch (TimeoutException ex) {
                            board.setErasePhaseRequired(ERASE_PHASE.CRITICAL_ERRORS, false);
                        } catch (ProtocolViolationException ex) {
                        }
                    }

                    if (board.isErasePhaseRequired(ERASE_PHASE.INTERNAL_ERRORS)) {
                        listener.setPercent(100 * i + 3, 0, 100, 2000);
                        try {
                            // Both timeout and protocol violation clear the INTERNAL_ERRORS flag
                            // on the board; InternalErrorException is ignored.
                            InternalErrorService.clear(getCANConnection(), board);
                        } catch (InternalErrorException ex) {
                        } catch (TimeoutException ex) {
                            board.setErasePhaseRequired(ERASE_PHASE.INTERNAL_ERRORS, false);
                        } catch (ProtocolViolationException ex) {
                            board.setErasePhaseRequired(ERASE_PHASE.INTERNAL_ERRORS, false);
                        }
                    }
                }

                if (eraseDlgLen > 0) {
                    // i now equals the number of boards not canceled, giving the same data log
                    // phase id as the first pass.
                    listener.setPercent(100 * i + 4, 0, 100, eraseDlgLen);
                    try {
                        // One call clears the data logs of all boards not canceled.
                        DlgClearService.clearDataLog(getCANConnection(), notCanceledBoards);
                    } catch (TimeoutException ex) {
                    } catch (ProtocolViolationException ex) {
                    }
                }

            } catch (CommunicationException e) {
            }
        }
    }

    /**
     * Same as the full overload with cancelable set to true.
     */
    public void downloadHEXFile(BoardInfo board, InputStream stream, long size, boolean forcedDownload, boolean forceCB09, IProgressListener listener) throws CommunicationException, IOException {
        downloadHEXFile(board, stream, size, forcedDownload, forceCB09, listener, true);
    }

    private int getBoardResetTimeForHEX(BoardInfo info) {
        // Node 30 gets 5000 ms and other nodes 300 ms; the value is used both as the length of
        // phase 3 and as the sleep after burning.
        int resetTime = info.getNodeNumber() == 30 ? 5000 : 300;

        // The main board on node 30 gets 20 seconds to restart
        if (info.getBoardType() == BoardInfo.BOARD_TYPE.MAIN_BOARD && info.getNodeNumber() == 30) {
            resetTime = 20000;
        }

        return resetTime;
    }

    /**
     * Sends an Intel-style HEX file line by line to one node. An optional forced phase floods
     * download triggers first; the download start gets two attempts; each line is retried up to
     * the device's retry count; then the method waits for the board to reset. The finally block
     * resumes the trigger thread and stops application download on every exit, including errors
     * and cancel.
     */
    public void downloadHEXFile(BoardInfo board, InputStream stream, long size, boolean forcedDownload, boolean forceCB09,
                                IProgressListener listener, boolean cancelable) throws CommunicationException, IOException {
        downloadTriggerThread.suspendSending();

        int boardResetTime = getBoardResetTimeForHEX(board);

        List<ProgressPhase> phases = new LinkedList<ProgressPhase>();
        //0
        if (forcedDownload) {
            // Phase 0 exists only for forced downloads and carries the Continue text as an extra
            // argument.
            phases.add(new ProgressPhase(0, KBResourceBundle.getBundle(
                    "com/dradara/esra/service/ServiceResourceBundle").getString(
                    "Download_insturction"), 20000, true, KBResourceBundle.getBundle(
                    "com/dradara/esra/service/ServiceResourceBundle").getString("Continue")));
        }
        //1
        phases.add(new ProgressPhase(1, KBResourceBundle.getBundle(
                "com/dradara/esra/service/ServiceResourceBundle").getString("Erasing_application"), 1000, cancelable));
        //2
        phases.add(new ProgressPhase(2, KBResourceBundle.getBundle(
                "com/dradara/esra/service/ServiceResourceBundle").getString(
                "Application_file_download"), (int) size, cancelable));
        //3		
        phases.add(new ProgressPhase(3, KBResourceBundle.getBundle(
                "com/dradara/esra/service/ServiceResourceBundle").getString(
                "Board_reset_after_burning"), boardResetTime, false));

        listener.setProgressPhases(phases);

        if (forcedDownload) {
            listener.setPercent(0, 0, 100, FORCE_INTERVAL);

            long endForcing = System.currentTimeMillis() + FORCE_INTERVAL;
            // Sends triggers back to back until the minute ends or the user cancels; a cancel here
            // only ends this loop, and the later steps test isCanceled again.
            while (!listener.isCanceled() && System.currentTimeMillis() < endForcing) {
                device.sendDownloadTrigger(0x1F, false);
            }
            listener.setPercent(0, 100);
        }

        listener.setPercent(1, 0, 100, 3000);
        // Taken before the start attempts, so the first periodic trigger during line sending goes
        // out once 2500 ms have passed since this point.
        long lastSendDownloadTriggerTime = System.currentTimeMillis();
        TimeoutException startDwlExecption = null;
        try {
            // Only TimeoutException is retried, at most twice; the last one is kept and thrown
            // after the file has been parsed, so a bad file is reported before a start failure.
            for (int retry = 0; retry < 2 && !listener.isCanceled(); retry++) {
                try {
                    device.startApplicationFileDownload(board.getNodeNumber(), forceCB09);
                    startDwlExecption = null;
                    break;
                } catch (TimeoutException e) {
                    startDwlExecption = e;
                }
            }
            List<byte[]> hexLines = readHEXFile(stream);
            if (!listener.isCanceled()) {
                // A start failure is thrown only when the user has not canceled; on cancel the
                // board is marked canceled instead.
                if (startDwlExecption != null) {
                    throw startDwlExecption;
                }
                listener.setPercent(2, 0);
                int lineCount = hexLines.size();
                int i = 0;
                for (byte[] line : hexLines) {
                    if (listener.isCanceled()) {
                        break;
                    }
                    // Keeps the download trigger going every 2500 ms while lines are sent, passing
                    // true here where the forced loop passes false.
                    if (lastSendDownloadTriggerTime + 2500 < System.currentTimeMillis()) {
                        device.sendDownloadTrigger(0x1F, true);
                        lastSendDownloadTriggerTime = System.currentTimeMillis();
                    }

                    // The do/while runs getNumberOfRetries() + 1 attempts: with 2 retries a line
                    // is sent at most 3 times, and with 0 it is sent once.
                    int retry = device.getNumberOfRetries();
                    CommunicationException exc = null;
                    i++;
                    RuntimeException e = null;
                    do {
                        e = null;
                        try {
                            // i counts from 1, so the second argument is true only for the final
                            // line.
                            device.sendHexLine(line, i == lineCount);
                            break;
                        } catch (ProtocolViolationException pve) {
                            e = pve;
                        } catch (TimeoutException te) {
                            e = te;
                        } catch (HexLineTransmissionException hte) {
                            e = hte;
                        } catch (CommunicationException e1) {
                            throw e1;
                        }
                    } while (--retry >= 0);
                    if (e != null) {
                        // Rethrows the last failure once all attempts for this line are used up.
                        throw e;
                    }

                    listener.setPercent(2, i * 100 / lineCount);
                }

                if (!listener.isCanceled()) {
                    // Triggers resume during the reset wait; the finally block resumes them again.
                    downloadTriggerThread.resumeSending();
                    listener.setPercent(3, 0, 100, boardResetTime);
                    try {
                        Thread.sleep(boardResetTime); // Wait for board to reset
                    } catch (InterruptedException ex) {
                    }

                    // Success is recorded only after the reset wait has passed.
                    board.setDownloadOK(true);
                } else {
                    board.setDownloadCanceled(true);
                }
            } else {
                board.setDownloadCanceled(true);
            }
        } finally {
            downloadTriggerThread.resumeSending();
            device.stopApplicationFileDownload();
        }
    }

    /**
     * Runs the full BSL sequence with cancelable true and without CPU04 handling.
     */
    public void downloadBslKcfFile(BoardInfo board, InputStream stream, long size, boolean isForced, IProgressListener listener, boolean unitRecoveryRequired) throws CommunicationException, IOException, NotSupportedException {
        downloadKCFFile(board, stream, size, isForced, listener, true, false, unitRecoveryRequired);
    }

    /**
     * Like the shorter overload but the caller chooses cancelable; CPU04 handling stays off.
     */
    public void downloadBslKcfFile(BoardInfo board, InputStream stream, long size, boolean isForced, IProgressListener listener, boolean cancelable, boolean unitRecoveryRequired) throws CommunicationException, IOException, NotSupportedException {
        downloadKCFFile(board, stream, size, isForced, listener, cancelable, false, unitRecoveryRequired);
    }

    /**
     * Public entry for KCF files; unit recovery is never requested from here.
     */
    public void downloadKCFFile(BoardInfo board, InputStream stream, long size, boolean isForced, IProgressListener listener, boolean cancelable, boolean isCPU04loading) throws CommunicationException, IOException, NotSupportedException {
        downloadKCFFile(board, stream, size, isForced, listener, cancelable, isCPU04loading, false);
    }

    /**
     * Runs the bootstrap loader sequence: reset, wake-up, version check, authentication handshake,
     * then transfer in blocks of up to 1024 bytes sent as 8-byte packages with a CRC32 per block
     * and for the whole file. After that come authentication status, optional unit recovery, burn
     * and reset. Throws NotSupportedException when device is not an EsraDevice, null included.
     */
    private void downloadKCFFile(BoardInfo board, InputStream stream, long size, boolean isForced, IProgressListener listener, boolean cancelable, boolean isCPU04loading, boolean unitRecoveryRequired) throws CommunicationException, IOException, NotSupportedException {
        if (!(this.device instanceof EsraDevice)) {
            throw new NotSupportedException();
        }
        // A final local so the anonymous worker threads below can use it.
        final EsraDevice device = this.device;

        // In forced mode the listener first sees only the insert-board phase and gets this list
        // after wake-up; otherwise it is appended after phases 1 and 2.
        final List<ProgressPhase> commonPhases = new LinkedList<ProgressPhase>();
        KBResourceBundle rs = KBResourceBundle.getBundle(
                "com/dradara/esra/service/ServiceResourceBundle");
        //3
        commonPhases.add(new ProgressPhase(3, rs.getString("Version_check"), 200, cancelable));
        //4
        commonPhases.add(new ProgressPhase(4, rs.getString(
                "Authentication_handshake"), 200, cancelable));
        //5
        commonPhases.add(new ProgressPhase(5, rs.getString("File_download_start"), 20010, cancelable));
        //6
        commonPhases.add(new ProgressPhase(6, rs.getString("File_download"), (int) size, cancelable));
        //7
        commonPhases.add(new ProgressPhase(7, rs.getString("File_download_end"), 2000, cancelable));
        //8
        commonPhases.add(new ProgressPhase(8, rs.getString("Authentication_status"), 2000, cancelable));

        if (unitRecoveryRequired) {
            //9
            commonPhases.add(new ProgressPhase(9, rs.getString("Unit_recovery"), 5000, false));
        }

        //10
        commonPhases.add(new ProgressPhase(10, rs.getString("Burn"), (int) (size * 0.075), false));
        if (!isCPU04loading) {
            //11
            commonPhases.add(new ProgressPhase(11, rs.getString(
                    "Board_reset_after_burning"), 300, false));
        }

        List<ProgressPhase> phases = new LinkedList<ProgressPhase>();
        if (isForced) {
            phases.add(new ProgressPhase(2, rs.getString(
                    "Please_insert_board_on_node_X_into_the_rack", new Object[]{board.getNodeNumber()}), 60000, true));
        } else {
            //1
            phases.add(new ProgressPhase(1, rs.getString(
                    "Board_reset_before_BSL_download"), 300, true));
            //2
            phases.add(new ProgressPhase(2, rs.getString("Wake_up"), 500, true));
            phases.addAll(commonPhases);
        }
        listener.setProgressPhases(phases);

        // Set before any step, so a failed or canceled download leaves the flag on.
        board.setDownloadRequired(true);

        // The service thread, the application download process and the device's own triggers are
        // all stopped before the bootstrap loader talks to the node; the device triggers resume
        // only in stopDownloadProcess.
        downloadTriggerThread.suspendSending();
        this.device.stopApplicationFileDownloadProcess();
        this.device.suspendTriggerSending();

        int nodeNumber = board.getNodeNumber();
        try {
            // Each broadcast trigger also sleeps 200 ms.
            sendBroadcastDownloadTrigger();
            if (!isForced && !listener.isCanceled()) {
                listener.setPercent(1, 0, 100, 300);
                doBoardReset(nodeNumber);
            }
            if (!listener.isCanceled()) {
                long timeOut = 0;
                if (isForced) {
                    // Wake-up timeout: 60000 ms for a forced download, 30000 ms for a forced CPU04
                    // load or any unforced download.
                    timeOut = (isCPU04loading ? 30000 : 60000);
                } else {
                    timeOut = 30000;
                }
                listener.setPercent(2, 0, 100, timeOut);
                if (isCPU04loading) {
                    // A CPU04 load gets a reset before wake-up even when forced, where phase 1 is
                    // skipped.
                    doBoardReset(nodeNumber);
                }
                BSLService.doWakeUp(getCANConnection(), device, nodeNumber, timeOut, listener);
                if (isForced) {
                    // Replaces the single insert-board phase with the common phases once the board
                    // has woken up.
                    listener.setProgressPhases(commonPhases);
                }
            }

            if (!listener.isCanceled()) {
                listener.setPercent(3, 0, 100, 100);
                BSLService.doVersionCheck(getCANConnection(), device, nodeNumber);
            }
            if (!listener.isCanceled()) {
                listener.setPercent(4, 0, 100, 100);
                BSLService.doAuthenticationHandshake(getCANConnection(), device, nodeNumber);
            }
            if (!listener.isCanceled()) {
                sendBroadcastDownloadTrigger();
                // Keep-alives in the main sequence pass true; the long-timeout wait passes false.
                BSLService.doKeepAlive(getCANConnection(), device, nodeNumber, true);
            }

            //FILETRANSFER
            CRC32 fileCRC = new CRC32();

            if (!listener.isCanceled()) {
                long nextTriggerTime = System.currentTimeMillis() + 2500;

                listener.setPercent(5, 0, 100, 100);
                // The returned delay is slept after each package when it is 10 ms or more; below
                // that, a 10 ms sleep follows each block instead.
                int delay = BSLService.doFileDownloadStart(getCANConnection(), device, nodeNumber, size);

                int initialBlockSize = 1024;
                byte[] dataBuffer = new byte[initialBlockSize];
                // Example: a 2500-byte file goes as blocks of 1024, 1024 and 452 bytes with
                // counters 0, 1 and 2. With size 0 the loop below never runs.
                int blockSize = (int) Math.min(size, initialBlockSize);
                int blockCounter = 0;
                long transmittedBytes = 0;

                int[] dataPackage = new int[8];
                IOUtils.readAll(stream, dataBuffer, 0, blockSize);
                CRC32 blockCRC = new CRC32();
                int resendCounter = 0;
                // A block whose CRC does not match is sent again with the same counter and the
                // same buffer contents.
                while (transmittedBytes != size && !listener.isCanceled()) {
                    if (nextTriggerTime < System.currentTimeMillis()) {
                        sendBroadcastDownloadTrigger();
                        BSLService.doKeepAlive(getCANConnection(), device, nodeNumber, true);
                        nextTriggerTime = System.currentTimeMillis() + 2500;
                    }

                    BSLService.doFileBlockStart(getCANConnection(), device, nodeNumber, blockCounter, blockSize);

                    blockCRC.reset();
                    blockCRC.update(dataBuffer);

                    blockCRC.reset();
                    // Splits the block into 8-byte packages and pads the last one with zeros: 452
                    // bytes give 56 full packages and one with 4 data bytes and 4 zeros.
                    for (int i = 0; i < blockSize;) {
                        int packageSize = Math.min(blockSize - i, 8);
                        int j;
                        for (j = 0; j < packageSize; j++) {
                            dataPackage[j] = dataBuffer[i];
                            // CRC32.update(int) uses only the low eight bits, so sign-extended
                            // byte values still add the original byte; padding zeros are left out
                            // of the CRC.
                            blockCRC.update(dataPackage[j]);
                            i++;
                        }
                        for (; j < 8; j++) {
                            dataPackage[j] = 0x0;
                        }

                        BSLService.doFileDownload(getCANConnection(), device, nodeNumber, dataPackage);

                        if (delay >= 10) {
                            try {
                                Thread.sleep(delay);
                            } catch (InterruptedException e) {
                            }
                        }

                        if (nextTriggerTime < System.currentTimeMillis()) {
                            sendBroadcastDownloadTrigger();
                            BSLService.doKeepAlive(getCANConnection(), device, nodeNumber, true);
                            nextTriggerTime = System.currentTimeMillis() + 2500;
                        }
                    }

                    // The node returns its CRC of the block it received, which must equal the
                    // local CRC of the data bytes.
                    long readBlockCRC = BSLService.doFileBlockEnd(getCANConnection(), device, nodeNumber);
                    if (readBlockCRC == blockCRC.getValue()) {
                        resendCounter = 0;
                        fileCRC.update(dataBuffer, 0, blockSize);
                        transmittedBytes += blockSize;
                        if (transmittedBytes != size) {
                            blockSize = (int) Math.min(size - transmittedBytes, initialBlockSize);
                            IOUtils.readAll(stream, dataBuffer, 0, blockSize);
                            blockCounter++;
                        }
                    } else {
                        // A block is sent at most three times: two mismatches resend it, and the
                        // third throws.
                        if (resendCounter < 2) {
                            resendCounter++;
                        } else {
                            throw new CommunicationException("The block was resent 3 times without success.");
                        }
                    }

                    if (delay < 10) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                    }

                    // Based on accepted bytes: 2048 of 2500 give 81.
                    listener.setPercent(6, (int) (100 * transmittedBytes / size));
                }

            }

            //FILETRANSFER END --------------------------------
            if (!listener.isCanceled()) {
                sendBroadcastDownloadTrigger();
                BSLService.doKeepAlive(getCANConnection(), device, nodeNumber, true);
            }
            if (!listener.isCanceled()) {
                listener.setPercent(7, 0, 100, 200);
                long readFileCRC = BSLService.doFileDownloadEnd(getCANConnection(), device, nodeNumber);
                if (readFileCRC != fileCRC.getValue()) {
                    throw new CommunicationException("The file download was not successful because of CRC error.");
                }
            }
            if (!listener.isCanceled()) {
                listener.setPercent(8, 0, 100, 2000);
                int authenticationResult = BSLService.doAuthenticationStatus(getCANConnection(), device, nodeNumber);
                // Bit 0x2 must be set for a good handshake and bit 0x1 for a good signature;
                // either missing throws.
                if ((authenticationResult & 0x2) == 0) {
                    throw new CommunicationException("Authentication error: handshake error");
                }
                if ((authenticationResult & 0x1) == 0) {
                    throw new CommunicationException("Authentication error: signature error");
                }
            }
            if (!listener.isCanceled()) {
                sendBroadcastDownloadTrigger();
                BSLService.doKeepAlive(getCANConnection(), device, nodeNumber, true);
            }

            // Carries the worker thread's result or its exception back to this thread; detecting
            // through isAlive that the worker has ended makes its writes visible here.
            final LinkedList bslResult = new LinkedList();
            //UNIT RECOVERY
            if (unitRecoveryRequired && !listener.isCanceled()) {
                // A deadline of now makes the wait loop send a trigger and keep-alive on its first
                // pass.
                nextTriggerTimeOfLongTimeOutMessage = System.currentTimeMillis();
                listener.setPercent(9, 0, 100, 5000);
                Thread bslUnitRecoveryThread = new Thread("BSLUnitRecoveryThread") {
                    @Override
                    public void run() {
                        try {
                            int result = BSLService.doUnitRecovery(getCANConnection(), device, nodeNumber);
                            bslResult.add(result);
                        } catch (CommunicationException e) {
                            bslResult.add(e);
                        }
                    }
                };
                sendBSLCommandWithLongTimeout(bslUnitRecoveryThread, getCANConnection(), device, nodeNumber);
                if (bslResult.getFirst() instanceof CommunicationException) {
                    throw (CommunicationException) bslResult.getFirst();
                } else if (bslResult.getFirst() instanceof Integer) {
                    // Any result other than 1 counts as a failed recovery.
                    if (((Integer) bslResult.getFirst()) != 1) {
                        throw new CommunicationException("Unit recovery failed");
                    }
                }
            }

            //BURN -------------------------------
            if (!listener.isCanceled()) {
                listener.setPercent(10, 0, 100, (int) (size * 0.075));
                // Cleared so getFirst reads the burn result, not the recovery result.
                bslResult.clear();
                Thread bslBurnThread = new Thread("BSLBurnThread") {
                    @Override
                    public void run() {
                        try {
                            int result = BSLService.doBurn(getCANConnection(), device, nodeNumber);
                            bslResult.add(result);
                        } catch (CommunicationException e) {
                            bslResult.add(e);
                        }
                    }
                };
                sendBSLCommandWithLongTimeout(bslBurnThread, getCANConnection(), device, nodeNumber);
                if (bslResult.getFirst() instanceof CommunicationException) {
                    throw (CommunicationException) bslResult.getFirst();
                } else if (bslResult.getFirst() instanceof Integer) {
                    int burnResult = (Integer) bslResult.getFirst();
                    // Results 2, 3 and 4 are errors; any other value is taken as success.
                    switch (burnResult) {
                        case 2:
                            throw new CommunicationException("No appropriate file was downloaded.");
                        case 3:
                            throw new CommunicationException("The downloaded file did not contain any data to be burnt.");
                        case 4:
                            throw new CommunicationException("Error occured during erasing/programming operations");
                    }
                }

                // A CPU04 load is not reset after burning, matching the missing phase 11.
                if (!isCPU04loading) {
                    listener.setPercent(11, 0, 100, 300);
                    BSLService.doReset(getCANConnection(), device, nodeNumber);
                }
                board.setDownloadOK(true);
            } else {
                board.setDownloadCanceled(true);
            }

        } catch (CommunicationException ex) {
            throw ex;
        } finally {
            // Runs on every exit, including cancel and errors, so the bus gets one more trigger
            // and the service thread resumes.
            sendBroadcastDownloadTrigger();
            downloadTriggerThread.resumeSending();
        }
    }

    /**
     * Starts the worker and polls every 100 ms until it ends, sending a broadcast trigger and a
     * keep-alive at most every 2500 ms. A keep-alive failure leaves the loop with a
     * CommunicationException while the worker may still run.
     */
    private void sendBSLCommandWithLongTimeout(Thread senderThread, CANConnection connection, EsraDevice device, int nodeNumber) throws CommunicationException {
        senderThread.start();
        while (senderThread.isAlive()) {
            if (nextTriggerTimeOfLongTimeOutMessage < System.currentTimeMillis()) {
                this.sendBroadcastDownloadTrigger();
                BSLService.doKeepAlive(connection, device, nodeNumber, false);
                nextTriggerTimeOfLongTimeOutMessage = System.currentTimeMillis() + 2500;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Two messages go to the node, the one with last value 1 first and the one with 0 second; the
     * numeric arguments are passed to sendTCHMessage as given.
     */
    private void doBoardReset(int nodeNumber) throws CommunicationException {
        getCANConnection().sendTCHMessage(new TerminalMessage((short) nodeNumber, (short) 0x0, (short) 0x1), 10, 0, false, null);
        getCANConnection().sendTCHMessage(new TerminalMessage((short) nodeNumber, (short) 0x0, (short) 0x0), 100, 0, false, null);
    }

    /**
     * A send failure only goes to the programmer log and is not thrown; the 200 ms pause follows
     * either way, so each call costs at least 200 ms.
     */
    private void sendBroadcastDownloadTrigger() {
        try {
            getCANConnection().sendTCHMessage(broadcastDownloadTrigger, false, 0x0, null);
        } catch (CommunicationException ce) {
            LogViewTransmitter.create().println(ILogView.PROGRAMMER, "Broadcast Download trigger could not be sent. (" + ce.getMessage() + ")");
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Round-robin poll: takes the first board and reads its state; 0 drops it, while any other
     * state or a CommunicationException puts it back at the end. The given list is changed.
     * Example: boards A and B, A answers 1 and B answers 0, leaves [A]. Queries are made only
     * while the connection is initialized or established, otherwise it sleeps 100 ms. The loop
     * stops when the list is empty, the timeout passes or the user cancels.
     */
    private boolean checkBoards(LinkedList<BoardInfo> tmpBoards, long timeOut, IProgressListener listener) {
        long endTime = System.currentTimeMillis() + timeOut;
        IAliveRequestService aliveService = new AliveRequestBCLServiceWrapper();
        while (!tmpBoards.isEmpty() && System.currentTimeMillis() < endTime && !listener.isCanceled()) {
            CANConnection canConn = this.getCANConnection();
            if (canConn != null && (canConn.getConnectionState() == CONNECTION_STATE.DEVICE_INITIALIZED
                    || canConn.getConnectionState() == CONNECTION_STATE.CONNECTION_ESTABLISHED)) {
                BoardInfo b = tmpBoards.removeFirst();
                try {
                    // Queries through dev, not the resolved canConn.
                    int state = aliveService.readBoardState((short) b.getNodeNumber(), this.dev);
                    if (0 != state) {
                        tmpBoards.add(b);
                    }
                } catch (CommunicationException ex) {
                    tmpBoards.add(b);
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }

        // Stored so getCheckResult can report it after stopDownloadProcess returns.
        checkResult = tmpBoards.isEmpty();
        return checkResult;
    }

    public boolean getCheckResult() {
        return checkResult;
    }

    /**
     * Turns each text line into bytes by skipping the first character and parsing the rest as hex
     * digit pairs. Example: ":0A1B" has length 5, so (5 - 1) / 2 = 2 bytes, 0x0A and 0x1B; an odd
     * trailing digit is dropped, and an empty line gives (0 - 1) / 2 = 0 in integer division, so
     * an empty array. A non-hex pair throws NumberFormatException. The reader uses the platform
     * default charset, and closing it closes the given stream.
     */
    private List<byte[]> readHEXFile(InputStream in) throws IOException, NumberFormatException {
        BufferedReader hexFile = null;
        List<byte[]> hexLineList = new ArrayList<byte[]>();

        try {
            hexFile = new BufferedReader(new InputStreamReader(in));

            String hexLine;
            while ((hexLine = hexFile.readLine()) != null) {
                byte[] binLine = new byte[(hexLine.length() - 1) / 2];

                for (int i = 0; i < binLine.length; i++) {
                    binLine[i] = (byte) Integer.parseInt(hexLine.substring(i * 2 + 1, i * 2 + 3), 16);
                }

                hexLineList.add(binLine);
            }
        } finally {
            try {
                if (hexFile != null) {
                    hexFile.close();
                }
            } catch (IOException e) {
            }
        }
        return hexLineList;
    }
}
