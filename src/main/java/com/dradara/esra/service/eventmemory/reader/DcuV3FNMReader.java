/*
 * Reads a DCU V3 board's diagnosis data over a serial link. It sends one request through the
 * connection's DtoManager and collects the replies in a temporary listener until an
 * end-of-transmission message arrives or 10 seconds pass. Each reply is matched by fault code to a
 * project event, first using its own network address and then address 255, and becomes an
 * EventState with the reported quantity as its counter. Replies that match nothing are recorded,
 * and if there are any, read throws instead of returning. The per-call state lives in fields that
 * read resets at its start, so overlapping calls on one instance would share it.
 */
package com.dradara.esra.service.eventmemory.reader;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Board;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.diagnosis.request.GetQuantitiveDiagnosisData;
import com.dradara.dto.dcuv3.message.diagnosis.response.EndOfDiagnosisTransmission;
import com.dradara.dto.dcuv3.message.diagnosis.response.QuantitiveDiagnosisData;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.eventhistory.EventHistoryDcuV3Service;
import com.dradara.esra.service.eventmemory.AbsoluteEvent;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventMemoryCriticalInconsistentException;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.eventmemory.EventMemoryInconsistentException;
import com.dradara.esra.service.eventmemory.EventMemoryReader;
import com.dradara.esra.service.eventmemory.EventState;
import com.dradara.esra.service.eventmemory.IFMNFilter;
import com.dradara.esra.service.eventmemory.State;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class DcuV3FNMReader implements EventMemoryReader
{
	protected EventList list;

	protected IFMNFilter filter;

	protected Board board;

	private final SerialConnection serialConnection;

	/**
	 * Volatile so the polling loop in read sees the value the listener writes.
	 */
	private volatile boolean eotArrived;

	protected List<EventState> result;

	/**
	 * Holds the distinct unmatched addresses and fault codes in two separate lists, so which
	 * address came with which code is not kept.
	 */
	private List<Short> missingNetworkAddressEntity = new ArrayList<>();
	private List<Integer> missingEventCode = new ArrayList<>();

	public DcuV3FNMReader(SerialConnection serialConnection, EventList list, IFMNFilter filter)
	{
		this.list = list;
		this.filter = filter;
		this.board = list.getMaster();
		this.serialConnection = serialConnection;
	}

	@Override
	public List<EventState> read()
	        throws EventMemoryException, CommunicationException, EventMemoryInconsistentException
	{
		// Resetting here lets one reader be used for several reads.
		result = new ArrayList<>();
		eotArrived = false;
		missingNetworkAddressEntity.clear();
		missingEventCode.clear();

		// Messages of other types are ignored, and onError discards errors. A failed transfer
		// therefore only shows as a missing end message and a timed-out wait.
		DtoMessageListener listener = new DtoMessageListener()
		{
			public void onMessage(Dto dto)
			{
				if (dto instanceof EndOfDiagnosisTransmission)
				{
					eotArrived = true;
				}
				else if (dto instanceof QuantitiveDiagnosisData)
				{
					QuantitiveDiagnosisData quantitiveDiagnosisData = (QuantitiveDiagnosisData) dto;

					short networkAddress = quantitiveDiagnosisData.getNetworkAddress();
					int faultCode = quantitiveDiagnosisData.getFaultCode();

					/* try match */
					EventState state = null;
					for (AbsoluteEvent absoluteEvent : list.getEventList())
					{
						// continue if Event doesn't belong to a Board
						if (absoluteEvent.getBoard() == null)
							continue;

						// Event codes are parsed as decimal integers to compare with the fault
						// code. The first event whose code and derived network address both match
						// wins.
						if (Integer.parseInt(absoluteEvent.getEventCode()) == faultCode)
						{
							int absoluteEventNetworkAddress = EventHistoryDcuV3Service
							        .getNetworkAddress(absoluteEvent.getCode());
							if (networkAddress == absoluteEventNetworkAddress)
							{
								state = new EventState(quantitiveDiagnosisData.getQuantity(),
								        quantitiveDiagnosisData.isActive() ? State.CURRENT : State.VOLATILE,
								        absoluteEvent);
								result.add(state);
								break;
							}
						}
					}
					// if no match, try broadcasted matching
					if (state == null)
					{
						// The fallback takes the first event with this fault code whose configured
						// address is 255, whatever address the reply carried.
						for (AbsoluteEvent absoluteEvent : list.getEventList())
						{
							// continue if Event doesn't belong to a Board
							if (absoluteEvent.getBoard() == null)
								continue;

							if (Integer.parseInt(absoluteEvent.getEventCode()) == faultCode)
							{
								if (EventHistoryDcuV3Service.getNetworkAddress(absoluteEvent
								        .getCode()) == 255)
								{
									state = new EventState(quantitiveDiagnosisData.getQuantity(),
									        quantitiveDiagnosisData.isActive() ? State.CURRENT : State.VOLATILE,
									        absoluteEvent);
									result.add(state);
									break;
								}
							}
						}
					}
					// A reply that matches in neither pass adds nothing to the result; its address
					// and code are each recorded once.
					if (state == null)
					{
						if (!missingNetworkAddressEntity.contains(networkAddress))
							missingNetworkAddressEntity.add(networkAddress);
						if (!missingEventCode.contains(faultCode))
							missingEventCode.add(faultCode);
					}
				}
			}

			public void onError(Exception e)
			{
			}
		};

		DcuV3Connection dcuV3Connection = this.serialConnection.getDcuV3Connection();
		DtoManager manager = dcuV3Connection.getDtoManager();

		// Registering before sending means replies are seen from the start. If sending throws, the
		// listener is removed and the exception rethrown.
		manager.addListener(listener);
		try
		{
			manager.send(new GetQuantitiveDiagnosisData());
		}
		catch (Exception e)
		{
			manager.removeListener(listener);
			throw e;
		}

		// Polling in one-second steps means read returns up to about a second after the end
		// message. Reaching the deadline without that message is not treated as an error, and
		// whatever arrived is used.
		long timeout = System.currentTimeMillis() + 10000; // 10 Sec timeout for read operation
		try
		{
			while (System.currentTimeMillis() < timeout && eotArrived == false)
			{
				Thread.sleep(1000);
			}
		}
		catch (InterruptedException ex)
		{
			// An interrupt ends the wait early and sets the thread's interrupt flag again for the
			// caller.
			Thread.currentThread().interrupt();
		}
		// After removal, later replies to this request no longer touch result or the missing
		// lists.
		manager.removeListener(listener);

		// Any unmatched reply fails the whole read. The partial result is dropped, and the
		// distinct addresses and codes are placed into the localized message.
		if (!missingNetworkAddressEntity.isEmpty())
		{
			throw new EventMemoryCriticalInconsistentException(
			        KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
			                "Missing_<network_address>._Missing_<event_code>.",
			                new Object[] { missingNetworkAddressEntity.toString(), missingEventCode.toString() }));
		}
		else
		{
			return result;
		}
	}

	/**
	 * Returning false declares that this reader needs no strict size check.
	 */
	@Override
	public boolean isStrictCheckNeeded()
	{
		return false;
	}
}
