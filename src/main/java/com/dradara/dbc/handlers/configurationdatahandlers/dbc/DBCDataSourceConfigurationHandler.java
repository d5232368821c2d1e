/*
 * Imports a DBC-style file as a data source and later synchronizes an existing data source with a
 * newly chosen file. createDataSource derives a unique name from the file name, reserves a
 * DATASOURCE subfolder, parses the file through loadDBCFile into message folders and channels, and
 * stores an encrypted copy. Any failure removes the subfolder again. synchronizeDS parses the new
 * file into a second data source, and synchronize compares it with the old one, building change
 * containers that carry command objects. The command objects are given this handler, whose
 * package-private helpers edit the old data source, and executeSyncDS applies a chosen list of
 * containers in order.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.crypto.Encryption;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCCanMessage;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCListener;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCReader;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.dbc.configurationdata.datasource.dbc.Signal;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.DSNoChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to handle dbc data source
 */
public class DBCDataSourceConfigurationHandler implements IDataSourceConfigurationHandler {

    /**
     * Slash-separated base name used for every message lookup in synchronize and checkChannel;
     * checkDataSourceAdding loads the same bundle by its dotted name.
     */
    private static final String RESOURCEBUNDLE = "com/dradara/dbc/handlers/configurationdatahandlers/dbc/DBCDataSourceMLS";
    /**
     * Pattern a data source name has to match to be used without prefix
     */
    static final String ALFABET_STARTER = "^[!A-Za-z]+.*";
    /**
     * Characters that get replaced in a data source name
     */
    static final String NON_ALLOWED_CHARS = "[^0-9A-Za-z]";
    /**
     * Splits a file name at its last dot
     */
    static final String EXTENSION_SPLIT = "\\.(?=[^\\.]+$)";

    /**
     * The synchronize change ids
     */
    static enum SYNC_CHANGE {
        /**
         * The removed channel id
         */
        SYNC_REMOVED_CHANNEL,
        /**
         * The change size bit id
         */
        SYNC_CHANGE_SIZEBIT_ID,
        /**
         * The change net var id
         */
        SYNC_CHANGE_NETVARSIZE_ID,
        /**
         * The change start bit id
         */
        SYNC_CHANGE_STARTBIT_ID,
        /**
         * The sync change signed change id
         */
        SYNC_CHANGE_SIGNED_ID,
        /**
         * The sync change unit id
         */
        SYNC_CHANGE_UNIT_ID,
        /**
         * The sync change factor
         */
        SYNC_CHANGE_FACTOR_ID,
        /**
         * The sync change offset
         */
        SYNC_CHANGE_OFFSET_ID,
        /**
         * The sync change transform
         */
        SYNC_CHANGE_TRANSFORM_ID,
        /**
         * The sync change name
         */
        SYNC_CHANGE_NAME_ID,
        /**
         * The sync change byte order
         */
        SYNC_CHANGE_BYTE_ORDER_ID
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canBeRenamed(MeasurementProperties properties, IDataSource ds) {
        // canBeDeleted reads the same "dbcds.allowManage" property, so one setting switches both
        // renaming and deleting on or off.
        return properties.getKBProperties().getBooleanPropertyValue("dbcds.allowManage");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canBeDeleted(MeasurementProperties properties, IDataSource ds) {
        return properties.getKBProperties().getBooleanPropertyValue("dbcds.allowManage");
    }

    @Override
    public void renameDataSource(MeasurementConfigurationData mcd,
                                 IDataSource dataSource, String newName) {
        // Any other data source type is left unchanged without an error.
        if (dataSource instanceof DBCDataSource) {
            ((DBCDataSource) dataSource).setName(newName);
        }
    }

    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, FileManager fileManager) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean checkChannelNameReserved(String name) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyDataSourceNameRename(MeasurementConfigurationData mcd,
                                          MeasurementConfigurationController mcc, IDataSource ds,
                                          IDataSource renameDs, String oldName, MeasurementProperties mProperties) {
    }

