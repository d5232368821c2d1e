/*
 * A thread that polls one node for a list of netvars, packing up to six into each terminal message
 * with code 7. Replies are a status word followed by eight shorts per netvar; each value goes out
 * through transmitData, and errors go out through failure. A cycle repeats about every 500 ms.
 * After a cycle with communication errors the next cycle is a retry; if every batch of the retry
 * fails, polling pauses for 3 s. stopService clears the volatile flag checked by all loops.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ADINVReadService2Gen extends ADINVServiceGetChannelValue implements
		IADINVReadService {


	private static final int MAX_NUM_OF_NETVARS = 6;
	private static final int NETVAR_SIZE = 8;
	private volatile boolean running = true;
	private List<BoardNetVar> netVarList;
	private int nodeNumber;
	private AbstractTCHConnection connection;

	ADINVReadService2Gen(int nodeNumber,AbstractTCHConnection connection, List<BoardNetVar> netVarList) {
		super("ADINVReadService2Gen " + nodeNumber);
		this.nodeNumber = nodeNumber;
		this.connection = connection;
		this.netVarList = netVarList;
	}

	@Override
	public void startService() {
			start();
	}
	
	@Override
	public void stopService() {
		running = false;
	}

	@Override
	public void run() {
		List<BoardNetVar> messageNetVarList = new ArrayList<BoardNetVar>();
		long exceptionTime = 0;
		boolean sendTwice = false;
		while (running) {
			// An exceptionTime of 0 means no pause; a set value holds off polling until 3000 ms
			// have passed.
			if (exceptionTime + 3000 < System.currentTimeMillis()) {
				int communicationExceptionCounter = 0;
				int readCounter = 0;
				long startTime = System.currentTimeMillis();
				for (int i = 0; i < netVarList.size() && running; i++) {
					exceptionTime = 0;
					messageNetVarList.add(netVarList.get(i));
					// A batch is sent when six netvars are collected or the last one is reached;
					// 14 netvars give batches of 6, 6 and 2, so readCounter is 3.
					if (messageNetVarList.size() == MAX_NUM_OF_NETVARS
							|| i == netVarList.size() - 1) {
						readCounter++;
						// A batch may take several sends, because a partial reply only removes its
						// first netvar.
						while (running && messageNetVarList.size() > 0) {
							try {
								short[] data = createData(messageNetVarList);
								TerminalMessage terminalMessage = new TerminalMessage(
										(short) nodeNumber,
										(short) 7,
										(short) 0,
										data);
								terminalMessage = connection.sendTCHMessage(
										terminalMessage, true);
								// A first reply word other than 0 reports the whole batch as
								// failed.
								if (terminalMessage.getData()[0] == 0) {
									try{
									// A full reply is 1 + 8 per netvar shorts; six netvars expect
									// 49.
									if (messageNetVarList.size()
											* NETVAR_SIZE + 1 == terminalMessage
											.getData().length) {
										processNetVars(terminalMessage.getData(),
												messageNetVarList);
										messageNetVarList.clear();

									} else if (terminalMessage.getData().length == 9
											&& messageNetVarList.size() > 1) {
										processNetVars(
												terminalMessage.getData(),
												messageNetVarList.subList(0, 1));
										messageNetVarList.remove(0);
										
									} else {
										// The batch is dropped after the pause in
										// fireNetVarReadError.
										fireNetVarReadError(messageNetVarList);
										messageNetVarList.clear();
									}
									}
									catch (InvalidDefinitionException ide) {
										fireNetVarReadError(messageNetVarList);
										messageNetVarList.clear();
									}
								} else {
									fireNetVarReadError(messageNetVarList);
									messageNetVarList.clear();
								}

							} catch (CommunicationException e) {
								// On a first failure the batch is only counted and dropped;
								// failure is reported to listeners only during the retry cycle.
								if (sendTwice == true) {
									if (running) {
										List<BoardSignal> boardSignalList = new ArrayList<BoardSignal>();
										Iterator it = messageNetVarList
												.iterator();
										while (it.hasNext()) {
											BoardNetVar elem = (BoardNetVar) it
													.next();
											boardSignalList.addAll(elem
													.getBoardSignals());
										}
										failure(e, boardSignalList);
									}
								}
								communicationExceptionCounter++;
								messageNetVarList.clear();
							}
						}
					}
				}

				long elapsedTime = System.currentTimeMillis() - startTime;

				// Every batch of a retry cycle failing starts the 3 s back-off.
				if (communicationExceptionCounter == readCounter
						&& sendTwice == true) {
					exceptionTime = System.currentTimeMillis();
				}
				
				// sendTwice is set after a cycle with errors and cleared after the following
				// cycle, whatever its result.
				if (sendTwice == true) {
					sendTwice = false;
				} else if (communicationExceptionCounter > 0) {
					sendTwice = true;
				}

				// Sleeps the rest of the 500 ms period; a 120 ms cycle sleeps 380 ms.
				if (500 - elapsedTime > 0) {
					try {
						Thread.sleep(500 - elapsedTime);
					} catch (InterruptedException e) {

					}
				}
			} else {
				// During back-off the flag and timer are checked every 100 ms.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

				}

			}
			// An empty netvar list ends the thread after one pass.
			if (netVarList.size() == 0) {
				running = false;
			}
		}
	}

	/**
	 * Reports every signal of the batch with a NetVarException for this node, then waits 500 ms.
	 * Does nothing once stopped.
	 */
	private void fireNetVarReadError(List<BoardNetVar> messageNetVarList) {
		if (running) {
			List<BoardSignal> boardSignalList = new ArrayList<BoardSignal>();
			Iterator<BoardNetVar> it = messageNetVarList.iterator();
			while (it.hasNext()) {
				BoardNetVar elem = it.next();
				boardSignalList.addAll(elem.getBoardSignals());
			}
			failure(new NetVarException(nodeNumber), boardSignalList);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
	}

	private short[] createData(List<BoardNetVar> messageNetVarList) {
		// Two shorts per netvar: the low 8 bits of its id and the node number of the board that
		// owns it; id 0x1A5 is sent as 0xA5.
		short[] data = new short[messageNetVarList.size() * 2];
		for (int i = 0; i < messageNetVarList.size(); i++) {
			BoardNetVar boardNetVar = messageNetVarList.get(i);
			data[2 * i] = (short) (boardNetVar.getNetVar().getNetVarID() & 0xFF);
			data[2 * i + 1] = (short) boardNetVar.getBoard().getNodeNumber();
		}
		return data;
	}

	private void processNetVars(short[] data, List<BoardNetVar> messageNetVarList) throws InvalidDefinitionException{
		// One timestamp is shared by all values from the same reply.
		long time = System.currentTimeMillis();
		for (int i = 0; i < messageNetVarList.size(); i++) {
			BoardNetVar boardNetVar = messageNetVarList.get(i);
			short[] value = new short[NETVAR_SIZE];
			for (int j = 0; j < value.length; j++) {
				// The +1 skips the status word, so netvar i occupies shorts 1+8i to 8+8i; i = 2
				// reads 17 to 24.
				value[j] = data[i * NETVAR_SIZE + j + 1];
			}
			transmitData(nodeNumber, boardNetVar, value,time);
		}
	}
}
