/*
 * Implements the older FMNL variant, which FMNLServiceFactory picks when the board reports an
 * interface id of 13 or lower. Stopping is a single command whose first response word is checked.
 * The log info carries only the interface id, and downloaded records are passed on in file order
 * without ring reordering.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.service.fmnl.data.ILogData;

import java.util.List;

public final class FMNLService13 extends FMNLService {
    
    FMNLService13(short nodeNumber, AbstractTCHConnection connection) {
        super(nodeNumber, connection);
    }

    @Override
    public void stop(short nodeNumber) throws CommunicationException {
        // Status 0 in the first response word means success; 0xFD, 0xFE and any other value each
        // raise a CommunicationException with their own bundle message.
        short[] responseData = sendTCHCommand(nodeNumber, (short) 0x83);
        // check response data
        if (responseData[0] != 0) {
            switch (responseData[0]) {
                case 0xFD:
                    throw new CommunicationException(
                            bundle.getString("Possible_error_for_long_length"));
                case 0xFE:
                    throw new CommunicationException(
                            bundle.getString("Stop_not_supported"));
                default:
                    throw new CommunicationException(bundle.getString(
                            "Unknown_error_during_stop", responseData[0]));
            }
        }
    }

    @Override
    FMNLLogFileInfo getLogFileInfo(short nodeNumber) throws DisconnectedException {
        FMNLLogFileInfo fmnlLogFileInfo = new FMNLLogFileInfo();
        fmnlLogFileInfo.setFmnlServiceIfid(getIFID(nodeNumber));
        return fmnlLogFileInfo;
    }

    @Override
    List<ILogData> normalizeRing(List<ILogData> orig, FMNLLogFileInfo info) {
        return orig;
    }
    
}
