/*
 * Reads the manufacture data list of one board, addressed by node number. Failures surface as
 * unexpected-response, protocol-violation or communication exceptions.
 */
package com.dradara.esra.service.unitinfo;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;

import java.util.List;

public interface IManufactureDataService {

    
    public List<ManufactureData> readManufactureData(short node) throws UnexpectedResponseException, ProtocolViolationException, CommunicationException;

}
