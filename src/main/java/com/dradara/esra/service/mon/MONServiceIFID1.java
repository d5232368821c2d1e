/*
 * Reads software version records and manufacture data from one device node over a terminal
 * connection. Firmware, application and library queries all go through readIFID1. It sends command
 * group 4 with sub-command 0, 1 or 2, checks the reply shape, and cuts fixed-width,
 * zero-terminated text fields out of it with extractInfo. Manufacture data comes instead from an
 * EEpromService that is created on first use and kept for later calls on the same instance.
 * Subclasses reuse the connection, extractInfo and these queries as their fallback path.
 */
package com.dradara.esra.service.mon;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.esra.service.rwmemory.exception.ReadWriteMemoryException;
import com.dradara.esra.service.rwmemory.service.EEpromService;
import com.dradara.esra.service.unitinfo.data.SWVersionInfo;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.List;
import com.dradara.util.ILogView;

/**
 * Default implementation of the {@link IMONService} which is used for
 * interfaceID < 10.<br>
 * <p>
 * Usage: Instantiate with connection and use the public methods.
 * Just care about exceptions thrown with ESRAException.
 * <p>
 */
public class MONServiceIFID1 implements IMONService {
    
    protected static final int RESPONSE_BYTE_LENGTH      = 1;
    protected static final int HWMODULE_BYTE_LENGTH      = 1;
    protected static final int STN_BYTE_LENGTH           = 11;
    protected static final int SEPARATOR_LENGTH          = 1;
    protected static final int SERIAL_NUMBER_LENGTH      = 10;
    protected static final int BOARD_REVISION_LENGTH     = 3;
    protected static final int ERROR_LENGTH              = 2;
    /**
     * Null until the first manufacture-data read creates it; later reads on this instance reuse
     * the same service.
     */
    private EEpromService epromService                   = null;

    /**
     * Every request in this class and its subclasses is sent through this connection with
     * sendTCHMessage(..., true).
     */
    protected final AbstractTCHConnection connection;
    
    public MONServiceIFID1(AbstractTCHConnection connection) {
        this.connection = connection;
    }

