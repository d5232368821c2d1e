package com.dradara.esra.service.criticalerrors.if_id4;

import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.criticalerrors.CriticalError;
import com.dradara.esra.service.criticalerrors.CriticalErrorException;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A message for reading critical errors from a node, which gives support for interface id 4.
 *
 */
public class CriticalErrorResponseMessage {

    private int totalCriticalErrorCount;
    private int numberOfCriticalErrorsInCurrentMessage;
    private int indexOfFirstError;
    private List<CriticalError> ceList = new ArrayList<CriticalError>();
    private int status = 0;

    /**
     * Constructor.
     *
     * @param data the data payload from the terminal message as a short array.
     * @throws CriticalErrorException
     * @throws ProtocolViolationException
     */
    public CriticalErrorResponseMessage(short[] data) throws CriticalErrorException, ProtocolViolationException {
        build(data);
    }

    /**
     * Builds the critical error data representation from the terminal message payload.
     *
     * @param data the critical error payload data
     * @throws CriticalErrorException
     * @throws ProtocolViolationException
     */
    public void build(short[] data) throws CriticalErrorException, ProtocolViolationException {
        // Cleared first because one instance is rebuilt for every page, so a list obtained from
        // getCeList is emptied and refilled too.
        ceList.clear();
        if (data.length < 2) {
            throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_length_error_at_read_of_critical_error."));
        }
        // Layout: status and total, then, only when the total is above zero, count in this
        // message, first index and the error records.
        status = data[0];
        totalCriticalErrorCount = data[1];
        // With a total of zero, count and first index are zero.
        numberOfCriticalErrorsInCurrentMessage = 0;
        indexOfFirstError = 0;
        if (totalCriticalErrorCount > 0) {

            // Seven is the four header values plus one three-value record header.
            if (data.length < 7) {
                throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_length_error_at_read_of_critical_error."));
            }
            numberOfCriticalErrorsInCurrentMessage = data[2];
            indexOfFirstError = data[3];
            // At most three errors in total are accepted. A page may not hold more than the total
            // or start past it.
            if (totalCriticalErrorCount < numberOfCriticalErrorsInCurrentMessage || totalCriticalErrorCount > 3 || indexOfFirstError > totalCriticalErrorCount) {
                throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Invalid_TCH_response"));
            }
            if (numberOfCriticalErrorsInCurrentMessage > 0) {
                int indexOfNextStart = 4;
                int processedResponseCount = 0;
                while (numberOfCriticalErrorsInCurrentMessage > processedResponseCount) {
                    if (data.length < indexOfNextStart + 3) {
                        throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_length_error_at_read_of_critical_error."));
                    }
                    // A record is failure number, length and service, followed by length minus one
                    // payload values. Example: at offset 4, length 3 gives payload at 7 and 8, and
                    // the next record at 9.
                    int sizeOfNextCEPayload = data[indexOfNextStart + 1] - 1;
                    CriticalError ce = new CriticalError();
                    // A length of 0 or 1 means no payload, and setData is not called.
                    if (sizeOfNextCEPayload > 0) {
                        short[] nextPayload = new short[sizeOfNextCEPayload];
                        // Rejects a payload that runs past the array or exceeds 119 values.
                        if (data.length < indexOfNextStart + sizeOfNextCEPayload + 3 || sizeOfNextCEPayload > 119) {
                            throw new ProtocolViolationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Data_length_error_at_read_of_critical_error."));
                        }
                        System.arraycopy(data, indexOfNextStart + 3, nextPayload, 0, sizeOfNextCEPayload);
                        ce.setData(nextPayload);
                    }
                    ce.setFailureNumber(data[indexOfNextStart]);
                    // Numbering continues from the page's first index, so errors are numbered
                    // consecutively across pages.
                    ce.setSequenceNumber(indexOfFirstError + processedResponseCount);
                    processedResponseCount++;
                    // The service value is stored as its decimal string.
                    ce.setService(data[indexOfNextStart + 2] + "");
                    ceList.add(ce);
                    indexOfNextStart += Math.max(sizeOfNextCEPayload, 0) + 3;
                }

            }
        }
    }

    /**
     * @return value of total critical error count.
     */
    public int getTotalCriticalErrorCount() {
        return totalCriticalErrorCount;
    }

    /**
     * @return value of number of critical errors in current message.
     */
    public int getNumberOfCriticalErrorsInCurrentMessage() {
        return numberOfCriticalErrorsInCurrentMessage;
    }

    /**
     * @return index of the first critical error of this message.
     */
    public int getIndexOfFirstError() {
        return indexOfFirstError;
    }

    /**
     * @return the list of critical errors.
     */
    public List<CriticalError> getCeList() {
        return ceList;
    }

    /**
     * @return get status from this response message.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Prints the state of this message to standard output.
     */
    public void print() {
        System.out.println("MSG: status:" + status + " totalCEnum:" + totalCriticalErrorCount + " CEsInThisMsg:" + numberOfCriticalErrorsInCurrentMessage + " indexOfFirstCEinThisMsg:" + indexOfFirstError + " CEListSize:" + ceList.size());
    }
}
