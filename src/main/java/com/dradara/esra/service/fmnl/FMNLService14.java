/*
 * Implements the FMNL service for interface id 14 and above, where the board log is a ring buffer.
 * Stopping works in two steps: a first command is sent and its answer ignored, then a second
 * command is polled until the board reports recording stopped. Before a download, getLogFileInfo
 * asks for the write position, file size and invalid-data position, converts them from bytes to
 * 32-byte record numbers and sets error bits. normalizeRing then uses those record numbers to
 * rotate the downloaded list so that the oldest record comes first.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import com.dradara.util.ILogView;

public class FMNLService14 extends FMNLService {

    private static final int IFID14 = 14;

    /**
     * These are codes in the second word of the stop-state answer: only ANS_WRITE_READY and
     * ANS_WRITE_READY_ALREADY end the wait, ANS_FST_ACCESS_ERROR fails it, and any other code
     * keeps polling.
     */
    private static final short OK = 0x0;
    private static final short ANS_NO_FST = 0x1;
    private static final short ANS_WRITE_FORCE_BUSY = 0x2; // Write access available, recording activated.
    private static final short ANS_WRITE_READY = 0x3; // Write access still available, recording stopped.
    private static final short ANS_WRITE_READY_ALREADY = 0x4; // Write access still available, recording already stopped.
    private static final short ANS_FST_ACCESS_ERROR = 0x7; // FST access available, but failed to stop FMNLS activity.

    private static final long SLEEP_TIME = 500L;

    FMNLService14(short nodeNumber, AbstractTCHConnection connection) {
        super(nodeNumber, connection);
    }

    @Override
    public void stop(short nodeNumber) throws CommunicationException {
        sendTCHCommand(nodeNumber, (short) 0x84);
        // Poll the stop state until recording is stopped. We give 60
        // seconds for the stop operation.
        final long endTime = System.currentTimeMillis() + 60000L;
        while (endTime > System.currentTimeMillis()) {
            // This is polled every SLEEP_TIME ms; an answer shorter than two words raises
            // ProtocolViolationException, and a nonzero first word fails the stop at once.
            short[] ans = sendTCHCommand(nodeNumber, (short) 0x85);
            if (ans == null || ans.length < 2) {
                throw new ProtocolViolationException();
            }
            if (ans[0] != OK || ans[1] == ANS_FST_ACCESS_ERROR) {
                throw new CommunicationException(bundle.getString("FMNL_service_could_not_be_stopped"));
            }
            if (ans[1] == ANS_WRITE_READY || ans[1] == ANS_WRITE_READY_ALREADY) {
                return;
            }
            // else repeat
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {

            }
        }
        throw new CommunicationException("FMNL serice could not be stopped, because timeout occured.");
    }

    @Override
    FMNLLogFileInfo getLogFileInfo(short nodeNumber) throws CommunicationException {
        final short[] ans = sendTCHCommand(nodeNumber, (short) 0x86);
        return getLogFileInfo(nodeNumber, ans, getIFID(nodeNumber));
    }

    protected static FMNLLogFileInfo getLogFileInfo(short nodeNumber, short[] ans, int ifId) throws DisconnectedException {
        FMNLLogFileInfo fmnlLogFileInfo = new FMNLLogFileInfo();
        fmnlLogFileInfo.setFmnlServiceIfid(ifId);

        int error = 0;
        // Bit 0x20 marks a nonzero status or an answer too short to hold the three 4-word values
        // at offsets 1, 5 and 9; the positions are then left unset.
        if (ans[0] != 0x0 || ans.length < 13) {
            error |= 0x20;
        } else {
            int actualPos = 0xFFFFFFFF & NumberUtils.shortsToInt(ans, 1, 4, false);
            int fileSize = 0xFFFFFFFF & NumberUtils.shortsToInt(ans, 5, 4, false);
            int invalidDataPos = 0xFFFFFFFF & NumberUtils.shortsToInt(ans, 9, 4, false);
            // Bits 1, 2 and 4 mark a byte value that is not a whole number of 32-byte records;
            // bits 8 and 0x10 mark a position beyond the file size.
            if (fileSize % 32 > 0) {
                error |= 1;
            }
            if (actualPos % 32 > 0) {
                error |= 2;
            }
            if (invalidDataPos % 32 > 0) {
                error |= 4;
            }
            if (invalidDataPos > fileSize) {
                error |= 8;
            }
            if (actualPos > fileSize) {
                error |= 0x10;
            }

            // positions are stored as record numbers
            fmnlLogFileInfo.setActualWritePosition(actualPos / 32);
            fmnlLogFileInfo.setInvalidDataPosition(invalidDataPos / 32);
            fmnlLogFileInfo.setFileSize(fileSize / 32);
            fmnlLogFileInfo.setNodeId(nodeNumber);
        }
        fmnlLogFileInfo.setError(error);
        LogViewTransmitter.create().println(ILogView.DEVELOPER, 
                "FMNL logfile info (records): act poz: " + fmnlLogFileInfo.getActualWritePosition() + 
                        " file size: " + fmnlLogFileInfo.getFileSize() +
                        " invalid pos: " + fmnlLogFileInfo.getInvalidDataPosition() +
                        " error: " + fmnlLogFileInfo.getError());
        return fmnlLogFileInfo;
    }

    @Override
    protected List<ILogData> normalizeRing(List<ILogData> orig, FMNLLogFileInfo fileInfo) {
        // check for problems
        if (fileInfo.getFmnlServiceIfid() >= IFID14 && fileInfo.getError() <= 0) {
            // reorder the ring buffer, oldest record first
            int endPosition;
            // The rotation runs only for interface id 14 or higher and error 0. For example, file
            // size 100, invalid position 100 and write position 40 give endPosition 100, and the
            // result is records 40 to 99 followed by records 0 to 39.
            if (fileInfo.getInvalidDataPosition() < fileInfo.getFileSize()) {
                endPosition = fileInfo.getFileSize();
            } else {
                endPosition = fileInfo.getInvalidDataPosition();
            }
            // This needs write position <= endPosition <= orig.size(); otherwise subList throws
            // IndexOutOfBoundsException.
            List<ILogData> list = new ArrayList<>(orig.subList(fileInfo.getActualWritePosition(), endPosition));
            list.addAll(orig.subList(0, fileInfo.getActualWritePosition()));
            return list;
        } else {
            return orig;
        }
    }

}
