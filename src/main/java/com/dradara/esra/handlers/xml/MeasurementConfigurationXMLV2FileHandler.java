/*
 * Reads and writes measurement configurations stored as zip archives that hold an encrypted XML
 * descriptor named by getConfigFileName(), along with data-source, data and other files. On read,
 * the file type is picked from the name's extension, the archive is unpacked into the
 * FileManager's folders, the descriptor is decrypted into memory, unmarshalled with JAXB, and
 * handed to ConvertV2MCD.process to fill the MeasurementContainer. On write, the CONFIG folder is
 * cleared, and ConvertV2MCD.build produces the descriptor, which is marshalled and encrypted into
 * that folder together with data-source XML files; then the folders are zipped into the target
 * stream. The FileManager's folders are the state shared between steps, so each step depends on
 * the files written by the one before it. isSupported accepts an archive when the descriptor's
 * encryption header carries this handler's version string.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.crypto.Encryption;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.configurationdatahandlers.MeasurementConfigurationHandler;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasurementConfiguration;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.xml.XMLBuilderHelper;
import com.dradara.measurement.handlers.xml.XMLResourceBundle;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.StreamCopy;
import com.dradara.util.io.TempFile;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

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
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Each read and write goes through an IProgressListener: phases are registered first, setPercent
 * is called per phase ID, and finishProgress is called in a finally block.
 */
public class MeasurementConfigurationXMLV2FileHandler implements IMeasurementConfigurationFileHandler {

    /**
     * Passed unchanged to every ConvertV2MCD created for parsing on read and for building on
     * write.
     */
    private final Map<Class, Object> interfaceToBuilder;
    /**
     * Entry and file name of the encrypted descriptor; code reaches it through
     * getConfigFileName(), so an override changes the name used by read, write and isSupported
     * together.
     */
    public static final String CONFIG_FILE_NAME = "config.cfg";

    public MeasurementConfigurationXMLV2FileHandler(Map<Class, Object> interfaceToBuilder) {
        this.interfaceToBuilder = interfaceToBuilder;
    }