    /**
     * The imported file is parsed before it is copied, so a file the parser rejects never gets an
     * encrypted copy. The returned result either maps the new data source to its warnings or holds
     * an error message with succeeded set to false.
     */
    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty,
                                                   IMeasurementConfigurationHandler mch,
                                                   MeasurementConfigurationData configuration,
                                                   File file,
                                                   FileManager fileManager) {
        CreateDatasourceResult result = new CreateDatasourceResult();
        DBCDataSource dbcDs = new DBCDataSource();

        // The lookahead splits only at a dot followed by non-dot characters up to the end:
        // "brake.v2.dbc" gives "brake.v2", "brake" stays "brake", and "brake." stays "brake."
        // because no characters follow its last dot.
        String[] split = file.getName().split(DBCDataSourceConfigurationHandler.EXTENSION_SPLIT);
        String name = split[0];
        // A name must start with a letter or '!' to keep its form, so "9speed" becomes "D9speed"
        // while "!abc" is kept and only loses the '!' in the next step.
        if (name.matches(DBCDataSourceConfigurationHandler.ALFABET_STARTER) == false) {
            name = "D"+name;
        }
        // Every character outside 0-9, A-Z and a-z becomes '_', so "my brake.v2" becomes
        // "my_brake_v2"; the '-' of a numbered suffix is added afterwards and survives.
        name = name.replaceAll(DBCDataSourceConfigurationHandler.NON_ALLOWED_CHARS, "_");
        String base = name;
        boolean nameIsNoOk;
        nameIsNoOk = mch.checkDataSourceName(configuration, name) != IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK;

        // Tries base, then base-1, base-2 and so on up to base-999, stopping at the first name the
        // handler reports as OK. If all are taken, the loop ends and base-999 is set whatever the
        // last check returned.
        for (int i = 1; i < 1000 && nameIsNoOk; i++) {         
            name = base + "-" + i;
            nameIsNoOk = mch.checkDataSourceName(configuration, name) != IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK;
        }
        dbcDs.setName(name);
        // The subfolder exists from here on, so each failing path below has to remove it with
        // removeFolder.
        dbcDs.setFolderId(fileManager.createSubFolder(FileManager.FOLDER_TYPE.DATASOURCE));

        List<AbstractContainer> errorList = loadDBCFile(dbcDs, file);
        // Only a list with exactly one DBCErrorContainer counts as a rejected parse. Listener
        // warnings, or a DBCMessageContainer from a read error, reach the else branch and are
        // handed back with the data source.
        if (errorList.size()==1 && errorList.get(0) instanceof DBCErrorContainer) {
            result.setErrorMessage(errorList.get(0).getMessage());
            result.setSucceded(false);
            fileManager.removeFolder(FileManager.FOLDER_TYPE.DATASOURCE, dbcDs.getFolderId());
        } else {
            try {
                // loadDBCFile pointed dbcFile at the source file; after the encrypted copy
                // succeeds, dbcFile is switched to the copy inside the data source's own
                // subfolder. If the copy throws, the data source is never put into the result map.
                File copiedDSFile = copyToTemp(file, fileManager, dbcDs.getFolderId());
                result.getResultMap().put(dbcDs, errorList);
                dbcDs.setDbcFile(copiedDSFile);
            } catch (IOException ex) {
                result.setErrorMessage(ex.getMessage());
                result.setSucceded(false);
                fileManager.removeFolder(FileManager.FOLDER_TYPE.DATASOURCE, dbcDs.getFolderId());
            }
        }
        return result;
    }

    /**
     * Creates the target file in the given DATASOURCE subfolder under the ".edbc" name and streams
     * the source through Encryption.encrypt into it. Both streams are closed in the finally block
     * even if opening the second stream or encrypting throws; errors while closing are swallowed,
     * and the first IOException reaches the caller.
     */
    private File copyToTemp(File file, FileManager fileManager, int newFolderId) throws IOException {
        String originalName = file.getName();
        File newTempFile = fileManager.createFile(FileManager.FOLDER_TYPE.DATASOURCE, newFolderId, getEncyiptedFileName(originalName));
        FileInputStream fis = null; 
        FileOutputStream fous = null;
        try {
            fis = new FileInputStream(file);
            fous = new FileOutputStream(newTempFile);
            Encryption.encrypt(fis, fous, "DBC");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (fous != null) {
                try {
                    fous.close();
                } catch (IOException e) {
                }
            }            
        }
        return newTempFile;
    }

