/*
 * Sends Dto requests over a DcuV3Connection and passes incoming Dtos to registered listeners. Each
 * request is turned into a CommMessage by its own mapper before it is sent. The blocking send
 * registers a temporary listener, sends, then polls that listener until a matching reply arrives
 * or the timeout passes, and removes it in every case. notifyListeners, addListener and
 * removeListener share one static lock, so all DtoManager instances contend on it.
 */
package com.dradara.dto;

import com.dradara.comm.message.CommMessage;
import com.dradara.dto.dcuv3.message.intelligence.response.ErrorResponse;
import com.dradara.dto.exception.DtoException;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtoManager {

	protected List<DtoMessageListener> mListeners = Collections.synchronizedList(new ArrayList<DtoMessageListener>());
	private static final Object listenerLock = new Object();
	private DcuV3Connection dcuV3Connection;

	public DtoManager(DcuV3Connection dcuV3Connection) {
		this.dcuV3Connection = dcuV3Connection;
	}

	public void notifyListeners(Dto dto) {

		synchronized (listenerLock) {

			// Iterating a copy lets a listener add or remove listeners from inside its callback
			// without disturbing the loop.
			List<DtoMessageListener> tempList = new ArrayList<DtoMessageListener>();
			tempList.addAll(mListeners);

			for (DtoMessageListener listener : tempList) {
				listener.onMessage(dto);
				// An ErrorResponse reaches each listener twice: as a message and as a DtoException
				// built from its text.
				if (dto instanceof ErrorResponse) {
					listener.onError(new DtoException(((ErrorResponse) dto).toString()));
				}
			}
		}
	}

	public void send(Dto request) throws CommunicationException {
		CommMessage commRequest;
		commRequest = request.getMapper().map(request);

		try {
			dcuV3Connection.send(commRequest);
		} catch (IOException e) {
			throw new CommunicationException("Failed to send request:" + request, e);
		}

	}

	/**
	 * Returns null if no matching reply arrives within timeoutSec seconds.
	 */
	public Dto send(Dto request, int timeoutSec, Class responseClass) throws CommunicationException {
		Dto result=null;
		
		DtoMessageListener stListener=new DtoMessageListener(responseClass) {

			@Override
			public void onMessage(Dto dto) {
				// Accepts a dto whose class is responseClass or a superclass of it; a later match
				// overwrites an earlier one.
				if ( dto.getClass().isAssignableFrom(mClass)) {
					mResult=dto;
				}
				
			}

			@Override
			public void onError(Exception e) {
				
			}};

		addListener(stListener);
		try {
		send(request);
		// The deadline starts after the send, so timeoutSec 2 allows 2000 ms for the reply.
		long timeout=System.currentTimeMillis()+1000*timeoutSec;
	      
		try {
	        while(System.currentTimeMillis()<timeout &&  stListener.getResult()==null) {
	           Thread.sleep(10);
	        }
	    } catch (InterruptedException e) {
	    	// Restores the interrupt flag and stops waiting early; the result is whatever arrived
	    	// so far.
	    	Thread.currentThread().interrupt();
	    	e.printStackTrace();
	    }
		
		result=stListener.getResult();
		} finally {
		removeListener(stListener);
		}
		
		return result;
	}

	public void addListener(DtoMessageListener listener) {
		synchronized (listenerLock) {
			// The same listener is never registered twice.
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void removeListener(DtoMessageListener listener) {
		synchronized (listenerLock) {
			mListeners.remove(listener);
		}
	}
	
}
