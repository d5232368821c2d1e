package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.crypto.Encryption;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc.XMLV2DbcDataSource;
import com.dradara.dbc.handlers.xml.jaxb.v2.XMLV2DBCDataSourceBuilder;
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
 * Writes a DBC data source as XML to the file dbcDS_&lt;id&gt;.cfg of the configuration, and reads it back
 * from the encrypted file.
 */
public class DBCDataSourceXMLFileHandler implements IDataSourceConfigurationXMLFileHandler {

	public static final String DBCDS = "dbcDS_";
	private String fileName;

	@Override
	public void write(KBByteArrayOutputStream os, IDataSource ds,
			MeasurementIDProvider measurementIdProvider, MeasurementConfigurationData mcd) {
		if (ds instanceof DBCDataSource) {
			// Side effect: this name is what getFileName returns. For example, id 7 gives
			// "dbcDS_7.cfg". It stays null until a DBCDataSource has been written.
			fileName  = DBCDS+ds.getId()+".cfg";
			try {
				XMLV2DbcDataSource xmlDs = new XMLV2DBCDataSourceBuilder().build(measurementIdProvider, (DBCDataSource)ds, mcd);

				JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2DbcDataSource.class.getPackage().getName());
				Marshaller marshaller = jaxbCtx.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshaller.marshal(xmlDs, os);
				// The stream is closed here, so the caller cannot append to it afterwards.
				os.close();
			} catch (JAXBException ex) {
				Logger.getLogger(DBCDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(DBCDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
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
			if (file.getName().startsWith(DBCDS) && file.getName().endsWith(".cfg")) {
				try {
					InputStream tempIs = new FileInputStream(file);
					KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
					// The whole file is decrypted into memory before parsing starts.
					try {
						Encryption.decrypt(tempIs, tmp);
					} finally {
						tempIs.close();
					}

					JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2DbcDataSource.class.getPackage().getName());
					Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
					XMLInputFactory xif = XMLInputFactory.newInstance();
					// DTDs and external entities are switched off, so the parser resolves nothing
					// outside the decrypted buffer.
					xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
					xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
					XMLStreamReader xsr = xif.createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));
					XMLV2DbcDataSource xmlDs = unmarshaller.unmarshal(xsr, XMLV2DbcDataSource.class).getValue();
					ds = new XMLV2DBCDataSourceBuilder().process(xmlDs, measurementIdProvider, fileManager);
				} catch (JAXBException | XMLStreamException | IOException e) {
					// an unreadable file yields no data source
					Logger.getLogger(DBCDataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, e);
				}
			}
		}
		return ds;
	}
}
