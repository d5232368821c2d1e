package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.crypto.Encryption;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuDataSource;
import com.dradara.dcu.handlers.xml.jaxb.XMLDcuDataSourceBuilder;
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

/**
 * Writes a DCU data source (TCH or V3) as XML to the file dcuDS_&lt;id&gt;.cfg of the configuration,
 * and reads it back from the encrypted file.
 */
public class DcuDataSourceXMLFileHandler implements IDataSourceConfigurationXMLFileHandler {

	public static final String DCUDS = "dcuDS_";
	private String fileName;

	@Override
	public void write(KBByteArrayOutputStream os, IDataSource ds,
			MeasurementIDProvider measurementIdProvider, MeasurementConfigurationData mcd) {
		if (ds instanceof DcuDataSource) {
			// Side effect: this name is what getFileName returns. For example, id 7 gives
			// "dcuDS_7.cfg". It stays null until a DcuDataSource has been written.
			fileName  = DCUDS+ds.getId()+".cfg";
			try {
				XMLDcuDataSource xmlDs = new XMLDcuDataSourceBuilder().build(measurementIdProvider, (DcuDataSource)ds, mcd);

				JAXBContext jaxbCtx = JAXBContext.newInstance(XMLDcuDataSource.class.getPackage().getName());
				Marshaller marshaller = jaxbCtx.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshaller.marshal(xmlDs, os);
				// The stream is closed here, so the caller cannot append to it afterwards.
				os.close();
			} catch (JAXBException ex) {
				Logger.getLogger(DcuDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(DcuDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler#getFileName()
	 */
	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public IDataSource read(MeasurementContainer mc, File file,
			MeasurementIDProvider measurementIdProvider, FileManager fileManager) {
		IDataSource ds = null;
		if (file.exists()) {
			// Accepts only names following the pattern used by write; any other file yields null.
			if (file.getName().startsWith(DCUDS) && file.getName().endsWith(".cfg")) {
				try {
					InputStream tempIs = new FileInputStream(file);
					KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
					// The whole file is decrypted into memory before parsing starts.
					try {
						Encryption.decrypt(tempIs, tmp);
					} finally {
						tempIs.close();
					}

					JAXBContext jaxbCtx = JAXBContext.newInstance(XMLDcuDataSource.class.getPackage().getName());
					Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
					XMLInputFactory xif = XMLInputFactory.newInstance();
					// DTDs and external entities are switched off, so the parser resolves nothing
					// outside the decrypted buffer.
					xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
					xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
					XMLStreamReader xsr = xif.createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));
					XMLDcuDataSource xmlDs = unmarshaller.unmarshal(xsr, XMLDcuDataSource.class).getValue();
					ds = new XMLDcuDataSourceBuilder().process(xmlDs, measurementIdProvider, fileManager);
				} catch (JAXBException | XMLStreamException | IOException e) {
					// an unreadable file yields no data source
					Logger.getLogger(DcuDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, e);
				}
			}
		}
		return ds;
	}
}
