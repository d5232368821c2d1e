/*
 * Registers the I/O XML classes with JAXB and supplies one no-argument factory method per class.
 * The objects nest as ioFile, board, ioNetvars, ioNetvar, ioChannels and ioChannel, with
 * channelAttributes and transformedChannel as base types of ioChannel.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public XMLIoFile createXMLIoFile() {
        return new XMLIoFile();
    }

    public XMLBoard createXMLBoard() {
        return new XMLBoard();
    }

    public XMLTransformedChannel createXMLTransformedChannel() {
        return new XMLTransformedChannel();
    }

    public XMLChannelAttributes createXMLChannelAttributes() {
        return new XMLChannelAttributes();
    }

    public XMLIoNetvars createXMLIoNetvars() {
        return new XMLIoNetvars();
    }

    public XMLIoNetvar createXMLIoNetvar() {
        return new XMLIoNetvar();
    }

    public XMLIoChannels createXMLIoChannels() {
        return new XMLIoChannels();
    }

    public XMLIoChannel createXMLIoChannel() {
        return new XMLIoChannel();
    }
}
