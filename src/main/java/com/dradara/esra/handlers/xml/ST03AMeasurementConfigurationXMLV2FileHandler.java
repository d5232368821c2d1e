/*
 * Reads and writes ST03A-style measurement configurations on top of the XMLv2 handler. Reading
 * branches on file type. A plain configuration is decrypted, or for XMC used as is, then
 * unmarshalled with JAXB and passed to ST03AConfigurationConverter. A zipped data file is unpacked
 * first: each data entry goes to a numbered temp file, and its channel name is recorded under that
 * number for the converter. After the parent read, expression channels are rebuilt and the invalid
 * ones deselected. Writing runs several content checks that throw IOException, then builds,
 * marshals and encrypts the configuration in memory before copying it to the target file.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.crypto.Encryption;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SWConfig;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.configurationdatahandlers.MeasurementConfigurationHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.CyclicExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.xml.XMLBuilderHelper;
import com.dradara.measurement.handlers.xml.XMLResourceBundle;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.StreamCopy;
import com.dradara.util.io.TempFile;
import com.dradara.util.io.ZipKBByteArrayOutputStream;
import com.dradara.util.io.ZipKBByteArrayUtil;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Handler class for reading/writing ST03A measurement configuration files in XMLv2 format.
 */
public class ST03AMeasurementConfigurationXMLV2FileHandler extends MeasurementConfigurationXMLV2FileHandler {
    /**
     * Suffix that marks the configuration entry inside a zip. Reading matches it with endsWith, so
     * an entry under a folder counts there. isSupported matches the whole entry name with
     * equalsIgnoreCase.
     */
    private static final String ST03A_CONFIG_FILE_NAME = "ST03AMeasurementConfiguration.tmp";
    
    /**
     * Passes the builder map to the parent unchanged.
     */
    public ST03AMeasurementConfigurationXMLV2FileHandler(Map<Class, Object> interfaceToBuilder) {
        super(interfaceToBuilder);
    }

    @Override
    public void read(MeasurementContainer mc, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        // The expression check must follow the parent read, because it walks the data sources and
        // channel groups that the read has filled.
        super.read(mc, configFile, progressListener, fileManager);

        checkExpressionsValidation(mc, configFile);
    }
    
