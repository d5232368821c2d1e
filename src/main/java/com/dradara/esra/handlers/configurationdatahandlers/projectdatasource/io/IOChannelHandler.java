/*
 * Builds, stores and reloads the IO channel configuration of a project data source.
 * getBoardChannels walks the project's BSW configurations and turns their net variable accesses
 * into IOChannel objects, grouped by node number and keyed by getKey, and works out each net
 * variable's size in bytes on the way. createIOFile regroups that map by net variable, converts it
 * into the JAXB XMLIoFile tree and hands it to writeIoFile, which stores it encrypted in the
 * data-source folder. readIoFile reverses this: it decrypts and unmarshals the file, then assigns
 * the rebuilt channel lists to the data source's software configurations by node number.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.io;

import com.dradara.crypto.Encryption;
import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.ChannelAccess;
import com.dradara.data.NetVarAccess;
import com.dradara.data.Project;
import com.dradara.data.UndefinedPropertyException;
import com.dradara.data.Variable;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.ObjectFactory;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoFile;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoNetvars;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.openproject.LogicalSignalResolutionHandler;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class IOChannelHandler {

    /**
     * File name used for the IO file inside the data-source folder, returned by getFileName.
     */
    private static final String IO_FILENAME = "ioFile.iof";

    /**
     * The result maps node number to channels keyed by getKey. Channel IDs are deduplicated across
     * all configurations, so the first access seen for a channel wins and later ones are ignored.
     * Net variable sizes are cached per node and net variable ID for the duration of the call, so
     * each size is computed at most once.
     */
    public HashMap<Integer, HashMap<String, IOChannel>> getBoardChannels(ProjectDataSource pds, Project project, Map<Board, com.dradara.esra.configurationdata.datasource.projectdatasource.Board> boardMap, boolean ioManaullySelectable) {
        HashSet<Integer> duplicateChecker;
        HashMap<Integer, HashMap<String, IOChannel>> result = new HashMap();

        duplicateChecker = new HashSet();
        HashMap<String, Integer> netVarToSize = new HashMap<>();
        Integer netsize;
        LogicalSignalResolutionHandler signalResolver = new LogicalSignalResolutionHandler();

        for (BSWConfig bSWConfig : project.getBSWConfigs()) {
            ApplicationFeature appFeature = bSWConfig.getFeature(ApplicationFeature.class);
            if (appFeature != null) {
                for (NetVarAccess nvAccess : appFeature.getNetVarAccesses()) {
                    // An UndefinedPropertyException silently drops the rest of this access;
                    // channels already added from it stay in the result.
                    try {
                        // access types 2 and 3 are skipped
                        if (nvAccess.getType() != 2 &&
                                nvAccess.getType() != 3 &&
                                nvAccess.getChannelAccesses() != null &&
                                nvAccess.getChannelAccesses().size() > 0 &&
                                nvAccess.getChannelAccesses().get(0).getChannel() != null) {

                            //looking for the net var size for IO channels
                            String key = Integer.toString(nvAccess.getChannelAccesses().get(0).getChannel().getNetVar().getBoard().getNodeNumber()) + "_" + nvAccess.getChannelAccesses().get(0).getChannel().getNetVar().getNetVarID();
                            // The key joins node number and net variable ID, for example 5_12, so
                            // every access to the same net variable shares one cached size.
                            netsize = netVarToSize.get(key);
                            if (netsize == null) {
                                // IO channels on boards with a non-empty STN number are sized
                                // through the signal resolver; every other case falls back to the
                                // sizes known from the access itself.
                                if (nvAccess.getChannelAccesses().get(0).getChannel() instanceof com.dradara.data.IOChannel) {
                                    if (nvAccess.getChannelAccesses().get(0).getChannel().getNetVar().getBoard().getCatalogInfo().getSTNNumber() != null && !nvAccess.getChannelAccesses().get(0).getChannel().getNetVar().getBoard().getCatalogInfo().getSTNNumber().equals("")) {
                                        netsize = findNetVarSizeForIOChannel(signalResolver, nvAccess.getChannelAccesses().get(0).getChannel().getNetVar().getBoard().getCatalogInfo().getSTNNumber(), nvAccess.getChannelAccesses().get(0).getChannel().getNetVar().getNetVarID());
                                    } else {
                                        netsize = findNetVarSizeForAppChannel(nvAccess);
                                    }
                                } else {
                                    netsize = findNetVarSizeForAppChannel(nvAccess);
                                }
                                netVarToSize.put(key, netsize);
                            }

                            // Converts bits to bytes, rounding up: 17 bits gives 3, 16 gives 2 and
                            // 0 gives 0.
                            int netVarSize = netsize % 8 == 0 ? netsize / 8 : (netsize / 8) + 1;

                            for (ChannelAccess chAccess : nvAccess.getChannelAccesses()) {
                                int nodeNumber = chAccess.getChannel().getNetVar().getBoard().getNodeNumber();
                                // The ID is recorded and the node entry is created even when no
                                // data-source board matches below. Such a channel is dropped, and
                                // an empty board map may remain in the result.
                                if (!duplicateChecker.contains(chAccess.getChannel().getID())) {
                                    duplicateChecker.add(chAccess.getChannel().getID());
                                    if (!result.containsKey(nodeNumber)) {
                                        result.put(nodeNumber, new HashMap<>());
                                    }
                                    HashMap<String, IOChannel> boardChannels = result.get(nodeNumber);
                                    //looking for the esra board by node number
                                    boardMap.values().stream().filter(b -> b.getNodeNumber() == nodeNumber).findFirst().ifPresent(b -> {
                                        IOChannel channel = new IOChannel(pds, b, chAccess, nvAccess, netVarSize, isSigned(appFeature, chAccess), chAccess.getChannel().getPermission().isReadPermissionGranted(3L), ioManaullySelectable);
                                        boardChannels.put(getKey(channel), channel);
                                    });
                                }
                            }
                        }
                    } catch (UndefinedPropertyException e) {}
                }
            }
        }
        return result;
    }

    /**
     * Returns the size in bits. An explicit byte size is multiplied by 8; otherwise the highest
     * end bit of any channel is taken.
     */
    private int findNetVarSizeForAppChannel(NetVarAccess nvAccess) {
        int size = 0;
        if (nvAccess.getNetVar().getSizeInBytes() >= 1) {
            //net variable size has been given
            size = nvAccess.getNetVar().getSizeInBytes() * 8;
        } else {
            //no size given: derive it from the channel positions and variable sizes
            for (ChannelAccess chAccess : nvAccess.getChannelAccesses()) {
                // The end bit is the variable's bits plus the byte position times 8 plus the bit
                // position. A 4-bit variable at byte 2, bit 3 ends at 4 + 16 + 3 = 23. With no
                // channel accesses the size stays 0.
                size = Math.max(chAccess.getVariable().getSizeInBits() + chAccess.getChannel().getBytePosition() * 8 + chAccess.getChannel().getBitPosition(), size);
            }
        }
        return size;
    }

    /**
     * Probes the resolver with the third argument counting down from 64 to 0 and stops at the
     * first result other than -1.
     */
    private int findNetVarSizeForIOChannel(LogicalSignalResolutionHandler signalResolver, String boardStn, int netVarId) {
        int size = 0;
        // Makes the number start with STN, compared case-insensitively in the English locale. So
        // 1234 becomes STN 1234, while stn 1234 stays as it is.
        if (boardStn != null && !boardStn.toUpperCase(Locale.ENGLISH).startsWith("STN")) {
            boardStn = "STN " + boardStn;
        }
        int i;
        for (i = 64; i >= 0; i--) {
            size = signalResolver.getSize(boardStn, netVarId, i);
            if (size != -1) {
                break;
            }
        }
        // Adds the probe value at which a size was found to that size, so a size of 8 found at 16
        // gives 24. If every probe returns -1, the loop ends with i at -1 and the sum of -2 is
        // clamped to 0.
        size = Math.max(0, i + size);
        return size;
    }

    /**
     * Looks up the application variable named like the channel. If any piece along the way is
     * missing, the channel is treated as unsigned.
     */
    private boolean isSigned(ApplicationFeature appFeature, ChannelAccess chAccess) {
        boolean isSigned = false;
        if (appFeature != null && appFeature.getVariables() != null && chAccess != null && chAccess.getChannel() != null) {
            Variable v = appFeature.getVariableByName(chAccess.getChannel().getName());
            if (v != null) {
                isSigned = v.isSigned();
            }
        }

        return isSigned;
    }

    /**
     * Identifies a channel within one board map by joining name, node, net variable ID, start bit,
     * net variable size in bits and scope ID with underscores. When two channels share all of
     * these, only the last one put is kept.
     */
    String getKey(IOChannel ch) {
        return ch.getName() + "_" + ch.getNodeNumber() + "_" + ch.getNetVarID() + "_" + ch.getStartBit() + "_" + ch.getNetVarSize() * 8 + "_" + ch.getScopeID();
    }

    /**
     * Every node in the map becomes one XML board, even when it has no channels. Channels are
     * sorted by name per node before grouping, so each net variable's channel list is in name
     * order. Grouping depends on how NetVar compares its node, ID, scope, size and safe-CAN flag.
     * Output always goes to the data source's own folder under its name.
     */
    public void createIOFile(Map<Integer, HashMap<String, IOChannel>> channelMap, ProjectDataSource pds, FileManager fileManager) throws JAXBException, IOException {
        ObjectFactory factory = new ObjectFactory();

        //Arrange the netvar->channel map for easier handling
        Map<NetVar, List<IOChannel>> netVarToChannelMap = new HashMap<>();
        for (int nodeNumber : channelMap.keySet()) {
            channelMap.get(nodeNumber).values().stream().sorted((c1, c2) -> c1.getName().compareTo(c2.getName())).forEach(ioChannel -> {
                NetVar netVar = new NetVar(nodeNumber, ioChannel.getNetVarID(), ioChannel.getScopeID(), ioChannel.getNetVarSize(), ioChannel.getNetVar().isSafeCan());
                if (!netVarToChannelMap.containsKey(netVar)) {
                    netVarToChannelMap.put(netVar, new ArrayList<>());
                }
                netVarToChannelMap.get(netVar).add(ioChannel);
            });
        }

        XMLIoFile xMLIoFile = factory.createXMLIoFile();
        // Board order follows the channel map's key order, while net variable order within a board
        // follows the HashMap and is not fixed.
        for (int nodeNumber : channelMap.keySet()) {
            XMLBoard xMLBoard = factory.createXMLBoard();
            xMLBoard.setNode(nodeNumber);
            XMLIoNetvars xMLIoNetvars = factory.createXMLIoNetvars();
            xMLBoard.setIoNetvars(xMLIoNetvars);

            // For every node, all net variables are rescanned and only those belonging to the
            // current node are picked.
            for (NetVar netVar : netVarToChannelMap.keySet()) {
                if (netVar.getNodeNumber() == nodeNumber) {
                    XMLIoNetvar xMLIoNetvar = factory.createXMLIoNetvar();
                    xMLIoNetvar.setNetVarID(netVar.getNetVarID());
                    xMLIoNetvar.setNetVarSize(netVar.getNetVarSize());
                    xMLIoNetvar.setNetVarScope(netVar.getScope().getAttribute());
                    xMLIoNetvar.setSafeCan(netVar.isSafeCan());
                    xMLIoNetvars.getIoNetvar().add(xMLIoNetvar);

                    XMLIoChannels xMLIoChannels = factory.createXMLIoChannels();
                    xMLIoNetvar.setIoChannels(xMLIoChannels);

                    for (IOChannel ioChannel : netVarToChannelMap.get(netVar)) {
                        XMLIoChannel xMLIoChannel = factory.createXMLIoChannel();
                        xMLIoChannel.setName(ioChannel.getName());
                        xMLIoChannel.setTransformation(ioChannel.isTransform());
                        xMLIoChannel.setHasLogicalMinValue(ioChannel.isHasLogicalMinValue());
                        xMLIoChannel.setHasLogicalMaxValue(ioChannel.isHasLogicalMaxValue());
                        xMLIoChannel.setHasPhysicalMinValue(ioChannel.isHasPhysicalMinValue());
                        xMLIoChannel.setHasPhysicalMaxValue(ioChannel.isHasPhysicalMaxValue());
                        xMLIoChannel.setLogicalFactor(ioChannel.getLogicalFactor());
                        xMLIoChannel.setLogicalOffset(ioChannel.getLogicalOffset());
                        xMLIoChannel.setLogicalMinValue(ioChannel.getLogicalMinValue());
                        xMLIoChannel.setLogicalMaxValue(ioChannel.getLogicalMaxValue());
                        xMLIoChannel.setLogicalUnit(ioChannel.getLogicalUnit());
                        xMLIoChannel.setPhysicalFactor(ioChannel.getPhysicalFactor());
                        xMLIoChannel.setPhysicalOffset(ioChannel.getPhysicalOffset());
                        xMLIoChannel.setPhysicalMinValue(ioChannel.getPhysicalMinValue());
                        xMLIoChannel.setPhysicalMaxValue(ioChannel.getPhysicalMaxValue());
                        xMLIoChannel.setPhysicalUnit(ioChannel.getPhysicalUnit());
                        xMLIoChannel.setViewType(ioChannel.getViewType().getAttribute());
                        xMLIoChannel.setVisible(ioChannel.isVisible());
                        xMLIoChannel.setSigned(ioChannel.isSigned());
                        xMLIoChannel.setStartBit(ioChannel.getStartBit());
                        xMLIoChannel.setSizeBit(ioChannel.getSizeBit());
                        xMLIoChannels.getIoChannel().add(xMLIoChannel);
                    }
                }
            }
            xMLIoFile.getBoard().add(xMLBoard);
        }
        writeIoFile(fileManager, xMLIoFile, pds, pds.getFolderId(), pds.getName());
    }

    /**
     * Marshals into memory first and writes nothing when the result is empty; the data source then
     * keeps its previous IO file. pds may be null, which gives an empty description for encryption
     * and records no file.
     */
    public void writeIoFile(FileManager fileManager, XMLIoFile xMLIoFile, ProjectDataSource pds, int folderId, String pdsName) throws IOException, PropertyException, JAXBException {
        JAXBContext jaxbCtx = JAXBContext.newInstance(XMLIoFile.class.getPackage().getName());
        Marshaller marshaller = jaxbCtx.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        KBByteArrayOutputStream os = new KBByteArrayOutputStream();
        marshaller.marshal(xMLIoFile, os);
        if (!os.getBuffer().isEmpty()) {
            File ioFile = fileManager.createFile(FileManager.FOLDER_TYPE.DATASOURCE, folderId, getFileName());
            FileOutputStream ioFileStream = new FileOutputStream(ioFile);
            Encryption.encrypt(new KBByteArrayInputStream(os.getBuffer()), ioFileStream, "Comment", pdsName, pds != null ? pds.getDescription() : "", "V2");
            os.close();
            if (pds != null) {
                pds.setIoFile(ioFile);
            }
        }
        os.close();
    }

    public String getFileName() {
        return IOChannelHandler.IO_FILENAME;
    }

    /**
     * Does nothing when there is no IO file or the file is missing on disk. The whole file is
     * decrypted into memory inside try-with-resources, so the input stream is closed before
     * parsing starts.
     */
    public void readIoFile(ProjectDataSource pds, boolean ioManaullySelectable) throws IOException, JAXBException, XMLStreamException {

        if (pds.getIoFile() != null && pds.getIoFile().exists()) {
            KBByteArrayOutputStream tmp;
            try (InputStream tempIs = new FileInputStream(pds.getIoFile())) {
                tmp = new KBByteArrayOutputStream();
                Encryption.decrypt(tempIs, tmp);
            }

            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLIoFile.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            // With DTD support and external entities switched off, the decrypted XML is parsed
            // without processing DTDs or resolving outside entities.
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xsr = xmlInputFactory.createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));
            XMLIoFile xMLIoFile = unmarshaller.unmarshal(xsr, XMLIoFile.class).getValue();
            IOChannel ioChannel;
            NetVar netVar;
            List<NetVar> ioNetVars = new ArrayList<>();
            //iterate in all Xml boards
            for (XMLBoard xMLBoard : xMLIoFile.getBoard()) {
                // Each XML board gets its own list. For every channel, the net variable is fetched
                // from the data source with scope 0 for LOCAL and 1 for anything else, plus a flag
                // that is true when the stored size exceeds 8.
                List<IDSChannel> ioChannels = new ArrayList<>();
                //iterate in all Xml net vars
                for (XMLIoNetvar xMLIoNetvar : xMLBoard.getIoNetvars().getIoNetvar()) {
                    //iterate in all Xml channels
                    for (XMLIoChannel xMLIoChannel : xMLIoNetvar.getIoChannels().getIoChannel()) {
                        //get the netvar
                        netVar = pds.getIoNetVar(xMLBoard.getNode(), xMLIoNetvar.getNetVarID(), NetVar.NetVarScope.LOCAL.getAttribute().equals(xMLIoNetvar.getNetVarScope()) ? 0 : 1, xMLIoNetvar.getNetVarSize(), xMLIoNetvar.getNetVarSize() > 8, xMLIoNetvar.isSafeCan());
                        if (!ioNetVars.contains(netVar)) {
                            ioNetVars.add(netVar);
                        }
                        //create the ioChannel
                        ioChannel = new IOChannel(pds, pds.getIoBoards().stream().filter(b -> b.getNodeNumber() == xMLBoard.getNode()).findFirst().orElse(null), xMLIoChannel.getName(), xMLIoChannel.isHasLogicalMinValue(),
                                xMLIoChannel.isHasLogicalMaxValue(), xMLIoChannel.isHasPhysicalMinValue(), xMLIoChannel.isHasPhysicalMaxValue(), xMLIoChannel.getLogicalFactor(),
                                xMLIoChannel.getLogicalOffset(), xMLIoChannel.getLogicalMinValue(), xMLIoChannel.getLogicalMaxValue(), xMLIoChannel.getLogicalUnit(),
                                xMLIoChannel.getPhysicalFactor(), xMLIoChannel.getPhysicalOffset(), xMLIoChannel.getPhysicalMinValue(), xMLIoChannel.getPhysicalMaxValue(),
                                xMLIoChannel.getPhysicalUnit(), xMLIoChannel.isSigned(), IOChannel.ViewType.getById(xMLIoChannel.getViewType()), xMLIoChannel.isVisible(), xMLIoChannel.getSignalName(), netVar, xMLIoChannel.getStartBit(), xMLIoChannel.getSizeBit(), ioManaullySelectable);
                        // The transformation flag is not a constructor argument, so it is applied
                        // afterwards. The channel's board is the first IO board with the node
                        // number, or null if there is none.
                        ioChannel.setTransform(xMLIoChannel.isTransformation());
                        ioChannels.add(ioChannel);
                    }
                }
                // The list replaces the IO channels of the first software configuration whose ID
                // equals the node number. If no such configuration exists, the channels read for
                // that board are discarded.
                pds.getSwConfigs().stream().filter(swc -> swc.getId() == xMLBoard.getNode()).findFirst().ifPresent(swc -> swc.setIoChannels(ioChannels));
            }
        }
    }
}
