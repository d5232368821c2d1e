package com.dradara.dto;

/**
 * A data transfer object: a request to or an answer from a device, mapped to and from messages by
 * its {@link DtoMapper}.
 */
public abstract class Dto {

    /**
     * @return the data of the message this DTO stands for
     */
    public abstract byte[] getBytes();

    public abstract DtoMapper getMapper();
}
