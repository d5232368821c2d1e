/*
 * Saves and restores the per-trigger frame layouts of data-logger measurements as XML descriptor
 * files, and turns a recorded KCF file into frame databases that the measurement can replay. write
 * serializes an EsraDlgDB's triggers and an EDlgDB's trigger into one file per trigger ID. read
 * rebuilds a TriggerDB for the trigger chosen earlier. processTriggerInf must run first, because
 * it selects the trigger kept in currentTrigger, and read and createMeasurementFrameDB use that
 * trigger. createMeasurementFrameDB then narrows the channel map, lets convertToFrameDb stream KCF
 * frames into per-frame storages plus a synthetic trigger frame, and sets the stop time from the
 * largest timestamp seen.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.data.kcf.dlg.DLGFullFrame;
import com.dradara.esra.configurationdata.DlgMeasurement;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.DLGDataFileContent;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.TriggerRecordingModeType;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2FrameChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2FrameData;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2FrameInfoType;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2KcfData;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2KcfFrameInfo;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2LostData;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2Time;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2TimeOutOfBounds;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.XMLV2TriggerData;
import com.dradara.esra.handlers.DlgChannelHandler;
import com.dradara.esra.handlers.datastorage.EDlgDB;
import com.dradara.esra.handlers.datastorage.EsraDlgDB;
import com.dradara.esra.handlers.datastorage.KCFDB;
import com.dradara.esra.handlers.datastorage.KCFFrameParserInfo;
import com.dradara.esra.handlers.datastorage.KCFIteratorFactory;
import com.dradara.esra.handlers.datastorage.TriggerDB;
import com.dradara.esra.handlers.mpc.EdlgResourcePanelViewFactory;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.FileManager.FOLDER_TYPE;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.datastorage.DefaultDataTransformer;
import com.dradara.measurement.handlers.datastorage.FileDataStorage;
import com.dradara.measurement.handlers.datastorage.IDataTransformer;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.handlers.datastorage.TransformerBuilder;
import com.dradara.measurement.handlers.datastorage.frame.BufferedFrameDataStorage;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBEntry;
import com.dradara.measurement.handlers.xml.IXMLDBFileHandler;
import com.dradara.measurement.handlers.xml.XMLDBFileHelper;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.IParserInfo.RawValueType;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.ui.chart.data.Value.TYPE;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

/**
 * Holds state between calls: currentTrigger and maxTimeStamp carry over from one method to the
 * next, so an instance handles one trigger at a time.
 */
public class XMLEsraDlgDBFileHandler implements IXMLDBFileHandler {
  
  /**
   * MessageFormat fills {0} with the trigger ID, so trigger 3 maps to TriggerDB_3.cfg. write and
   * read build the name the same way, so they agree even when MessageFormat groups the digits of a
   * large ID.
   */
  private static final String TRIGGER_DB_FILE_NAME_TEMPLATE = "TriggerDB_{0}.cfg";
  
  /**
   * Set only by processTriggerInf and reset to null at its start. read and
   * createMeasurementFrameDB read it without checking, so that call must come first.
   */
  private DlgTriggerChannel currentTrigger;
  /**
   * Largest relative timestamp handled by the last convertToFrameDb. createMeasurementFrameDB adds
   * it to the start time to get the stop time.
   */
  private long maxTimeStamp;

  @Override
  public void write(MeasurementDBContainer dbContainer, FileManager fm) {
    // write ESRA DB
    EsraDlgDB dlgDb = dbContainer.getFirstDB(EsraDlgDB.class);
    // getFirstDB gives null when the container lacks that database kind, and that kind is then
    // skipped. The EsraDlgDB triggers are written before the EDlgDB trigger, under the same name
    // pattern.
    if (dlgDb != null) {
      for (int triggerId: dlgDb.getTriggerIdList()) {
        // write single TriggerDB
        writeTriggerDb(triggerId, dlgDb.getDb(triggerId),
                       fm, MessageFormat.format(TRIGGER_DB_FILE_NAME_TEMPLATE, triggerId));
      }
    }
    
    // write eDLG DB
    EDlgDB eDlgDb = dbContainer.getFirstDB(EDlgDB.class);
    if (eDlgDb != null) {
      int triggerId = eDlgDb.getTriggerId();
      writeTriggerDb(triggerId, eDlgDb.getTriggerDB(),
                     fm, MessageFormat.format(TRIGGER_DB_FILE_NAME_TEMPLATE, triggerId));
    }
  }

