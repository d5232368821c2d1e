/*
 * Stores and loads an SU06A data source as an XML configuration file with the fixed name
 * su06a.cfg. write turns the data source into its JAXB form through XMLV2SU06ADataSourceBuilder
 * and marshals it into the given stream. read decrypts the file into memory, unmarshals the XML,
 * and has the same builder turn it back into a data source, taking IDs from the
 * MeasurementIDProvider. Failures are logged at SEVERE rather than thrown.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.crypto.Encryption;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.handlers.xml.jaxb.v2.XMLV2SU06ADataSourceBuilder;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SU06ADataSourceXMLFileHandler implements IDataSourceConfigurationXMLFileHandler {

    /**
     * read accepts only a file whose name equals this exactly; a file with any other name is
     * ignored.
     */
    public static final String SU06DS_EXT = "su06a.cfg";

    @Override
    public String getFileName() {
        return SU06DS_EXT;
    }

    @Override
    public void write(KBByteArrayOutputStream os, IDataSource ds, MeasurementIDProvider measurementIdProvider, MeasurementConfigurationData mcd) {
        // A data source of any other type is skipped, and nothing is written to the stream.
        if(ds instanceof SU06ADataSource){
            try {
                XMLV2Su06ADataSource xmlDs = new XMLV2SU06ADataSourceBuilder().build(measurementIdProvider, (SU06ADataSource)ds, mcd);
                // The JAXB context is built from the generated class's package on every call.
                JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2Su06ADataSource.class.getPackage().getName());
                Marshaller marshaller = jaxbCtx.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                marshaller.marshal(xmlDs, os);

                // The caller's stream is closed here after a successful marshal. On an exception
                // the close is skipped, and the stream may hold partial output.
                os.close();
            } catch (JAXBException ex) {
                Logger.getLogger(SU06ADataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(SU06ADataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public IDataSource read(MeasurementContainer mc, File file, MeasurementIDProvider measurementIdProvider, FileManager fileManager) {
        // Stays null when the file is missing, has another name, or a caught exception occurs, so
        // callers must check for null.
        IDataSource ds = null;
        if(file.exists() && file.getName().equals(getFileName())) {
            try {
                InputStream tempIs = new FileInputStream(file);
                //Decrypt
                KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
                try {
                    Encryption.decrypt(tempIs, tmp);
                } finally {
                    // Closed in finally so the file handle is released even when decryption
                    // throws.
                    tempIs.close();
                }

                JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2Su06ADataSource.class.getPackage().getName());
                Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();

                XMLInputFactory xif = XMLInputFactory.newInstance();
                // DTD support and external entities are switched off on the factory before the
                // reader is created, so the reader does not resolve them.
                xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                XMLStreamReader xsr = xif.createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));

                // Passing the target class lets the XML be read as that type whatever name its
                // root element has.
                XMLV2Su06ADataSource xmlDs = unmarshaller.unmarshal(xsr, XMLV2Su06ADataSource.class).getValue();

                ds = new XMLV2SU06ADataSourceBuilder().process(xmlDs, measurementIdProvider);
            } catch (JAXBException | XMLStreamException | IOException e) {
                Logger.getLogger(SU06ADataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, e);
            }
        }

        return ds;
    }

}
