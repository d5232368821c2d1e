/*
 * Reads a node's critical errors with command 0x30 and decodes the answer into a container. The
 * first data word is a status: 0 means records follow, and the other recognized values set a flag
 * or raise not supported. Records sit in fixed 20-word slots after the status word, each holding a
 * failure number, a payload length and up to 18 payload words.
 */
package com.dradara.esra.service.criticalerrors.if_id1;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.criticalerrors.CriticalError;
import com.dradara.esra.service.criticalerrors.CriticalErrorContainer;
import com.dradara.esra.service.criticalerrors.CriticalErrorException;
import com.dradara.esra.service.criticalerrors.ICriticalErrorReader;
import com.dradara.util.KBResourceBundle;

public class CriticalErrorInterface1Reader implements ICriticalErrorReader {

    public CriticalErrorInterface1Reader() {
    }

	@Override
	public CriticalErrorContainer read(AbstractTCHConnection connection, int node) throws CommunicationException, CriticalErrorException {
		final short COMMAND_ID = (short) 0x30;
        TerminalMessage message = new TerminalMessage((short) node, (short) 0, COMMAND_ID);
        TerminalMessage answer = connection.sendTCHMessage(message, true);
        // A reply to any other command is reported as CRITICAL_ERROR_NOT_SUPPORTED.
        if (answer.getCommandId() != COMMAND_ID) {
            throw new CriticalErrorException(CriticalErrorException.CRITICAL_ERROR_NOT_SUPPORTED, node);
        }
        short[] data = answer.getData();
        if (data.length < 1) {
            throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                    "Data_length_error_at_read_of_critical_error."));
        }

        CriticalErrorContainer cc = new CriticalErrorContainer(node);
        if (data[0] == 0) {
            int counter = 0;
            // The length fixes the record count at (length - 1) / 20, from 0 to 3 records; e.g. 41
            // words give 2 records. Any other length is a protocol violation.
            switch (data.length) {
                case 1:
                    counter = 0;
                    break;
                case 21:
                    counter = 1;
                    break;
                case 41:
                    counter = 2;
                    break;
                case 61:
                    counter = 3;
                    break;
                default:
                    throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                            "Data_length_error_at_read_of_critical_error."));
            }

            cc.setInfoAvailable(true);
            
            for (int i = 0; (i < counter) && (data.length > 1); i++) {
                CriticalError ce = new CriticalError();
                // Slot i starts at index 1 + i * 20; e.g. record 1 reads its failure number at 21,
                // its length at 22 and its payload from 23.
                short faultNumber = data[1 + i * 20];
                short length = data[2 + i * 20];
                // Payload length must be 0 or from 2 to 18. A length of 0 leaves the record's data
                // null, and a length of 1 or above 18 throws.
                if ((length >= 2) && (length <= 18)) {
                    short cdata[] = new short[length];
                    for (int j = 0; j < length; j++) {
                        if (3 + i * 20 + j >= data.length) {
                            throw new ProtocolViolationException(KBResourceBundle.getBundle(
                                    "com/dradara/esra/service/ServiceResourceBundle").getString(
                                    "Data_length_error_at_read_of_critical_error."));
                        }
                        cdata[j] = data[3 + i * 20 + j];
                    }
                    ce.setData(cdata);
                } else if (length != 0) {
                    throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                            "Data_length_error_at_read_of_critical_error."));
                }
                ce.setFailureNumber(faultNumber);
                // Sequence numbers are 1-based slot positions, and the service is always "-" for
                // this interface.
                ce.setSequenceNumber(i + 1);
                ce.setService("-");
                cc.addCriticalError(ce);
            }
        } else if (data[0] == (short) 0xfc) {
            cc.setDeactivated(true);
        } else if (data[0] == (short) 0xfd) {
            // Sets the flag to its default of false, so the container reports that no information
            // was fetched.
            cc.setInfoAvailable(false);
        } else if (data[0] == (short) 0xfe) {
            // Status values not listed here return the container with all flags false and no
            // records.
            throw new CriticalErrorException(CriticalErrorException.CRITICAL_ERROR_NOT_SUPPORTED, node);
        }
        return cc;

        
	}

}
