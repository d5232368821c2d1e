package com.dradara.esra.comm.interfaces;

/**
 * Shows the messages the communication layer reports to the user.
 */
public interface ICommunicationMessageTransmitter {

    void showMessage(String title, String message);

    void showMessage(String title, String message, Throwable cause);
}
