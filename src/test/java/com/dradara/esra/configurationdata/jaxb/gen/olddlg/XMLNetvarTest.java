package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

public class XMLNetvarTest {

    @Test
    public void sizeAbove127IsRead() throws Exception {
        String xml = "<netvar netVarSizeType=\"extended\" netVarID=\"3\" netVarSize=\"200\" netVarScope=\"LOCAL\"/>";
        XMLNetvar netvar = JAXBContext.newInstance(XMLNetvar.class).createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(xml)), XMLNetvar.class).getValue();
        assertEquals(200, netvar.getNetVarSize());
    }

    @Test
    public void ioChannelSizeOfSixteenBytesIsRead() throws Exception {
        String xml = "<ioChannel netVarID=\"3\" netVarSize=\"128\" netVarScope=\"LOCAL\" startBitPos=\"0\" variableSizeInBit=\"128\"/>";
        XMLIoChannel io = JAXBContext.newInstance(XMLIoChannel.class).createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(xml)), XMLIoChannel.class).getValue();
        assertEquals(128, io.getNetVarSize());
    }
}
