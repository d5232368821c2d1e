/*
 * Reads and writes the graphical view configuration file for a DlgDisplayConfiguration. write
 * builds the JAXB view through XMLV2DlgGraphicalViewBuilder, adds window mode and channel
 * visibility, and marshals it as formatted UTF-8 XML into the given stream. read accepts only an
 * existing file named dc.cfg. It decrypts that file into memory, unmarshals the view through a
 * StAX reader and hands it to the builder to rebuild the configuration.
 */
package com.dradara.esra.handlers.xml.jaxb.v2;

import com.dradara.crypto.Encryption;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.ObjectFactory;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2GraphicalView;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.xml.jaxb.v2.IXMLGraphicalViewFileHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceXMLFileHandler;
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

public class XMLV2DlgGraphicalViewFileHandler implements IXMLGraphicalViewFileHandler {

  /**
   * Requires mcd's display configuration to be a DlgDisplayConfiguration. JAXB and I/O failures
   * are logged and rethrown as IllegalStateException.
   */
  @Override
  public void write(KBByteArrayOutputStream os, MeasurementConfigurationData mcd) {
    try {
      final XMLV2DlgGraphicalViewBuilder builder = new XMLV2DlgGraphicalViewBuilder();
      final XMLV2GraphicalView view = builder.build(
          (DlgDisplayConfiguration) mcd.getDisplayConfiguration(),
          mcd,
          mcd.getMeasurementIdProvider(),
          new ObjectFactory());

      // The builder leaves these two view fields unset, so they are filled here before
      // marshalling.
      view.setWindowMode(mcd.getDisplayConfiguration().getWindowMode().getAttribute());
      view.setMeasuredChannelsVisible(mcd.getDisplayConfiguration().isMeasuredChannelsVisible());

      // The context is resolved from the generated package, so every class of that package is
      // known to the marshaller.
      final JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2GraphicalView.class.getPackage().getName());
      final Marshaller marshaller = jaxbCtx.createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      marshaller.marshal(view, os);
      // The output stream is closed here only after a successful marshal.
      os.close();
    } catch (JAXBException | IOException ex) {
      Logger.getLogger(SU06ADataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
      throw new IllegalStateException("Unable to write display configuration", ex);
    }
  }

  @Override
  public DisplayConfiguration read(MeasurementContainer mc, File file, MeasurementConfigurationData mcd) {
    DlgDisplayConfiguration dConfig = null;
    // A missing file or any other file name returns null without reading.
    if (file.exists() && file.getName().equals(getFileName())) {
      try {
        final KBByteArrayOutputStream tmp;
	// The whole file is decrypted into an in-memory buffer, and try-with-resources closes the file
	// before parsing starts.
	try (InputStream tempIs = new FileInputStream(file)) {
	    tmp = new KBByteArrayOutputStream();
	    Encryption.decrypt(tempIs,tmp);
	}
        final JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2GraphicalView.class.getPackage().getName());
        final Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
        final XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        // no DTDs or external entities in the configuration file
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        final XMLStreamReader xsr = xmlInputFactory.createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));
        // Unmarshalling against the declared type reads the root element as a view whatever its
        // name, and getValue unwraps it.
        final XMLV2GraphicalView xmlDs = unmarshaller.unmarshal(xsr, XMLV2GraphicalView.class).getValue();

        final XMLV2DlgGraphicalViewBuilder builder = new XMLV2DlgGraphicalViewBuilder();
        // process registers the rebuilt windows, plots and displayed channels in mcd as it goes.
        dConfig = builder.process(xmlDs, mcd);
      } catch (JAXBException | XMLStreamException | IOException e) {
        // an unreadable file yields no display configuration
        Logger.getLogger(XMLV2DlgGraphicalViewFileHandler.class.getName()).log(Level.SEVERE, null, e);
      }
    }

    return dConfig;
  }

  @Override
  public String getFileName() {
    // The only file name read accepts.
    return "dc.cfg";
  }
}
