package com.dradara.esra.winst.measurement.handler;

import com.dradara.data.MESSAGE_TYPE;

/**
 * Subclasses set messageType in their constructor; otherwise it stays null.
 */
public abstract class AbstractContainer {

    /**
     * The board name reads "-" until one is set.
     */
    private String boardName = "-";

    protected MESSAGE_TYPE messageType;

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
    
    public MESSAGE_TYPE getMessageType(){
        return messageType;
    }
    
    /**
     * Get formated info message that will be displayed to the user.
     * 
     * @return - formated information message
     */
    public abstract String getMessage();

}
