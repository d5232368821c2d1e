/*
 * Writes and reads the configuration of a DGH03 data source as XML through JAXB. write turns the
 * data source into its XML form with XMLDGH03DataSourceBuilder and marshals it into the given
 * stream. read decrypts the named file into memory, unmarshals it and has the same builder turn it
 * back into a data source. Failures in either direction are logged at SEVERE and not thrown, so
 * callers see them only as missing output or a null result.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.crypto.Encryption;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DataSource;
import com.dradara.dgh03.handlers.xml.jaxb.XMLDGH03DataSourceBuilder;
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

public class DGH03DataSourceXMLFileHandler implements IDataSourceConfigurationXMLFileHandler
{
    /**
     * read accepts a file only when its whole name equals this string, not when the name merely
     * ends with it.
     */
    public static final String DGH03DS_EXT = "dgh03.cfg";

    @Override
    public String getFileName()
    {
        return DGH03DS_EXT;
    }

    @Override
    public void write(KBByteArrayOutputStream os, IDataSource ds, MeasurementIDProvider measurementIdProvider, MeasurementConfigurationData mcd)
    {
        // Other data source kinds are ignored and nothing is written.
        if (ds instanceof DGH03DataSource)
        {
            try
            {
                XMLDgh03DataSource xmlDs = new XMLDGH03DataSourceBuilder().build(measurementIdProvider, (DGH03DataSource) ds, mcd);
                // A JAXB context is created on each call from the package of the XML classes.
                final JAXBContext jaxbCtx = JAXBContext.newInstance(XMLDgh03DataSource.class.getPackage().getName());
                final Marshaller marshaller = jaxbCtx.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                marshaller.marshal(xmlDs, os);
                os.close();
            }
            catch (JAXBException ex)
            {
                Logger.getLogger(DGH03DataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IOException ex)
            {
                Logger.getLogger(DGH03DataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public IDataSource read(MeasurementContainer mc, File file, MeasurementIDProvider measurementIdProvider, FileManager fileManager)
    {
        // Stays null when the file is missing, has another name, or any step below fails.
        IDataSource ds = null;

        if (file.exists() && file.getName().equals(getFileName()))
        {
            try
            {
                InputStream tempIs = new FileInputStream(file);
                KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
                // The finally closes the file stream even when decryption throws; the whole
                // decrypted content is held in memory before parsing.
                try
                {
                    Encryption.decrypt(tempIs, tmp);
                }
                finally
                {
                    tempIs.close();
                }

                final JAXBContext jaxbCtx = JAXBContext.newInstance(XMLDgh03DataSource.class.getPackage().getName());
                final Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
                // no DTDs or external entities in the configuration file
                XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
                xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
                xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                // The parser reads the decrypted bytes from the in-memory buffer, not the file on
                // disk.
                XMLStreamReader xsr = xmlInputFactory.createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));
                // Unmarshalling against the declared class binds the root element to
                // XMLDgh03DataSource, and getValue unwraps it.
                XMLDgh03DataSource xmlDs = unmarshaller.unmarshal(xsr, XMLDgh03DataSource.class).getValue();
                // The same builder class that write uses converts the XML object back into a data
                // source, given the ID provider.
                ds = new XMLDGH03DataSourceBuilder().process(xmlDs, measurementIdProvider);
            }
            catch (JAXBException e)
            {
                Logger.getLogger(DGH03DataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, e);
            }
            catch (XMLStreamException e)
            {
                Logger.getLogger(DGH03DataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, e);
            }
            catch (IOException e)
            {
                Logger.getLogger(DGH03DataSourceXMLFileHandler.class.getName()).log(Level.SEVERE, null, e);
            }

        }
        return ds;
    }

}
