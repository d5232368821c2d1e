package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.exception.CommunicationException;

/**
 * Invalid board error in the FMNL service.
 */
public class InvalidBoardException extends CommunicationException{
    //--------------------------------------------------------------------
    private String board = "";

    //--------------------------------------------------------------------
    /**
     * Constructor.  Initializes the object.
     *
     * @pre true
     * @post default information
     */
    public InvalidBoardException(){
    }
    //--------------------------------------------------------------------
    /**
     * Constructor for extra objects.
     *
     * @param msg message for user
     * @param board text representation of the board description.
     * @pre true
     * @post data initialized
     */
    public InvalidBoardException(String msg, String board){
        // The message goes to CommunicationException, while the board text is kept separately for
        // getBoard.
        super(msg);
        this.board = board;
    }
    //--------------------------------------------------------------------
    /**
     * Returns the text representation of the board description.
     *
     * @return text representation of the board description.
     * @pre true.
     * @post No change in pre data.
     */
    public String getBoard(){
        // This is empty after the no-argument constructor, and otherwise whatever was passed,
        // which may be null.
        return board;
    }
}
