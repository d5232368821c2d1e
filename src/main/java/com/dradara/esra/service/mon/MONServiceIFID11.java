/*
 * Adds IFID 11 behaviour on top of MONServiceIFID10. Firmware, application and library records are
 * first requested with commands 0x26, 0x27 and 0x28, using a 13-short version field. On
 * UnexpectedResponseException or TimeoutException, the inherited sub-command queries of
 * MONServiceIFID1 are sent instead. Manufacture-data and slot-code reads keep the MONServiceIFID10
 * flow but use the numbers from the overridden getters. The manufacture reply carries zero
 * separators and may hold a 5-short STN.
 */
package com.dradara.esra.service.mon;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.unitinfo.data.SWVersionInfo;
import com.dradara.esra.service.unitinfo.exception.FallbackToSuperException;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;
import com.dradara.util.NumberUtils;
import com.dradara.util.StringConvert;

import java.util.Arrays;

/**
 * IFID 11 specific implementation. The difference is that a 5 Byte STN is used in combination with a 6 Byte board name.
 */
public class MONServiceIFID11 extends MONServiceIFID10 {
    
    static final int IFID = 11;
    
    /**
     * 1 + 1 + 11 + 1 + 10 + 1 + 3 = 28 shorts; the two extra shorts are the zero separators after
     * the STN area and after the serial number.
     */
    private static final int ALL_LENGTH = RESPONSE_BYTE_LENGTH + HWMODULE_BYTE_LENGTH + STN_BYTE_LENGTH + SEPARATOR_LENGTH + SERIAL_NUMBER_LENGTH + SEPARATOR_LENGTH + BOARD_REVISION_LENGTH;

    public MONServiceIFID11(AbstractTCHConnection connection) {
        super(connection);
    }
    
