package com.dradara.esra.winst.fmnl.controll;

import com.dradara.esra.winst.fmnl.controll.exceptions.XMLReadException;
import com.dradara.esra.winst.fmnl.controll.exceptions.XMLWriteException;
import com.dradara.esra.winst.fmnl.data.FMNLData;
import com.dradara.util.IProgressListener;

import java.io.File;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes fault management data through JAXB.
 */
public class JaxbXmlHandler implements IXmlHandler {

    private final JAXBContext context;

    public JaxbXmlHandler(JAXBContext context) {
        this.context = context;
    }

    @Override
    public FMNLData readData(InputStream in) throws XMLReadException {
        try {
            // no DTDs or external entities in the file
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            return (FMNLData) context.createUnmarshaller().unmarshal(inputFactory.createXMLStreamReader(in));
        } catch (JAXBException | XMLStreamException | ClassCastException | NullPointerException e) {
            throw new XMLReadException(e);
        }
    }

    @Override
    public void writeData(FMNLData data, File file, IProgressListener listener, long logCount) throws XMLWriteException {
        listener.startProgress();
        try {
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.marshal(data, file);
            listener.setPercent(100);
        } catch (JAXBException | NullPointerException e) {
            throw new XMLWriteException(e);
        } finally {
            listener.finishProgress();
        }
    }
}
