package com.dradara.esra.service.processdata;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.List;

/**
 * Receiver of process data values, trigger events and failures from the read and write services.
 * PDNVService forwards each call to every registered listener. In the MON reader these calls
 * arrive on the timer, configurator or CAN receive thread, not on the thread that started reading.
 * The boardSignalList passed to failure is the same list the service reads from. An implementation
 * should return quickly, because a slow callback delays the next frame or trigger.
 */
public interface IPDNetVarServiceListener {

    /**
     * Sets new value of a board signals.
     * 
     * @param node
     *            node number of the board being read.
     * @param processData
     *            board signal which provide connection to project file.
     * @param value
     *            value of the reading process data.
     * @param timeStamp
     *            timestamp of the received message in ms.
     */
    void setValue(int node, BoardSignal processData, long value, long timeStamp);

    /**
     * Sets new value of a board signals.
     * 
     * @param node
     *            node number of the board being read.
     * @param processData
     *            board signal which provide connection to project file.
     * @param value
     *            value of the reading process data.
     * @param timeStamp
     *            timestamp of the received message in ms.
     */
    void setValue(int node, BoardSignal processData, String value, long timeStamp);

    /**
     * When ADI or MON service doesn't work good.
     * 
     * @param ce
     *            exception with error description.
     * @param boardSignalList
     *            list of board signals that were supposed to be read before failure.
     */
    void failure(CommunicationException ce, List boardSignalList);

    /**
     * PD configured badly on certain node. So ADI or MON service doesn't work.
     * 
     * @param node
     *            node number.
     * @param boardSignalList
     *            list of board signals that were supposed to be read before failure.
     */
    void failure(int node, ProcessDataException pde, List boardSignalList);

    /**
     * Invoked when the PD service is used in service mode.
     * 
     * @param ce
     *            If exception <code>null</code>, service started & running, else service stopped.
     * @param boardSignalList
     *            list of board signals that were actually read.
     */
    void failureServiceMode(CommunicationException ce, List boardSignalList);

    /**
     * Invoked when the PD service is used in service mode.
     * <p>
     * Called only if second parameter is not <code>null</code>.
     * 
     * @param node
     *            Number of the node.
     * @param pde
     *            Exception if not <code>null</code>.
     * @param boardSignalList
     *            list of board signals that were actually read.
     */
    void failureServiceMode(int node, ProcessDataException pde, List boardSignalList);

    /**
     * @param node
     *            node number of the board being read.
     * @param timeStamp
     *            timestamp of the send trigger message in ms.
     */
    void sendTrigger(int node, long timeStamp);

    /**
     * Notifies all listeners about current forced process data.
     * 
     * @param signalList
     *            current forced process data signal list.
     * @param timeStamp
     *            timestamp of the received message in ms.
     */
    void setForcedSignalList(List<PDForceSignal> signalList, long timeStamp);
}