    @Override
    public void read_unpackFiles(InputStream is, MeasurementFileType fileType, IProgressListener progressListener, int phaseID, FileManager fileManager, int fileCount, MeasurementContainer mc) throws IOException {
        // Reports starting progress for this phase before any stream is consumed.
        progressListener.setPercent(phaseID, 0, 50, 5000); 
        
        // Counts only data entries; the configuration entry and Comment entries never advance it.
        // The third data entry therefore becomes DATA\Data_2 and key 2 in measuredChannels.
        int i = 0;
        // Maps each data file number to its channel name; the converter receives it to link the
        // numbered files back to channels.
        HashMap<Integer, String> measuredChannels = new HashMap<>();
            
        // These types are a single encrypted configuration stream with no zip around it, so no
        // data files are unpacked and the map stays empty.
        if(fileType == ESRAFileTypes.ST03A || fileType == ESRAFileTypes.EMC_V2 || fileType == ESRAFileTypes.MMC){
            convertConfigurationFile(mc, is, fileManager, measuredChannels);
        } else if (fileType == ESRAFileTypes.EMD || fileType == ESRAFileTypes.MMD){
            // CODE DUPLICATION!!! (Refactor...)
            ZipInputStream zis = null;
            // Buffers the configuration entry in memory, because the zip must be read to its end
            // for the data files before conversion can start.
            KBByteArrayOutputStream out = new KBByteArrayOutputStream();
            
            try {
                zis = new ZipInputStream(is);
                ZipEntry entry;
                while((entry = zis.getNextEntry()) != null) {
                    // The configuration entry is copied into the buffer rather than written to
                    // disk.
                    if(entry.getName().endsWith(ST03A_CONFIG_FILE_NAME)) { //configuration
                        streamCopy(out, zis);
                    } else if(entry.getName().endsWith("Comment")) {
                        // Comment entries are skipped without using a file number.
                        continue;
                    } else { //data
                        // use i as a file identifier instead of the channel name
                        String entryName = "DATA\\Data_" + i;
                        
                        // Removes only the last extension: "Speed.dat" gives "Speed", "a.b.c"
                        // gives "a.b", and a name with no dot stays whole.
                        measuredChannels.put(i, entry.getName().replaceFirst("[.][^.]+$", ""));

                        // The relative name uses a literal backslash; fileManager turns it into
                        // the full target path.
                        String filePath = fileManager.getFullPath(entryName);
                        File entryFile  = new TempFile(filePath);
                        
                        streamCopy(entryFile, zis);
                        i++;
                    }
                }
            } finally {
                try {
                    // Closes the caller's stream first and ignores its failure; closing the zip
                    // wrapper afterwards may still throw.
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
                
                zis.close();
            }
            
            // Converts only after the zip is closed, reading the buffered configuration bytes.
            convertConfigurationFile(mc, new KBByteArrayInputStream(out.getBuffer()), fileManager, measuredChannels);
        } else if(fileType == ESRAFileTypes.XMC) {
            // XMC is not encrypted, so it is unmarshalled directly, and with no data entries there
            // are no legacy names (oldXmd false).
            convertConfigurationFileWithoutEncryption(mc, is, fileManager, measuredChannels, false);
        }
        else if(fileType == ESRAFileTypes.XMD) {
            ZipInputStream zis = null;
            InputStream confIs = null;
            // Becomes true as soon as any data entry carries the legacy name prefix; the converter
            // receives it.
            boolean oldXmd = false;
            try {
                zis = new ZipInputStream(is);
                ZipEntry entry;
                while((entry = zis.getNextEntry()) != null) {
                    if(entry.getName().endsWith(ST03A_CONFIG_FILE_NAME)) { //configuration
                        KBByteArrayOutputStream temp = new KBByteArrayOutputStream();
                        streamCopy(temp, zis);
                        // The configuration entry is verified through DigestManager, which returns
                        // the stream to unmarshal. A digest mismatch surfaces as
                        // InvalidDigestException and is rethrown as a localized IOException, so
                        // the file does not open.
                        confIs = DigestManager.readDigest(temp.getBuffer(), true);
                        
                    } else if(entry.getName().endsWith("Comment")) {
                        continue;
                    } else { //data
                        // use i as a file identifier instead of the channel name
                        String entryName = "DATA\\Data_" + i;
                        String name = "";
                        
                        // Legacy names drop the last extension and then keep only the text after
                        // the last remaining dot: "prefix.X.Speed.dat" becomes "prefix.X.Speed",
                        // then "Speed".
                        if (entry.getName().startsWith("ST03Acom.dradara.esra.winst.data.transfer")){
                            name = entry.getName().substring(0, entry.getName().lastIndexOf("."));
                            name = name.substring(name.lastIndexOf(".")+1);
                            oldXmd = true;
                        } else {
                            // Other entries use the same last-extension removal as the EMD/MMD
                            // branch.
                            name = entry.getName().replaceFirst("[.][^.]+$", "");
                        }
                        measuredChannels.put(i, name);
                        String filePath = fileManager.getFullPath(entryName);
                        File entryFile  = new TempFile(filePath);
                        
                        streamCopy(entryFile, zis);
                        i++;
                    }
                }
            } catch (InvalidDigestException e) {
                // digest check failed, the file is not opened
                throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Error_during_file_open"), e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                } 
                
                zis.close();
            }
            
            // confIs is closed in the finally block of convertConfigurationFileWithoutEncryption.
            convertConfigurationFileWithoutEncryption(mc, confIs, fileManager, measuredChannels, oldXmd);
            
        }
    }
    
    /**
     * Decrypts the whole stream into memory and then unmarshals from that buffer. JAXB and StAX
     * errors become a localized IOException, and the helper's ID map is released in finally even
     * when parsing fails.
     */
    private void convertConfigurationFile(MeasurementContainer mc, InputStream encryptedIS, FileManager fileManager, HashMap<Integer, String> measuredChannels) throws IOException {
        KBByteArrayOutputStream os = new KBByteArrayOutputStream();
        Encryption.decrypt(encryptedIS, os);
        
        XMLBuilderHelper helper = null;
        
        try{
            helper = new XMLBuilderHelper(0);
            JAXBContext jaxbCtx = JAXBContext.newInstance( XMLMeasurementConfiguration.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            XMLInputFactory xif = XMLInputFactory.newInstance();
            // DTD support and external entities are turned off on the StAX factory, so the parser
            // does not load declarations or outside resources named in the document.
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(new KBByteArrayInputStream(os.getBuffer()));
            XMLMeasurementConfiguration xmlConfig =  unmarshaller.unmarshal(xsr,XMLMeasurementConfiguration.class).getValue();
            
            // Encrypted inputs never carry legacy entry names, so oldXmd is always false here.
            ST03AConfigurationConverter.convert(mc, fileManager, xmlConfig, measuredChannels, false);
            xsr.close();
        }
        catch (JAXBException | XMLStreamException ex) {
            throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Error_during_file_open"));
        }
        
        finally{
            if(helper != null)
                helper.releaseIDMap();
        }
    }
    
    /**
     * Same unmarshal-and-convert path without decryption. It closes the stream it was given in
     * finally, so callers do not close it themselves.
     */
    private void convertConfigurationFileWithoutEncryption(MeasurementContainer mc, InputStream is, FileManager fileManager, HashMap<Integer, String> measuredChannels, boolean oldXmd) throws IOException {
        XMLBuilderHelper helper = null;
        
        try{
            helper = new XMLBuilderHelper(0);
            JAXBContext jaxbCtx = JAXBContext.newInstance( XMLMeasurementConfiguration.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // Reads straight from the caller's stream; nothing is buffered here.
            XMLStreamReader xsr = xif.createXMLStreamReader(is);
            XMLMeasurementConfiguration xmlConfig =  unmarshaller.unmarshal(xsr,XMLMeasurementConfiguration.class).getValue();
            
            ST03AConfigurationConverter.convert(mc, fileManager, xmlConfig, measuredChannels, oldXmd);
            xsr.close();
        }
        
        catch (JAXBException | XMLStreamException ex) {
            ex.printStackTrace();
            throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Error_during_file_open"));
        }
        
        finally{
            is.close();
            
            if(helper != null)
                helper.releaseIDMap();
        }
    }
    
    /**
     * Copies the rest of the current zip entry into the buffer; ZipInputStream signals end of data
     * at the entry boundary, so only that entry is copied.
     */
    private void streamCopy(KBByteArrayOutputStream out, ZipInputStream zis) throws IOException {
        StreamCopy streamCopy = new StreamCopy(zis, false, 1, out, 16384, false, null, 0);
        streamCopy.copy();
    }
    
    /**
     * Writes the current zip entry to entryFile. The unpack loop calls getNextEntry afterwards, so
     * the zip stream has to remain open after this method returns.
     */
    private void streamCopy(File entryFile, ZipInputStream zis) throws IOException {
        
        OutputStream os = null;
        try{
            os = new FileOutputStream(entryFile);
            StreamCopy streamCopy = new StreamCopy(zis, false, 1, os, 16384, false, null, 0);
            streamCopy.copy();
            // The explicit close lets a write or flush failure propagate; the second close in
            // finally only covers the exception path and its failure is ignored.
            os.close();
            
        } finally {
            if(os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    // ignore
                }
        }
    }
    
    
    /**
     * For each expression data source and channel group, every managed expression channel is
     * rebuilt. Channels whose expression is invalid or cyclic are deselected. Nothing is checked
     * or thrown when the container returns no expression data sources (null or an empty list).
     */
    private void checkExpressionsValidation(MeasurementContainer mc, File configFile) throws IOException {
        // Shared across groups but cleared per group, so each group deselects only the channels
        // that failed within it.
        Set<ManagedChannel> notSupportedChannels = new HashSet<>();
        List<ExpressionDataSource> dsList = mc.getMcd().getDataSources(ExpressionDataSource.class);
        if(dsList != null && !dsList.isEmpty()) {
            // Not reset between groups: once any group has a selected channel in any data source,
            // the final EMD/MMD check passes.
            boolean selectedChannel = false;
            boolean deselectedChannel = false;
            for(ExpressionDataSource eds : dsList) {
                for(ChannelGroup chg : mc.getMcd().getChannelGroups()) {
                    List<ManagedChannel> manChList = chg.getManagedChannels(eds);
                    if(manChList != null && !manChList.isEmpty()) {
                        notSupportedChannels.clear();
                        for(ManagedChannel mch : manChList) {
                            // Rebuilds through the expression handler registered in the
                            // container's configuration. Only invalid or cyclic expressions are
                            // caught; any other exception ends the read.
                            try {
                                ((ExpressionDataSourceConfigurationHandler) mc.getProperties().getMcc().getDataSourceHandlerContainer().getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler()).build(mc.getMcd(), mc.getProperties().getMcc(), (ExpressionChannel) mch.getChannel(), chg);
                            } catch (InvalidExpressionException | CyclicExpressionException ex) {
                                notSupportedChannels.add(mch);
                            }
                        }

                        // Deselection runs after the build loop, so the managed channel list is
                        // not changed while it is being iterated; each channel goes in its own
                        // singleton set.
                        for(ManagedChannel mch : notSupportedChannels) {
                            Set<ManagedChannel> channelsToDeselectByHand = new HashSet<>();
                            channelsToDeselectByHand.add(mch);
                            deselectedChannel = true;
                            mc.getProperties().getMcc().getChannelHandler().deselectChannelsForMeasurement(mc.getMcd(), mc.getProperties().getMcc(), chg, channelsToDeselectByHand);
                        }
                    }
                    
                    // a converted EMD or MMD file must keep at least one selected channel,
                    // otherwise an exception is thrown and the file is not opened
                    for (IDataSource ds : chg.getManagedChannels().keySet()) {
                        // Looks at every data source of the group, not only expression sources,
                        // and stops at the first selected channel.
                        for(ManagedChannel ch : chg.getManagedChannels(ds)) {
                            if(ch.isSelected()) {
                                selectedChannel = true;
                                break;
                            }
                        }
                        if(selectedChannel) {
                            break;
                        }
                    }
                }
            }

            // The file name is lowercased before the suffix test, so it matches only when
            // getExtension returns lowercase text. Other file types may end up with no selected
            // channel without an error.
            if(!selectedChannel && (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EMD.getExtension()) || configFile.getName().toLowerCase().endsWith(ESRAFileTypes.MMD.getExtension()))) {
                throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Converted_file_does_not_contain_any_displayed_channel"));
            }

            // clear channel change container
            if(deselectedChannel) {
                mc.getMcd().getChannelChangeContainer().clear();
            }
        }
    }

    @Override
    public List<MeasurementFileType> getFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<MeasurementFileType> getConfigurationFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MeasurementFileType getDataFileDescriptor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Lists four types. ST03A, MMC and MMD are also handled by read_unpackFiles but are absent
     * here, so isSupportedFileType rejects their extensions.
     */
    @Override
    public List<MeasurementFileType> getSupportedFileDescriptors() {
        List<MeasurementFileType> descriptors = new ArrayList<>();
        descriptors.add(ESRAFileTypes.EMC_V2);
        descriptors.add(ESRAFileTypes.EMD);
        descriptors.add(ESRAFileTypes.XMD);
        descriptors.add(ESRAFileTypes.XMC);
        return descriptors;
    }

    /**
     * Filters by extension first and then looks at content; any I/O or zip failure results in
     * false.
     */
    @Override
    public boolean isSupported(File configFile) {
        boolean result = false;
        if(isSupportedFileType(configFile)) {
            // Any supported name not ending in the EMD or XMD extension is treated as a plain
            // configuration file.
            boolean isConfig = !(configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EMD.getExtension())
                            || configFile.getName().toLowerCase().endsWith(ESRAFileTypes.XMD.getExtension()));
            if(isConfig) { //configuration
                try {
                    InputStream is = new FileInputStream(configFile);
                    // XMC files are accepted without reading any content, because they are not
                    // encrypted.
                    if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.XMC.getExtension())){
                        result = true;
                        try {
                            is.close();
                        } catch (IOException e) {
                            //ignore
                        }
                    } else {
                        try {
                            // The encrypted file is accepted only when the first header field
                            // equals getVersion(); a missing or empty header is rejected.
                            String[] header = Encryption.readHeaderFromStream(is);
                            if(header != null && header.length > 0) {
                                if(getVersion().equals(header[0])) {
                                    result = true;
                                }
                            }
                        } catch (IOException e) {
                            //ignore
                        } finally {
                            try {
                                is.close();
                            } catch (IOException e) {
                                //ignore
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    //ignore
                }
            } else {
                try {
                    ZipInputStream zis = new ZipInputStream(new FileInputStream(configFile));
                    try {
                        ZipEntry ze;
                        // Scanning goes on after a match and result is never set back to false, so
                        // one matching entry is enough.
                        while((ze = zis.getNextEntry()) != null) {
                            if(ze.getName().equalsIgnoreCase(ST03A_CONFIG_FILE_NAME)) {
                                // XMD entries are accepted by presence alone, since their content
                                // is digest-protected rather than encrypted; EMD entries still
                                // need the header version check.
                                if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.XMD.getExtension())) {
                                    result = true;
                                } else {
                                    try  {
                                        String[] header = Encryption.readHeaderFromStream(zis);
                                        if(header != null && header.length > 0) {
                                            if(getVersion().equals(header[0])) {
                                                result = true;
                                            }
                                        }
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            }
                        }
                    } finally {
                        zis.close();
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return result;
    }
    
    /**
     * Compares the lowercased file name with each supported extension: "trip.xmd" matches if XMD's
     * extension is ".xmd".
     */
    protected boolean isSupportedFileType(File configFile) {
        boolean result = false;
        for(MeasurementFileType mft : getSupportedFileDescriptors()) {
            if(configFile.getName().toLowerCase().endsWith(mft.getExtension())) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Compared with the first header field of encrypted files in isSupported; changing it changes
     * which files are recognized.
     */
    @Override
    public String getVersion() {
        return "V1";
    }

    /**
     * Each check throws on the first unsupported feature before writeSt03AFile runs, so on failure
     * the target file is never opened.
     */
    @Override
    public void write(MeasurementContainer mc, MeasurementFileType configType, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        hasMoreNotVirtualChgs(mc);
        checkDBC(mc);
        checkIOEvent(mc);
        checkExtendedNetvars(mc);
        checkIPSMeasurement(mc);
        writeSt03AFile(mc, configType, configFile, progressListener, fileManager);
    }
    
    private XMLMeasurementConfiguration writeSt03AFile(MeasurementContainer mc, MeasurementFileType configType, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        // Stores a freshly generated comment on the configuration before the XML is built.
        mc.getMcd().setComment(new MeasurementConfigurationHandler().createComment(mc, isDataType(configType), false));
        
        XMLMeasurementConfiguration xmlConfig = null;
        List<ProgressPhase> phases;
        phases = new ArrayList<>();
        ProgressPhase createPhase = new ProgressPhase(0, XMLResourceBundle.getString("Create_configuration_descriptor_in_progress"), 10, false);
        ProgressPhase packPhase = new ProgressPhase(2, XMLResourceBundle.getString("Writing_in_progress"), 90, false);
        phases.add(createPhase);
        phases.add(packPhase);
        // Registers both progress phases before any work; finishProgress in finally ends them even
        // on failure.
        progressListener.setProgressPhases(phases);
        
        XMLBuilderHelper helper = new XMLBuilderHelper(0);
        
        try {
            clearConfigFolderFiles(fileManager);
            ZipKBByteArrayOutputStream out = new ZipKBByteArrayOutputStream();
            
            xmlConfig = write_createConfigurationXMLFile(mc, helper, progressListener, createPhase.getPhaseId(), fileManager, configType, out);
            
            // The target is opened, and so truncated, only after the complete encrypted output
            // exists in memory; a build or marshal failure leaves an existing file untouched.
            try (FileOutputStream fos = new FileOutputStream(configFile)) {
                ZipKBByteArrayUtil.copy(out.getBuffer(), fos);
            }
            
        } finally {
            helper.releaseIDMap();
            progressListener.finishProgress();
        }
        return xmlConfig;
    }
    
    /**
     * Builds the JAXB model through the converter, marshals it as formatted UTF-8 into memory and
     * encrypts that into out. Comment, name and description from the built model are passed to
     * Encryption.encrypt.
     */
    private XMLMeasurementConfiguration write_createConfigurationXMLFile(MeasurementContainer mc, XMLBuilderHelper helper, IProgressListener progressListener,
            int phaseID, FileManager fileManager, MeasurementFileType configType, ZipKBByteArrayOutputStream out) throws IOException {

        // Sits outside the try block, so exceptions from the converter propagate unwrapped.
        XMLMeasurementConfiguration xmlConfig = new ST03AConfigurationConverter().build(helper, mc, fileManager, configType);
        try {
            progressListener.setPercent(phaseID, 0, 100, 1000);
            KBByteArrayOutputStream tmpOut =  new KBByteArrayOutputStream();
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLMeasurementConfiguration.class.getPackage().getName());
            Marshaller marshaller = jaxbCtx.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(xmlConfig, tmpOut);
            KBByteArrayInputStream tmpIn = new KBByteArrayInputStream(tmpOut.getBuffer());
            Encryption.encrypt(tmpIn, out, xmlConfig.getComment(), xmlConfig.getName(), xmlConfig.getDescription());
            tmpIn.close();
        } catch (JAXBException ex) {
            // Unlike the read path, the JAXBException is logged and kept as the cause of the
            // IOException.
            Logger.getLogger(MeasurementConfigurationXMLV2FileHandler.class.getName()).log(Level.SEVERE, null, ex);
            throw new IOException(ex);
        }
        return xmlConfig;
    }
    
    /**
     * Allows at most one non-global channel group; global groups never count. For the groups
     * [global, A, global, B] it throws at B, while [global, A] passes.
     */
    private void hasMoreNotVirtualChgs(MeasurementContainer mc) throws IOException {
        boolean hasChg = false;
        for (ChannelGroup chg : mc.getMcd().getChannelGroups()) {
            if (!chg.isGlobal() && hasChg) {
                throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Not_supported_save_more_chg"));
            }

            if (!chg.isGlobal()) {
                hasChg = true;
            }
        }
    }
    
    /**
     * Any DBC data source at all rejects the save.
     */
    private void checkDBC(MeasurementContainer mc) throws IOException {
        if (!mc.getMcd().getDataSources(DBCDataSource.class).isEmpty()) {
            throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Not_supported_save_DBC_DS"));
        }

    }

    private void checkExtendedNetvars(MeasurementContainer mc) throws IOException {
        List<DBCDataSource> dbcDataSources = mc.getMcd().getDataSources(DBCDataSource.class);
        for (DBCDataSource dbcDs : dbcDataSources) {
            for (DBCMessageFolder folder : dbcDs.getMessageFolders()) {
                // A message folder length of 8 passes and 9 fails; extended net variables raise
                // the same message.
                if (folder.getLength() > 8) {
                    throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Not_supported_save_extended_NV"));
                }
            }
        }

        List<ProjectDataSource> projectDataSources = mc.getMcd().getDataSources(ProjectDataSource.class);
        for (ProjectDataSource pds : projectDataSources) {
            for (NetVar netVar : pds.getSvNetVars()) {
                // Checks only the net variables from getSvNetVars.
                if (netVar.getNetVarSizeType() == NetVarSizeType.EXTENDED_NETVAR) {
                    throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Not_supported_save_extended_NV"));
                }
            }
        }
    }

    private void checkIOEvent(MeasurementContainer mc) throws IOException {
        // Only selected IO or event channels block the save; unselected ones are allowed. The flag
        // also exits both outer loops once a match is found.
        boolean hasSelectedIOorEventCh = false;

        List<ProjectDataSource> projectDataSources = mc.getMcd().getDataSources(ProjectDataSource.class);
        for (ProjectDataSource pds : projectDataSources) {
            if (hasSelectedIOorEventCh) {
                break;
            }

            for (ChannelGroup cg : mc.getMcd().getChannelGroups()) {
                if (hasSelectedIOorEventCh) {
                    break;
                }

                // get returns null when the group has no channels for this data source, hence the
                // null check.
                List<ManagedChannel> channelList = (List) cg.getManagedChannels().get(pds);
                if (channelList != null) {
                    for (ManagedChannel managedChannel : channelList) {
                        if (managedChannel.isSelected() && managedChannel.getChannel() instanceof IOChannel) {
                            hasSelectedIOorEventCh = true;
                            break;
                        }
                        if (managedChannel.isSelected() && managedChannel.getChannel() instanceof EventChannel) {
                            hasSelectedIOorEventCh = true;
                            break;
                        }
                    }
                }
            }
        }

        if (hasSelectedIOorEventCh) {
            throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Not_supported_save_event_or_IO_channels"));
        }

    }

    /**
     * Null SWConfig entries and missing IPS data are skipped; a single configuration flagged as an
     * IPS measurement rejects the save.
     */
    private void checkIPSMeasurement(MeasurementContainer mc) throws IOException {

        boolean hasIPSMeasurement = false;
        List<ProjectDataSource> projectDataSources = mc.getMcd().getDataSources(ProjectDataSource.class);
        for (ProjectDataSource pds : projectDataSources) {
            if (hasIPSMeasurement) {
                break;
            }
            for (SWConfig swc : pds.getSwConfigs()) {
                if (swc != null && swc.getIpsData() != null && swc.getIpsData().isIpsMeasurement()) {
                    hasIPSMeasurement = true;
                    break;
                }
            }
        }
        if (hasIPSMeasurement) {
            throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString("Not_supported_save_IPS"));
        }

    }
}
