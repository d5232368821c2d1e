/*
 * Callbacks for receiving decoded signal values, trigger times and forced-signal lists, and for
 * learning of communication or net variable failures together with the signals they affect.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.List;

public interface IADINetVarServiceListener {
	
    void failure(CommunicationException e, List<BoardSignal> signalList);

    void failure(NetVarException e, List<BoardSignal> signalList);
    
	void setData(List<SignalData> signalDataList);
	
	void sendTrigger(int node, long time);

    void setForcedSignalList(List<BoardSignal> boardSignalList, List<Long> loadedValToCheck, long forceLongVal);

}
