package com.dradara.esra.service.mon;

import com.dradara.esra.comm.ethernet.IServiceHandler;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.esra.service.unitinfo.IManufactureDataService;
import com.dradara.esra.service.unitinfo.ISWVersionService;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;

/**
 * Interface for the MON service of a device.
 * <p>
 * Use {@link MONServiceFactory} to get the appropriate version specific implementation.
 */
public interface IMONService extends ISWVersionService, IManufactureDataService, IServiceHandler {
    /**
     * Read node slot code from device
     */
    public short readSlotCode(short node) throws CommunicationException, UnexpectedResponseException, NotSupportedException;
}
