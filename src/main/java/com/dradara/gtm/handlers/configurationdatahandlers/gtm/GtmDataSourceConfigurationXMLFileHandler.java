/*
 * Saves and loads a GTM data source as a JAXB XML document in a file named gtm.cfg. Writing
 * converts the GtmDataSource to its XML form with XMLGtmDataSourceBuilder.build, marshals it as
 * formatted UTF-8 and closes the stream. Reading decrypts the file into memory, unmarshals it
 * through a StAX reader, and rebuilds the data source with XMLGtmDataSourceBuilder.process. Errors
 * in either direction are logged at SEVERE, not thrown.
 */
package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.crypto.Encryption;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.configurationdata.jaxb.XMLGtmDataSource;
import com.dradara.gtm.handlers.xml.jaxb.XMLGtmDataSourceBuilder;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementContainer;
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

public class GtmDataSourceConfigurationXMLFileHandler implements IDataSourceConfigurationXMLFileHandler {

    /**
     * Used as the whole file name, not a suffix: read accepts only a file named exactly gtm.cfg.
     */
    public static final String GTMDS_EXT = "gtm.cfg";

    public GtmDataSourceConfigurationXMLFileHandler() {
    }

    public String getFileName() {
        return GTMDS_EXT;
    }

    public void write(KBByteArrayOutputStream os, IDataSource aDs, MeasurementIDProvider aMeasurementIdProvider, MeasurementConfigurationData mcd) {
        // Any other data source type writes nothing and leaves os open.
        if (aDs instanceof GtmDataSource) {

            try {
                XMLGtmDataSource xmlDs = new XMLGtmDataSourceBuilder().build(aMeasurementIdProvider, (GtmDataSource) aDs, mcd);

                // The context is built from the package name of XMLGtmDataSource, so it covers the
                // JAXB classes of that package.
                JAXBContext jaxbCtx = JAXBContext.newInstance(XMLGtmDataSource.class.getPackage().getName());

                Marshaller marshaller = jaxbCtx.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

                marshaller.marshal(xmlDs, os);

                // The stream is closed here, so callers cannot append to it after write returns.
                os.close();
            } catch (JAXBException ex) {
                // Failures are only logged; the caller gets no signal, and os may hold partial
                // output.
                Logger.getLogger(GtmDataSourceConfigurationXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(GtmDataSourceConfigurationXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public IDataSource read(MeasurementContainer aMc, File file, MeasurementIDProvider aMeasurementIdProvider, FileManager fileManager) {
        IDataSource ds = null;

        // A missing file or any other name, e.g. "other.cfg", returns null without reading
        // anything.
        if (file.exists() && file.getName().equals(getFileName())) {
            try {
                InputStream tempIs = new FileInputStream(file);
                KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();

                try {
                    // The whole decrypted content is buffered in tmp before parsing, and the file
                    // stream is closed even if decryption fails.
                    Encryption.decrypt(tempIs, tmp);
                } finally {
                    tempIs.close();
                }

                JAXBContext jaxbCtx = JAXBContext.newInstance(XMLGtmDataSource.class.getPackage().getName());

                Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
                // no DTDs or external entities in the configuration file
                XMLInputFactory xif = XMLInputFactory.newInstance();
                xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                XMLStreamReader xsr = xif.createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));

                // Unmarshalling with a declared type returns a JAXBElement whose value is taken,
                // so the root element name is not matched against a class.
                XMLGtmDataSource xmlDs = unmarshaller.unmarshal(xsr, XMLGtmDataSource.class).getValue();
                // The measurement container, id provider and file manager are passed on so the
                // builder can rebuild the data source in its context.
                ds = new XMLGtmDataSourceBuilder().process(aMc, xmlDs, aMeasurementIdProvider, fileManager);

            } catch (JAXBException jaxbEx) {
                Logger.getLogger(GtmDataSourceConfigurationXMLFileHandler.class.getName()).log(Level.SEVERE, null, jaxbEx);
            } catch (XMLStreamException xSEx) {
                Logger.getLogger(GtmDataSourceConfigurationXMLFileHandler.class.getName()).log(Level.SEVERE, null, xSEx);
            } catch (IOException ioEx) {
                Logger.getLogger(GtmDataSourceConfigurationXMLFileHandler.class.getName()).log(Level.SEVERE, null, ioEx);
            }
        }
        // Null is returned on any decrypt, parse or I/O error, and the error is logged.
        return ds;
    }
}