  /**
   * Builds one XMLV2TriggerData from a TriggerDB. It holds every KCF frame with its time,
   * lost-data, time-out-of-bounds and channel bit layouts, then the other non-temporary frames of
   * the frame DB. It is saved through XMLDBFileHelper.
   */
  protected void writeTriggerDb(int triggerId, TriggerDB triggerDB,
                                FileManager fm, String fileName) {
    
    // Remembers the KCF frame IDs so the normal-frame pass below never writes the same ID a second
    // time.
    Set<Integer> kcfFrameIds = new HashSet<Integer>();
    // create trigger data structure
    com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.ObjectFactory triggerDBOF
                                                                = new com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata.ObjectFactory();
    XMLV2TriggerData triggerData = triggerDBOF.createXMLV2TriggerData();
    triggerData.setTriggerId(triggerId);
    // write KCF info
    KCFDB kcfDb = triggerDB.getKcfDb();
    XMLV2KcfData kcfData = triggerDBOF.createXMLV2KcfData();
    triggerData.setKcfData(kcfData);
    for (int frameId : kcfDb.getFrameIds()) {
      // new KCF frame entry
      kcfFrameIds.add(frameId);
      XMLV2KcfFrameInfo xmlKcfFrameInfo = triggerDBOF.createXMLV2KcfFrameInfo();
      
      KCFFrameParserInfo kcfFpi = kcfDb.getFrameParserInfo(frameId);
      // write time
      FrameDataParser frameDataParser = kcfFpi.getTimestampParser();
      IParserInfo pi = frameDataParser.getPi();
      XMLV2Time xmlTime = triggerDBOF.createXMLV2Time();
      xmlTime.setLength(pi.getLength());
      // read parses this text back with RawValueType.valueOf, so it must match a constant name of
      // that enum.
      xmlTime.setRawValueType(pi.getRawValueType().toString());
      xmlTime.setSigned(pi.isSigned());
      xmlTime.setStartBit(pi.getStartBit());
      xmlTime.setLittleEndian(pi.isLittleEndian());
      xmlKcfFrameInfo.setTime(xmlTime);
      // write lost data
      frameDataParser = kcfFpi.getLostDataParser();
      pi = frameDataParser.getPi();
      XMLV2LostData lostData = triggerDBOF.createXMLV2LostData();
      lostData.setLength(pi.getLength());
      lostData.setRawValueType(pi.getRawValueType().toString());
      lostData.setSigned(pi.isSigned());
      lostData.setStartBit(pi.getStartBit());
      lostData.setLittleEndian(pi.isLittleEndian());
      xmlKcfFrameInfo.setLostData(lostData);
      // write time out of bounds
      frameDataParser = kcfFpi.getTimeOutOfBoundsParser();
      pi = frameDataParser.getPi();
      XMLV2TimeOutOfBounds xmlTimeOutOfBounds = triggerDBOF.createXMLV2TimeOutOfBounds();
      xmlTimeOutOfBounds.setLength(pi.getLength());
      xmlTimeOutOfBounds.setRawValueType(pi.getRawValueType().toString());
      xmlTimeOutOfBounds.setSigned(pi.isSigned());
      xmlTimeOutOfBounds.setStartBit(pi.getStartBit());
      xmlTimeOutOfBounds.setLittleEndian(pi.isLittleEndian());
      xmlKcfFrameInfo.setTimeOutOfBounds(xmlTimeOutOfBounds);
      // write frame channels
      for (int channelId : kcfFpi.getChannelIds()) {
        // Frame Channel
        frameDataParser = kcfFpi.getParser(channelId);
        pi = frameDataParser.getPi();
        XMLV2FrameChannel xmlFrameChannel = triggerDBOF.createXMLV2FrameChannel();
        xmlFrameChannel.setLength(pi.getLength());
        xmlFrameChannel.setRawValueType(pi.getRawValueType().toString());
        xmlFrameChannel.setSigned(pi.isSigned());
        xmlFrameChannel.setStartBit(pi.getStartBit());
        xmlFrameChannel.setLittleEndian(pi.isLittleEndian());
        xmlFrameChannel.setChannelIDRef(channelId);
        xmlKcfFrameInfo.getFrameChannel().add(xmlFrameChannel);
      }
      // The stored length is the KCF parser info's byte size, which read puts back with
      // setSizeInBytes.
      xmlKcfFrameInfo.setId(frameId);
      xmlKcfFrameInfo.setLengthInBytes(kcfFpi.getSizeInBytes());
      kcfData.getKcfFrameInfo().add(xmlKcfFrameInfo);
    }
    
    // write normal frame data
    MeasurementFrameDB frameDb = triggerDB.getFrameDb();
    // A null frame DB simply produces no FrameData element.
    if (frameDb != null) {
      XMLV2FrameData frameData = triggerDBOF.createXMLV2FrameData();
      // write normal frame
      for (int frameId : frameDb.getFrameIds()) {
        // frame data
        if (kcfFrameIds.contains(frameId)) {
          // already written
          continue;
        }
        MeasurementFrameDBEntry MeasurementFrameDBEntry = frameDb.getDataInfo(frameId);
        
        // do not write temporary entries
        if (MeasurementFrameDBEntry.isTemporary()) {
          continue;
        }
        
        // new frame entry
        XMLV2FrameInfoType xmlFrameInfo = triggerDBOF.createXMLV2FrameInfoType();
        
        FrameParserInfo frameParserInfo = MeasurementFrameDBEntry.getParserInfo();
        // write time
        FrameDataParser frameDataParser = frameParserInfo.getTimestampParser();
        IParserInfo pi = frameDataParser.getPi();
        XMLV2Time xmlTime = triggerDBOF.createXMLV2Time();
        xmlTime.setLength(pi.getLength());
        xmlTime.setRawValueType(pi.getRawValueType().toString());
        xmlTime.setSigned(pi.isSigned());
        xmlTime.setStartBit(pi.getStartBit());
        xmlTime.setLittleEndian(pi.isLittleEndian());
        xmlFrameInfo.setTime(xmlTime);
        // write frame channels
        for (int channelId : frameParserInfo.getChannelIds()) {
          // Frame Channel
          frameDataParser = frameParserInfo.getParser(channelId);   
          pi = frameDataParser.getPi();
          XMLV2FrameChannel xmlFrameChannel = triggerDBOF.createXMLV2FrameChannel();
          xmlFrameChannel.setLength(pi.getLength());
          xmlFrameChannel.setRawValueType(pi.getRawValueType().toString());
          xmlFrameChannel.setSigned(pi.isSigned());
          xmlFrameChannel.setStartBit(pi.getStartBit());
          xmlFrameChannel.setLittleEndian(pi.isLittleEndian());
          xmlFrameChannel.setChannelIDRef(channelId);
          xmlFrameInfo.getFrameChannel().add(xmlFrameChannel);
        }
        xmlFrameInfo.setId(frameId);
        xmlFrameInfo.setLengthInBytes(MeasurementFrameDBEntry.getFrameLengthInByte());
        frameData.getFrameInfo().add(xmlFrameInfo);      
      }
      // An empty FrameData is left out, so read then sees getFrameData() as null and builds an
      // empty MeasurementFrameDB.
      if (!frameData.getFrameInfo().isEmpty()) {
        triggerData.setFrameData(frameData);
      }
    }
    
    // save trigger data into file
    XMLDBFileHelper.saveToFile(triggerData, fm, fileName, true, "Trigger Database Descriptor");
  }