    @Override
    public SWVersionInfo readFirmwareID(short nodeNumber, short status) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        return readIFID1(nodeNumber, (short) 0x00);
    }
    
    @Override
    public SWVersionInfo readFirmwareID(short nodeNumber) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        return readIFID1(nodeNumber, (short) 0x00);
    }
    
    @Override
    public SWVersionInfo readApplicationID(short nodeNumber) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        // Sub-command 1 selects the application record; sub-commands 0 and 2 select firmware and
        // library, and all three are parsed the same way.
        return readIFID1(nodeNumber, (short) 0x01);
    }
    
    @Override
    public SWVersionInfo readLibraryID(short nodeNumber) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        return readIFID1(nodeNumber, (short) 0x02);
    }
    
    /**
     * Same reply checks as readIFID1, but with wider fields (so at least 61 shorts): module 12,
     * STN 16, version 16, and a date in yyyy-MM-dd.
     */
    protected SWVersionInfo readIDBSL(short nodeNumber) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        SWVersionInfo swVersionInfo = null;
        TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, (short) 4, (short) 0x03);
        terminalMessage = connection.sendTCHMessage(terminalMessage, true);

        if (terminalMessage.getData().length < 1) {

            throw new UnexpectedResponseException(nodeNumber);

        } else if (terminalMessage.getData().length == 1 && terminalMessage.getData()[0] == (short) 0xFE) {

            throw new UnexpectedResponseException(nodeNumber);

        } else if (terminalMessage.getData().length < 61) {
            throw new ProtocolViolationException();
        }

        switch (terminalMessage.getData()[0]) {
            case 0:
                swVersionInfo = new SWVersionInfo();
                swVersionInfo.setSWModule(extractInfo(terminalMessage.getData(), 1, 12));
                swVersionInfo.setSTNNumber(extractInfo(terminalMessage.getData(), 13, 16));
                swVersionInfo.setVersion(extractInfo(terminalMessage.getData(), 29, 16));
                // Field starts follow from the widths: 1+12=13, 13+16=29 and 29+16=45, and the
                // date ends at 45+16=61, which is why 61 shorts are required.
                swVersionInfo.setCreationDate(extractInfo(terminalMessage.getData(), 45, 16), "yyyy-MM-dd");

                break;
            default:
                throw new UnexpectedResponseException(nodeNumber);
        }

        return swVersionInfo;
    }
    
    /**
     * Validates the reply in a fixed order. An empty reply and a lone 0xFE both raise
     * UnexpectedResponseException, and only after those checks does a short reply raise
     * ProtocolViolationException. Without this order, a one-short 0xFE reply would be reported as
     * a protocol violation.
     */
    private SWVersionInfo readIFID1(short nodeNumber, short commandID) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        SWVersionInfo swVersionInfo = null;
        TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, (short) 4, commandID);
        terminalMessage = connection.sendTCHMessage(terminalMessage, true);

        if (terminalMessage.getData().length < 1) {

            throw new UnexpectedResponseException(nodeNumber);

        } else if (terminalMessage.getData().length == 1 && terminalMessage.getData()[0] == (short) 0xFE) {

            throw new UnexpectedResponseException(nodeNumber);

        } else if (terminalMessage.getData().length < 44) {

            // 44 shorts cover status 1 + module 9 + STN 16 + version 9 + date 9, so the fields
            // start at 1, 10, 26 and 35.
            throw new ProtocolViolationException();
            
        }

        // The first short is a status: only 0 yields a record, and any other value raises
        // UnexpectedResponseException, so a normal return is never null.
        switch (terminalMessage.getData()[0]) {
            case 0:
                swVersionInfo = new SWVersionInfo();
                swVersionInfo.setSWModule(extractInfo(terminalMessage.getData(), 1, 9));
                swVersionInfo.setSTNNumber(extractInfo(terminalMessage.getData(), 10, 16));
                swVersionInfo.setVersion(extractInfo(terminalMessage.getData(), 26, 9));
                // The date text is handed over with the pattern dd.MM.yy, unlike the yyyy-MM-dd
                // used by readIDBSL.
                swVersionInfo.setCreationDate(extractInfo(terminalMessage.getData(), 35, 9), "dd.MM.yy");

                break;
            default:
                throw new UnexpectedResponseException(nodeNumber);
        }

        return swVersionInfo;
    }
    
    /**
     * Turns each short into one char, starting at offset and taking at most count of them, and
     * stops early at the first 0. For example, {7,'V','1',0,'x'} with offset 1 and count 4 gives
     * "V1". Callers must keep offset+count within the array unless a 0 comes earlier, and a field
     * that starts with 0 gives an empty string.
     */
    protected String extractInfo(short[] data, int offset, int count) {
        String info = new String();
        for (int i = offset; i < (offset + count) && data[i] != 0x00; i++) {
            info += (char)data[i];
        }
        return info;
    }
    
    @Override
    public List<ManufactureData> readManufactureData(short nodeNumber) throws ProtocolViolationException, CommunicationException, UnexpectedResponseException {
        // At most one entry is added; when the EEPROM read fails with ReadWriteMemoryException the
        // list comes back empty instead of throwing.
        List<ManufactureData> ret = new ArrayList<>();
        epromReadManufactureData(ret, nodeNumber);
        return ret;        
    }

    private void epromReadManufactureData(List<ManufactureData> ret, short nodeNumber) throws CommunicationException {
        if (epromService == null) {
            epromService = new EEpromService(connection, false, null);
        }
        try {
            ret.add(epromService.readManuFactData(nodeNumber));
        }
        catch (ReadWriteMemoryException rwme) {
            // Only ReadWriteMemoryException is caught and logged at programmer level; a
            // CommunicationException from the read still propagates.
            LogViewTransmitter.create().println(ILogView.PROGRAMMER, rwme.getMessage());
        }
    }
    
    @Override
    public short readSlotCode(short node) throws CommunicationException, UnexpectedResponseException, NotSupportedException {
        // Slot codes are not available in this variant; MONServiceIFID10 supplies a working
        // implementation.
        throw new NotSupportedException();
    }
    
    public int getVersion() {
        // Reports 1 for this variant; subclasses override it with their own IFID constant.
        return 1;
    }

}
