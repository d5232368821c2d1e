package com.dradara.esra.handlers.kcf;

import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;
import com.dradara.data.kcf.ContainerHeaderChunk;
import com.dradara.data.kcf.StringChunk;
import com.dradara.data.kcf.dlg.DLGConfigChunk;
import com.dradara.data.kcf.dlg.DLGFrameBoardMeasChunk;
import com.dradara.data.kcf.dlg.DLGFrameCANChunk;
import com.dradara.data.kcf.dlg.DLGFrameCANMeasChunk;
import com.dradara.data.kcf.dlg.DLGHeaderChunk;
import com.dradara.data.kcf.dlg.DLGRingBufferConfigChunk;
import com.dradara.data.kcf.dlg.DLGTriggerChunk;
import com.dradara.data.kcf.dlg.DLGVarChunk;
import com.dradara.data.kcf.dlg.ST03ADataChunk;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.esra.handlers.datastorage.EsraDlgDB;
import com.dradara.esra.handlers.datastorage.KCFDB;
import com.dradara.esra.handlers.datastorage.KCFFrameParserInfo;
import com.dradara.esra.handlers.datastorage.TriggerDB;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBEntry;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.util.ArraysUtil;
import com.dradara.util.DataType;
import com.dradara.util.DateConverter;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.TempFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * This class creates a KCF (Knorr Common Format) file from a ESRA configuration including a ESRA project. The ESRA
 * configuration is written to the KCF file in DLG format. Only the selected measurement channels (IO channel, APPL,
 * SNV, event and trigger channels) are written to the DLG.
 */
public class ConfigKCFWriter {

   /** NetVar ID of the event NetVar */
   private static final int EVENT_NETVAR_ID = 26;

   /** Size of the temporary write buffer */
   private static final int BUF_LEN = 4096;

   /** ESRA measurement configuration object (ESRA project + measurement specific settings) */
   private MeasurementConfigurationData configuration;

   /** ESRA Project as part of the configuration data */
   private ProjectDataSource pds;

   /** Map of DLG frame ID to a list of channels, that use the corresponding Frame ID */
   private final HashMap<Integer, List<IDSChannel>> frameIDToChannels = new HashMap<Integer, List<IDSChannel>>();

   /** KCF file root container definition */
   private ContainerChunk root;

   /** Generated KCF file measurement frame ID */
   private int frameID = 0;

   /** Map between DLG channel and assigned DLG frame ID */
   private final HashMap<IDSChannel, Integer> channelToFrameId = new HashMap<IDSChannel, Integer>();

   /** ST03A Automaton Configuration File object */
   private ST03ADataChunk st03AChunk = new ST03ADataChunk();

   /**
    * Prepares the KCF file generation by setting up the settings read from a ESRA configuration object (ESRA project +
    * measurement specific settings) and creating the KCF header generation
    *
    * @param mc A specific measurement container with a ESRA configuration object
    * @throws IOException IO exception, if the trigger condition memory layout cannot be generated
    */
   public void prepare(MeasurementContainer mc) throws IOException {
      configuration = mc.getMcd();
      Optional<IDataSource> oDs = configuration.getDataSources().stream()
            .filter(ds -> ds instanceof ProjectDataSource).findFirst();
      // The first ProjectDataSource is used. All project-dependent values (STN, ring buffer,
      // boards) are read from it.
      pds = oDs.isPresent() ? (ProjectDataSource) oDs.get() : null;

      root = new ContainerChunk(ChunkType.KCF_CHTYPE_CONT);

      /* Write ESRA configuration name and project STN into KCF file */
      String comment = configuration.getComment();
      // The stored comment is the combined "description\ncomment" text, which
      // getDescriptionFromHeader and getCommentFromHeader split again.
      comment = createHeader(configuration.getDescription(), comment);
      ContainerHeaderChunk chk = new ContainerHeaderChunk();
      chk.addStringValue(StringChunk.StringType.COMMENT, comment);
      chk.addStringValue(StringChunk.StringType.PROJECT_ID, getProjectSTN());
      chk.addStringValue(StringChunk.StringType.CFG_NAME, getConfigurationName());

      root.addChunk(chk);

      /* Write ESRA configuration into KCF file */
      DLGHeaderChunk dlgHeader = buildHeaderChunk(mc);
      root.addChunk(dlgHeader);
   }

   /**
    * Sets the automation configuration for KCF Measurement Files
    *
    * @param sto3aConfig Automate configuration
    * @param hasSafeCan Flag to distinguish between Automaton Configuration file for SafeCAN and normal CAN
    * @throws IOException Thrown when writing the temporary file for the Automaton Configuration failed
    */

   public void setSt03aConfig(KBByteArray sto3aConfig, boolean hasSafeCan) throws IOException {
      File configurationTempFile = TempFile.createTempFile("ST03A", "tmp");
      FileOutputStream fos = null;
      try {
         fos = new FileOutputStream(configurationTempFile);
         writeConfiguration(fos, sto3aConfig);
      } finally {
         if (fos != null) {
            try {
               fos.close();
            } catch (IOException e) {
               // nothing to do
            }
         }
      }

      // Only the SafeCAN case changes the version. Otherwise the chunk keeps its default version.
      if (hasSafeCan) {
         st03AChunk.setU8Version(2);
      }

      // The chunk receives the temporary file, not the bytes. The file must still exist when the
      // KCF file is written.
      st03AChunk.setConfigurationFile(configurationTempFile);
   }

   /**
    * Writes the object content to a output stream
    *
    * @param out Output stream, where the raw data of the KCF file object is written into
    * @throws IOException writing into the data stream failed
    */
   public void write(OutputStream out) throws IOException {
      root.write(out);
   }

   /**
    * Creates a ESRA configuration header String with the descrption in the first line and the comment in the secondline
    *
    * @param description Description of the ESRA configuration
    * @param comment Comment of the ESRA configuration
    * @return Returns the header string
    */
   public static String createHeader(String description, String comment) {
      // The description must not contain a line break; the split functions cut at the first one. A
      // null part becomes the text "null" through concatenation.
      return description + "\n" + comment;
   }

