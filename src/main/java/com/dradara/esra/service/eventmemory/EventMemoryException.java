/*
 * Checked exception tagging an event memory failure with a type code and a node number; getMessage
 * turns the type into localized text.
 */
package com.dradara.esra.service.eventmemory;

import com.dradara.util.KBResourceBundle;

public class EventMemoryException extends Exception {

	/**
	 * Type codes passed to the constructor and switched on in getMessage.
	 */
	public static final int ERASE_EXCEPTION = 0;
	public static final int READ_EXCEPTION = 1;
	public static final int INCONSISTENT_EXCEPTION = 2;
	
	private final int type;
	private final int node;
	



	public EventMemoryException(int type, int node) {
		this.type=type;
		this.node=node;
	}

    public int getType() {
        return type;
    }

    public int getNode() {
        return node;
    }


	@Override
	public String getMessage() {

		// Each known type reads its text from the service resource bundle; any other value falls
		// to Exception's message, which is null since no message reaches super.
		switch(this.type) {
		case ERASE_EXCEPTION: 
			return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
					.getString("Event_memory_erase_error!");
		case READ_EXCEPTION:
			return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
					.getString("Event_memory_read_error!");
		case INCONSISTENT_EXCEPTION:
			return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
			.getString("No_compatible_response_length");

		}
		return super.getMessage();
	}

	


}