  /**
   * Loads the descriptor for currentTrigger from the CONFIG folder and rebuilds the KCF and normal
   * frame parser infos. It returns null when the file is absent or when loading fails with a JAXB,
   * XML stream or IO error.
   */
  @Override
  public IMeasurementDB read(MeasuredChannelMap mcm, 
                             FileManager fm, MeasurementDBContainer dbContainer) {
    
    int triggerId = this.currentTrigger.getTriggerId();
    
    // read file
    File triggerDbXmlFile = fm.getFile(FOLDER_TYPE.CONFIG, 
                                MessageFormat.format(TRIGGER_DB_FILE_NAME_TEMPLATE, triggerId));
    if (triggerDbXmlFile != null) {
      try {
        TriggerDB triggerDB = new TriggerDB();
        KCFDB kcfDb = new KCFDB();
        XMLV2TriggerData xmlTriggerData = XMLDBFileHelper.loadFromFile(XMLV2TriggerData.class, triggerDbXmlFile, true);
        // process Kcf Frames
        for (XMLV2KcfFrameInfo xmlFrameInfo : xmlTriggerData.getKcfData().getKcfFrameInfo()) {
          // new frame entry
          MeasurementFrameDBEntry MeasurementFrameDBEntry = new MeasurementFrameDBEntry();
          MeasurementFrameDBEntry.setFrameLengthInByte(xmlFrameInfo.getLengthInBytes());
          KCFFrameParserInfo frameParserInfo = new KCFFrameParserInfo();
          // reconstruct time
          XMLV2Time xmlTime = xmlFrameInfo.getTime();
          IParserInfo pi = new ParseInfo(xmlTime.getStartBit(), xmlTime.getLength(),
                                         RawValueType.valueOf(xmlTime.getRawValueType()),
                                         xmlTime.isSigned(), xmlTime.isLittleEndian());
          // The timestamp is decoded as LONG, and the time-out-of-bounds and lost-data flags as
          // BOOLEAN. These transformer types are fixed here and are not stored in the file.
          IDataTransformer dt = new DefaultDataTransformer(TYPE.LONG);
          FrameDataParser frameDataParser = new FrameDataParser(pi, dt);
          frameParserInfo.setTimestampParser(frameDataParser);
          // reconstruct time out of bounds
          XMLV2TimeOutOfBounds xmlTimeOutOfBounds = xmlFrameInfo.getTimeOutOfBounds();
          pi = new ParseInfo(xmlTimeOutOfBounds.getStartBit(), xmlTimeOutOfBounds.getLength(),
                             RawValueType.valueOf(xmlTimeOutOfBounds.getRawValueType()),
                             xmlTimeOutOfBounds.isSigned(), xmlTimeOutOfBounds.isLittleEndian());
          dt = new DefaultDataTransformer(TYPE.BOOLEAN);
          frameDataParser = new FrameDataParser(pi, dt);
          frameParserInfo.setTimeOutOfBoundsParser(frameDataParser);
          // reconstruct lost data
          XMLV2LostData xmlLostData = xmlFrameInfo.getLostData();
          pi = new ParseInfo(xmlLostData.getStartBit(), xmlLostData.getLength(),
                             RawValueType.valueOf(xmlLostData.getRawValueType()),
                             xmlLostData.isSigned(), xmlLostData.isLittleEndian());
          dt = new DefaultDataTransformer(TYPE.BOOLEAN);
          frameDataParser = new FrameDataParser(pi, dt);
          frameParserInfo.setLostDataParser(frameDataParser);
          // reconstruct frame channels
          for (XMLV2FrameChannel frameChannel :  xmlFrameInfo.getFrameChannel()) {
            pi = new ParseInfo(frameChannel.getStartBit(), frameChannel.getLength(),
                               RawValueType.valueOf(frameChannel.getRawValueType()), 
                               frameChannel.isSigned(), frameChannel.isLittleEndian());
            // Channel parsers get no transformer at this point. convertToFrameDb later builds one
            // for each channel from the measured channel map.
            frameDataParser = new FrameDataParser(pi, null);
            frameParserInfo.addParser(frameChannel.getChannelIDRef(), frameDataParser);
            // Size and registration run inside the channel loop. So a KCF frame is added to kcfDb
            // only if it lists at least one channel, and it is registered again under the same ID
            // for every channel.
            frameParserInfo.setSizeInBytes(xmlFrameInfo.getLengthInBytes());
            kcfDb.addParserInfo(xmlFrameInfo.getId(), frameParserInfo);
          }
        }
        triggerDB.setKcfDb(kcfDb);
        
        // process non KCF frames
        MeasurementFrameDB measurementFrameDB = new MeasurementFrameDB(); 
        // FrameData is optional because write leaves it out when no normal frame was written.
        if (xmlTriggerData.getFrameData() != null) {
          for (XMLV2FrameInfoType xmlFrameInfo : xmlTriggerData.getFrameData().getFrameInfo()) {
            // new frame entry
            MeasurementFrameDBEntry MeasurementFrameDBEntry = new MeasurementFrameDBEntry();
            MeasurementFrameDBEntry.setFrameLengthInByte(xmlFrameInfo.getLengthInBytes());
            FrameParserInfo frameParserInfo = new FrameParserInfo();
            // reconstruct time
            XMLV2Time xmlTime = xmlFrameInfo.getTime();
            IParserInfo pi = new ParseInfo(xmlTime.getStartBit(), xmlTime.getLength(),
                                           RawValueType.valueOf(xmlTime.getRawValueType()),
                                           xmlTime.isSigned(), xmlTime.isLittleEndian());
            IDataTransformer dt = new DefaultDataTransformer(TYPE.LONG);
            FrameDataParser frameDataParser = new FrameDataParser(pi, dt);
            frameParserInfo.setTimestampParser(frameDataParser);
            // reconstruct frame channels
            for (XMLV2FrameChannel frameChannel :  xmlFrameInfo.getFrameChannel()) {
              pi = new ParseInfo(frameChannel.getStartBit(), frameChannel.getLength(),
                                 RawValueType.valueOf(frameChannel.getRawValueType()), 
                                 frameChannel.isSigned(), frameChannel.isLittleEndian());
              frameDataParser = new FrameDataParser(pi, null);
              frameParserInfo.addParser(frameChannel.getChannelIDRef(), frameDataParser);
            }
            MeasurementFrameDBEntry.setParserInfo(frameParserInfo);
            measurementFrameDB.addDataInfo(xmlFrameInfo.getId(), MeasurementFrameDBEntry);
          }
        }
        triggerDB.setFrameDb(measurementFrameDB);
        
        return triggerDB;
      } catch (JAXBException | XMLStreamException | IOException e) {
        return null;
      }
    }
    
    return null;
  }