    /**
     * The part after the last dot is replaced: "brake.v2.dbc" gives "brake.v2.edbc". A name
     * without a dot gets ".edbc" appended.
     */
    private static String getEncyiptedFileName(String originalName) {
        int dot = originalName.lastIndexOf(".");
        // A name with no dot keeps its whole text, and ".dbc" turns into ".edbc" because the part
        // before its dot is empty.
        if (dot < 0) {
            return originalName + ".edbc";
        }
        return originalName.substring(0, dot) + ".edbc";
    }

    /**
     * Parses the file into a folder tree hung on dbcDs and returns what went wrong. The list is
     * empty on a clean parse, holds the listener's errors when the file was accepted with
     * problems, holds one DBCErrorContainer when the listener marks the file invalid, and holds
     * one DBCMessageContainer on an IOException. dbcDs is changed only when the listener reports
     * valid.
     */
    private List<AbstractContainer> loadDBCFile(DBCDataSource dbcDs, File file) {
        List<AbstractContainer> errors = new ArrayList<>();
        try {
            List<DBCMessageFolder> messagefolders = new ArrayList<>();
            DBCFolder actDbcFolder = new DBCFolder(dbcDs, (int) file.length());

            DBCListener dbcListener = new DBCListener();
            List<DBCCanMessage> dbcMessages;
            // try-with-resources closes the input before the listener's verdict is read, on
            // success and on an exception alike.
            try (FileInputStream dbcStream = new FileInputStream(file)) {
                dbcMessages = DBCReader.readDBC(dbcStream, dbcListener);
            }
            if (dbcListener.isValid()) {
                for (DBCCanMessage message : dbcMessages) {
                    // Each parsed message becomes one message folder named after it and given its
                    // length. Each of its signals becomes a channel that keeps the message id, its
                    // folder and the data source.
                    DBCMessageFolder dbcMessageFolder = new DBCMessageFolder(actDbcFolder, message.getName(), message.getLength());
                    messagefolders.add(dbcMessageFolder);

                    List<DBCSniffedVariableChannel> dbcChannels = new ArrayList<>();
                    for (Signal signal : message.getSignals()) {
                        dbcChannels.add(new DBCSniffedVariableChannel(signal, message.getId(), dbcMessageFolder, dbcDs));
                    }
                    dbcMessageFolder.setChannels(dbcChannels);
                }
                actDbcFolder.setMessageFolders(messagefolders);
                dbcDs.setDbcFolder(actDbcFolder);
                // dbcFile now points at the parsed source file. createDataSource later swaps in
                // the encrypted copy, while in synchronizeDS the source file stays on the new data
                // source so synchronize can offer it as the file to import.
                dbcDs.setDbcFile(file);
                if (!dbcListener.getErrors().isEmpty()) {
                    errors.addAll(dbcListener.getErrors());
                }
            } else {
                DBCErrorContainer errorContainer = new DBCErrorContainer(dbcListener.getNotValidReason());
                errors.add(errorContainer);
            }
        } catch (IOException ex) {
            errors.add(new DBCMessageContainer(ex.getMessage()));
        }
        return errors;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkDataSourceAdding(MeasurementConfigurationData mcd,
                                      MeasurementConfigurationController mcc, IDataSource newDs,
                                      ChannelGroup chg) throws MeasurementException {
        // A DBC data source may not join a channel group that has any virtual connection assigned;
        // the first such connection aborts with a localized message.
        if (newDs instanceof DBCDataSource) {
            for (Connection conn : mcd.getAssignedConnections(chg)) {
                if (conn.getDescriptor().isVirtual()) {
                    throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceMLS").getString("CHG_DS_Error"));
                }
            }
        }
        // This compatibility check runs for every data source type passed in, not only DBC ones.
        if (mcc.getChannelGroupHandler().isCompatibleDataSource(newDs, chg.getDataSources())==false) {
            throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceMLS").getString("Not_supported_data_source_is_already_added"));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteDataSource(IDataSource dataSource,
                                 MeasurementConfigurationPanelMediator mediator) {
        // Deleting only removes the subfolder holding the encrypted file; the cast throws
        // ClassCastException for anything other than a DBCDataSource.
        mediator.getController().getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATASOURCE, ((DBCDataSource) dataSource).getFolderId());
    }

    /**
     * {@inheritDoc}
     */
    public List<DSChangeContainer> synchronizeDS(MeasurementConfigurationData mcd,
                                                 MeasurementConfigurationController mcc, File sourceFile,
                                                 IDataSource oldDbcDs,
                                                 List<AbstractContainer> errorList) {
        // Parses sourceFile into a fresh data source with its own new subfolder and the old name,
        // then compares it with oldDbcDs, which must be a DBCDataSource. Loader output is appended
        // to the caller's errorList, and null tells the caller the file was rejected.
        FileManager fileManager = mcc.getFileManager();

        DBCDataSource newDS = new DBCDataSource();
        newDS.setFolderId(fileManager.createSubFolder(FileManager.FOLDER_TYPE.DATASOURCE));
        newDS.setName(oldDbcDs.getName());
        errorList.addAll(loadDBCFile(newDS, sourceFile));
        if (errorList.size()==1 && errorList.get(0) instanceof DBCErrorContainer) {
            return null;
        }
        return synchronize(mcd, mcc, (DBCDataSource) oldDbcDs, newDS, errorList);
    }

    /**
     * Synchronizes the datasources
     *
     * @param mcd    The measurement configuration data
     * @param mcc    The moeasurement configuration controller
     * @param oldDS  The old datasource
     * @param newDS  The new datasource
     * @param errors The errors list
     * @return The DBSChangeContainer list
     */
    protected List<DSChangeContainer> synchronize(MeasurementConfigurationData mcd,
                                                  MeasurementConfigurationController mcc, DBCDataSource oldDS,
                                                  DBCDataSource newDS,
                                                  List<AbstractContainer> errors) {
        // Only channels used by a managed channel of oldDS are compared, and the HashSet keeps one
        // entry for a channel used in several channel groups. HashSet iteration has no fixed
        // order, so the order of channel containers may differ between runs.
        DBCChannelHandler channelHandler = getDBCChannelHandler(mcc);

        // Step 1: get the channel differences
        // Step 2: get the folder differences
        // Step 3: Add changes to dscc list
        Set<DBCSniffedVariableChannel> dsSet = new HashSet<>();
        List<DSChangeContainer> dscccList = new ArrayList<>();

        for (ManagedChannel mc : channelHandler.findAllManagedChannel(mcd, oldDS)) {
            dsSet.add((DBCSniffedVariableChannel) mc.getChannel());
        }

        // The resource panel provider comes from the UI manager of the handler registered for
        // DBCDataSource and is cast to the DBC provider type that the commands require.
        DBCDataSourceRPProvider resourcePanelProvider = (DBCDataSourceRPProvider) mcc.getDataSourceHandlerContainer().getDataSourceHandler(DBCDataSource.class).getDataSourceUIManager().getResourcePanelProvider();
        ISynchronizeCMD channelSynchronizeCMD = new SynchronizeDBCChannelCMD(mcd, mcc, resourcePanelProvider, this);
        ISynchronizeCMD removeManagedChannelCMD = new RemoveManagedDBCChannelCMD(mcd, mcc, resourcePanelProvider, this);
        ISynchronizeCMD removeFolderCMD = new RemoveDBCFolderCMD(mcd, this, resourcePanelProvider, oldDS);
        ISynchronizeCMD addFolderCMD = new AddDBCFolderCMD(mcd, this, resourcePanelProvider, oldDS);
        ISynchronizeCMD modifyFileCMD = new ModifyDBCFileCMD(oldDS, this);
        // A command that does nothing, used for the invalid-file container so that applying it
        // changes nothing.
        ISynchronizeCMD emptyCMD = (changeContainer, resourcePanelView) -> {
        };
        FileManager fileManager = mcc.getFileManager();

        try {

            for (DBCSniffedVariableChannel oldDSChannel : dsSet) {
                // findDSChannel looks up the counterpart of the old channel in newDS. No match
                // yields a removal container that removes the managed channel; a match is compared
                // field by field in checkChannel.
                DBCSniffedVariableChannel newDSChannel = channelHandler.findDSChannel(newDS, oldDSChannel);
                if (newDSChannel == null) {
                    dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("managed_channel_removed", new Object[]{oldDSChannel.getName()}), oldDSChannel.getMessageFolder(),
                            oldDSChannel, null, removeManagedChannelCMD));
                } else {
                    checkChannel(oldDSChannel, newDSChannel, dscccList, channelSynchronizeCMD);
                }
            }

            //Check the dbc file
            if (newDS == null || newDS.getDbcFile() == null) {
                throw new InvalidDBCFileException();
            } else {
                // A file-change container is added for every accepted file, carrying the parsed
                // file and the new subfolder id so that ModifyDBCFileCMD can switch the data
                // source over to it.
                dscccList.add(new DBCFileChangedContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("new_dbc_file_will_be_imported", new Object[]{newDS.getDbcFile().getName()}),
                                                          newDS.getDbcFile(), newDS.getFolderId(), modifyFileCMD, fileManager));
            }

