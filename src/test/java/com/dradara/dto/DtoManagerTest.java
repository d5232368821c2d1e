package com.dradara.dto;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.dto.dcuv3.message.identification.request.GetIdentificationData;
import com.dradara.dto.dcuv3.message.identification.response.RespIdentificationData;
import com.dradara.esra.comm.exception.CommunicationException;

import org.junit.Test;

/** A request whose sending fails leaves no listener behind. */
public class DtoManagerTest {

    @Test
    public void failedSendRemovesItsListener() {
        DtoManager manager = new DtoManager(null) {
            @Override
            public void send(Dto request) throws CommunicationException {
                throw new CommunicationException("connection lost");
            }
        };
        try {
            manager.send(new GetIdentificationData(), 1, RespIdentificationData.class);
            fail("the send failure is passed on");
        } catch (CommunicationException expected) {
            assertTrue(manager.mListeners.isEmpty());
        }
    }
}