   /**
    * Returns the description from the stored ESRA configuration header String
    *
    * @param header Header String
    * @return Returns the ESRA configuration description in the first line or the full header string if no header
    *         separator "\n" can be identified
    */
   public static String getDescriptionFromHeader(String header) {
      String description = null;
      if (header != null) {
         int lineBreakPos = header.indexOf("\n");
         if (lineBreakPos != -1) {
            description = header.substring(0, lineBreakPos);
         } else {
            description = header;
         }
      }
      return description;
   }

   /**
    * Returns the comment from the stored ESRA configuration header String
    *
    * @param header Header String
    * @return Returns the ESRA configuration comment in the second line or the full header string if no header
    *         separator "\n" can be identified
    */
   public static String getCommentFromHeader(String header) {
      String comment = null;
      if (header != null) {
         int lineBreakPos = header.indexOf("\n");
         // If the line break is the last character, the comment is empty, e.g. "a\n" gives "".
         if (lineBreakPos != -1) {
            comment = header.substring(lineBreakPos + 1);
         } else {
            comment = header;
         }
      }
      return comment;
   }

   /**
    * Returns the ESRA project STN
    *
    * @return ESRA project STN
    */
   private String getProjectSTN() {
      return pds.getStn();
   }

   /**
    * Returns the configuration name
    *
    * @return Configuration name
    */
   private String getConfigurationName() {
      return configuration.getName();
   }

   /**
    * Returns true, if ring buffer is enabled for the configuration
    *
    * @return Flag showing, if ring buffer is enabled
    */
   private boolean isRingBufferEnabled() {
      return pds.isRingBufferMode();
   }

   /**
    * Returns the ring buffer start time
    *
    * @return Ring buffer start time
    */
   private int getRingBufferStart() {
      return pds.getRingBufferStart();
   }

   /**
    * Returns the ring buffer stop time
    *
    * @return Ring buffer stop time
    */
   private int getRingBufferStop() {
      return pds.getRingBufferStop();
   }

   /**
    * Calculates the bit encoded flag value of the ESRA DLG trigger channel. Bit 7 is set, if unchanged data is
    * ignored. Bit 5..6 hold the trigger mode ID. Bit 4 is always 1.
    *
    * @param triggerchannel ESRA DLG trigger channel used as source to retrieve the flags
    * @return Bit encoded flag value of the ESRA DLG trigger channel
    */
   private int calculateFlags(DlgTriggerChannel triggerchannel) {
      // Bit 4 is always set, the mode ID is shifted to bit 5, and bit 7 marks ignoring unchanged
      // data. For example, mode 2 with ignore set gives 128 + 16 + 64 = 208.
      return (triggerchannel.isIgnoreUnchangedData() ? (1 << 7) : 0) + (1 << 4)
            + (triggerchannel.getMode().getID() << 5);
   }

   /**
    * Writes the automaton configuration for KCF Measurement Files into an output stream
    *
    * @param fos Output stream
    * @param sto3aConfig Automation configuration
    * @throws IOException Thrown when reading file content for Automaton Configuration failed
    */
   private void writeConfiguration(FileOutputStream fos, KBByteArray sto3aConfig) throws IOException {
      InputStream is = new KBByteArrayInputStream(sto3aConfig);
      byte[] buffer = new byte[BUF_LEN];
      int len;
      while ((len = is.read(buffer)) > 0) {
         fos.write(buffer, 0, len);
      }
   }

   /**
    * Retrieves all selected measurement channels of a specific measurement channel type (e.g. RRB, IO channel, APPL,
    * SNV, Trigger and Expression channel)
    *
    * @param <T> IDS measurement channel which used as template for the selection
    * @param t IDS measurement channel object used to identfy the measurement channels of a specific type
    * @return List of selected measurement channels
    */
   private <T extends IDSChannel> List<T> getSelectedChannels(Class<T> t) {
      List<T> channels = new ArrayList<T>();
      // Channel groups without managed channels for this project are skipped. The cast is backed
      // by the isInstance check on the same channel.
      configuration.getChannelGroups().stream().map(chg -> chg.getManagedChannels(pds)).filter(mchList -> mchList != null)
            .forEach(mchList -> mchList.stream().filter(mch -> t.isInstance(mch.getChannel()) && mch.isSelected())
                  .forEach(mch -> channels.add((T) mch.getChannel())));
      return channels;
   }

   /**
    * Returns the ESRA board of a eventChannel
    *
    * @param nodeNumer eventChannel ESRA board node number
    * @return Returns the ESRA board corresponding to the board number
    */
   private Board getBoard(int nodeNumer) {
      return pds.getBoardByNodeNumber(nodeNumer);
   }

