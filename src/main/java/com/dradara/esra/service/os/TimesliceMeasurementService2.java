/*
 * Decodes the OS status reply (service 18, command 0) into an OSErrors object with the getUInt4
 * reader; the factory uses this variant whenever the interface ID is not 3.
 */
package com.dradara.esra.service.os;

import com.dradara.esra.ESRA;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.DecimalToByteArray;

/**
 * This implementation of the OS task handling reads the error status words
 * in big-endian byte order.
 *
 */
public class TimesliceMeasurementService2 extends TimesliceMeasurementService {

    public TimesliceMeasurementService2(short node, AbstractTCHConnection connection) {
        super(node, connection);
    }

    @Override
    public OSErrors getOSStatus() throws CommunicationException {
        OSErrors result = new OSErrors();
        // The base class returns null for an empty or non-matching response, which yields an empty
        // OSErrors.
        byte[] byteArr = sendTchMessage((short) 18, (short) 0, null);
        if (byteArr != null) {
            // Three 32-bit words at byte offsets 0, 4 and 8 hold the OS, SVL and APP0 status.
            long osStatus = DecimalToByteArray.getUInt4(byteArr, 0);
            long svlStatus = DecimalToByteArray.getUInt4(byteArr, 4);
            long app0Status = DecimalToByteArray.getUInt4(byteArr, 8);

            //iterate through possible OS Error codes
            for (ESRA.SRV_OS.OSErrorCodes code : ESRA.SRV_OS.OSErrorCodes.values()) {
                // A code is set when any bit of its mask is set, e.g. status 0x6 matches masks 0x2
                // and 0x4 but not 0x8.
                if ((osStatus & code.getBitMask()) != 0) {
                    result.addOSError(code);
                }
            }

            //iterate throught possible SVL errors
            for (ESRA.SRV_OS.SvlApp0ErrorCodes code : ESRA.SRV_OS.SvlApp0ErrorCodes.values()) {
                if ((svlStatus & code.getBitMask()) != 0) {
                    // The same code table decodes both task words; each hit is filed under its
                    // error type and the interval matching its millisecond value.
                    result.addSvlAppError(ESRA.SRV_OS.TaskType.SVL, code.getErrorType(), TimeSliceInterval.get(code.getMsInterval()));
                }
            }

            //iterate through possible APP0 errors
            for (ESRA.SRV_OS.SvlApp0ErrorCodes code : ESRA.SRV_OS.SvlApp0ErrorCodes.values()) {
                if ((app0Status & code.getBitMask()) != 0) {
                    result.addSvlAppError(ESRA.SRV_OS.TaskType.APP0, code.getErrorType(), TimeSliceInterval.get(code.getMsInterval()));
                }
            }

        }
        return result;
    }
}
