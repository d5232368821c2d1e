package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.exception.CommunicationException;

/**
 * ResponseError in the FMNL service.
 */
public class ResponseError extends CommunicationException {
    //--------------------------------------------------------------------
    /**
     * Constructor.  Initializes the object.
     *
     * @pre true
     * @post default information
     */
    public ResponseError(){
    }
    //--------------------------------------------------------------------
    /**
     * Constructor for extra objects.
     *
     * @param msg message for user
     * @pre true
     * @post data initialized
     */
    public ResponseError(String msg){
        // Only the message is stored. The class adds no fields, so the type alone marks a response
        // error.
        super(msg);
    }
}