   /**
    * Creates a DLG header chunk and add following subchunks to the DLG header chunk: <br>
    * Ring Buffer configuration (if enabled) <br>
    * ST03A configuration chunk <br>
    * {@link DLGFrameCANChunk} for IO channels, sniffed channels and event channels <br>
    * CAN / board measurement chunks for application channels <br>
    * There is one {@link DLGFrameCANChunk} for all {@link ProjectChannel} that have the same {@link NetVar}. <br>
    * The {@link ProjectChannel} are converted to {@link DLGVarChunk}. <br>
    * Trigger Chunk - Trigger information: <br>
    * <li>{@link DLGTriggerChunk} => {@link DlgTriggerChannel}
    *
    * @param mc ESRA ESRA configuration container for measurements
    * @return Returns created DLG header chunk
    * @throws IOException Thrown when the trigger condition memory layout cannot be generated
    */
   private DLGHeaderChunk buildHeaderChunk(MeasurementContainer mc) throws IOException {
      DLGHeaderChunk headerChunk = new DLGHeaderChunk();

      if (isRingBufferEnabled()) {
         DLGConfigChunk configChunk = new DLGConfigChunk();
         DLGRingBufferConfigChunk ringBufferChunk = new DLGRingBufferConfigChunk();
         ringBufferChunk.setRingBufferStart(getRingBufferStart());
         ringBufferChunk.setRingBufferStop(getRingBufferStop());
         configChunk.addChunk(ringBufferChunk);
         headerChunk.addChunk(configChunk);
      }

      // The ST03A chunk is added as this instance, so the file set by setSt03aConfig is the one
      // written with it.
      headerChunk.addChunk(st03AChunk);

      List<DlgTriggerChannel> triggerChannels = getSelectedChannels(DlgTriggerChannel.class);
      // Sorting by name makes trigger IDs independent of the channel group order. Collections.sort
      // is stable, so triggers with equal names keep their selection order.
      Collections.sort(triggerChannels, (ch1, ch2) -> ch1.getName().compareTo(ch2.getName()));

      /* calculate size of trigger assignment bit map and store trigger IDs */
      int triggerAssigmentBitMapSizeInByte = (triggerChannels.size() + 31) / 32;
      // The bitmap is sized in whole 32-bit words, then converted to bytes. For example, 5
      // triggers need 1 word (4 bytes), 33 triggers need 2 words (8 bytes), and no triggers give
      // an empty bitmap.
      triggerAssigmentBitMapSizeInByte *= 4;
      HashMap<DlgTriggerChannel, Integer> triggerChannelsToID = new HashMap<DlgTriggerChannel, Integer>();
      int i = 0;
      for (DlgTriggerChannel triggerChannel : triggerChannels) {
         triggerChannelsToID.put(triggerChannel, i);
         // The trigger ID is the channel's position in the sorted list. The same value goes into
         // triggerChannelsToID and later into the trigger chunk number and the EsraDlgDB key.
         triggerChannels.get(i).setTriggerId(i);
         i++;
      }

      // The order of these four calls fixes the frame ID ranges, because all of them share the
      // frameID counter. IO frames come first, then NetVar frames, then one event frame per
      // master, then one frame per application board.
      addIOChannelMeasChunks(headerChunk, triggerChannelsToID, triggerAssigmentBitMapSizeInByte);
      addNetVarMeasChunks(headerChunk, triggerChannelsToID, triggerAssigmentBitMapSizeInByte);
      addEventsToExtendedNetVarChunks(headerChunk, triggerChannelsToID, triggerAssigmentBitMapSizeInByte);
      addCANMeasChunks(headerChunk, triggerChannelsToID, triggerAssigmentBitMapSizeInByte);

      // Trigger chunks must be built after all channel chunks. The condition memory layout looks
      // channels up in channelToFrameId and frameIDToChannels, which the calls above fill.
      for (DlgTriggerChannel triggerChannel : triggerChannels) {
         DLGTriggerChunk triggerChunk = new DLGTriggerChunk();
         triggerChunk.setTriggerNumber(triggerChannel.getTriggerId());
         triggerChunk.setFlags(calculateFlags(triggerChannel));
         // Times are converted into counts of the trigger resolution and rounded up. For example,
         // 2.55 with a unit factor of 1 and a resolution factor of 0.1 gives ceil(25.5) = 26.
         triggerChunk.setPreTrigger((int) Math.ceil(triggerChannel.getPreTriggerTime()
               * triggerChannel.getPreTimeUnit().getFactor() / triggerChannel.getResolution().getFactor()));
         triggerChunk.setPostTrigger((int) Math.ceil(triggerChannel.getPostTriggerTime()
               * triggerChannel.getPostTimeUnit().getFactor() / triggerChannel.getResolution().getFactor()));
         triggerChunk.setTimeDigit(triggerChannel.getResolution().getResolution());
         triggerChunk.setCommandStream(generateTriggerConditionMemoryLayout(triggerChannel));
         headerChunk.addChunk(triggerChunk);
      }

      // The measurement database has to be built after the add* calls, because it reads
      // frameIDToChannels.
      MeasurementDBContainer dbc = createDbc(triggerChannels);
      mc.setDataBaseContainer(dbc);

      return headerChunk;
   }

   /**
    * Creates {@link MeasurementDBContainer}
    * 
    * @param triggerChannels List of trigger channels.
    * @return Returns container object for a measurement database.
    */
   private MeasurementDBContainer createDbc(List<DlgTriggerChannel> triggerChannels) {

      MeasurementDBContainer dbc = new MeasurementDBContainer();
      Set<IMeasurementDB> dbSet = new HashSet<>();
      EsraDlgDB dlgDb = new EsraDlgDB();
      FrameDataParser kcfTimeParser = new FrameDataParser(
            new ParseInfo(24, 32, IParserInfo.RawValueType.LONG, true, false), null);
      FrameDataParser triggerParser = new FrameDataParser(
            new ParseInfo(56, 1, IParserInfo.RawValueType.BOOLEAN, false, false), null);
      FrameDataParser ldParser = new FrameDataParser(
            new ParseInfo(57, 1, IParserInfo.RawValueType.BOOLEAN, false, false), null);
      FrameDataParser tobParser = new FrameDataParser(
            new ParseInfo(58, 1, IParserInfo.RawValueType.BOOLEAN, false, false), null);
      // Expression frames start with a 32-bit timestamp at bit 0. createParserInfo therefore
      // places the value at bit 32.
      FrameDataParser frameTimeParser = new FrameDataParser(
            new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, true, false), null);

