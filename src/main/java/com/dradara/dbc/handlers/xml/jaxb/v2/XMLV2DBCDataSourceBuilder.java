/*
 * Converts a DBC data source between its in-memory model and its JAXB v2 XML form, in both
 * directions. build walks each message folder of the source. For each one it scans every channel
 * group's managed channels for this source, and copies the sniffed channels that belong to that
 * exact folder into XML channel entries, skipping ids it has already added. process does the
 * reverse: it rebuilds the data source, its folder and its message folders, creates one sniffed
 * channel per XML entry, and registers the loaded ids with the ID provider. It also resolves the
 * DBC file through the file manager.
 */
package com.dradara.dbc.handlers.xml.jaxb.v2;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc.ObjectFactory;
import com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc.XMLV2DbcChannel;
import com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc.XMLV2DbcChannels;
import com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc.XMLV2DbcDataSource;
import com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc.XMLV2DbcFolder;
import com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc.XMLV2DbcMessageFolder;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XMLV2DBCDataSourceBuilder {

	/**
	 * Requires the data source to have at least one file, whose name contains a dot. Otherwise
	 * get(0) throws, or lastIndexOf returns -1 and substring(0, -1) throws.
	 */
	public XMLV2DbcDataSource build(MeasurementIDProvider measurementIdProvider, DBCDataSource dbcDs, MeasurementConfigurationData mcd) {
		ObjectFactory factory = new ObjectFactory();
		XMLV2DbcDataSource dbc = factory.createXMLV2DbcDataSource();
		int id = dbcDs.getId();
		int folderId = dbcDs.getFolderId();
		// Registers the source as a new element, whereas process uses registerExistingElement for
		// loaded data.
		measurementIdProvider.registerElement(dbcDs);
		dbc.setId(id);
		dbc.setFolderId(folderId);
		XMLV2DbcFolder folder = factory.createXMLV2DbcFolder();
		// The stored DBC name is the first file's name without its last extension, for example
		// "vehicle.dbc" becomes "vehicle".
		folder.setDbcName(dbcDs.getFiles().get(0).getName().substring(0, dbcDs.getFiles().get(0).getName().lastIndexOf(".")));
		folder.setOriginalSize(dbcDs.getDbcFolder().getOriginalSize());
		folder.setFolderName(dbcDs.getName());
		for (DBCMessageFolder dbcMessageFolder : dbcDs.getMessageFolders()) {
			XMLV2DbcMessageFolder messageFolder = factory.createXMLV2DbcMessageFolder();
			messageFolder.setLength(dbcMessageFolder.getLength());
			XMLV2DbcChannels dbcChannels = factory.createXMLV2DbcChannels();
			messageFolder.setFolderName(dbcMessageFolder.getFolderName());
			// Channels are not read from the message folder itself. They are gathered from each
			// channel group's map keyed by this data source, so only channels some group manages
			// are written.
			for (ChannelGroup cg : mcd.getChannelGroups()) {
				// Null when this group manages no channels from this data source.
				List<ManagedChannel> channelList = cg.getManagedChannels().get(dbcDs);
				if (channelList != null) {
					for (ManagedChannel managedChannel : channelList) {
						// Assumes every channel managed under a DBC data source key is a
						// DBCSniffedVariableChannel; any other type throws ClassCastException.
						DBCSniffedVariableChannel sniffedChannel = (DBCSniffedVariableChannel) managedChannel.getChannel();
						// Reference comparison, so only channels attached to this very message
						// folder instance match.
						if (sniffedChannel.getMessageFolder() == dbcMessageFolder) {
							XMLV2DbcChannel dbcChannel = factory.createXMLV2DbcChannel();
							dbcChannel.setId(sniffedChannel.getId());
							dbcChannel.setFactor(sniffedChannel.getFactor());
							dbcChannel.setOffset(sniffedChannel.getOffset());
							dbcChannel.setTransformation(sniffedChannel.isTransform());
							dbcChannel.setName(sniffedChannel.getName());
							dbcChannel.setCanID(sniffedChannel.getCanID());
							dbcChannel.setNodeNumber(sniffedChannel.getNodeNumber());
							dbcChannel.setScopeID(sniffedChannel.getScopeID());
							dbcChannel.setNetVarID(sniffedChannel.getNetVarID());
							dbcChannel.setStartBit(sniffedChannel.getStartBit());
							dbcChannel.setSizeBit(sniffedChannel.getSizeBit());
							dbcChannel.setIsSigned(sniffedChannel.isSigned());
							dbcChannel.setOriginalName(sniffedChannel.getOriginalName());
							dbcChannel.setUnit(sniffedChannel.getUnit());
							dbcChannel.setIsIntelFormat(sniffedChannel.isIntelFormat());
							// A channel managed by several groups is met once per group. The id
							// check keeps only the first entry, so channel id 7 in groups A and B
							// yields one XML channel.
							if (!this.contains(dbcChannels.getDbcChannel(), dbcChannel)) {
								dbcChannels.getDbcChannel().add(dbcChannel);
							}
						}
					}
				}
			}
			// A message folder with no matching channels still gets an empty channels element.
			messageFolder.setDbcChannels(dbcChannels);
			folder.getDbcMessageFolder().add(messageFolder);
		}
		dbc.setDbcFolder(folder);
		return dbc;
	}

	public DBCDataSource process(XMLV2DbcDataSource xmlDbcDs, MeasurementIDProvider measurementIdProvider, FileManager fileManager) throws IOException {
		DBCDataSource dbcDs = new DBCDataSource();
		int id = xmlDbcDs.getId();
		int folderId = xmlDbcDs.getFolderId();
		dbcDs.setFolderId(folderId);
		dbcDs.setId(id);
		// Keeps the id read from the XML instead of allocating a new one.
		measurementIdProvider.registerExistingElement(dbcDs);
		String folderName = xmlDbcDs.getDbcFolder().getFolderName();
		// Looks in the DATASOURCE folder for this folder id, using the stored DBC name plus
		// ".edbc", for example "vehicle.edbc". An IOException from the lookup propagates to the
		// caller.
		dbcDs.setDbcFile(fileManager.getFile(FileManager.FOLDER_TYPE.DATASOURCE, folderId, xmlDbcDs.getDbcFolder().getDbcName() + ".edbc"));
		DBCFolder dbcFolder = new DBCFolder(dbcDs, xmlDbcDs.getDbcFolder().getOriginalSize());
		dbcDs.setName(folderName);
		dbcDs.setDbcFolder(dbcFolder);
		List<DBCMessageFolder> messageFolders = new ArrayList<DBCMessageFolder>();
		for (XMLV2DbcMessageFolder xmlMessageFolder : xmlDbcDs.getDbcFolder().getDbcMessageFolder()) {
			DBCMessageFolder dbcMessageFolder = new DBCMessageFolder(dbcFolder, xmlMessageFolder.getFolderName(), xmlMessageFolder.getLength());
			dbcMessageFolder.setParent(dbcFolder);
			if (xmlMessageFolder.getDbcChannels() != null) {
				for (XMLV2DbcChannel xmlDbcChannel : xmlMessageFolder.getDbcChannels().getDbcChannel()) {
					DBCSniffedVariableChannel svc = new DBCSniffedVariableChannel(xmlDbcChannel.getName(), xmlDbcChannel.getOriginalName(), dbcDs, dbcMessageFolder);
					svc.setId(xmlDbcChannel.getId());
					svc.setCanID(xmlDbcChannel.getCanID());
					svc.setNodeNumber(xmlDbcChannel.getNodeNumber());
					svc.setScopeID(xmlDbcChannel.getScopeID());
					svc.setNetVarID(xmlDbcChannel.getNetVarID());
					svc.setStartBit(xmlDbcChannel.getStartBit());
					svc.setSizeBit(xmlDbcChannel.getSizeBit());
					svc.setSigned(xmlDbcChannel.isIsSigned());
					// Optional attributes absent from the XML fall back to defaults: Intel byte
					// order true, and an empty unit.
					svc.setIntelFormat((xmlDbcChannel.isIsIntelFormat() != null) ? xmlDbcChannel.isIsIntelFormat() : true);
					svc.setUnit((xmlDbcChannel.getUnit() != null) ? xmlDbcChannel.getUnit() : "");
					svc.setTransform(xmlDbcChannel.isTransformation());
					// Factor and offset are taken only as a pair. If either is missing, both
					// become 1.0 and 0.0, which leaves a raw value unchanged.
					if (xmlDbcChannel.getFactor() != null && xmlDbcChannel.getOffset() != null) {
						svc.setFactor(xmlDbcChannel.getFactor());
						svc.setOffset(xmlDbcChannel.getOffset());
					}
					else {
						svc.setFactor(1.0);
						svc.setOffset(0.0);
					}
					measurementIdProvider.registerExistingElement(svc);
				}
			}
			messageFolders.add(dbcMessageFolder);
		}
		// The message folders are attached only after every folder and its channels have been
		// built.
		dbcFolder.setMessageFolders(messageFolders);
		return dbcDs;
	}

	/**
	 * Linear scan that is true if any entry has the same id as the candidate. It keeps looping
	 * after a match and returns false for an empty list.
	 */
	private boolean contains(List<XMLV2DbcChannel> dbcChannel, XMLV2DbcChannel dbcChannel0) {
		boolean ret = false;
		for (XMLV2DbcChannel dbc : dbcChannel) {
			if (dbc.getId() == dbcChannel0.getId()) {
				ret = true;
			}
		}
		return ret;
	}
}