            // Folders are matched by the name two parent levels up plus the folder name. With old
            // folders {A, B} and new folders {B, C}, this pass reports A as removed, the next pass
            // reports C as added, and B yields no container.
            for (DBCMessageFolder oldMessageFolder : oldDS.getMessageFolders()) {
                DBCMessageFolder newMessageFolder = null;
                for (DBCMessageFolder messageFolder : newDS.getMessageFolders()) {
                    if ((oldMessageFolder.getParent().getParent().getName().equals(messageFolder.getParent().getParent().getName())) &&
                            (oldMessageFolder.getFolderName().equals(messageFolder.getFolderName()))) {
                        newMessageFolder = messageFolder;
                        break;
                    }
                }
                if (newMessageFolder == null) {
                    dscccList.add(new DBCDSFolderChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("folder_removed", new Object[]{oldMessageFolder.getFolderName()}), oldMessageFolder, null, removeFolderCMD));
                }
            }
            // The reverse pass uses the same matching rule to find folders that exist only in the
            // new file.
            for (DBCMessageFolder newMessageFolder : newDS.getMessageFolders()) {
                boolean newFolder = true;
                for (DBCMessageFolder messageFolder : oldDS.getMessageFolders()) {
                    if ((newMessageFolder.getParent().getParent().getName().equals(messageFolder.getParent().getParent().getName())) &&
                            (newMessageFolder.getFolderName().equals(messageFolder.getFolderName()))) {
                        newFolder = false;
                        break;
                    }
                }
                if (newFolder) {
                    dscccList.add(new DBCDSFolderChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("folder_added", new Object[]{newMessageFolder.getFolderName()}), null, newMessageFolder, addFolderCMD));
                }
            }
            if (dscccList.isEmpty()) {
                dscccList.add(new DSNoChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("no_change_detected")));
            }
        } catch (InvalidDBCFileException ex) {
            // Channel and folder containers gathered before the exception are discarded, so the
            // caller sees only the invalid-file container, which has a null file and a command
            // that does nothing.
            dscccList.clear();
            dscccList.add(new DBCFileChangedContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("invalid_DBC_file_selected"), null, newDS.getFolderId(), emptyCMD, fileManager));
        }
        return dscccList;
    }

    /**
     * Each differing property adds its own container tagged with a SYNC_CHANGE id, so one channel
     * can yield several. For example, only the start bit moving from 8 to 16 yields a single
     * STARTBIT container. Name and unit are compared null-safely, and every message is formatted
     * with getOriginalName of the old channel.
     */
    private void checkChannel(DBCSniffedVariableChannel oldDSChannel,
                              DBCSniffedVariableChannel newDSChannel, List<DSChangeContainer> dscccList,
                              ISynchronizeCMD channelSynchronizeCMD) {
        if (oldDSChannel.getSizeBit() != newDSChannel.getSizeBit()) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_size_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_SIZEBIT_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.getName() == null ? newDSChannel.getName() != null : !oldDSChannel.getName().equals(newDSChannel.getName())) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_name_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_NAME_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.getNetVarSize() != newDSChannel.getNetVarSize()) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_netvar_size_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_NETVARSIZE_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.getStartBit() != newDSChannel.getStartBit()) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_startbit_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_STARTBIT_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.isSigned() != newDSChannel.isSigned()) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_signed_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_SIGNED_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.getUnit() == null ? newDSChannel.getUnit() != null : !oldDSChannel.getUnit().equals(newDSChannel.getUnit())) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_unit_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_UNIT_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.getFactor() != newDSChannel.getFactor()) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_factor_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_FACTOR_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.getOffset() != newDSChannel.getOffset()) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_offset_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_OFFSET_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.isTransform() != newDSChannel.isTransform()) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_transform_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_TRANSFORM_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
        if (oldDSChannel.isIntelFormat() != newDSChannel.isIntelFormat()) {
            dscccList.add(new DBCDSChannelChangeContainer(KBResourceBundle.getBundle(DBCDataSourceConfigurationHandler.RESOURCEBUNDLE).getString("channel_byte_order_changed", new Object[]{oldDSChannel.getOriginalName()}),
                                                          SYNC_CHANGE.SYNC_CHANGE_BYTE_ORDER_ID, oldDSChannel, newDSChannel, channelSynchronizeCMD));
        }
    }

    /**
     * Applies the containers in list order, each against the resource panel view. The list decides
     * what is changed, so passing only the containers a user kept applies just those changes.
     */
    void executeSyncDS(IResourcePanelView resourcePanelView,
            MeasurementConfigurationController mcc, List<DSChangeContainer> potentialChanges) {
        potentialChanges.forEach((changeContainer) -> {
            changeContainer.apply(resourcePanelView);
        });
    }

    /**
     * Both casts throw ClassCastException if the handler registered for DBCDataSource, or its
     * channel handler, is of another type.
     */
    private DBCChannelHandler getDBCChannelHandler(MeasurementConfigurationController mcc) {
        DBCDataSourceHandler dataSourceHandler = (DBCDataSourceHandler) mcc.getDataSourceHandlerContainer().getDataSourceHandler(DBCDataSource.class);
        return (DBCChannelHandler) dataSourceHandler.getChannelHandler();
    }

    /**
     * Copies the one property named by the change type from the new channel onto the old channel
     * object in place. The old object stays referenced by its managed channels and folder, and
     * other properties are untouched. SYNC_REMOVED_CHANNEL falls to the default branch and changes
     * nothing.
     */
    public void applySyncronizeChannel(DSChangeContainer changeContainer, IResourcePanelView resourcePanelView) {
        DBCDSChannelChangeContainer dsccc = (DBCDSChannelChangeContainer) changeContainer;
        DBCSniffedVariableChannel dbcChannel = dsccc.getOldChannel();
        DBCSniffedVariableChannel newDbcChannel = dsccc.getNewChannel();
        switch (dsccc.getChangeType()) {
            case SYNC_CHANGE_SIZEBIT_ID:
                dbcChannel.setSizeBit(newDbcChannel.getSizeBit());
                break;
            case SYNC_CHANGE_NETVARSIZE_ID:
                dbcChannel.setNetVarSize(newDbcChannel.getNetVarSize());
                break;
            case SYNC_CHANGE_BYTE_ORDER_ID:
                dbcChannel.setIntelFormat(newDbcChannel.isIntelFormat());
                break;
            case SYNC_CHANGE_STARTBIT_ID:
                dbcChannel.setStartBit(newDbcChannel.getStartBit());
                break;
            case SYNC_CHANGE_SIGNED_ID:
                dbcChannel.setSigned(newDbcChannel.isSigned());
                break;
            case SYNC_CHANGE_UNIT_ID:
                dbcChannel.setUnit(newDbcChannel.getUnit());
                break;
            case SYNC_CHANGE_FACTOR_ID:
                dbcChannel.setFactor(newDbcChannel.getFactor());
                break;
            case SYNC_CHANGE_OFFSET_ID:
                dbcChannel.setOffset(newDbcChannel.getOffset());
                break;
            case SYNC_CHANGE_TRANSFORM_ID:
                dbcChannel.setTransform(newDbcChannel.isTransform());
                break;
            case SYNC_CHANGE_NAME_ID:
                dbcChannel.setName(newDbcChannel.getName());
                break;
            default:
                break;
        }
    }

    void removeFolder(DBCDataSource dataSource, DBCMessageFolder folder) {
        // Removal goes through the list's remove, so it matches by equals and removes only the
        // first equal folder.
        dataSource.getMessageFolders().remove(folder);
    }

    void addFolder(DBCDataSource dataSource, DBCMessageFolder folder) {
        dataSource.getMessageFolders().add(folder);
    }

    void addChannel(DBCMessageFolder folder, DBCSniffedVariableChannel dbcSniffedVariableChannel) {
        folder.getChannels().add(dbcSniffedVariableChannel);
    }

    /**
     * Walks every channel group and removes the managed channel that wraps dbcChannel wherever the
     * DBC channel handler finds one. The general channel handler does the removal, and groups
     * without such a channel are skipped.
     */
    void removeManagedChannel(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, DBCSniffedVariableChannel dbcChannel) {
        ChannelHandler channelHandler = mcc.getChannelHandler();
        DBCChannelHandler dbcChannelHandler = getDBCChannelHandler(mcc);
        for (ChannelGroup chg : mcd.getChannelGroups()) {
            ManagedChannel mc = dbcChannelHandler.findManagedChannel(mcd, chg, dbcChannel);
            if (mc != null) {
                channelHandler.removeChannelFromManagedChannels(mcd, chg, mc, mcc);
            }
        }
    }

    void removeChannel(DBCMessageFolder folder, DBCSniffedVariableChannel dbcSniffedVariableChannel) {
        folder.getChannels().remove(dbcSniffedVariableChannel);
    }

    /**
     * Order matters: the new file is encrypted into newFolderId first, and the old subfolder is
     * removed and the folder id switched only after the copy succeeds. If the copy throws, the
     * error is only logged, and the old subfolder and folderId are kept.
     */
    void purgeDS(DBCDataSource oldDS, File newFile, FileManager fileManager, int newFolderId) {
        try {
            File copiedFile = copyToTemp(newFile, fileManager, newFolderId);
            oldDS.setDbcFile(copiedFile);
            oldDS.setLoaded(false);
            for (DBCMessageFolder messageFolder : oldDS.getMessageFolders()) {
                List<DBCSniffedVariableChannel> removeableChannels = new ArrayList<>();
                for (DBCSniffedVariableChannel channel : messageFolder.getChannels()) {
                    // Channels whose id is -1 are collected first and removed after the loop,
                    // because removing from the list while iterating over it can throw
                    // ConcurrentModificationException.
                    if (channel.getId() == -1) {
                        removeableChannels.add(channel);
                    }
                }
                messageFolder.getChannels().removeAll(removeableChannels);
            }
            // The old subfolder is removed only after the new copy exists and the data source
            // points at it, so the data source never refers to a deleted file.
            fileManager.removeFolder(FileManager.FOLDER_TYPE.DATASOURCE,oldDS.getFolderId());
            oldDS.setFolderId(newFolderId);
        } catch (IOException ex) {
            Logger.getLogger(DBCDataSourceConfigurationHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