      triggerChannels.stream().forEach(triggerChannel -> {

         TriggerDB tdb = new TriggerDB();
         int expressionFrameId = -1;
         // Channels and Parsers to parse KCF measurement data
         KCFDB kcfDb = new KCFDB();
         for (Map.Entry<Integer, List<IDSChannel>> e : frameIDToChannels.entrySet()) {
            // Bits 0..63 of every KCF frame are the frame header: the timestamp at bits 24..55 and
            // the trigger, lost-data and time-out-of-bounds flags at bits 56..58. Channel data
            // starts at bit 64.
            int index = 64;
            KCFFrameParserInfo kcfFpi = null;
            for (IDSChannel ch : e.getValue()) {
               // There are IDS - channels, that are not ProjectChannels.
               if (ch instanceof ProjectChannel) {
                  ProjectChannel pch = (ProjectChannel) ch;
                  // Channels that are not assigned to trigger must not have parsers.
                  if (triggerChannel.getAssignedDSChannels().contains(ch)) {
                     // Parser info is created lazily. A frame gets an entry in kcfDb only if at
                     // least one of its channels is assigned to this trigger.
                     if (kcfFpi == null) {
                        kcfFpi = new KCFFrameParserInfo();
                        kcfFpi.setTimestampParser(kcfTimeParser);
                        kcfFpi.setLostDataParser(ldParser);
                        kcfFpi.setTimeOutOfBoundsParser(tobParser);
                        kcfFpi.addParser(triggerChannel.getId(), triggerParser);
                        kcfDb.addParserInfo(e.getKey(), kcfFpi);
                        // expressionFrameId ends up as the highest KCF frame ID that holds
                        // channels of this trigger. The expression frames of this trigger are
                        // numbered after it.
                        expressionFrameId = Math.max(expressionFrameId, e.getKey());
                     }
                     DLGVarChunk.DATA_TYPE dt = getDataType(pch);
                     int size = dt.getSizeInBits();

                     /*
                      * Stream channels must be byte aligned. So, if a bitfield channel is followed by a stream
                      * channel, the position of the stream channel is moved to the next byte boundary.
                      */
                     if (dt.getId() > DLGVarChunk.DATA_TYPE.BITFIELD_32.getId() && index % 8 != 0) {
                        // Only channels assigned to this trigger take space, so each trigger has
                        // its own packed layout of the same frame. For example, from bit 64 a
                        // 3-bit bitfield ends at 67, and a following 16-bit stream is moved to 72
                        // and ends at 88.
                        index += (8 - (index % 8));
                     }
                     // Event channels and BOOL application channels are parsed as booleans; all
                     // other channels are parsed as long values with the data type's sign.
                     IParserInfo.RawValueType rawValueType;
                     if (ch instanceof EventChannel
                           || (ch instanceof ApplicationChannel && ((ApplicationChannel) ch).getType() == DataType.BOOL)) {
                        rawValueType = IParserInfo.RawValueType.BOOLEAN;
                     } else {
                        rawValueType = IParserInfo.RawValueType.LONG;
                     }
                     kcfFpi.addParser(ch.getId(),
                           new FrameDataParser(new ParseInfo(index, size, rawValueType, dt.isSigned(), false), null));
                     index += size;
                  }
               }
            }
            if (kcfFpi != null) {
               // Round the bit count up to whole bytes. For example, index 88 gives 11 bytes and
               // index 67 gives 9 bytes.
               kcfFpi.setSizeInBytes((index + 7) / 8);
            }
         }
         tdb.setKcfDb(kcfDb);
         // Create DB for expression channels.
         MeasurementFrameDB frameDb = null;
         for (IDSChannel ch : triggerChannel.getAssignedDSChannels()) {
            if (ch instanceof ExpressionChannel) {
               ExpressionChannel ech = (ExpressionChannel) ch;
               if (frameDb == null) {
                  frameDb = new MeasurementFrameDB();
               }
               MeasurementFrameDBEntry info = new MeasurementFrameDBEntry();
               FrameParserInfo fpi = new FrameParserInfo();
               fpi.setTimestampParser(frameTimeParser);
               info.setParserInfo(fpi);
               FrameDataParser fdp = new FrameDataParser(createParserInfo(ech), null);
               fpi.addParser(ch.getId(), fdp);

               /* 4 Bytes for the frame timestamp + length of the channel value in bytes */
               info.setFrameLengthInByte(4 + (fdp.getPi().getLength() + 7) / 8);
               // Expression frames are numbered consecutively, one per expression channel, in the
               // iteration order of the assigned channels.
               expressionFrameId++;
               frameDb.addDataInfo(expressionFrameId, info);
            }
         }
         if (frameDb != null) {
            tdb.setFrameDb(frameDb);
         }
         dlgDb.addDb(triggerChannel.getTriggerId(), tdb);
      });
      dbSet.add(dlgDb);
      dbc.setDatabases(dbSet);
      return dbc;
   }

   /**
    * Create parser for expression channels.
    * 
    * @param expCh Channel that has expression.
    * @return Returns parser for expression channels.
    */
   private IParserInfo createParserInfo(ExpressionChannel expCh) {
      IParserInfo ret = null;
      // Channel type 0 gives a signed 64-bit long, 1 a 64-bit double, and 2 and 3 an 8-bit
      // boolean. Any other type returns null.
      switch (expCh.getChannelType()) {
         case 0:
            ret = new ParseInfo(32, 64, IParserInfo.RawValueType.LONG, true, false);
            break;
         case 1:
            ret = new ParseInfo(32, 64, IParserInfo.RawValueType.DOUBLE, true, false);
            break;
         case 2:
         case 3:
            ret = new ParseInfo(32, 8, IParserInfo.RawValueType.BOOLEAN, true, false);
            break;
         default:

      }
      return ret;
   }

   /**
    * Adds a IO channel measurement chunk to the DLG header chunk
    *
    * @param headerChunk DLG header chunk
    * @param triggerChannelsToID Map between trigger channels and trigger IDs
    * @param triggerAssigmentBitMapSizeInByte Size of assignment bit map for trigger channels
    */
   private void addIOChannelMeasChunks(DLGHeaderChunk headerChunk,
         HashMap<DlgTriggerChannel, Integer> triggerChannelsToID, int triggerAssigmentBitMapSizeInByte) {

      // Counted before any IO chunk is added. Non-extended IO frames are therefore placed right
      // after the ring buffer and ST03A chunks. Each new one goes to the same index, ahead of the
      // earlier ones.
      int numHeaderChildren = headerChunk.getSubChunks().size();
      HashMap<Integer, DLGFrameCANChunk> canIDToFrameCanChunk = new HashMap<Integer, DLGFrameCANChunk>();
      getSelectedChannels(IOChannel.class).stream().forEach(ioChannel -> {
         // IO channels with the same node, scope and NetVar ID share one CAN frame chunk and one
         // frame ID. frameID only advances when a new CAN ID appears.
         int canID = CanID.create(ioChannel.getNodeNumber(), ioChannel.getScopeID(), ioChannel.getNetVarID()).intValue();

         /* Check, whether a CAN frame has already been created for that CAN ID */
         DLGFrameCANChunk canChunk = canIDToFrameCanChunk.get(canID);
         int currentFrameID;
         if (canChunk == null) {
            canChunk = new DLGFrameCANChunk(ioChannel.isExtended(), ioChannel.getNetVar().isSafeCan());
            canChunk.setCanId(canID);
            canChunk.setDataStructure(0);
            canChunk.setFrameID(frameID);

            /* NetVar Size of IOChannel is not described by NetVarSizeType! */
            canChunk.setFrameLength(ioChannel.getNetVarSize());
            if (canChunk.isExtended()) {
               headerChunk.addChunk(canChunk);
            } else {
               /*
                * Non-extended NetVar chunks are inserted behind the chunks that existed before, ahead of all chunks
                * added afterwards
                */
               headerChunk.getSubChunks().insertElementAt(canChunk, numHeaderChildren);
            }
            canIDToFrameCanChunk.put(canID, canChunk);
            currentFrameID = frameID;
            frameID++;
         } else {

            /* add new chunks to existing frame */
            currentFrameID = canChunk.getFrameID();
         }

         /* add DLG Var chunk for io Channel */
         DLGVarChunk varChunk = new DLGVarChunk();

         // The start bit is split into byte address and bit position. For example, start bit 19
         // gives address 2 and bit position 3.
         varChunk.setAddress(ioChannel.getStartBit() / 8);
         varChunk.setBitPos((short) (ioChannel.getStartBit() % 8));
         varChunk.setDlgVarType(getDataType(ioChannel));
         varChunk.setFiller((short) 0);

         byte[] triggerAssignmentBitMap = new byte[triggerAssigmentBitMapSizeInByte];
         setDLGVarChunkTriggers(ioChannel, varChunk, triggerAssignmentBitMap, triggerChannelsToID);

         addDLGVarChunktoFrame(ioChannel, varChunk, canChunk, currentFrameID);

      });
   }

   /**
    * Adds {@link EventChannel} measurement chunks to the DLG header chunk
    *
    * @param headerChunk DLG header chunk
    * @param triggerChannelsToID Map between trigger channels and trigger IDs
    * @param triggerAssigmentBitMapSizeInByte Size of assignment bit map for trigger channels
    */
   private void addEventsToExtendedNetVarChunks(DLGHeaderChunk headerChunk,
         HashMap<DlgTriggerChannel, Integer> triggerChannelsToID, int triggerAssigmentBitMapSizeInByte) {
      HashMap<Integer, List<EventChannel>> masterToEvents = new HashMap<Integer, List<EventChannel>>();
      HashMap<Integer, Integer> masterToMaxFmnTableIndex = new HashMap<Integer, Integer>();

      /* store for every event master all allocated event channels */
      getSelectedChannels(EventChannel.class).stream().forEach(ec -> {
         List<EventChannel> eventList = masterToEvents.get(ec.getMasterNodeNumber());
         int maxFmnTableIndex = -1;
         if (eventList == null) {
            eventList = new ArrayList<EventChannel>();
            masterToEvents.put(ec.getMasterNodeNumber(), eventList);
         } else {
            maxFmnTableIndex = masterToMaxFmnTableIndex.get(ec.getMasterNodeNumber());
         }
         eventList.add(ec);
         if (ec.getEventIndex() > maxFmnTableIndex) {
            masterToMaxFmnTableIndex.put(ec.getMasterNodeNumber(), ec.getEventIndex());
         }
      });

      /* create DLG Vars for defined events */
      masterToEvents.entrySet().stream().map(eventEntry -> {
         // There is one extended frame per event master, addressed by the master's node number,
         // its board NetVar scope and EVENT_NETVAR_ID.
         int canID = CanID
               .create(eventEntry.getKey(), getBoard(eventEntry.getKey()).getNetvarScope().getId(), EVENT_NETVAR_ID)
               .intValue();
         DLGFrameCANChunk canChunk = new DLGFrameCANChunk(true);
         canChunk.setCanId(canID);
         canChunk.setDataStructure(0);
         canChunk.setFrameID(frameID);

         /* NetVar Size of EventChannel is not described by NetVarSizeType! */
         canChunk.setFrameLength(getBoard(eventEntry.getKey()).getNetVarSize());
         headerChunk.addChunk(canChunk);

         /* Add all selected events to the frame */
         eventEntry.getValue().stream().forEach(ch -> {
            DLGVarChunk varChunk = new DLGVarChunk();

            // The event index is a bit number in the event frame. For example, index 13 gives
            // address 1 and bit position 5.
            varChunk.setAddress(ch.getEventIndex() / 8);
            varChunk.setBitPos((short) (ch.getEventIndex() % 8));
            varChunk.setDlgVarType(getDataType(ch));
            varChunk.setFiller((short) 0);

            byte[] triggerAssignmentBitMap = new byte[triggerAssigmentBitMapSizeInByte];
            setDLGVarChunkTriggers(ch, varChunk, triggerAssignmentBitMap, triggerChannelsToID);

            addDLGVarChunktoFrame(ch, varChunk, canChunk, frameID);
         });
         // The entry is passed on so that the following forEach advances frameID. A sequential
         // stream runs each element through map and forEach before the next, so each master frame
         // keeps a distinct ID.
         return eventEntry;
      }).forEach(_item -> {
         /* Increment globally used frameID for every created frame */
         frameID++;
      });
   }

   /**
    * Adds the NetVar chunks (as basis for {@link SniffedChannel}) to the DLG header chunk.
    *
    * @param headerChunk The DLG header chunk
    * @param triggerChannelsToID Map between trigger channels and trigger IDs
    * @param triggerAssigmentBitMapSizeInByte Size of assignment bit map for trigger channels
    */
   private void addNetVarMeasChunks(DLGHeaderChunk headerChunk,
         HashMap<DlgTriggerChannel, Integer> triggerChannelsToID, int triggerAssigmentBitMapSizeInByte) {
      Map<NetVar, List<SniffedChannel>> sniffedChannelMap = gatherSniffedChannels();
      // Counted after the IO chunks exist. Non-extended NetVar frames are therefore inserted
      // behind all IO chunks, each one ahead of the previous non-extended NetVar frame.
      int numHeaderChildren = headerChunk.getSubChunks().size();

      /* Add one NetVarChunk for each NetVar */
      sniffedChannelMap.entrySet().stream().map(entry -> {
         NetVar nv = entry.getKey();
         DLGFrameCANChunk canChunk = null;

         /* For each NetVarChunk, add all associated sniffedSignals */
         for (SniffedChannel sniffedchannel : entry.getValue()) {
            if (canChunk == null) {

               /* add netVar chunk */
               canChunk = new DLGFrameCANChunk(nv.getNetVarSizeType() == NetVarSizeType.EXTENDED_NETVAR, nv.isSafeCan());
               canChunk.setCanId(CanID.create(nv.getNodeNumber(), nv.getScope().getId(), nv.getNetVarID()).intValue());
               canChunk.setDataStructure(0);
               canChunk.setFrameID(frameID);
               canChunk.setFrameLength(nv.getNetVarSize());
               if (canChunk.isExtended()) {
                  headerChunk.addChunk(canChunk);
               } else {
                  /*
                   * Non-extended NetVar chunks are inserted behind the chunks that existed before, ahead of all
                   * chunks added afterwards
                   */
                  headerChunk.getSubChunks().insertElementAt(canChunk, numHeaderChildren);
               }
            }

            DLGVarChunk varChunk = new DLGVarChunk();

            /* set index */
            varChunk.setAddress(sniffedchannel.getStartBit() / 8);
            varChunk.setBitPos((short) (sniffedchannel.getStartBit() % 8));

            /* set type */
            varChunk.setDlgVarType(getDataType(sniffedchannel));
            varChunk.setFiller((short) 0);

            byte[] triggerAssignmentBitMap = new byte[triggerAssigmentBitMapSizeInByte];
            setDLGVarChunkTriggers(sniffedchannel, varChunk, triggerAssignmentBitMap, triggerChannelsToID);

            addDLGVarChunktoFrame(sniffedchannel, varChunk, canChunk, frameID);
         }
         // Only frames that were created advance frameID. gatherSniffedChannels never produces an
         // empty list, so every NetVar gets a frame and its own ID.
         return canChunk;
      }).filter(canChunk -> canChunk != null).forEach(_item -> frameID++);
   }

   /**
    * Set trigger and index for DLG var chunk.
    *
    * @param channel Channel that may be assigned to triggers.
    * @param varChunk Variable within a measurement.
    * @param triggerAssignmentBitMap Bitmap that handles assignment of a variable to triggers.
    * @param triggerChannelsToID Mapping of trigger channel to trigger id.
    */
   private void setDLGVarChunkTriggers(ProjectChannel channel, DLGVarChunk varChunk, byte[] triggerAssignmentBitMap,
         HashMap<DlgTriggerChannel, Integer> triggerChannelsToID) {
      /* Set triggers */
      Arrays.fill(triggerAssignmentBitMap, (byte) 0);
      // Trigger ID i sets bit 7 - (i % 8) of byte i / 8, most significant bit first. For example,
      // trigger 0 gives 0x80 in byte 0, and trigger 9 gives 0x40 in byte 1.
      triggerChannelsToID.entrySet().stream().filter(entry -> entry.getKey().getAssignedDSChannels().contains(channel))
            .map(entry -> entry.getValue())
            .forEach(triggerIndex -> triggerAssignmentBitMap[triggerIndex / 8] |= (128 >> (triggerIndex % 8)));

      varChunk.setTriggers(triggerAssignmentBitMap);
      // This is the number of 32-bit words, rounded up. For example, 8 bytes give 2 and 5 bytes
      // give 2. Callers pass multiples of 4, so it equals length / 4.
      int numIndex = triggerAssignmentBitMap.length / 4 + ((triggerAssignmentBitMap.length % 4) > 0 ? 1 : 0);
      varChunk.setNumIndexesTriggerArray((short) numIndex);
   }

   /**
    * Adds a DLG var chunk to a chunk of a frame.
    *
    * @param channel Channel that is added.
    * @param varChunk Variable within a measurement.
    * @param canChunk Represents a type of a frame in CAN communication.
    * @param localFrameId Frame id of that frame, the DLG var chunk shall be added to.
    */
   private void addDLGVarChunktoFrame(ProjectChannel channel, DLGVarChunk varChunk, DLGFrameCANChunk canChunk,
         int localFrameId) {
      /*
       * Types below the stream types are put to the beginning of the frame, stream types are appended at the end
       */
      if (varChunk.getDlgVarType().getId() < DLGVarChunk.DATA_TYPE.STREAM_1_U8.getId()) {
         // Non-stream variables go to the front of the frame, so the last one added ends up first.
         // addChannelToFrame(…, false) prepends as well, so the frameIDToChannels list mirrors the
         // var chunk order. The channel index in the trigger memory layout and the parser bit
         // offsets in createDbc depend on this.
         canChunk.getSubChunks().insertElementAt(varChunk, 0);
         addChannelToFrame(localFrameId, channel, false);
      } else {
         canChunk.addChunk(varChunk);
         addChannelToFrame(localFrameId, channel, true);
      }
      /*
       * Remember the frame of the channel for the trigger condition memory layout
       */
      channelToFrameId.put(channel, localFrameId);
   }

   /**
    * Checks, whether a EDLG is enabled
    *
    * @param board Board whose property is checked if EDLG is enabled
    * @return Returns true if the EDLG is enabled
    */
   private boolean isEdlgEnabled(Board board) {
      return board.getSwConfig().isEdlg();
   }

   /**
    * Finds all selected APPL Channels and groups them associated ESRA project board
    *
    * @return Map of all ESRA project board objects with selected {@link ApplicationChannel} assigned
    */
   private Map<Board, List<ApplicationChannel>> gatherApplicationChannels() {
      Map<Board, List<ApplicationChannel>> result = new HashMap<Board, List<ApplicationChannel>>();
      getSelectedChannels(ApplicationChannel.class).stream().forEach(ac -> {
         Board b = ac.getBoard();
         List<ApplicationChannel> chList = result.get(b);
         if (chList == null) {
            chList = new ArrayList<ApplicationChannel>();
            result.put(b, chList);
         }
         chList.add(ac);
      });
      return result;
   }

   /**
    * Finds all sniffed signals and groups them associated to the corresponding NetVariable
    *
    * @return Map of all ESRA NetVariables with selected {@link SniffedChannel} grouped to the same NetVariable
    */
   private Map<NetVar, List<SniffedChannel>> gatherSniffedChannels() {
      Map<NetVar, List<SniffedChannel>> result = new HashMap<NetVar, List<SniffedChannel>>();
      getSelectedChannels(SniffedChannel.class).stream().forEach(sCh -> {
         NetVar netVar = sCh.getNetVar();
         List<SniffedChannel> chList = result.get(netVar);
         if (chList == null) {
            chList = new ArrayList<SniffedChannel>();
            result.put(netVar, chList);
         }
         chList.add(sCh);
      });
      return result;
   }

   /**
    * Add CAN measurement chunks to the DLG header chunk
    *
    * @param headerChunk DLG Header chunk into which CAN measurement chunks are inserted
    * @param triggerChannelsToID Mapping between all selected trigger channel objects to their trigger IDs
    * @param triggerAssigmentBitMapSizeInByte Size of the triggers assignment bit map
    */
   private void addCANMeasChunks(DLGHeaderChunk headerChunk, HashMap<DlgTriggerChannel, Integer> triggerChannelsToID,
         int triggerAssigmentBitMapSizeInByte) {
      Map<Board, List<ApplicationChannel>> channelMap = gatherApplicationChannels();
      for (Map.Entry<Board, List<ApplicationChannel>> e : channelMap.entrySet()) {
         Board board = e.getKey();

         // Each board with selected application channels gets exactly one frame. An EDLG board
         // always uses the 32-bit slice; other boards choose the address mode from their address
         // size.
         if (isEdlgEnabled(board)) {
            DLGFrameBoardMeasChunk boardMeasChunk = new DLGFrameBoardMeasChunk();
            boardMeasChunk.setSlice(board.getCycleTime().getMeasurementSliceID_32());
            boardMeasChunk.setFrameID(frameID);
            boardMeasChunk.setDataStruct(0);
            // Application variables are all appended, so their frame order is the selection order,
            // regardless of data type.
            for (ApplicationChannel ac : e.getValue()) {
               DLGVarChunk varChunk = new DLGVarChunk();
               varChunk.setAddress(ac.getAddress());

               /* Set triggers */
               byte[] triggerAssignmentBitMap = new byte[triggerAssigmentBitMapSizeInByte];
               setDLGVarChunkTriggers(ac, varChunk, triggerAssignmentBitMap, triggerChannelsToID);

               varChunk.setDlgVarType(getDataType(ac));
               boardMeasChunk.addChunk(varChunk);

               /*
                * Remember the frame of the channel for the trigger condition memory layout
                */
               addChannelToFrame(frameID, ac, true);
               channelToFrameId.put(ac, frameID);
            }
            headerChunk.addChunk(boardMeasChunk);
            frameID++;

         } else {
            DLGFrameCANMeasChunk canMeasChunk = new DLGFrameCANMeasChunk();
            canMeasChunk.setFrameID(frameID);
            canMeasChunk.setNode(board.getNodeNumber());
            // 16 and 24 get their own mode. 32 and any other address size fall back to the 32-bit
            // mode.
            switch (board.getAddressSize()) {
               case 16:
                  canMeasChunk.setAddrMode(DLGFrameCANMeasChunk.ADDRESS_MODE.CONFIG_MEAS_16);
                  canMeasChunk.setSlice(board.getCycleTime().getMeasurementSliceID_16());
                  break;
               case 24:
                  canMeasChunk.setAddrMode(DLGFrameCANMeasChunk.ADDRESS_MODE.CONFIG_MEAS_24);
                  switch (board.getSwConfig().getGeneration()) {
                     // An unknown software generation is treated like BSW1 for the 24-bit slice.
                     case UNKNOWN:
                     case BSW1GEN:
                        canMeasChunk.setSlice(board.getCycleTime().getMeasurementSliceID_24_BSW1());
                        break;
                     case BSW2GEN:
                        canMeasChunk.setSlice(board.getCycleTime().getMeasurementSliceID_24_BSW2());
                        break;
                  }
                  break;
               case 32:
               default:
                  canMeasChunk.setAddrMode(DLGFrameCANMeasChunk.ADDRESS_MODE.CONFIG_MEAS_32);
                  canMeasChunk.setSlice(board.getCycleTime().getMeasurementSliceID_32());
            }
            canMeasChunk.setDataStruct(0);
            canMeasChunk.setApplicationName(board.getSwConfig().getApplicationName());
            canMeasChunk.setApplicationDate(DateConverter.Date2swiDateFormat(board.getSwConfig().getVersion().getDate()));
            canMeasChunk.setApplicationSTN(board.getSwConfig().getApplicationSTN());
            canMeasChunk.setApplicationVersion(board.getSwConfig().getVersion().getVersionNumber());

            for (ApplicationChannel ac : e.getValue()) {
               DLGVarChunk varChunk = new DLGVarChunk();
               varChunk.setAddress(ac.getAddress());

               /* Set triggers */
               byte[] triggerAssignmentBitMap = new byte[triggerAssigmentBitMapSizeInByte];
               setDLGVarChunkTriggers(ac, varChunk, triggerAssignmentBitMap, triggerChannelsToID);

               varChunk.setDlgVarType(getDataType(ac));
               canMeasChunk.addChunk(varChunk);

               /*
                * Remember the frame of the channel for the trigger condition memory layout
                */
               addChannelToFrame(frameID, ac, true);
               channelToFrameId.put(ac, frameID);
            }
            headerChunk.addChunk(canMeasChunk);
            frameID++;
         }
      }
   }

   /**
    * Returns the DLG data type for a project channel.
    *
    * @param channel A specific measurement channel for a specific channel type (e.g. RRB)
    * @return Returns the DLG data type of project channel.
    */
   public static DLGVarChunk.DATA_TYPE getDataType(ProjectChannel channel) {
      // Channels not matched below keep STREAM_1_U8. This also applies to application types
      // without a case.
      DLGVarChunk.DATA_TYPE type = DLGVarChunk.DATA_TYPE.STREAM_1_U8;
      if (channel instanceof ApplicationChannel) {
         switch (channel.getType()) {
            // BOOL is written as a signed 8-bit stream.
            case BOOL:
            case SINT8:
               type = DLGVarChunk.DATA_TYPE.STREAM_1_S8;
               break;
            case SINT16:
               type = DLGVarChunk.DATA_TYPE.STREAM_2_S8;
               break;
            case SINT32:
               type = DLGVarChunk.DATA_TYPE.STREAM_4_S8;
               break;
            case UINT8:
               type = DLGVarChunk.DATA_TYPE.STREAM_1_U8;
               break;
            case UINT16:
               type = DLGVarChunk.DATA_TYPE.STREAM_2_U8;
               break;
            case UINT32:
               type = DLGVarChunk.DATA_TYPE.STREAM_4_U8;
               break;
            default:
               break;
         }
      } else if (channel instanceof SniffedChannel) {
         SniffedChannel snvChannel = (SniffedChannel) channel;
         type = getDataType(snvChannel.getStartBit(), snvChannel.getSizeBit(), snvChannel.isSigned());
      } else if (channel instanceof IOChannel) {
         IOChannel ioChannel = (IOChannel) channel;
         type = getDataType(ioChannel.getStartBit(), ioChannel.getSizeBit(), ioChannel.isSigned());
      } else if (channel instanceof EventChannel) {
         // Every event is a single bit in the event frame.
         type = DLGVarChunk.DATA_TYPE.BITFIELD_01;
      }

      return type;
   }

   /**
    * Returns the DLG data type for a CAN signal.
    *
    * @param startBit CAN signal start bit.
    * @param sizeInBits CAN signal size in bits.
    * @param isSigned CAN signal is signed.
    * @return Returns the CAN signal DLG data type.
    */
   private static DLGVarChunk.DATA_TYPE getDataType(int startBit, int sizeInBits, boolean isSigned) {
      int sizeInBytes = sizeInBits / 8;
      DLGVarChunk.DATA_TYPE type;
      // A signal becomes a stream only if both its start and its end fall on byte boundaries. For
      // example, start 8 with size 16 gives a 2-byte stream, and start 4 with size 8 gives an
      // 8-bit bitfield.
      if ((startBit % 8) != 0 || ((startBit + sizeInBits) % 8) != 0) {
         /* not byte aligned: bitfield type */
         type = DLGVarChunk.DATA_TYPE.getDataTypeForBitField(sizeInBits);
      } else {
         type = DLGVarChunk.DATA_TYPE.getDataTypeForStream(sizeInBytes, isSigned);
      }
      return type;
   }

   /**
    * Generate the trigger condition memory layout.
    *
    * @param triggerChannel Input trigger channel used as source to generate the trigger condition memory layout
    * @return Returns the generated byte array for the trigger condition memory layout
    * @throws IOException Thrown, when the channel or frame definition of a used channel cannot be found
    */
   private byte[] generateTriggerConditionMemoryLayout(DlgTriggerChannel triggerChannel) throws IOException {
      byte[] memoryLayOut = triggerChannel.getConditionMemoryLayout();
      Set<ManagedChannel> usedChannels = triggerChannel.getAssignedChannels();
      if (usedChannels != null) {
         for (ManagedChannel mch : usedChannels) {
            IDSChannel channel = mch.getChannel();
            if (channel instanceof ProjectChannel) {
               // Only ProjectChannels are replaced. An assigned channel that was never placed into
               // a frame makes the whole build fail with an IOException.
               Integer frameId = channelToFrameId.get(channel);
               if (frameId == null) {
                  throw new IOException("Cannot find channel definition: " + channel.getName());
               }
               List<IDSChannel> channels = frameIDToChannels.get(frameId);
               if (channels == null) {
                  throw new IOException("Cannot find frame definition: " + frameId);
               }

               // The index is the position in frameIDToChannels, which matches the var chunk order
               // kept by addDLGVarChunktoFrame.
               int index = channels.indexOf(channel);
               if (index < 0) {
                  throw new IOException("Cannot find channel definition: " + channel.getName());
               }
               // Each "%path%" placeholder in the layout is replaced by 4 bytes: the 2-byte frame
               // ID followed by the 2-byte variable index within that frame.
               byte[] frameIdBytes = NumberUtils.getBytes(frameId.intValue(), 2, true);
               byte[] varIndexBytes = NumberUtils.getBytes(index, 2, true);
               StringBuilder search = new StringBuilder();
               search.append("%");
               search.append(ChannelHandler.getPathAsString(channel.getPath()));
               search.append("%");
               byte[] replace = new byte[frameIdBytes.length + varIndexBytes.length];
               System.arraycopy(frameIdBytes, 0, replace, 0, frameIdBytes.length);
               System.arraycopy(varIndexBytes, 0, replace, frameIdBytes.length, varIndexBytes.length);

               // Every occurrence of the placeholder is rewritten. The array returned by
               // getConditionMemoryLayout is the starting point for the first replacement.
               memoryLayOut = ArraysUtil.searchAndReplace(memoryLayOut, search.toString().getBytes(),
                     replace);
            }
         }
      }
      return memoryLayOut;
   }

   /**
    * Add channel to the DLG frame.
    *
    * @param frameID Id of the DLG frame
    * @param channel DLG channel to be added to the DLG frame
    * @param isLast Position of the channel in the frame
    */
   public void addChannelToFrame(int frameID, IDSChannel channel, boolean isLast) {
      List<IDSChannel> channels = frameIDToChannels.get(frameID);
      if (channels == null) {
         channels = new LinkedList<IDSChannel>();
         frameIDToChannels.put(frameID, channels);
      }

      // The list position is the variable index within the frame. It must match the position of
      // the channel's var chunk in the frame chunk.
      if (isLast) {
         channels.add(channel);
      } else {
         channels.add(0, channel);
      }
   }
}
