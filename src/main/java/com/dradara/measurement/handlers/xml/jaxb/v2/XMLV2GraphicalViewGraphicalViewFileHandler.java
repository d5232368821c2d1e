/*
 * Saves and loads the display configuration file named by getFileName, using the version 2
 * graphical view schema. write builds the JAXB tree with the builder, adds window mode and channel
 * list visibility, then marshals it as formatted UTF-8 into the given stream and closes it. read
 * decrypts the file into memory, unmarshals it through a StAX reader with external entities turned
 * off, and passes the result to the builder's process. Errors while writing become an
 * IllegalStateException; the listed errors while reading give null.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.crypto.Encryption;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview.XMLV2GraphicalViewGraphicalView;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Handler for reading / writing the display configuration XML file.
 */
public class XMLV2GraphicalViewGraphicalViewFileHandler implements IXMLGraphicalViewFileHandler {

    @Override
    public void write(KBByteArrayOutputStream os, MeasurementConfigurationData mcd) {
        try {
            // build does not set window mode or visibility, so both are copied onto the view right
            // after.
            XMLV2GraphicalViewGraphicalView view = new XMLV2GraphicalViewGraphicalViewBuilder().build(mcd.getDisplayConfiguration().getWindows(), mcd.getMeasuredChannelGroups(), mcd.getMeasurementIdProvider(), new ObjectFactory());
            view.setWindowMode(mcd.getDisplayConfiguration().getWindowMode().getAttribute());
            view.setMeasuredChannelsVisible(mcd.getDisplayConfiguration().isMeasuredChannelsVisible());
            // The context is built from the generated package name, so that package's
            // ObjectFactory must know every type in the tree.
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2GraphicalViewGraphicalView.class.getPackage().getName());
            Marshaller marshaller = jaxbCtx.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(view, os);
            // The stream is closed here, so callers cannot append to it afterwards.
            os.close();
        } catch (JAXBException | IOException e) {
            throw new IllegalStateException("Unable to write display configuration", e);
        }
    }
    
    @Override
    public DisplayConfiguration read(MeasurementContainer mc, File file, MeasurementConfigurationData mcd) {
        DisplayConfiguration dConfig = null;
        // Only an existing file whose name equals getFileName is read. Any other file returns null
        // without being opened.
        if(file.exists() && file.getName().equals(this.getFileName())) {
            try {
                KBByteArrayOutputStream decrypted;
                try(InputStream tempIs = new FileInputStream(file)) {
                    decrypted = new KBByteArrayOutputStream();
                    // The whole file is decrypted into memory before parsing. Try-with-resources
                    // closes the file stream even if decryption throws.
                    Encryption.decrypt(tempIs, decrypted);
                }
                JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2GraphicalViewGraphicalView.class.getPackage().getName());
                Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
                XMLInputFactory xif = XMLInputFactory.newInstance();
                // do not resolve external entities from the file
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                XMLStreamReader xsr = xif.createXMLStreamReader(new KBByteArrayInputStream(decrypted.getBuffer()));
                // Unmarshalling against the declared type maps the root element to this class
                // directly.
                XMLV2GraphicalViewGraphicalView xmlDs = unmarshaller.unmarshal(xsr, XMLV2GraphicalViewGraphicalView.class).getValue();
                dConfig = new XMLV2GraphicalViewGraphicalViewBuilder().process(xmlDs, mcd);
            } catch (JAXBException | XMLStreamException | IOException e) {
            }
        }
        // Null means a missing or differently named file, or a JAXB, XML stream or IO error.
        // Unchecked exceptions from process, such as a NumberFormatException from a bad color,
        // still propagate.
        return dConfig;
    }
    
    @Override
    public String getFileName() {
        // read compares the file name against this exact value.
        return "dc.cfg";
    }

}