  /**
   * Narrows the measured channel map to the current trigger and its assigned channels, then
   * converts the trigger DB. Timestamps in the files are relative, so the stop time becomes start
   * plus maxTimeStamp; for example, start 1000 and max 250 give stop 1250.
   */
  public MeasurementFrameDB createMeasurementFrameDB(TriggerDB tdb,
                                               MeasurementContainer mc, FileManager fm) throws IOException {
    MeasurementFrameDB mfDB = null;
    
    DlgTriggerChannel tch = this.currentTrigger;
    
    // populate mcm with active channels only
    Set<IDSChannel> activeChannels = new HashSet<>(tch.getAssignedDSChannels());
    // The trigger channel itself is added so that its measured channel stays in the map next to
    // the assigned channels.
    activeChannels.add(tch);
    // clear mcm
    MeasuredChannelMap mcm = mc.getMeasuredChannelMap();
    // The map is cleared first so that channels of other triggers drop out. convertToFrameDb looks
    // up each frame channel in this filtered map.
    mcm.clearChannelIDMap();
    // collect measured channels
    for (MeasuredChannel mch :
         mc.getProperties().getMcc().getChannelHandler().collectMeasuredChannels(mc.getMcd())) {
      if (activeChannels.contains(mch.getChannel())) {
        mcm.addChannel(mch);
      }
    }
    
    // convert to frameDB
    // in xml file there are only relative timestamp
    mfDB = convertToFrameDb(tch, tdb, fm, mc);
    // update stop time (in xml file there are only relative timestamp)
    mc.getMeasurements().setStopTime(mc.getMeasurements().getStartTime() + this.maxTimeStamp);
    mc.getMeasurements().getMeasurementStatistics().updateLastTS(this.maxTimeStamp);
    
    return mfDB;
  }
  
