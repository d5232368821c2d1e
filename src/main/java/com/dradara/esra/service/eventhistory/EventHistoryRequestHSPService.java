/*
 * Reads and erases a board's event history over a TCH connection using terminal messages with
 * sub-commands 0x1, 0x2 and 0x3. readAllErrors runs repeated read passes, each recording failed
 * records as null placeholders with their positions. ResultBuilder merges later passes into the
 * first so gaps can be filled. Gaps that remain are dropped, records without a printable code are
 * filtered out, and the rest become EventData. A volatile running flag set through setReadingState
 * lets a read stop between records, and the last completed read leaves a count in eventStatistic.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventhistory.data.EventData;
import com.dradara.esra.service.eventhistory.exception.HSPErrorException;
import com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException;
import com.dradara.esra.service.eventhistory.exception.HSPNoAccessException;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;
import java.util.Vector;

public class EventHistoryRequestHSPService implements IEventHistoryRequestService {
	
	/**
	 * Checked before each pass and each record; volatile so a change made from another thread is
	 * seen by the read loop, which then returns null.
	 */
	private volatile boolean enRunning = true;
	/**
	 * Stays empty until readAllErrors returns an array; then holds the returned count against the
	 * first pass's total.
	 */
	private String eventStatistic = new String();
	private final AbstractTCHConnection tchConnection;
	
	public EventHistoryRequestHSPService(AbstractTCHConnection tchConnection) {
		this.tchConnection = tchConnection;
	}
	
	/**
	 * Sends one 0x3 request with filter 0x3 and maps the first reply value. 0 and any unlisted
	 * value return 0, because counter never changes; 1, 2, 3 and 254 throw the matching HSP
	 * exception.
	 */
	@Override
	public int eraseCurrVolErrors(int node) throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, TimeoutException, CommunicationException {
		short parameter = 0, parameter1 = 0, parameter2 = 0;
		TerminalMessage terminalMessage;
		
		int counter = 0;
		short filters[] = { 0x3, parameter, parameter1, parameter2 };
		Vector everyThing = new Vector();
		
		terminalMessage = new TerminalMessage((short)node, (short)0xa, (short)0x3, filters);
		terminalMessage = tchConnection.sendTCHMessage(terminalMessage, true);
		
		switch (terminalMessage.getData()[0]) {
			case 0:
				return counter;
				
			case 1:
				throw new HSPParameterErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Parameter_error_in_terminal_message!"));
				
			case 2:
				throw new HSPErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("HSP_reading_error!"));
				
			case 3:
				throw new HSPNoAccessException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("No_access"));
				
			case 254:	
				throw new HSPInvalidCommandException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Invalid_command!"));
				
			default:
				return 0;	
		}
	}
	
	/**
	 * Only param 3 or 15 is accepted; it becomes the first filter value of every start request.
	 * HSP parameter, read and access errors propagate and end the whole read, while protocol
	 * violations and invalid-command replies only mark one record as missed.
	 */
	@Override
	public EventData[] readAllErrors(int node, int param) throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, TimeoutException, CommunicationException {
		ResultBuilder mainResult = new ResultBuilder();
		
		TerminalMessage terminalMessage;
		
		LogMissedEvent result;
		if (param != 3 && param != 15) {
			throw new HSPParameterErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Input_parameter_error!"));
			}
		
		int continuousReceptionFailure = 0;
		// gapsBefore holds the gap count from before a pass, so a pass that leaves as many gaps as
		// before ends the loop.
		int gapsBefore = Integer.MAX_VALUE;
		
		// Each pass sends the start request (0x1), then fetches records with 0x2 until the end
		// marker arrives. Passes repeat until every gap left by failed records has been filled,
		// until a later pass fills no gap, or until a pass ends after four failures in a row.
		do {
			short parameter = 0, parameter1 = 0, parameter2 = 0;
			short filters[] = { (short)param, parameter, parameter1, parameter2 };
			result = new LogMissedEvent();
			
			if (!enRunning) 
				return null;
			
			Vector everyThing = new Vector();
			int SELECTOR = 3;
			int counter = 0;
	
			terminalMessage = new TerminalMessage((short)node, (short)0xa, (short)0x1, filters);
			
			TerminalMessage receivedMessage;
			// This reply is checked as the first record in the inner loop, so counter 1 stands for
			// it.
			receivedMessage = tchConnection.sendTCHMessage(terminalMessage, true);
			
			terminalMessage = new TerminalMessage((short)node, (short)0xa, (short)0x2);
			
			continuousReceptionFailure = 0;
			// On the first pass there is no merged result yet, so MAX_VALUE lets the loop continue
			// whenever any gap is left.
			gapsBefore = (mainResult.getEventVector() == null) ? Integer.MAX_VALUE : mainResult.myEventLog.size();
			
			do {
				try {
					if (!enRunning) 
						return null;
					
					counter++;
					// counter is incremented before the check, so the first failing reply records
					// position 1.
					short eventDatas[] = checkResponse(receivedMessage, node);
					
					// A reply whose third value is not 0 adds nothing and leaves the failure run
					// unchanged.
					if ((eventDatas[2] == 0)) {
						everyThing.addElement(eventDatas);
						continuousReceptionFailure = 0;
					}	
				}
				catch (ProtocolViolationException pve) {
					continuousReceptionFailure++;
					
					result.addEventNumber(counter);
					everyThing.addElement(null);
				}
				catch(HSPInvalidCommandException hIC) {		
					continuousReceptionFailure++;
					
					result.addEventNumber(counter);
					everyThing.addElement(null);
					}
				
				try {		
					receivedMessage = tchConnection.sendTCHMessage(terminalMessage, true);
					}
				catch(TimeoutException te) {
					receivedMessage = null;
					}
			}
			// Ends on a reply whose third value is 255, or after four failures in a row; for
			// example, four consecutive timeouts end the pass without an end marker.
			while (((receivedMessage == null) || 
					(receivedMessage.getData().length < 3) || 
					(receivedMessage.getData()[2] != 255)
					) && (continuousReceptionFailure < 4)
				);
			
			// The pass total counts every checked reply, failures included.
			result.addAllEventNumber(counter);
			result.addEventVector(everyThing);
			
			try { Thread.sleep(50); }
			catch(InterruptedException ie) {}
			}
		while (!mainResult.buildResult(result) && (continuousReceptionFailure < 4) && (mainResult.myEventLog.size() < gapsBefore));
		
		// If gaps remain, their null entries are removed here, so the result holds only received
		// records.
		if  ((continuousReceptionFailure >= 4) || mainResult.next())
			mainResult.createResponse();
		
		filterEvents(mainResult.getEventVector());
		
		EventData returnEvd[] = new EventData[mainResult.getEventVector().size()];
		for (int i = 0; i < returnEvd.length; i++) {
			returnEvd[i] = new EventData((short[])mainResult.getEventVector().get(i));
			}
			
		// The total comes from the first pass; later merges do not change it.
		eventStatistic = MessageFormat.format(
							KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Read_event_<evd.length>_of_<endResult.getAllEventNumber()>."),
							new Integer(returnEvd.length),
							new Integer(mainResult.getAllEventNumber()));
		
		return returnEvd;
	}
	
	
	/**
	 * Returns the reply values only when the first value is 0 and there are at least three of
	 * them. A null or empty reply, a short success reply or an unlisted first value throws
	 * ProtocolViolationException; 1, 2, 3 and 254 throw HSP exceptions as in eraseCurrVolErrors.
	 */
	private short[] checkResponse(TerminalMessage response, int node) throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException, HSPInvalidCommandException, ProtocolViolationException {
		if (response != null && response.getData().length >= 1) {
			switch (response.getData()[0]) {
				case 0:
					if (response.getData().length < 3) {
						throw new ProtocolViolationException(response.getNodeNumber(), 1);
						}
					return response.getData();
					
				case 1:
					throw new HSPParameterErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Parameter_error_in_terminal_message!"));
					
				case 2:
					throw new HSPErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("HSP_reading_error!"));
					
				case 3:
					throw new HSPNoAccessException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("No_access"));
					
				case 254:	
					throw new HSPInvalidCommandException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Invalid_command!"));
					
				default:
					throw new ProtocolViolationException("Uninterpretable ESRA answer during Event History read operation. Result byte is 0x" + Integer.toHexString(response.getData()[0]) + ".");
				}
			}
		else {
			throw new ProtocolViolationException(node, 1);
			}
	}
	
	/**
	 * Walks backwards so a removal does not shift entries still to be visited. An entry is kept
	 * only if one of its values at positions 3 to 7, read as a char, is a letter, digit or listed
	 * symbol. Null entries and entries shorter than 8 are removed, as is an entry whose positions
	 * 3 to 7 are all 0.
	 */
	private void filterEvents(Vector events) {
		for (int pos = events.size() - 1; pos >= 0; pos--) {
			String errorCode = "";
			short[] event = (short[])events.elementAt(pos);
			
			if ((event != null) && (event.length >= 8)) {
				for (int i = 3; i < 8; i++) {
					char ch = (char)event[i];
					
					if (Character.isLetterOrDigit(ch) || 
						(ch == '$') || 
						(ch == '%') || 
						(ch == '_') || 
						(ch == '!') || 
						(ch == '?') ||
						(ch == '.') ||
						(ch == '#') ||
						(ch == '(') ||
						(ch == ')') ||
						(ch == '*') ||
						(ch == '+') ||
						(ch == '-') ||
						(ch == '/')) {
						
						errorCode += String.valueOf(ch);
						}
					}
				}
			
			if (errorCode.length() == 0)
				events.remove(pos);
			}
		}
	
	
	public void setReadingState(boolean state) {
		enRunning = state;
		}
	
	public String getStatistic() {
		return eventStatistic;
		}
		
	/**
	 * Result of one read pass: the record vector with nulls for failures, the positions of failed
	 * records, and the number of replies checked.
	 */
	private class LogMissedEvent {
		
		protected Vector myEventLog;
		protected Vector resultContainer = null;
		private int counter = 0;
		private int allEventNumber = 0;
		/**
		 * errors equals the log size and is the index used for popping; counter is never reduced
		 * by pops.
		 */
		private int errors = 0;
		
		
		public LogMissedEvent() {
			myEventLog = new Vector();
			}
		
		
		public void addEventNumber(int number) {
			myEventLog.addElement(new Integer(number));
			
			counter++;
			errors++;
			}
		
		
		public void addAllEventNumber(int allNumber) {
			allEventNumber = allNumber;
			}
			
		
		/**
		 * For example, 20 checked replies with 2 missed positions give 18.
		 */
		public int getAllReadEventNumber() {
			return allEventNumber - counter;
			}
			
		
		public int getAllEventNumber() {
			return allEventNumber;
			}
		
		
		public boolean next() {
			return !myEventLog.isEmpty();
			}
		
		
		/**
		 * Removes and returns the last recorded position.
		 */
		public int popMissedEventNumber() {
			errors--;
			return ((Integer)myEventLog.remove(errors)).intValue();
			}
		
		
		public void addEventVector(Vector eventVector) {
			resultContainer = eventVector;
			}
			
		
		public Vector getEventVector() {
			return resultContainer;
			}
			
		
		/**
		 * Drains the other log into this one, leaving it empty; because pops take from the end,
		 * the positions arrive in reverse order.
		 */
		protected void setMyself(LogMissedEvent other) {
			allEventNumber = other.getAllEventNumber();
			
			while (other.next()) {
				addEventNumber(other.popMissedEventNumber());
				}
			
			resultContainer = other.getEventVector();
			}
		}
	
	
	/**
	 * Merged result of all passes: the first pass is adopted whole, and later passes only fill its
	 * null entries.
	 */
	private class ResultBuilder extends LogMissedEvent {
		
		
		public ResultBuilder() {
			super();
			}
		
		
		/**
		 * Returns true once no gap is left. Index i is filled only where this result has null and
		 * the new pass has a non-null entry at that index; each fill pops one position so the log
		 * size tracks the gaps. For example, [a,null,c] merged with [a,b,c] gives [a,b,c] and
		 * true.
		 */
		public boolean buildResult(LogMissedEvent newResult) {
			if (resultContainer == null) {
				super.setMyself(newResult);
				return !super.next();
				}

			if (!super.next()) {
				return true;
				}

			Vector cCache = new Vector();

			for (int i = 0; i < super.getEventVector().size(); i++) {
				if ((resultContainer.get(i) == null) && (newResult.getEventVector().size() > i)) {
					if (newResult.getEventVector().get(i) != null) {
						super.getEventVector().insertElementAt(newResult.getEventVector().elementAt(i), i);
						super.getEventVector().removeElementAt(i+1);
						super.popMissedEventNumber();
						}
					}
				}

			return !super.next();
			}
		
		
		/**
		 * A removal resets i to -1 so the scan restarts at index 0; for example, [a,null,b,null]
		 * becomes [a,b,null] and then [a,b].
		 */
		public void createResponse() {
			for (int i = 0; i < super.getEventVector().size(); i++) {
				if (resultContainer.get(i) == null) {
					resultContainer.removeElementAt(i);
					i = -1;
					}
				}
			}
		}
	}
