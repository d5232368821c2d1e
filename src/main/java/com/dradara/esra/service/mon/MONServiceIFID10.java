/*
 * Adds IFID 10 behaviour: manufacture data is requested per board type with its own command and
 * parsed from a fixed 26-short layout, and the slot code can be read. Command numbers come from
 * the overridable getReadManufactureDataCmd and getReadSlotcodeCmd. This lets MONServiceIFID11
 * reuse both request flows with other numbers and its own parseManufactureData. When the new
 * manufacture-data path fails before any record is collected, the EEPROM read inherited from
 * MONServiceIFID1 is used instead; software version reads are inherited unchanged.
 */
package com.dradara.esra.service.mon;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.ServiceResourceBundleHelper;
import com.dradara.esra.service.unitinfo.exception.FallbackToSuperException;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;
import com.dradara.util.NumberUtils;
import com.dradara.util.StringConvert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IFID 10 specific implementation.
 */
public class MONServiceIFID10 extends MONServiceIFID1 {
    
    static final int IFID = 10;
    
    protected static final int RESPONSE_BYTE_LENGTH      = 1;
    protected static final int HWMODULE_BYTE_LENGTH      = 1;
    protected static final int STN_BYTE_LENGTH           = 11;
    protected static final int STN_5BYTE_LENGTH          = 5;
    protected static final int SEPARATOR_LENGTH          = 1;
    protected static final int SERIAL_NUMBER_LENGTH      = 10;
    protected static final int BOARD_REVISION_LENGTH     = 3;
    protected static final int ERROR_LENGTH              = 2;
    /**
     * 1 status + 1 module + 11 STN + 10 serial + 3 revision = 26 shorts; the parser accepts only
     * this length or the 2-short ERROR_LENGTH.
     */
    private static final int ALL_LENGTH                  = RESPONSE_BYTE_LENGTH + HWMODULE_BYTE_LENGTH + STN_BYTE_LENGTH + SERIAL_NUMBER_LENGTH + BOARD_REVISION_LENGTH;

    public MONServiceIFID10(AbstractTCHConnection connection) {
        super(connection);
    }
    
    /**
     * Overridden by MONServiceIFID11; the private readManufactureData always reads the number
     * through this getter.
     */
    protected short getReadManufactureDataCmd() {
        return 23; // DEC, READ_MANUFACTDATA = 0x17
    }
    
    /**
     * Used both to build the slot-code request and to check the echoed command id of the reply.
     */
    protected short getReadSlotcodeCmd() {
        return 20; // DEC, READ_SLOTCODE= 0x14
    }
    
    /**
     * Asks for the base board first, then the CPU. If the first request already fails with
     * FallbackToSuperException or ProtocolViolationException, the inherited EEPROM read fills the
     * list. If only the CPU request fails, the base-board record is kept and returned alone.
     */
    @Override
    public List<ManufactureData> readManufactureData(short nodeNumber) throws ProtocolViolationException, CommunicationException, UnexpectedResponseException {
        List<ManufactureData> ret = new ArrayList<>();
        try {
            ret.add(readManufactureData(nodeNumber, ManufactureData.Type.BASE_BOARD));
            ret.add(readManufactureData(nodeNumber, ManufactureData.Type.CPU));
        }
        catch (FallbackToSuperException | ProtocolViolationException ex) {
            if (ret.isEmpty()) {
                ret = super.readManufactureData(nodeNumber);
            }
        }
        return ret;
    }
    