  /**
   * Builds the replay DB in four steps: a temporary entry per KCF frame, the trigger DB's normal
   * frame entries with transformers attached, and one trigger frame under the next free ID. It
   * then streams the KCF file into these storages within the pre/post trigger window and flushes
   * them all.
   */
  public MeasurementFrameDB convertToFrameDb(DlgTriggerChannel tch, TriggerDB tDb,
                                             FileManager fm, MeasurementContainer mc) throws IOException {
    
    // Tracks the highest frame ID seen, so the trigger frame added later gets an ID no other frame
    // uses.
    int triggerFrameId = -1;
    
    MeasuredChannelMap mcm = mc.getMeasuredChannelMap();
    
    TransformerBuilder transformerBuilder = new TransformerBuilder();
    
    MeasurementFrameDB result = new MeasurementFrameDB();
    KCFDB kcfDb = tDb.getKcfDb();
    for (int frameId : kcfDb.getFrameIds()) {
      KCFFrameParserInfo kcfFpi = kcfDb.getFrameParserInfo(frameId);
      
      MeasurementFrameDBEntry info = new MeasurementFrameDBEntry();
      // KCF-derived data lives in the TEMP folder and is flagged temporary, so write never puts it
      // into a descriptor.
      info.setTemporary(true);
      // A stored frame is 4 bytes shorter than the KCF size, and channel start bits are moved 32
      // bits earlier to match. For example, size 20 gives 16 stored bytes, and a channel at bit 96
      // is read at bit 64.
      int fl = kcfFpi.getSizeInBytes() - 4;
      info.setFrameLengthInByte(fl);
      info.setDataStorage(new BufferedFrameDataStorage(
                      new FileDataStorage(fm.createFile(FOLDER_TYPE.TEMP, "Data_" + frameId), 2048),
                      fl, fl * 25000, 0.8, 0.2));
      
      FrameParserInfo fpi = new FrameParserInfo();
      
      // The timestamp is read from bit 0, where convertFullFrameToDataFrame puts it. Only the
      // length, type, sign and byte order are taken from the KCF parser.
      IParserInfo pi = kcfFpi.getTimestampParser().getPi();
      FrameDataParser timeParser = new FrameDataParser(
                               new ParseInfo(0, pi.getLength(), pi.getRawValueType(),
                                             pi.isSigned(), pi.isLittleEndian()),
                               new DefaultDataTransformer(TYPE.LONG));
      fpi.setTimestampParser(timeParser);
      
      for (int channelId : kcfFpi.getChannelIds()) {
        // The trigger channel's own ID is skipped here, because its values go to the separate
        // trigger frame built below.
        if (tch.getId() != channelId) {
          // build transformer based on IDSChannel
          IDataTransformer dt = transformerBuilder.build(mcm.getChannel(channelId).getChannel());
          // new PI
          IParserInfo origPi = kcfFpi.getParser(channelId).getPi();
          // The last argument is true when the original start bit is at least 64 (Long.SIZE).
          ParseInfo newPi = new ParseInfo(origPi.getStartBit() - 32, origPi.getLength(), 
                                          origPi.getRawValueType(), origPi.isSigned(), origPi.isLittleEndian(),
                                          origPi.getStartBit() >= Long.SIZE);
          fpi.addParser(channelId, new FrameDataParser(newPi, dt));
        }
      }
      info.setParserInfo(fpi);
      
      result.addDataInfo(frameId, info);
      triggerFrameId = Math.max(triggerFrameId, frameId);
    }
    
    // These are the TriggerDB's own entry objects, changed in place. Their parser infos are
    // replaced so that every channel gets a transformer built from its IDSChannel.
    MeasurementFrameDB fDb = tDb.getFrameDb();
    for (int frameId : fDb.getFrameIds()) {
      MeasurementFrameDBEntry fdi = fDb.getDataInfo(frameId);
      
      FrameParserInfo fpi = new FrameParserInfo();
      
      FrameParserInfo origFpi = fdi.getParserInfo();
      FrameDataParser timeParser = new FrameDataParser(origFpi.getTimestampParser().getPi(),
                                              new DefaultDataTransformer(TYPE.LONG));
      fpi.setTimestampParser(timeParser);
      
      IDSChannel dsChannel = null;
      for (int channelId : origFpi.getChannelIds()) {
        // After the loop, dsChannel holds only the frame's last channel, and that channel is the
        // one checked below.
        dsChannel = mcm.getChannel(channelId).getChannel();
        // build transformer based on IDSChannel
        IDataTransformer dt = transformerBuilder.build(dsChannel);
        // new PI
        IParserInfo origPi = origFpi.getParser(channelId).getPi();
        ParseInfo newPi = new ParseInfo(origPi.getStartBit(), origPi.getLength(), 
                                        origPi.getRawValueType(), origPi.isSigned(), origPi.isLittleEndian());
        fpi.addParser(channelId, new FrameDataParser(newPi, dt));
      }
      fdi.setParserInfo(fpi);
      
      int fl = fdi.getFrameLengthInByte();
      // do potential changes due to expression channels
      if (!fm.getFile(FOLDER_TYPE.DATA, "Data_" + frameId).exists()
          && dsChannel instanceof ExpressionChannel) {
        mc.getMcd().getChannelChangeContainer().
                             addChange(ExpressionDataSourceConfigurationHandler.EXPRESSION_CHANNEL_CHANGED,
                                       dsChannel);
      }
      fdi.setDataStorage(new BufferedFrameDataStorage(
              new FileDataStorage(fm.createFile(FOLDER_TYPE.DATA, "Data_" + frameId), 2048),
              fl, fl * 25000, 0.8, 0.2));
      // Only these DATA-folder storages are restored; the TEMP storages of KCF and trigger frames
      // are not.
      fdi.getDataStorage().restore();
      
      result.addDataInfo(frameId, fdi);
      triggerFrameId = Math.max(triggerFrameId, frameId);
    }
    
    // add trigger
    triggerFrameId++;
    
    MeasurementFrameDBEntry triggerInfo = new MeasurementFrameDBEntry();
    triggerInfo.setTemporary(true);
    // A 5-byte layout: a 32-bit timestamp at bit 0 and a flag byte at bit 32, matching
    // convertFullFrameToTriggerFrame.
    int fl = 5;
    triggerInfo.setDataStorage(new BufferedFrameDataStorage(
                        new FileDataStorage(fm.createFile(FOLDER_TYPE.TEMP, "Data_" + triggerFrameId), 2048),
                        fl, fl * 25000, 0.8, 0.2));
    triggerInfo.setFrameLengthInByte(fl);
    FrameParserInfo fpi = new FrameParserInfo();
    FrameDataParser timeParser = new FrameDataParser(
                             new ParseInfo(0, 32, RawValueType.LONG, true, false),
                             new DefaultDataTransformer(TYPE.LONG));
    fpi.setTimestampParser(timeParser);
    IDataTransformer dt = transformerBuilder.build(tch);
    IParserInfo pi = new ParseInfo(32, 8, RawValueType.BOOLEAN, false, false, false);
    fpi.addParser(tch.getId(), new FrameDataParser(pi, dt));
    triggerInfo.setParserInfo(fpi);
    
    result.addDataInfo(triggerFrameId, triggerInfo);
    
    // frameIdToLastFrame keeps the latest in-window frame per ID for a closing sample.
    // lastTriggerFlag and lastTriggerTime follow the trigger signal. frameIDToSize gives the
    // iterator the byte size of each KCF frame ID.
    Map<Integer, DLGFullFrame> frameIdToLastFrame = new HashMap<>();
    boolean lastTriggerFlag = false;
    long lastTriggerTime = -1;
    Map<Integer, Integer> frameIDToSize = new HashMap<>();
    for (int frameId : kcfDb.getFrameIds()) {
      frameIDToSize.put(frameId, kcfDb.getFrameParserInfo(frameId).getSizeInBytes());
    }
    KCFIteratorFactory kcfIteratorFactory = kcfDb.getKCFFileInputStream();
    
    File kcfFile = findKcfFile(fm);
    // timeOffset is the pre-trigger time in resolution units, while preTime and postTime use the
    // unit factors only. For example, pre 2 with factor 1000 and resolution factor 10 gives offset
    // 200 and preTime 2000. Post 3 with factor 1000 then gives maxLen 5000 outside LEVEL_SENSITIVE
    // mode.
    long timeOffset = (long)(tch.getPreTriggerTime() * tch.getPreTimeUnit().getFactor() / tch.getResolution().getFactor());
    long preTime = (long)(tch.getPreTriggerTime() * tch.getPreTimeUnit().getFactor());
    long postTime = (long)(tch.getPostTriggerTime() * tch.getPostTimeUnit().getFactor());
    // In LEVEL_SENSITIVE mode the window starts unbounded and is closed below when the trigger
    // flag falls.
    long maxLen = (tch.getMode() == TriggerRecordingModeType.LEVEL_SENSITIVE) ?
                    Long.MAX_VALUE :
                    (preTime + postTime);
    if (kcfFile != null) {
      Iterator<DLGFullFrame> it = kcfIteratorFactory.createKcfIterator(kcfFile, frameIDToSize, tch.getResolution(),
                                                                       timeOffset);
      maxTimeStamp = 0;
      while (it.hasNext()) {
        DLGFullFrame frame = it.next();
        // A null frame ends reading, the same as the end of the stream.
        if (frame == null) {
          break;
        }
        int frameId = frame.getFrameID();
        MeasurementFrameDBEntry info = result.getDataInfo(frameId);
        if (info != null) {
          // A frame flagged time-out-of-bounds marks the whole measurement and is then dropped,
          // with nothing written for it.
          if (frame.isTimeOutOfBoundsFlag()) {
            ((DlgMeasurement)mc.getMeasurements()).setTimeOutOfBounds(true);
            continue;
          }
          // Trigger samples are recorded only from the pre-trigger time onward, compared against
          // the unrounded product.
          if (frame.getS32Timestamp() >= tch.getPreTriggerTime() * tch.getPreTimeUnit().getFactor()) {
            // A falling edge (previous flag true, current flag false) closes the level-sensitive
            // window at that time plus postTime. For example, a fall at 4000 with post 3000 gives
            // maxLen 7000. A later fall that still lies inside the window moves the end again.
            if (tch.getMode() == TriggerRecordingModeType.LEVEL_SENSITIVE &&
                !frame.getTriggerFlag() && lastTriggerFlag) {
              maxLen = frame.getS32Timestamp() + postTime;
            }
            if (frame.getS32Timestamp() < maxLen) {
              lastTriggerFlag = frame.getTriggerFlag();
              // Trigger frames are written only with non-decreasing timestamps, so the trigger
              // series never steps back in time.
              if (frame.getS32Timestamp() >= lastTriggerTime) {
                triggerInfo.getDataStorage().writeFrame(convertFullFrameToTriggerFrame(frame));
                lastTriggerTime = frame.getS32Timestamp();
              }
            }
          }
          if (frame.getS32Timestamp() < maxLen) {
            // The first in-window frame of an ID is stored as a copy, and later ones overwrite
            // that copy through copyInto.
            if (frameIdToLastFrame.containsKey(frameId)) {
              frame.copyInto(frameIdToLastFrame.get(frameId));
            } else {
              frameIdToLastFrame.put(frameId, frame.copy());
            }
            info.getDataStorage().writeFrame(convertFullFrameToDataFrame(frame));
            maxTimeStamp = Math.max(maxTimeStamp, frame.getS32Timestamp());
          } else {
            // The first frame of an ID at or after maxLen causes the remembered last frame to be
            // written again, stamped maxLen, so the series reaches the window end. Removing it
            // makes this happen once per ID, and later frames of that ID are dropped.
            if (frameIdToLastFrame.containsKey(frameId)) {
              frame = frameIdToLastFrame.get(frameId);
              frame.setS32Timestamp(maxLen);
              info.getDataStorage().writeFrame(convertFullFrameToDataFrame(frame));
              frameIdToLastFrame.remove(frameId);
              // The trigger gets one closing sample at maxLen carrying the last flag, and maxLen
              // becomes the largest timestamp.
              if (lastTriggerTime < maxLen) {
                frame.setTriggerFlag(lastTriggerFlag);
                triggerInfo.getDataStorage().writeFrame(convertFullFrameToTriggerFrame(frame));
                maxTimeStamp = maxLen;
                lastTriggerTime = maxLen;
              }
            }
          }
        } else {
          // A frame ID that is neither a KCF frame, a normal frame nor the trigger frame aborts
          // the conversion.
          throw new IOException("Invalid frame ID: " + frameId);
        }
      }
    } else {
      // this is bad - there is edlg trigger, but there is no kcf data
      // set stop time to something reasonable
      maxTimeStamp = (mc.getMeasurements().getStopTime() - mc.getMeasurements().getStartTime());
    }
    
    // Every storage, temporary and trigger ones included, is flushed so buffered frames reach
    // their files.
    for (int frameId : result.getFrameIds()) {
      result.getDataInfo(frameId).getDataStorage().flush();
    }
    
    return result;
  }
  
