package com.dradara.esra.winst.dlg.channelselection;

/**
 * A channel that carries an integer id which can be reassigned.
 */
public interface IdentifiedChannel {
    
    /*
     * Return the id-number assigned to the channel.
     */
    int getId();

    /*
     * Set a new id for the channel.
     */
    void setId(final int id);
}
