/*
 * Writes a ProjectElements tree to a file as indented XML and reads one back from a stream, using
 * a JAXBContext supplied by the caller. Each call creates its own marshaller or unmarshaller from
 * that context, and JAXB or stream-parser errors are rethrown as the reader or writer exceptions
 * carrying only the error's text.
 */
package com.dradara.data.jaxbXMLHandler;

import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.data.XMLHandler.XMLWriterException;
import com.dradara.data.custom.ProjectElements;

import java.io.File;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CustomJaxbXmlHandler {

    private final JAXBContext jc;

    public CustomJaxbXmlHandler(JAXBContext _jc) {
        jc = _jc;
        
    }

    public void toXML(ProjectElements data, File file) throws XMLWriterException {
        
        try {
            Marshaller marshaller = jc.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(data, file);
        } catch (JAXBException ex) {
            throw new XMLWriterException(ex.toString());
        }
    }
    
    public ProjectElements toObj(InputStream xml) throws XMLReaderException {
        
        try {
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            // parse without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            // These properties must be set before createXMLStreamReader, since the reader takes
            // the factory's settings when it is built.
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = xif.createXMLStreamReader(xml);
            // If the root element binds to a class other than ProjectElements, this cast throws
            // ClassCastException, which neither catch block handles.
            return (ProjectElements) unmarshaller.unmarshal(reader);
        } catch (JAXBException ex) {
            throw new XMLReaderException(ex.toString());
        } catch (XMLStreamException ex) {
            throw new XMLReaderException(ex.toString());
        }
    }
}
