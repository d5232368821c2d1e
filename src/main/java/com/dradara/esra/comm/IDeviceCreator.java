package com.dradara.esra.comm;

import com.dradara.esra.comm.exception.CommunicationException;

/**
 * Builds a new device of the same kind and settings, e.g. to reopen it after it was closed.
 */
public interface IDeviceCreator {

    IDevice create() throws CommunicationException;
}