    @Override
    public void read(MeasurementContainer mc, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        final List<ProgressPhase> phases = new ArrayList<>();
        // Unpacking gets 90 of the 100 weight points, and decrypting and parsing get 5 each. The
        // IDs 0, 1 and 2 are what the later setPercent calls refer to.
        final ProgressPhase unPackPhase = new ProgressPhase(0, XMLResourceBundle.getString("Unpacking_in_progress"), 90, false);
        final ProgressPhase decryptPhase = new ProgressPhase(1, XMLResourceBundle.getString("Decrypt_in_progress"), 5, false);
        final ProgressPhase parsePhase = new ProgressPhase(2, XMLResourceBundle.getString("Reading_in_progress"), 5, false);
        phases.add(unPackPhase);
        phases.add(decryptPhase);
        phases.add(parsePhase);
        progressListener.setProgressPhases(phases);
        // Entry count used as the divisor for unpack progress. If the file cannot be opened as a
        // ZipFile the count stays 0, and the unpack loop then stops before its first entry.
        int size = 0;
        try {
            ZipFile zf = new ZipFile(configFile);
            size = zf.size();
            zf.close();

        } catch (IOException e) {

        }

        try {

            // MMC is kept when no known extension matches the lowercased file name; only the XMC
            // branch replaces the plain file stream.
            MeasurementFileType fileType = ESRAFileTypes.MMC;

            InputStream fis = new FileInputStream(configFile);
            if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EMD.getExtension())) {
                fileType = ESRAFileTypes.EMD;
            } else
                if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EMC_V2.getExtension())) {
                    fileType = ESRAFileTypes.EMC_V2;
                } else
                    if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.MMD.getExtension())) {
                        fileType = ESRAFileTypes.MMD;
                    } else
                        if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.XMD.getExtension())) {
                            fileType = ESRAFileTypes.XMD;
                        } else
                            if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.XMC.getExtension())) {
                                fileType = ESRAFileTypes.XMC;
                                // For XMC the plain stream is closed and replaced by
                                // DigestManager's stream. Its flag is true when the digestChecking
                                // property is false, and an InvalidDigestException surfaces as an
                                // IOException.
                                fis.close();
                                try {
                                    fis = DigestManager.readDigest(configFile, mc.getProperties().getKBProperties().getBooleanPropertyValue("digestChecking").booleanValue() == false);
                                } catch (InvalidDigestException ex) {
                                    throw new IOException("FileCannotbeopen", ex);
                                }
                            }

            // The order matters: unpacking must write the descriptor into the CONFIG folder before
            // read_readConfigurationFile opens it from there.
            read_unpackFiles(fis, fileType, progressListener, unPackPhase.getPhaseId(), fileManager, size, mc);

            InputStream configurationIS = read_readConfigurationFile(progressListener, decryptPhase.getPhaseId(), fileManager);

            read_parseConfigurationInputStream(mc, configurationIS, progressListener, parsePhase.getPhaseId(), fileManager, false);
            configurationIS.close();
        } finally {
            // Runs whether reading succeeded or threw, so the listener is always told the work has
            // ended.
            progressListener.finishProgress();
        }
    }

    /**
     * Streams each non-directory entry into a TempFile at fileManager.getFullPath(entryName).
     * Directory entries create nothing but still advance count, so progress stays proportional to
     * the entry total.
     */
    protected void read_unpackFiles(InputStream is, MeasurementFileType fileType, IProgressListener progressListener, int phaseID, FileManager fileManager, int fileCount, MeasurementContainer mc) throws IOException {
        final ZipInputStream zis = new ZipInputStream(is);
        ZipEntry ze;
        OutputStream fous = null;
        try {
            int count = 0;
            // Ends at the last entry, or immediately when fileCount is 0.
            while ((ze = zis.getNextEntry()) != null && fileCount > 0) {
                String entryName = ze.getName();
                // A single absolute or parent-relative name aborts the whole read with an
                // IOException before any path is built from it.
                if (!isRelativeEntryName(entryName)) {
                    throw new IOException("Invalid zip entry name: " + entryName);
                }
                String filePath = fileManager.getFullPath(entryName);

                if (!ze.isDirectory()) {
                    File f = new TempFile(filePath);
                    fous = new FileOutputStream(f);
                    // Each file gets a slice of the phase, for example fileCount 4 and count 1
                    // give the range 25 to 50 percent.
                    progressListener.setPercent(phaseID, 100 * count / fileCount, 100 * (count + 1) / fileCount, 30000L);
                    StreamCopy streamCopy = new StreamCopy(zis, false, 1l, fous, 16384, false, null, 0);
                    streamCopy.copy();
                    // The stream is closed per entry; if the copy throws, fous still refers to it
                    // and the finally block closes it.
                    fous.close();
                }
                count++;
            }
        } finally {
            // Close failures are swallowed so they cannot replace an exception thrown from the
            // loop.
            try {
                zis.close();
            } catch (IOException ex) {
            }
            if (fous != null) {
                try {
                    fous.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Backslashes are turned into slashes first, so Windows-style names are checked the same way.
     * "/a" and "C:/a" fail the prefix test, "a/../b" fails on its ".." segment, and "a/..b" passes
     * because only a whole segment equal to ".." is rejected.
     */
    private static boolean isRelativeEntryName(String entryName) {
        String name = entryName.replace('\\', '/');
        if (name.startsWith("/") || (name.length() > 1 && name.charAt(1) == ':')) {
            return false;
        }
        for (String part : name.split("/")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    protected InputStream read_readConfigurationFile(IProgressListener progressListener, int phaseID, FileManager fileManager) throws IOException {
        // The decrypt phase reports the full 0 to 100 range at once, with 2000 passed as the time
        // value.
        progressListener.setPercent(phaseID, 0, 100, 2000);

        InputStream tempIs = new FileInputStream(fileManager.getFileName(FileManager.FOLDER_TYPE.CONFIG, getConfigFileName()));
        if (tempIs == null) {
            throw new IOException("The configuration descriptor could not be found.");
        }
        // The whole descriptor is decrypted into memory. The file is closed even if decryption
        // throws, and the caller receives a stream over the plain bytes.
        KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
        try {
            Encryption.decrypt(tempIs, tmp);
        } finally {
            tempIs.close();
        }
        return new KBByteArrayInputStream(tmp.getBuffer());
    }

    /**
     * JAXB and XML stream errors are logged and rethrown as an IOException.
     */
    protected void read_parseConfigurationInputStream(MeasurementContainer mc, InputStream is, IProgressListener progressListener, int phaseID, FileManager fileManager, boolean isDlg) throws IOException {
        // The descriptor fills the whole parse phase with a single progress range.
        progressListener.setPercent(phaseID, 0, 100, 1000L);
        XMLBuilderHelper helper = null;
        try {
            helper = new XMLBuilderHelper(0);
            // The context is built from the package of the generated classes. Unmarshalling
            // against the declared type binds the document element to
            // XMLV2MeasurementConfiguration whatever its element name.
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2MeasurementConfiguration.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            XMLInputFactory xmlif = XMLInputFactory.newInstance();
            // no DTDs or external entities in configuration files
            xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader xsr = xmlif.createXMLStreamReader(is);
            JAXBElement<XMLV2MeasurementConfiguration> xmlV2MeasurementConfigurationElement = unmarshaller.unmarshal(xsr, XMLV2MeasurementConfiguration.class);
            XMLV2MeasurementConfiguration xmlConfig = xmlV2MeasurementConfigurationElement.getValue();
            // ConvertV2MCD copies the parsed configuration into mc; isDlg is forwarded as given,
            // and read() always passes false.
            new ConvertV2MCD(interfaceToBuilder).process(mc, helper, fileManager, xmlConfig, isDlg);
            xsr.close();
        } catch (JAXBException ex) {
            Logger.getLogger(MeasurementConfigurationXMLV2FileHandler.class.getName()).log(Level.SEVERE, null, ex);
            throw new IOException(ex);
        } catch (XMLStreamException ex) {
            Logger.getLogger(MeasurementConfigurationXMLV2FileHandler.class.getName()).log(Level.SEVERE, null, ex);
            throw new IOException(ex);
        } finally {
            if (helper != null) {
                // The helper's ID map is released whether parsing succeeded or failed.
                helper.releaseIDMap();
            }
        }
    }

    /**
     * Creating the FileOutputStream truncates an existing target before anything is written. The
     * stream is closed before finishProgress runs, and finishProgress runs even when writing
     * fails.
     */
    @Override
    public void write(MeasurementContainer mc, MeasurementFileType configType, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        try {
            FileOutputStream fos = new FileOutputStream(configFile);
            try {
                writeFile(mc, configType, fos, progressListener, fileManager);
            } finally {
                fos.close();
            }
        } finally {
            progressListener.finishProgress();
        }
    }

    /**
     * Returns the built configuration. Any exception in the try block is printed and rethrown as
     * an IOException.
     */
    protected XMLV2MeasurementConfiguration writeFile(MeasurementContainer mc, MeasurementFileType configType, OutputStream fos, IProgressListener progressListener, FileManager fileManager) throws IOException {
        // create comment
        mc.getMcd().setComment(new MeasurementConfigurationHandler().createComment(mc, isDataType(configType), true));
        XMLV2MeasurementConfiguration xmlConfig = null;

        final List<ProgressPhase> phases = new ArrayList<>();
        // Phase IDs 0 and 2 are registered, with weights of 10 and 90; the build and pack steps
        // report against these IDs.
        final ProgressPhase createPhase = new ProgressPhase(0, XMLResourceBundle.getString("Create_configuration_descriptor_in_progress"), 10, false);
        final ProgressPhase packPhase = new ProgressPhase(2, XMLResourceBundle.getString("Writing_in_progress"), 90, false);

        phases.add(createPhase);
        phases.add(packPhase);
        progressListener.setProgressPhases(phases);

        XMLBuilderHelper helper = new XMLBuilderHelper(0);
        try {
            // Clearing first keeps descriptors from an earlier read or write out of the archive.
            // Packing comes last because getFilesToPack lists the folders as they are at that
            // moment, including the descriptor and data-source files just written.
            clearConfigFolderFiles(fileManager);

            xmlConfig = write_createConfigurationXMLFile(mc, helper, progressListener, createPhase.getPhaseId(), fileManager, configType);
            // create additional configuration xml files
            createAdditionalFiles(mc, fileManager);

            // Packing file
            write_packingFile(fos, progressListener, packPhase.getPhaseId(), fileManager, configType, xmlConfig);

        } catch (Exception e) {
            e.printStackTrace();
            // IOExceptions pass through unchanged, and any other exception is wrapped so callers
            // only see IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            helper.releaseIDMap();
        }

        return xmlConfig;
    }

    /**
     * For each data source, the handlers are tried in container order. The first handler whose
     * configuration handler is XML-capable and writes a non-empty buffer has that output encrypted
     * into the CONFIG folder under the handler's file name, and the loop then moves on to the next
     * data source. A data source whose handlers all write nothing gets no file, and the returned
     * list holds the names written.
     */
    private List<String> createAdditionalFiles(MeasurementContainer mc, FileManager fileManager) throws IOException {
        List<String> additionalConfigFiles = new ArrayList<>();
        for (IDataSource ds : mc.getMcd().getDataSources()) {
            for (IDataSourceHandler dsHandler : mc.getProperties().getMcc().getDataSourceHandlerContainer().getDataSourceHandlers()) {
                if (dsHandler.getConfigurationFileHandler() instanceof IDataSourceConfigurationXMLFileHandler) {
                    IDataSourceConfigurationXMLFileHandler xmlHandler = (IDataSourceConfigurationXMLFileHandler) dsHandler.getConfigurationFileHandler();
                    KBByteArrayOutputStream os = new KBByteArrayOutputStream();
                    xmlHandler.write(os, ds, mc.getMcd().getMeasurementIdProvider(), mc.getMcd());
                    if (!os.getBuffer().isEmpty()) {

                        FileOutputStream dsArray = new FileOutputStream(fileManager.createFile(FileManager.FOLDER_TYPE.CONFIG, xmlHandler.getFileName()));
                        additionalConfigFiles.add(xmlHandler.getFileName());
                        try {
                            // The header is written with the literal "Comment" as the comment, the
                            // data source's name and description, and "V2".
                            Encryption.encrypt(new KBByteArrayInputStream(os.getBuffer()), dsArray, "Comment", ds.getName(), ds.getDescription(), "V2");
                        } finally {
                            dsArray.close();
                        }
                        os.close();
                        break;
                    }
                }
            }
        }
        return additionalConfigFiles;
    }

    private XMLV2MeasurementConfiguration write_createConfigurationXMLFile(MeasurementContainer mc, XMLBuilderHelper helper, IProgressListener progressListener, int phaseID, FileManager fileManager, MeasurementFileType configType) throws IOException {
        XMLV2MeasurementConfiguration xmlConfig;
        // The builder receives isDataType(configType), so EMD and MMD writes build a data-type
        // descriptor.
        xmlConfig = new ConvertV2MCD(interfaceToBuilder).build(helper, mc, fileManager, configType, isDataType(configType));
        write_createConfigurationXMLFile(xmlConfig, progressListener, phaseID, fileManager);
        return xmlConfig;
    }

    /**
     * The configuration is marshalled in memory as formatted UTF-8 XML, then encrypted into the
     * CONFIG folder. The header carries the descriptor's comment, name and description, and "V2",
     * the value isSupported compares with getVersion().
     */
    private void write_createConfigurationXMLFile(XMLV2MeasurementConfiguration configuration, IProgressListener progressListener, int phaseID, FileManager fileManager) throws IOException {
        try {
            progressListener.setPercent(phaseID, 0, 100, 1000L);
            KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();

            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2MeasurementConfiguration.class.getPackage().getName());
            Marshaller marshaller = jaxbCtx.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(configuration, tmp);
            FileOutputStream configArray = new FileOutputStream(fileManager.createFile(FileManager.FOLDER_TYPE.CONFIG, getConfigFileName()));
            KBByteArrayInputStream tmpIn = new KBByteArrayInputStream(tmp.getBuffer());
            try {
                Encryption.encrypt(tmpIn, configArray, getCommentforConfig(configuration), configuration.getName(), configuration.getDescription(), "V2");
            } finally {
                configArray.close();
            }
            tmpIn.close();
        } catch (JAXBException ex) {
            Logger.getLogger(MeasurementConfigurationXMLV2FileHandler.class.getName()).log(Level.SEVERE, null, ex);
            throw new IOException(ex);
        }
    }

    /**
     * Deletes current files from the CONFIG folder.
     *
     * @param fileManager
     */
    protected void clearConfigFolderFiles(FileManager fileManager) {
        // Only the CONFIG folder is emptied, and the results of delete are not checked.
        for (File file : fileManager.getFiles(new FileManager.FOLDER_TYPE[]{FileManager.FOLDER_TYPE.CONFIG})) {
            file.delete();
        }
    }

    /**
     * Without a log collector an empty map is used, so the log loop below adds nothing. Closing
     * zipo in the finally block also closes os, as ZipOutputStream closes the stream it wraps.
     */
    private void write_packingFile(OutputStream os, IProgressListener progressListener, int phaseID, final FileManager fileManager, MeasurementFileType configType, final XMLV2MeasurementConfiguration xmlConfig) throws IOException {
        Map<String, InputStream> logContent = null;
        if (fileManager.getLogCollector() != null) {
            logContent = fileManager.getLogCollector().getContent();
        } else {
            logContent = new HashMap<>();
        }
        final ZipOutputStream zipo = new ZipOutputStream(os);
        try {
            // pack the stuff
            final List<File> toPack = getFilesToPack(configType, fileManager);
            final int progressSteps;

            progressSteps = toPack.size();

            int currentStep = 0;
            final byte[] readBuffer = new byte[16384];

            for (File file : toPack) {
                int readBytes;
                // For example, 5 files at step 2 give 40 to 60 percent. An empty list skips the
                // loop, so the division never runs with a zero divisor.
                progressListener.setPercent(phaseID, 100 * currentStep / progressSteps, 100 * (currentStep + 1) / progressSteps, 30000L);
                // Zero-length files get no entry but still count as a progress step.
                if (file.length() > 0) {
                    ZipEntry ze = new ZipEntry(fileManager.getZipEntryName(file.getAbsolutePath()));
                    // Files whose parent folder matches the CONFIG folder name, ignoring case, get
                    // the descriptor's comment as their entry comment.
                    if (file.getParent().equalsIgnoreCase(fileManager.getFolderName(FileManager.FOLDER_TYPE.CONFIG))) {
                        ze.setComment(getCommentforConfig(xmlConfig));
                    }
                    zipo.putNextEntry(ze);

                    final InputStream is = new FileInputStream(file);
                    try {
                        while ((readBytes = is.read(readBuffer)) != -1) {
                            zipo.write(readBuffer, 0, readBytes);
                        }
                    } finally {
                        is.close();
                    }
                    zipo.closeEntry();
                }
                currentStep++;
            }

            // Log content is added only for EMD and MMD, under the map's keys as entry names. Each
            // log stream is closed after it is copied.
            if (isDataType(configType)) {
                for (String logFileName : logContent.keySet()) {
                    zipo.putNextEntry(new ZipEntry(logFileName));
                    final InputStream is = logContent.get(logFileName);
                    try {
                        int readBytes;
                        while ((readBytes = is.read(readBuffer)) != -1) {
                            zipo.write(readBuffer, 0, readBytes);
                        }
                    } finally {
                        is.close();
                    }
                    zipo.closeEntry();
                    currentStep++;
                }
            }
        } finally {
            zipo.close();
        }
    }

    protected List<File> getFilesToPack(MeasurementFileType configType, final FileManager fileManager) {
        List<File> toPack;
        // Data types also pack the DATA folder; other types pack CONFIG, DATASOURCE and OTHER
        // only.
        if (isDataType(configType)) {
            toPack = fileManager.getFiles(new FileManager.FOLDER_TYPE[]{FileManager.FOLDER_TYPE.CONFIG, FileManager.FOLDER_TYPE.DATASOURCE, FileManager.FOLDER_TYPE.DATA, FileManager.FOLDER_TYPE.OTHER});
        } else {
            toPack = fileManager.getFiles(new FileManager.FOLDER_TYPE[]{FileManager.FOLDER_TYPE.CONFIG, FileManager.FOLDER_TYPE.DATASOURCE, FileManager.FOLDER_TYPE.OTHER});
        }
        return toPack;
    }

    public boolean isDataType(MeasurementFileType configType) {
        // This single test decides the comment style, the built descriptor, and whether the DATA
        // folder and logs are packed.
        return configType == ESRAFileTypes.EMD || configType == ESRAFileTypes.MMD;
    }

    private String getCommentforConfig(XMLV2MeasurementConfiguration xmlConfig) {
        return xmlConfig.getComment();
    }

    public String getVersion() {
        // Compared with the first header field in isSupported, and the same string is written into
        // every encryption header here.
        return "V2";
    }

    protected String getConfigFileName() {
        return CONFIG_FILE_NAME;
    }

    public List<MeasurementFileType> getFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<MeasurementFileType> getSupportedFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<MeasurementFileType> getConfigurationFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public MeasurementFileType getDataFileDescriptor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isSupported(File configFile) {
        boolean result = false;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(configFile))) {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.getName().endsWith("Comment")) {
                    break;
                }

                if (ze.getName().endsWith(getConfigFileName())) {
                    try {
                        String[] header = Encryption.readHeaderFromStream(zis);
                        if (header != null && header.length > 0 && getVersion().equals(header[0])) {
                            result = true;
                        }
                    } catch (Exception ex) {
                        //file not readable ...
                    }
                    break;
                }
            }
        } catch (Exception e) {
            //file not readable ...
        }
        return result;
    }

}
