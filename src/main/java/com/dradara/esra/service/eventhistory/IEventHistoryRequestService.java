package com.dradara.esra.service.eventhistory;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventhistory.data.EventData;
import com.dradara.esra.service.eventhistory.exception.HSPErrorException;
import com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException;
import com.dradara.esra.service.eventhistory.exception.HSPNoAccessException;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;

/**
 * This interface provides access to HSP commands for event history.
 */
public interface IEventHistoryRequestService
{
	/**
	 * readAllErrors
	 *
	 * @param nodeNo
	 * @param errorCode
	 * @exception HSPErrorException
	 * @exception HSPParameterErrorException
	 * @exception HSPNoAccessException
	 * @exception HSPInvalidCommandException
	 * @exception TimeoutException
	 * @exception CommunicationException
	 */
	public com.dradara.esra.service.eventhistory.data.EventData[] readAllErrors(int nodeNo, int errorCode) throws com.dradara.esra.service.eventhistory.exception.HSPErrorException, com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException, com.dradara.esra.service.eventhistory.exception.HSPNoAccessException, com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException, com.dradara.esra.comm.exception.TimeoutException, com.dradara.esra.comm.exception.CommunicationException;
	
	
	/**
	 * eraseCurrVolErrors
	 *
	 * @param nodeNo
	 * @exception HSPErrorException
	 * @exception HSPParameterErrorException
	 * @exception HSPNoAccessException
	 * @exception HSPInvalidCommandException
	 * @exception TimeoutException
	 * @exception CommunicationException
	 */
	public int eraseCurrVolErrors(int nodeNo) throws com.dradara.esra.service.eventhistory.exception.HSPErrorException, com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException, com.dradara.esra.service.eventhistory.exception.HSPNoAccessException, com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException, com.dradara.esra.comm.exception.TimeoutException, com.dradara.esra.comm.exception.CommunicationException;

}
