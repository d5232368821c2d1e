package com.dradara.esra.handlers.xml;

import com.dradara.crypto.Encryption;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLConfiguration;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.esra.handlers.kcf.DataLogFileHandler;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.StreamCopy;
import com.dradara.util.io.TempFile;
import com.dradara.util.progress.IProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads the data log files of the ST03A format: DLG archives and DCC configurations (a KCF
 * container holding the same archive without data). The archive holds a "Comment" entry, the
 * configuration entry (encrypted, or plain XML with a digest) and one data entry per logged
 * channel. The configuration is converted into the current folder structure, which the data log
 * handler then reads like an EDC or EDLG file. Saving always writes the current format.
 */
public class ST03AOldDataLogFileHandler extends DataLogFileHandler {

    private static final String ST03A_CONFIG_FILE_NAME = "ST03AMeasurementConfiguration.tmp";
    private static final String COMMENT_ENTRY_NAME = "Comment";
    /** First header field of an encrypted configuration entry. */
    private static final String ENCRYPTION_VERSION = "V1";

    public ST03AOldDataLogFileHandler(Map<Class, Object> interfaceToBuilder) {
        super(interfaceToBuilder);
    }

    /**
     * Data entries are stored as "DATA\Data_i", numbered in archive order; i is the frame id the
     * converter gives the channel named after the entry (without its extension).
     */
    @Override
    public void read_unpackFiles(InputStream is, MeasurementFileType fileType, IProgressListener progressListener, int phaseID,
            FileManager fileManager, int fileCount, MeasurementContainer mc) throws IOException {
        progressListener.setPercent(phaseID, 0, 50, 5000);
        HashMap<Integer, String> loggedDatChannels = new HashMap<>();
        KBByteArrayOutputStream configuration = null;
        int i = 0;
        try (ZipInputStream zis = new ZipInputStream(is)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (entry.getName().endsWith(ST03A_CONFIG_FILE_NAME)) {
                    configuration = new KBByteArrayOutputStream();
                    new StreamCopy(zis, false, 1, configuration, 16384, false, null, 0).copy();
                } else if (entry.getName().endsWith(COMMENT_ENTRY_NAME)) {
                    continue;
                } else {
                    loggedDatChannels.put(i, entry.getName().replaceFirst("[.][^.]+$", ""));
                    File entryFile = new TempFile(fileManager.getFullPath("DATA\\Data_" + i));
                    try (OutputStream os = new FileOutputStream(entryFile)) {
                        new StreamCopy(zis, false, 1, os, 16384, false, null, 0).copy();
                    }
                    i++;
                }
            }
        }
        if (configuration == null) {
            throw new IOException(getString("Error_during_file_open"));
        }
        ST03ADlgConfigurationConverter.convert(mc, fileManager, readConfiguration(configuration), loggedDatChannels);
        progressListener.setPercent(phaseID, 50, 100, 5000);
    }

    /**
     * An entry whose header starts with the encryption version is decrypted; any other entry is
     * read as XML with a digest, which must match.
     */
    static XMLConfiguration readConfiguration(KBByteArrayOutputStream configuration) throws IOException {
        InputStream xml;
        if (isEncrypted(configuration)) {
            KBByteArrayOutputStream decrypted = new KBByteArrayOutputStream();
            Encryption.decrypt(new KBByteArrayInputStream(configuration.getBuffer()), decrypted);
            xml = new KBByteArrayInputStream(decrypted.getBuffer());
        } else {
            try {
                xml = DigestManager.readDigest(configuration.getBuffer(), true);
            } catch (InvalidDigestException e) {
                throw new IOException(getString("Error_during_file_open"), e);
            }
        }
        try {
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLConfiguration.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(xml);
            XMLConfiguration xmlConfig = unmarshaller.unmarshal(xsr, XMLConfiguration.class).getValue();
            xsr.close();
            return xmlConfig;
        } catch (JAXBException | XMLStreamException ex) {
            throw new IOException(getString("Error_during_file_open"), ex);
        } finally {
            xml.close();
        }
    }

    private static boolean isEncrypted(KBByteArrayOutputStream configuration) {
        try {
            String[] header = Encryption.readHeaderFromStream(new KBByteArrayInputStream(configuration.getBuffer()));
            return header != null && header.length > 0 && ENCRYPTION_VERSION.equals(header[0]);
        } catch (IOException e) {
            return false;
        }
    }

    private static String getString(String key) {
        return KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString(key);
    }

    @Override
    public List<MeasurementFileType> getSupportedFileDescriptors() {
        List<MeasurementFileType> descriptors = new ArrayList<>();
        descriptors.add(ESRAFileTypes.DCC);
        descriptors.add(ESRAFileTypes.DLG);
        return descriptors;
    }

    @Override
    protected boolean isSupportedFileType(File configFile) {
        String name = configFile.getName().toLowerCase();
        return name.endsWith(ESRAFileTypes.DCC.getExtension()) || name.endsWith(ESRAFileTypes.DLG.getExtension());
    }

    /**
     * A DCC must be a KCF container whose archive holds the ST03A configuration entry; a DLG must
     * be such an archive itself.
     */
    @Override
    public boolean isSupported(File configFile) {
        if (!isSupportedFileType(configFile)) {
            return false;
        }
        try {
            File archive = configFile;
            if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.DCC.getExtension())) {
                try (InputStream fis = new FileInputStream(configFile)) {
                    archive = new ConfigKCFReader().read(fis, null);
                }
                if (archive == null) {
                    return false;
                }
            }
            try (ZipInputStream zis = new ZipInputStream(new FileInputStream(archive))) {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.getName().endsWith(ST03A_CONFIG_FILE_NAME)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // not readable: not supported
        }
        return false;
    }
}
