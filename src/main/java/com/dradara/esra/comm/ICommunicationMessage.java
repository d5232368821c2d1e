package com.dradara.esra.comm;

/**
 * Anything a device hands to its data flow: received messages and the failures between them.
 */
public interface ICommunicationMessage {

    long getTimeStamp();

    void setTimeStamp(long timeStamp);
}
