package com.dradara.esra.service.eventhistory;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.eventhistory.exception.EventHistoryInconsistentException;
import com.dradara.esra.service.eventhistory.exception.HSPErrorException;
import com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException;
import com.dradara.esra.service.eventhistory.exception.HSPNoAccessException;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.esra.service.fmnl.FMNLException;

/**
 * This is the interface to eventhistory service.
 */
public interface IEhlService {
	
	/**
	 * Sets the reading state.
	 */
	void setReadingState(boolean secModus);
	
	/**
	 * eraseErrors
	 *
	 * @exception HSPErrorException
	 * @exception HSPParameterErrorException
	 * @exception HSPNoAccessException
	 * @exception HSPInvalidCommandException
	 * @exception CommunicationException
	 * @exception FMNLException  if it is not possible to send a FMNL command to device    
	 */
	public boolean eraseErrors() throws com.dradara.esra.service.eventhistory.exception.HSPErrorException, com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException, com.dradara.esra.service.eventhistory.exception.HSPNoAccessException, com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException, com.dradara.esra.comm.exception.CommunicationException, com.dradara.esra.service.fmnl.FMNLException;
	
	/**
	 * readErrors
	 *
	 * @param events
	 * @exception HSPErrorException
	 * @exception HSPParameterErrorException
	 * @exception HSPNoAccessException
	 * @exception HSPInvalidCommandException
	 * @exception CommunicationException
	 * @exception EventHistoryInconsistentException
	 * @exception FMNLException  if it is not possible to send a FMNL command to device    
	 */
	public void readErrors(EventHistoryEHLLogic events) throws com.dradara.esra.service.eventhistory.exception.HSPErrorException, com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException, com.dradara.esra.service.eventhistory.exception.HSPNoAccessException, com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException, com.dradara.esra.comm.exception.CommunicationException, com.dradara.esra.service.eventhistory.exception.EventHistoryInconsistentException, com.dradara.esra.service.fmnl.FMNLException;

}
