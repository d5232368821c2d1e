/*
 * Loads a Configuration from a chunked container file. The top-level chunks are read, each
 * DLGHeaderChunk's sub-chunks are scanned for ST03ADataChunk entries, and the file each one names
 * is passed through Encryption.decrypt into a buffer that JAXB unmarshals via a SAX parser. The
 * result replaces a blank Configuration from ObjectFactory, so a file with no matching chunk
 * yields that blank object rather than null.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import com.dradara.crypto.Encryption;
import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;
import com.dradara.data.kcf.dlg.DLGHeaderChunk;
import com.dradara.data.kcf.dlg.ST03ADataChunk;
import com.dradara.util.io.ZipKBByteArrayInputStream;
import com.dradara.util.io.ZipKBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ConfigurationReader
{

    public ConfigurationReader()
    {
    }

    /**
     * If several ST03ADataChunk entries are found, each is unmarshalled in turn and overwrites
     * config, so the last one read is returned.
     */
    public Configuration read(File file) throws IOException
    {
        ObjectFactory factory = new ObjectFactory();
        Configuration config = factory.createConfiguration();
        try (FileInputStream inFile = new FileInputStream(file))
        {
            ContainerChunk root = new ContainerChunk(ChunkType.KCF_CHTYPE_CONT);
            root.read(inFile);
            // When the root has no sub-chunks, nothing is parsed and the blank configuration is
            // returned.
            if (root.getSubChunks() != null)
            {
                for (Chunk subChunk : root.getSubChunks())
                {
                    if (subChunk instanceof DLGHeaderChunk)
                    {
                        DLGHeaderChunk dlgHeader = (DLGHeaderChunk) subChunk;
                        for (Chunk chunk : dlgHeader.getSubChunks())
                        {
                            if (chunk instanceof ST03ADataChunk)
                            {
                                ZipKBByteArrayOutputStream kcfOS = new ZipKBByteArrayOutputStream();
                                // The XML comes from a separate file referenced by the chunk, not
                                // from the container stream inFile.
                                try (InputStream kcfIS = new FileInputStream(((ST03ADataChunk)chunk).getConfigurationFile()))
                                {
                                    Encryption.decrypt(kcfIS,kcfOS);
                                }

                                JAXBContext context = JAXBContext.newInstance(Configuration.class);
                                Unmarshaller umarshaller = context.createUnmarshaller();
                                // Parser without external entity and DTD resolution
                                SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                                // The JAXB unmarshaller expects namespace-aware SAX events;
                                // without this, elements may fail to match the Configuration
                                // mapping.
                                parserFactory.setNamespaceAware(true);
                                parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                                parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                                XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
                                // The buffer filled by the decrypt step is read back as the
                                // parser's input.
                                config = (Configuration) umarshaller.unmarshal(new SAXSource(xmlReader, new InputSource(new ZipKBByteArrayInputStream(kcfOS.getBuffer()))));
                            }
                        }
                    }
                }
            }
            return config;
        }
        catch (JAXBException ex)
        {
            // JAXB failures, parser setup failures and parse errors all reach callers as an
            // IOException, the same type thrown for file read errors.
            throw new IOException();
        }
        catch (ParserConfigurationException | SAXException ex)
        {
            throw new IOException();
        }
    }

}