    private ManufactureData readManufactureData(short nodeNumber, ManufactureData.Type type) throws CommunicationException, FallbackToSuperException {
        // The board type's number travels as the only data short of the request.
        short[] reqData = {type.getNum()};
        TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, (short) 4, getReadManufactureDataCmd(), reqData);
        terminalMessage = connection.sendTCHMessage(terminalMessage, true);
        if (terminalMessage.getData().length < 1) {
            throw new FallbackToSuperException("Board in donwload state");
        }
        else if (terminalMessage.getData().length == 1 && terminalMessage.getData()[0] == (short) 0xFE) {
            throw new FallbackToSuperException("Extension Board was detected");
        }
        // All other replies, including ones with a wrong length or a nonzero status, are judged by
        // the parser, which turns those into FallbackToSuperException as well.
        return parseManufactureData(nodeNumber, terminalMessage.getData());
    }
        
    /**
     * Layout: status at 0, module id at 1, STN at 2-12, serial at 13-22, board revision at 23-25.
     * The offset counter moves past each field in that order, so the serial is read at 13 and the
     * revision at 23, and the STN text gets a "STN " prefix.
     */
    protected ManufactureData parseManufactureData(int node, short[] data) throws FallbackToSuperException, ProtocolViolationException {
        ManufactureData md = new ManufactureData();
        md.setNode(node);
        
        if (data == null) {
            throw new FallbackToSuperException("No data arrived.");
        }
        // A 2-short reply passes this check and is then decided by its status short; a nonzero
        // status raises FallbackToSuperException.
        if (data.length != ALL_LENGTH && data.length != ERROR_LENGTH) {
            throw new FallbackToSuperException("Invalide data length arrived. Length:" + data.length);
        }
        int offset = 0;
        int errorOrNot = NumberUtils.shortsToInt(data, offset, RESPONSE_BYTE_LENGTH); offset++;

        switch (errorOrNot) {
            case 0: {
                int hwModuleId = NumberUtils.shortsToInt(data, offset, HWMODULE_BYTE_LENGTH); offset++;
                md.setType(ManufactureData.Type.getByNumberRepresentation(hwModuleId));
                short[] stnBytes = Arrays.copyOfRange(data, offset, offset + STN_BYTE_LENGTH);
                String stn = StringConvert.getStringFromShort(stnBytes); offset+= STN_BYTE_LENGTH;
                md.setStn("STN " + stn);
                md.setSerialNumber(StringConvert.getString(data, offset, SERIAL_NUMBER_LENGTH)); offset+=SERIAL_NUMBER_LENGTH;
                md.setBoardRevision(StringConvert.getString(data, offset,BOARD_REVISION_LENGTH));
                return md;
            }
            default: {
                throw new FallbackToSuperException("Read manufacturing data error.");
            }
        }
    }

    /**
     * Final, so subclasses can change only the command number. The reply must echo that command. A
     * lone 0x05 then means a driver error and a lone 0x06 a hardware error, both raised as
     * UnexpectedResponseException. Two shorts with status 0 give the slot code in the second one,
     * e.g. {0, 3} returns 3, and any other reply raises ProtocolViolationException.
     */
    @Override
    public final short readSlotCode(short node) throws CommunicationException, UnexpectedResponseException {
        TerminalMessage terminalMessage = new TerminalMessage(node, (short) 4, getReadSlotcodeCmd());
        terminalMessage = connection.sendTCHMessage(terminalMessage, true);
        
        short[] data = terminalMessage.getData();
        
        if( terminalMessage.getCommandId() == getReadSlotcodeCmd()) {
            if (data.length == 1 && data[0] == 0x05) {
                throw new UnexpectedResponseException(node, ServiceResourceBundleHelper.getString( "Driver_error" ));
            }
            if (data.length == 1 && data[0] == 0x06) {
                throw new UnexpectedResponseException(node, ServiceResourceBundleHelper.getString( "Hardware_error" ));
            }
            if( data.length == 2 && data[0] == 0) {
                return data[1];
            }           
        }
        throw new ProtocolViolationException( ServiceResourceBundleHelper.getString( "Invalid_command_retrieved" ));
    }
    
    @Override
    public int getVersion() {
        // Returns this class's own IFID; MONServiceIFID11 overrides it with its own static field
        // of the same name.
        return IFID;
    }

}
