/*
 * Starts and stops netvar reading and writing over a connection. Reading is handed to an
 * ADIReadServiceInitializer that receives this object, the listeners and the shared interface-id
 * list. stopRead stops every registered reader and the initializer. Writing builds one message per
 * master board, resolves that board's interface id, then creates and starts one writer per
 * message. updateWrite routes new values to writers by node number. The interface-id list comes
 * from the constructor and is shared.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.BoardSignal;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.ESRA;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.project.ProjectProperties;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ADINVBusinessLogic {

	private boolean isStartUp = false;
	private Object lock = new Object();
	protected List<IADINVReadService> readers;
	private List<IADINVWriteService> writers;
	private List<Integer> nonWorkingNodeNumbers = new ArrayList<Integer>();
	protected List<ADIIFContainer> adiIfIdContainers = new LinkedList<ADIIFContainer>();
	protected ADIReadServiceInitializer initializer;
	
	public ADINVBusinessLogic(List<ADIIFContainer> adiContainers) {
		// The caller's list replaces the default one, so cached ids are shared with whoever passed
		// it.
		this.adiIfIdContainers = adiContainers;
	}
	
	public void initNonWorkingNodeNumbers() {
		this.nonWorkingNodeNumbers = new ArrayList<Integer>();
	}
	
	public List<Integer> getNonWorkingNodeNumbers() {
		return this.nonWorkingNodeNumbers;
	}
	
	public void startRead(List<BoardSignal> boardSignalList, AbstractConnection connection, List<IADINetVarServiceListener> listeners) {
		// The reader list is created before the initializer starts, so addReader has a list to add
		// to.
		readers = new ArrayList<IADINVReadService>();

		initializer = new ADIReadServiceInitializer(boardSignalList, connection, this, listeners, adiIfIdContainers);
		initializer.start();
	}
	
	public void stopRead(AbstractTCHConnection connection) {
		stopRead();
		
		// Dropping this connection's cached ids makes later calls look them up again.
		ADIIFContainer.removeConnectionFromAdiIfId(adiIfIdContainers, connection);
	}
	
	public void stopRead() {
		synchronized (lock) {
			isStartUp = false;
		}
		// A null reader list means reading was never started or is already stopped, so a second
		// stopRead does nothing.
		if (readers != null) {
			for (IADINVReadService nvs : readers) {
				nvs.stopService();
			}
			initializer.doStop();
			readers = null;
		}
	}	
	
	public void setIsStartUp(boolean value){
		this.isStartUp = value;
	}
	
	public boolean getIsStartUp(){
		return this.isStartUp;
	}
	
	public void addReader(IADINVReadService reader){
		this.readers.add(reader);
	}
	
	public Object getLock(){
		return this.lock;
	}
	
	/**
	 * startWrite, updateWrite and stopWrite share the instance monitor, so they never run at the
	 * same time.
	 */
	public synchronized void startWrite(List<BoardSignal> boardSignalList, long[] values, AbstractTCHConnection connection, List<IADINetVarServiceListener> listeners) throws CommunicationException, NetVarException {

		writers = new ArrayList<IADINVWriteService>();

		List<ADIWriteNVMessage> adiNVMessageList = ADIWriteNVMessage.createADIWriteNVMessageList(boardSignalList, values);

		// No messages for the given signals is reported as NetVarException(-1).
		if (adiNVMessageList == null || adiNVMessageList.size() == 0) {
			throw new NetVarException(-1);
		}

		for (int i = 0; i < adiNVMessageList.size(); i++) {
			ADIWriteNVMessage adiNVMessage = adiNVMessageList.get(i);
			// A master with node number -1 aborts the loop; writers started for earlier messages
			// keep running.
			if (adiNVMessage.getMaster().getNodeNumber() == -1) {
				throw new NetVarException(adiNVMessage.getMaster().getNodeNumber());
			}
			
			ESRA.SRV_ADI.ADI_IFID boardIfId = ESRA.SRV_ADI.ADI_IFID.IFID_0;
			
			// DCU_V3 hardware always uses IFID_0; other hardware takes the id cached for this
			// master and connection.
			if(ProjectProperties.getProject().getHardwareType() != ProjectHwType.DCU_V3_HW){
				boardIfId = ADIIFContainer.getIFIDFromContainer(adiIfIdContainers, connection, adiNVMessage.getMaster());
				if (boardIfId == null) {
					boardIfId = ADINVServiceFactory.readIfId(adiNVMessage.getMaster(), connection);
					adiIfIdContainers.add(new ADIIFContainer(connection, adiNVMessage.getMaster(), boardIfId));					
				}
			}

			// The master's BSW generation selects the writer implementation.
			IADINVWriteService writer = ADINVServiceFactory.createADINVWriteService(adiNVMessage.getMaster().getBSWConfig().getGeneration(), adiNVMessage, connection, boardIfId);
			writer.addListners(listeners);
			writers.add(writer);
			writer.startService();
		}
	}
		
	public synchronized void updateWrite(List<BoardSignal> boardSignalList, long[] values) throws NetVarException{		
		// Without an active write this does nothing. Otherwise each new message goes to every
		// writer whose node number equals that message's master.
		if(writers != null){
			List<ADIWriteNVMessage> adiNVMessageList = ADIWriteNVMessage.createADIWriteNVMessageList(boardSignalList, values);
			ADIWriteNVMessage adiNVMessage = null;
			int nodeNumber = -1;
	
			for (int i = 0; i < adiNVMessageList.size(); i++) {
				adiNVMessage = adiNVMessageList.get(i);
				nodeNumber = adiNVMessage.getMaster().getNodeNumber();
				
				if (adiNVMessage.getMaster().getNodeNumber() == -1) {
					throw new NetVarException(adiNVMessage.getMaster().getNodeNumber());
				}
				
				for (IADINVWriteService writer : writers) {
					if (writer.getNodeNumber() == nodeNumber) {
						writer.updateWrite(adiNVMessage);
					}
				}
			}
		}
	}
	
	public synchronized void stopWrite(){
		if (writers != null) {
			for (IADINVService nvs : writers) {
				nvs.stopService();
			}
			writers = null;
		}
	}
}
