/*
 * Stores one expression data source as a JAXB XML configuration file and loads it back. write
 * converts the source with XMLV2ExpressionDataSourceBuilder.build, marshals it into the given
 * stream as formatted UTF-8, and records the name the file is to be stored under. read decrypts a
 * matching file into memory and unmarshals it with a StAX reader that has DTD and external-entity
 * support turned off. The builder's process method then turns the result back into a data source.
 * JAXB, XML-stream and IO failures are logged at SEVERE rather than thrown, so read then returns
 * null.
 */
package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.crypto.Encryption;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.handlers.xml.jaxb.v2.XMLV2ExpressionDataSourceBuilder;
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

/**
 * Implementation of the <code>IDataSourceConfigurationXMLFileHandler</code>
 * interface for expression data sources.
 */
public class ExpressionDataSourceXMLFileHandler implements IDataSourceConfigurationXMLFileHandler {

    /**
     * The name of the configuration file.
     */
    private String fileName;

    /**
     * Prefix of the file names this class produces: prefix, data source id, then ".cfg". For
     * example, id 7 gives expressionDS_7.cfg.
     */
    public static final String EXPRESSIONDS = "expressionDS_";

    /**
     * Null until write has handled an ExpressionDataSource; after that, the name from the most
     * recent such write.
     */
    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void write(KBByteArrayOutputStream os, IDataSource ds, MeasurementIDProvider measurementIdProvider, MeasurementConfigurationData mcd) {
        // Other data source types are ignored: nothing is written and the recorded file name stays
        // unchanged.
        if (ds instanceof ExpressionDataSource) {
            fileName = EXPRESSIONDS + ds.getId() + ".cfg";
            try {
                XMLV2ExpressionDataSource xmlDs = new XMLV2ExpressionDataSourceBuilder().build(measurementIdProvider, (ExpressionDataSource) ds, mcd);
                // The context is built from the whole package of the generated XML classes, and a
                // new context is created on every call.
                JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2ExpressionDataSource.class.getPackage().getName());
                Marshaller marshaller = jaxbCtx.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_ENCODING,
                        "UTF-8");
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
                        Boolean.TRUE);
                marshaller.marshal(xmlDs, os);
                // The stream is closed only after marshalling succeeds.
                os.close();
            } catch (JAXBException ex) {
                Logger.getLogger(ExpressionDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(ExpressionDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public IDataSource read(MeasurementContainer mc, File file, MeasurementIDProvider measurementIdProvider, FileManager fileManager) {
        IDataSource ds = null;
        // Accepts only existing files whose name starts with "expression" and ends with ".cfg",
        // which includes the names write produces. Any other file returns null without being
        // opened.
        if (file.exists() && file.getName().startsWith("expression") && file.getName().endsWith(".cfg")) {
            try {
                InputStream tempIs = new FileInputStream(file);
                KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
                try {
                    // The whole file is decrypted into an in-memory buffer before parsing, and the
                    // finally block closes the file stream even if decryption fails.
                    Encryption.decrypt(tempIs, tmp);
                } finally {
                    tempIs.close();
                }
                JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2ExpressionDataSource.class.getPackage().getName());
                Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
                XMLInputFactory xif = XMLInputFactory.newInstance();
                // no DTDs or external entities in the configuration files
                xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                XMLStreamReader xsr = xif.
                        createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));
                // Unmarshalling against a declared type binds the root element to
                // XMLV2ExpressionDataSource whatever the element's name is.
                XMLV2ExpressionDataSource xmlDs = unmarshaller.unmarshal(xsr, XMLV2ExpressionDataSource.class).getValue();
                // The builder rebuilds the domain object from the XML form, using the id provider
                // and the container's properties.
                ds = new XMLV2ExpressionDataSourceBuilder().process(xmlDs, measurementIdProvider, mc.getProperties());
            } catch (JAXBException | XMLStreamException | IOException e) {
                Logger.getLogger(ExpressionDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, e);
            }
        }
        return ds;
    }
}