    @Override
    public SWVersionInfo readFirmwareID(short nodeNumber, short status) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        // Delegates to the one-argument form so both overloads share the same command and
        // fallback.
        return readFirmwareID(nodeNumber);
    }
    
    @Override
    public SWVersionInfo readFirmwareID(short nodeNumber) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        try {
            // If the node rejects 0x26 or times out, the IFID1 query with sub-command 0 is sent
            // instead; other exceptions propagate.
            return readID(nodeNumber, (short) 0x26);
        }
        catch (UnexpectedResponseException | TimeoutException e) {
            return super.readFirmwareID(nodeNumber);
        }
    }
    
    @Override
    public SWVersionInfo readApplicationID(short nodeNumber) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        try {
            return readID(nodeNumber, (short) 0x27);
        }
        catch (UnexpectedResponseException | TimeoutException e) {
            return super.readApplicationID(nodeNumber);
        }
    }
    
    @Override
    public SWVersionInfo readLibraryID(short nodeNumber) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        try {
            return readID(nodeNumber, (short) 0x28);
        }
        catch (UnexpectedResponseException | TimeoutException e) {
            return super.readLibraryID(nodeNumber);
        }
    }
    
    /**
     * Unlike readIFID1, only replies of one short or less are rejected here, and that rejection is
     * what lets the public callers fall back.
     */
    protected SWVersionInfo readID(short nodeNumber, short commandID) throws UnexpectedResponseException, TimeoutException, CommunicationException {
        SWVersionInfo swVersionInfo = null;
        TerminalMessage reqTerminalMessage = new TerminalMessage(nodeNumber, (short) 4, commandID);
        TerminalMessage answTerminalMessage = connection.sendTCHMessage(reqTerminalMessage, true);

        if (answTerminalMessage.getData().length <= 1) {
            throw new UnexpectedResponseException(nodeNumber, "message length is <=1 (board is in Download state?)");
                   
        }

        // Status 0 gives fields at 1 (9 shorts), 10 (16), 26 (13) and 39 (9), ending at 48.
        switch (answTerminalMessage.getData()[0]) {
            case 0:
                swVersionInfo = new SWVersionInfo();
                swVersionInfo.setSWModule(extractInfo(answTerminalMessage.getData(), 1, 9));
                swVersionInfo.setSTNNumber(extractInfo(answTerminalMessage.getData(), 10, 16));
                //[$11][VFF Verision *V][Firmware Verision unpack4bit].[V Variant unpack4bit].[$11 Build Number unpack4bit]
                swVersionInfo.setVersion(extractInfo(answTerminalMessage.getData(), 26, 13));
                swVersionInfo.setCreationDate(extractInfo(answTerminalMessage.getData(), 39, 9), "dd.MM.yy");

                break;
            // A reply longer than one short with status 0xFE leaves the result null, so callers
            // return null without falling back.
            case (short) 0xFE:
                break;
            default:
                throw new UnexpectedResponseException(nodeNumber);
        }

        return swVersionInfo;
    }
    
    /**
     * Layout: status 0, module 1, an 11-short STN area at 2-12, separator 13, serial 14-23,
     * separator 24, revision 25-27.
     */
    @Override
    protected ManufactureData parseManufactureData(int node, short[] data) throws FallbackToSuperException, ProtocolViolationException {
        ManufactureData md = new ManufactureData();
        md.setNode(node);

        if (data == null) {
            throw new FallbackToSuperException("No data arrived.");
        }
        if (data.length != ALL_LENGTH && data.length != ERROR_LENGTH) {
            throw new FallbackToSuperException("Invalide data length arrived. Length:" + data.length);
        }
        int offset = 0;
        int errorOrNot = NumberUtils.shortsToInt(data, offset, RESPONSE_BYTE_LENGTH);
        offset++;
        switch (errorOrNot) {
            case 0: {
                int hwModuleId = NumberUtils.shortsToInt(data, offset, HWMODULE_BYTE_LENGTH);
                offset++;
                md.setType(ManufactureData.Type.getByNumberRepresentation(hwModuleId));
                short[] stnBytes;
                // Looks at the 5 shorts from offset+6 to offset+10, which are indices 8 to 12 when
                // offset is 2. If they convert to an empty string, only the first 5 STN shorts are
                // used; otherwise all 11 are used.
                if (StringConvert.getStringFromShort(Arrays.copyOfRange(data, offset + STN_5BYTE_LENGTH + SEPARATOR_LENGTH, offset + STN_BYTE_LENGTH)).isEmpty()) {
                    // first 5 bytes are STN, last 6 bytes are board name
                    stnBytes = Arrays.copyOfRange(data, offset, offset + STN_5BYTE_LENGTH);
                } else {
                    // full 11 bytes are STN 
                    stnBytes = Arrays.copyOfRange(data, offset, offset + STN_BYTE_LENGTH);
                }
                String stn = StringConvert.getStringFromShort(stnBytes);
                // Advances by the full 11 shorts whichever STN width was chosen, so the separator
                // and the later fields stay at fixed positions.
                offset += STN_BYTE_LENGTH;
                md.setStn("STN " + stn);
                // Index 13 must be 0. A nonzero value raises FallbackToSuperException, and the
                // inherited readManufactureData then falls back to the EEPROM read if no record
                // was collected yet.
                if (data[offset] != 0) {
                    throw new FallbackToSuperException("Invalid separator has been found, offset:" + offset);
                }
                offset += SEPARATOR_LENGTH;
                md.setSerialNumber(StringConvert.getString(data, offset, SERIAL_NUMBER_LENGTH));
                offset += SERIAL_NUMBER_LENGTH;
                // The second separator at index 24 is checked the same way.
                if (data[offset] != 0) {
                    throw new FallbackToSuperException("Invalid separator has been found, offset:" + offset);
                }
                offset += SEPARATOR_LENGTH;
                md.setBoardRevision(StringConvert.getString(data, offset, BOARD_REVISION_LENGTH));
                return md;
            }
            default: {
                throw new FallbackToSuperException("No board exists.");
            }
        }
    }
    
    @Override
    protected short getReadManufactureDataCmd() {
        // Read by the inherited readManufactureData through the getter, so only the number differs
        // from IFID 10.
        return 37; // DEC, READ_MANUFACTDATA = 0x25
    }
    
    /**
     * Used by the final readSlotCode inherited from MONServiceIFID10, both for the request and for
     * the echo check.
     */
    @Override
    protected short getReadSlotcodeCmd() {
        // DEC, READ_SLOTCODE= 0x24
        return 36;
    }
    
    @Override
    public int getVersion() {
        return IFID;
    }

}