  /**
   * A data frame is the 4-byte timestamp followed by the raw payload; for example, a 12-byte
   * payload gives 16 bytes. This matches the timestamp parser at bit 0.
   */
  private byte[] convertFullFrameToDataFrame(DLGFullFrame frame) {
    byte[] dataBuffer = new byte[4 + frame.getData().length];
    DecimalToByteArray.putUInt4(frame.getS32Timestamp(), dataBuffer, 0);
    System.arraycopy(frame.getData(), 0, dataBuffer, 4, frame.getData().length);
    return dataBuffer;
  }
  
  /**
   * A trigger frame is 5 bytes: the timestamp, then 1 when the trigger flag is set and 0
   * otherwise.
   */
  private byte[] convertFullFrameToTriggerFrame(DLGFullFrame frame) {
    byte[] dataBuffer = new byte[5];
    DecimalToByteArray.putUInt4(frame.getS32Timestamp(), dataBuffer, 0);
    dataBuffer[4] = (frame.getTriggerFlag()) ? (byte)0x01 : (byte)0x00;
    return dataBuffer;
  }

  /**
   * Returns the first file, in the order getFiles gives, whose name ends in .kcf in any letter
   * case, so X.KCF matches too. Returns null when none matches, and convertToFrameDb handles that
   * case.
   */
  private File findKcfFile(FileManager fm) {
    File result = null;
    for (File f : fm.getFiles(FOLDER_TYPE.DATA)) {
      if (f.getName().toLowerCase().endsWith(".kcf")) {
        result = f;
        break;
      }
    }
    return result;
  }

