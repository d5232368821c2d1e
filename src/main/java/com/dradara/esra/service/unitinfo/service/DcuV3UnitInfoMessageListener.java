/*
 * Gathers DCUv3 responses that arrive through the DTO message listener into one DcuV3Info, which
 * is created on the first message of any type. Program info comes as a series of info-string
 * responses that are joined line by line until a response with a null string closes the series;
 * identification data is copied in a single step. Two flags tell a polling caller which of the two
 * parts is complete.
 */
package com.dradara.esra.service.unitinfo.service;

import com.dradara.dto.Dto;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.identification.response.RespIdentificationData;
import com.dradara.dto.dcuv3.message.infoblock.response.RepsInclProgInfoStr;
import com.dradara.esra.service.unitinfo.data.DcuV3Info;

/**
 * Message listener for DCUv3 unit information
 *
 */
public final class DcuV3UnitInfoMessageListener extends DtoMessageListener {
    /**
     * Can also be set from outside, so a caller that never requests program info can mark it done
     * and wait only for identification data.
     */
    private boolean programInfoRetrieved = false;
    private boolean identificationInfoRetrieved = false;
    private DcuV3Info info = null;
    /**
     * Collects the info strings across messages, each followed by a newline, so the stored program
     * info ends with one. It is never cleared, so a listener serves one read.
     */
    private StringBuffer sb = new StringBuffer();


    @Override
    public void onError(Exception ex) { /* do nothing */ }

    @Override
    public void onMessage(Dto dto) {
        // Since info is created for any message, getInfo returns non-null once anything arrived,
        // even if neither flag is set.
        if (this.info == null) {
            this.info = new DcuV3Info();
        }

        if (dto instanceof RepsInclProgInfoStr) {
            final RepsInclProgInfoStr response = (RepsInclProgInfoStr) dto;
            if (response.getInfoString() != null) {
                sb.append(response.getInfoString()).append("\n");
            } else {
                this.info.setProgramInfo(sb.toString());
                this.programInfoRetrieved = true;
            }
        } else if (dto instanceof RespIdentificationData) {
            final RespIdentificationData response = (RespIdentificationData) dto;
            info.setCarTypeNumber(response.getCarTypeNumber());
            info.setLocalNetworkAddress(response.getLocalNetworkAddress());
            info.setDcuIdentifier(response.getDcuIdentifier());
            info.setSwNumberAndVersion(response.getSoftwareVersion());
            this.identificationInfoRetrieved = true;
        }

    }

    public void setProgramInfoRetrieved(boolean programInfoRetrieved) {
        this.programInfoRetrieved = programInfoRetrieved;
    }

    public boolean isProgramInfoRetrieved() {
        return this.programInfoRetrieved;
    }

    public boolean isIdentificationInfoRetrieved() {
        return this.identificationInfoRetrieved;
    }

    public DcuV3Info getInfo() {
        return info;
    }

}
