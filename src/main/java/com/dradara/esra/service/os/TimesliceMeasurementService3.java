/*
 * Decodes the OS status reply the same way as TimesliceMeasurementService2, but reads each 32-bit
 * status word with getUInt4LE; the factory picks this class when the interface ID is 3.
 */
package com.dradara.esra.service.os;

import com.dradara.esra.ESRA;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.DecimalToByteArray;

public class TimesliceMeasurementService3 extends TimesliceMeasurementService {

    public TimesliceMeasurementService3(short node, AbstractTCHConnection connection) {
        super(node, connection);
    }

    @Override
    public OSErrors getOSStatus() throws CommunicationException {
        OSErrors result = new OSErrors();
        // Without reply data, the returned OSErrors stays empty.
        byte[] byteArr = sendTchMessage((short) 18, (short) 0, null);
        if (byteArr != null) {
            // The OS, SVL and APP0 words sit at byte offsets 0, 4 and 8, so twelve bytes are
            // consumed.
            long osStatus = DecimalToByteArray.getUInt4LE(byteArr, 0);
            long svlStatus = DecimalToByteArray.getUInt4LE(byteArr, 4);
            long app0Status = DecimalToByteArray.getUInt4LE(byteArr, 8);

            //iterate through possible OS Error codes
            for (ESRA.SRV_OS.OSErrorCodes code : ESRA.SRV_OS.OSErrorCodes.values()) {
                // Any overlap between status and mask flags the code, and several codes can be
                // flagged at once.
                if ((osStatus & code.getBitMask()) != 0) {
                    result.addOSError(code);
                }
            }

            //iterate throught possible SVL errors
            for (ESRA.SRV_OS.SvlApp0ErrorCodes code : ESRA.SRV_OS.SvlApp0ErrorCodes.values()) {
                if ((svlStatus & code.getBitMask()) != 0) {
                    // SVL hits go under TaskType.SVL; APP0 hits, decoded with the same table, go
                    // under TaskType.APP0.
                    result.addSvlAppError(ESRA.SRV_OS.TaskType.SVL, code.getErrorType(), TimeSliceInterval.get(
                            code.getMsInterval()));
                }
            }

            //iterate through possible APP0 errors
            for (ESRA.SRV_OS.SvlApp0ErrorCodes code : ESRA.SRV_OS.SvlApp0ErrorCodes.values()) {
                if ((app0Status & code.getBitMask()) != 0) {
                    result.addSvlAppError(ESRA.SRV_OS.TaskType.APP0, code.getErrorType(), TimeSliceInterval.get(
                            code.getMsInterval()));
                }
            }

        }
        return result;
    }
}