  /**
   * Picks the trigger for this measurement, installs a fresh DlgMeasurement for it, drops other
   * configured triggers and returns the trigger ID. It throws IOException when no trigger can be
   * chosen.
   */
  public int processTriggerInf(MeasurementContainer mc, FileManager fileManager) throws IOException {
    MeasurementConfigurationData mcd = mc.getMcd();
    // Only the first ProjectDataSource is looked at.
    ProjectDataSource pds = mcd.getDataSources(ProjectDataSource.class).get(0);
    // look for Trigger_Info file
    File triggerInfFile = fileManager.getFile(FOLDER_TYPE.DATA, DLGDataFileContent
                                                                                .TRIGGER_INFO.getName());
    // The reset ensures that a trigger chosen by an earlier call is never reused.
    this.currentTrigger = null;
    if (triggerInfFile.exists()) {
      // Trigger_Info file exist, take trigger from there
      Properties properties = new Properties();
      try (FileInputStream in = new FileInputStream(triggerInfFile)) {
        properties.load(in);
      }
      String triggerName = properties.getProperty(DLGDataFileContent.TRIGGER_NAME_ATTRIBTE.getName());
      // Long.parseLong throws NumberFormatException when the time attribute is missing or not a
      // number.
      long time = Long.parseLong(properties.getProperty(DLGDataFileContent.TIME_ATTRIBTE.getName()));
      // find matching trigger configuration
      for (DlgTriggerChannel tch : pds.getDlgTriggerChannels()) {
        if (tch.getName().equals(triggerName)) {
          this.currentTrigger = tch;
          break;
        }
      }
      // and set/store trigger
      DlgMeasurement dlgMeasurement = new DlgMeasurement();
      dlgMeasurement.setTrigger(this.currentTrigger);
      mc.setMeasurements(dlgMeasurement);
      // and store start time
      mc.getMeasurements().setStartTime(time);
    } else {
      // use if there is only single trigger channel
      if (pds.getDlgTriggerChannels().size() == 1) {
        // Trigger_Info does not exist use single trigger
        this.currentTrigger = pds.getDlgTriggerChannels().get(0);
        // and set/store trigger
        DlgMeasurement dlgMeasurement = new DlgMeasurement();
        dlgMeasurement.setTrigger(this.currentTrigger);
        // Start time, stop time and last timestamp are carried over from any earlier measurements,
        // so the new object keeps that span.
        if (mc.getMeasurements() != null) {
          dlgMeasurement.setStartTime(mc.getMeasurements().getStartTime());
          dlgMeasurement.setStopTime(mc.getMeasurements().getStopTime());
          dlgMeasurement.getMeasurementStatistics().
                     updateLastTS(mc.getMeasurements().getMeasurementStatistics().getLastTS());
        }
        mc.setMeasurements(dlgMeasurement);
      }
    }
    
    if (this.currentTrigger == null) {
      throw new IOException("No matching trigger channel configured");
    }
    
    // forget other triggers
    if (pds.getDlgTriggerChannels().size() > 1) {
      removeOtherTriggers(mc, currentTrigger);
    }
    
    // and MPC panel view factory
    mc.getProperties().getMcc().getMpcHandler().
                             setResourcePanelViewFactory(new EdlgResourcePanelViewFactory());
    
    return this.currentTrigger.getTriggerId();
  }

  /**
   * Delegates to the channel handler, which must be a DlgChannelHandler for the cast to succeed.
   */
  private void removeOtherTriggers(MeasurementContainer mc, DlgTriggerChannel onlyTrigger) {
    // use shared code
    ((DlgChannelHandler)mc.getProperties().getMcc().getChannelHandler()).
                           removeOtherTriggers(mc, onlyTrigger);
  }
}
