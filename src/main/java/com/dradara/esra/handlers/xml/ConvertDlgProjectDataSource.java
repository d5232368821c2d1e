/*
 * Converts an old DLG configuration, already read into JAXB objects, into a V2 project data source
 * tree and fills a measurement data-source entry that lists the converted channels by their new
 * ids. convert drives the work: it collects the aliases that triggers assign, then setBoards walks
 * each configured board and, for a numeric node, fills the application, IO, event and sniffed
 * sections, plus separate event and IO file models that are written only when they hold content.
 * All section builders append channel references to one shared XMLV2DataSource and record
 * old-to-new channel ids in the caller's idPairMap. aliasNameMap, systemChMap and
 * ioChannelAliasMap also come from the caller and are filled or read as side effects.
 * setDlgTriggers is a separate entry point that builds the trigger channels, looking up assigned
 * channels by alias in aliasNameMap.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLAssignedChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard2;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard3;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard4;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoard5;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBoards;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLBooleanEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDlgBooleanEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDlgEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLEsraVariableChannel2;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLIoChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLSniffedVariable;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLSniffedVariables;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLSystemChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLTrigger;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.ObjectFactory;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Application;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Assignment;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Board;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Boards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2DlgTriggerChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2DlgTriggerChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Event;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2EventChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Io;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2IoNetvars;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Netvar;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Netvars;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ProjectChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ProjectDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Sniffed;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SniffedChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SwConfig;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2SwConfigs;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLEvent;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLEventFile;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoFile;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoNetvars;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.event.EventFileHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.io.IOChannelHandler;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.util.KBResourceBundle;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

/**
 * Static helpers that convert an old DLG configuration into a V2 project data
 * source.
 */
class ConvertDlgProjectDataSource {

	/**
	 * Threshold for the per-application-board choice in hasLessThan30VisibleChannels: a board with
	 * at most 30 enabled channels keeps its enabled channels, and a board with more keeps its
	 * measured ones.
	 */
	private static final int MAX_VISIBLE_CHANNEL_FOR_CONVERT_TO_MANAGED_CH = 30;

	/**
	 * Returns the new project data source and, as a side effect, appends one XMLV2DataSource to
	 * xmlChannelsList and fills the caller's maps. It throws IOException when the IO file cannot
	 * be written, or when a sniffed-variable board names a node that no configured board has.
	 */
	static XMLV2ProjectDataSource convert(XMLConfiguration xmlConfig, XMLV2Channels xmlChannelsList, FileManager fileManager,
			HashMap<String, Integer> aliasNameMap, HashMap<String, Integer> systemChMap, HashMap<Integer, Integer> idPairMap,
			HashMap<String, Boolean> ioChannelAliasMap) throws IOException {
		XMLV2ProjectDataSource xmlProjectDataSource = new XMLV2ProjectDataSource();
		// Computed before the boards are walked because every section builder keeps a channel
		// whose alias is assigned to a trigger, even when the channel is not measured. The
		// configuration must have a DLG root with a triggers element, because that list is read
		// without a null check.
		Set<String> assignedChannel = getAssignedChannels(xmlConfig);
		xmlProjectDataSource.setName(ST03AConfigurationHelper.convertValidName(xmlConfig.getProjectName()));
		xmlProjectDataSource.setStn(xmlConfig.getProjectStnNumber());
		xmlProjectDataSource.setVersion(xmlConfig.getProjectVersion());
		// The folder id reuses the unique project id, so the two always match for a converted
		// project.
		xmlProjectDataSource.setId(ST03ADlgConfigurationConverter.getUniqueId(xmlProjectDataSource));
		xmlProjectDataSource.setFolderId(xmlProjectDataSource.getId());

		XMLV2ProjectChannels xmlProjectChannels = new XMLV2ProjectChannels();
		XMLV2Application xmlApplication = new XMLV2Application();
		XMLV2Io xmlIo = new XMLV2Io();
		XMLV2Event xmlEvent = new XMLV2Event();
		XMLV2Sniffed xmlSniffed = new XMLV2Sniffed();
		XMLV2ApplicationBoards xmlApplicationBoards = new XMLV2ApplicationBoards();
		XMLV2IoBoards xmlIoBoards = new XMLV2IoBoards();
		XMLV2EventBoards xmlEventBoards = new XMLV2EventBoards();
		XMLV2SniffedBoards xmlSniffedBoards = new XMLV2SniffedBoards();
		XMLV2Boards xmlBoards = new XMLV2Boards();

		XMLEventFile xmlEventFile = new XMLEventFile();
		XMLIoFile xmlIoFile = new XMLIoFile();

		XMLV2DataSource xmlDataSource = new XMLV2DataSource();
		// The data-source entry points back to the project by id, so the id must already be set at
		// this point.
		xmlDataSource.setDataSourceRefID(xmlProjectDataSource.getId());
		// A single pass fills the shared board list, all four section board lists, the event and
		// IO file models, and the data-source channel list.
		setBoards(xmlBoards, xmlConfig, xmlApplicationBoards, xmlIoBoards, xmlEventBoards, xmlSniffedBoards, xmlEventFile,
				xmlIoFile, aliasNameMap, assignedChannel, xmlDataSource, idPairMap, ioChannelAliasMap);
		if (xmlConfig.getDlgRoot().getSystemChannels() != null) {
			// System channels only fill systemChMap (alias to old numeric id) and add nothing to
			// the project tree.
			setSystemChannels(xmlConfig, systemChMap);
		}

		// The event file is written only when at least one event board holds an event, and only
		// then does the project record its file name.
		if (hasEventChannel(xmlEventFile)) {
			EventFileHandler efh = new EventFileHandler();
			efh.write(null, fileManager, xmlEventFile, xmlProjectDataSource.getId(), xmlProjectDataSource.getName());
			xmlProjectDataSource.setEventFileName(efh.getFileName());
		}

		// The IO file is written only when some net variable of some IO board has at least one IO
		// channel.
		if (hasIoChannel(xmlIoFile)) {
			// A failure writing the IO file is passed to the caller as an IOException.
			try {
				IOChannelHandler ifh = new IOChannelHandler();
				ifh.writeIoFile(fileManager, xmlIoFile, null, xmlProjectDataSource.getId(), xmlProjectDataSource.getName());
				xmlProjectDataSource.setIoFileName(ifh.getFileName());
			}
			catch (JAXBException | IOException e) {
				throw new IOException(e);
			}
		}

		// Software configurations come from a second walk over the boards and use the same rule as
		// setBoards: one entry per board with a numeric node, keyed by that node.
		setSwConfigs(xmlProjectDataSource, xmlConfig);

		// These containers were filled in place by setBoards, so attaching them now only links
		// lists that are already complete.
		xmlApplication.setApplicationBoards(xmlApplicationBoards);
		xmlIo.setIoBoards(xmlIoBoards);
		xmlEvent.setEventBoards(xmlEventBoards);
		xmlSniffed.setSniffedBoards(xmlSniffedBoards);

		xmlProjectDataSource.setBoards(xmlBoards);

		xmlProjectChannels.setApplication(xmlApplication);
		xmlProjectChannels.setIo(xmlIo);
		xmlProjectChannels.setEvent(xmlEvent);
		xmlProjectChannels.setSniffed(xmlSniffed);

		xmlProjectDataSource.setProjectChannels(xmlProjectChannels);

		// Add to the XML file:
		xmlChannelsList.getDataSource().add(xmlDataSource);
		// The returned project holds both file names only if those files were written. Otherwise
		// the file-name fields stay unset.
		return xmlProjectDataSource;
	}

	/**
	 * Builds the trigger-channel section of the project and adds one data-source channel per
	 * trigger to xmlDataSource. When the configuration gives a ring buffer mode, its start and
	 * stop values are copied with it. When the mode is absent, fixed defaults apply.
	 */
	public static void setDlgTriggers(XMLConfiguration xmlConfig, HashMap<String, Integer> aliasNameMap,
			XMLV2ProjectDataSource xmlProjectDataSource, XMLV2DataSource xmlDataSource) {
		XMLV2DlgTriggerChannels dlgTriggerChannels = new XMLV2DlgTriggerChannels();
		// A null Boolean means the configuration has no ring buffer attributes. Start and stop are
		// copied only together with a present mode.
		if (xmlConfig.isRingBufferMode() != null) {
			dlgTriggerChannels.setRingBufferMode(xmlConfig.isRingBufferMode());
			dlgTriggerChannels.setRingBufferStart(xmlConfig.getRingBufferStart());
			dlgTriggerChannels.setRingBufferStop(xmlConfig.getRingBufferStop());
		} else {
			// Hard coded default values when the configuration has no ring
			// buffer settings
			dlgTriggerChannels.setRingBufferMode(false);
			dlgTriggerChannels.setRingBufferStart(87);
			dlgTriggerChannels.setRingBufferStop(80);
		}
		// setTriggers resolves each assigned channel through aliasNameMap, so the map should
		// already hold the aliases of the converted channels.
		setTriggers(dlgTriggerChannels, xmlConfig, aliasNameMap, xmlDataSource);
		xmlProjectDataSource.setDlgTriggerChannels(dlgTriggerChannels);
	}

	/**
	 * Adds a data-source reference that is marked selected and selected by hand regardless of the
	 * source channel. createXMLV2Channel instead copies both flags from the old channel.
	 */
	private static void addChannelToDS(int id, XMLV2DataSource xmlDataSource) {
		XMLV2Channel xmlChannel = new XMLV2Channel();
		xmlChannel.setChannelRefID(id);
		xmlChannel.setSelected(true);
		xmlChannel.setSelectedByHand(true);
		xmlDataSource.getChannel().add(xmlChannel);
	}

	/**
	 * Builds one software configuration per board whose node parses as an int, with the node as
	 * its id. That id matches the swConfigId that setBoards gives the board and its application
	 * board.
	 */
	private static void setSwConfigs(XMLV2ProjectDataSource xmlProjectDataSource, XMLConfiguration xmlConfig) {
		XMLV2SwConfigs swConfigs = new XMLV2SwConfigs();
		// As in setBoards, a board with an empty or non-numeric node is tolerated; it gets no
		// software configuration.
		for (XMLBoard st03aBoard : xmlConfig.getBoards().getBoard()) {
			XMLV2SwConfig sc = new XMLV2SwConfig();
			int node;
			try {
				node = Integer.parseInt(st03aBoard.getNode());
			} catch (NumberFormatException e) {
				// empty node or not int node
				continue;
			}
			sc.setId(node);
			// Application data and the filter file name are set only when the board has a
			// non-empty application version. For an application named "App" the filter file is
			// "App.EFLT".
			if (!st03aBoard.getApplicationVersion().isEmpty()) {
				sc.setBswGeneration(st03aBoard.getBswGeneration());
				sc.setApplicationName(st03aBoard.getApplicationName());
				sc.setApplicationStn(st03aBoard.getApplicationStn());
				sc.setApplicationVersion(st03aBoard.getApplicationVersion());
				sc.setApplicationCreationDate(getDate(st03aBoard.getApplicationCreationDate()));
				sc.setFilterFileName(st03aBoard.getApplicationName() + ".EFLT");
			}
			// Boolean.parseBoolean yields true only for "true" in any letter case. Null or any
			// other text gives false.
			sc.setEdlg(Boolean.parseBoolean(st03aBoard.getEdlgFeatureEnabled()));
			swConfigs.getSwConfig().add(sc);

		}
		xmlProjectDataSource.setSwConfigs(swConfigs);
	}

	/**
	 * Parses a "dd.MM.yy" date to epoch milliseconds at midnight in the JVM's default time zone,
	 * so "05.03.21" becomes 5 March 2021. SimpleDateFormat places a two-digit year within 80 years
	 * before and 20 years after the present. Text that does not parse leaves the result at 0.
	 */
	private static long getDate(String creationDate) {
		long applicationCreationDate = 0;
		DateFormat format = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);
		Date date;
		try {
			date = format.parse(creationDate);
			applicationCreationDate = date.getTime();
		} catch (ParseException e) {
		}
		return applicationCreationDate;
	}

	/**
	 * Each configured board is added to xmlBoards. Its node, address mode, station number, cycle
	 * time and software-config id are parsed inside one try block. When any of these throws
	 * NumberFormatException, the rest of that board is skipped: its fields stay unset and none of
	 * its channels are converted. This happens on an empty or non-numeric node or address mode,
	 * and also on a non-numeric id or board reference met in the section builders. With no boards
	 * element, nothing is added.
	 */
	private static void setBoards(XMLV2Boards xmlBoards, XMLConfiguration xmlConfig, XMLV2ApplicationBoards xmlApplicationBoards,
			XMLV2IoBoards xmlIOBoards, XMLV2EventBoards xmlEventBoards, XMLV2SniffedBoards xmlSniffedBoards, XMLEventFile xmlEventFile,
			XMLIoFile xmlIoFile, HashMap<String, Integer> aliasNameMap, Set<String> assignedChannel, XMLV2DataSource xmlDataSource,
			HashMap<Integer, Integer> idPairMap, HashMap<String, Boolean> ioChannelAliasMap) throws IOException {
		if (xmlConfig.getBoards() != null) {
			for (XMLBoard st03aBoard : xmlConfig.getBoards().getBoard()) {
				XMLV2Board xmlBoard = new XMLV2Board();
				xmlBoard.setName(st03aBoard.getName());
				try {
					// The node is set first, so a board whose address mode fails to parse still
					// keeps its name and node.
					xmlBoard.setNode(Integer.parseInt(st03aBoard.getNode()));
					if (st03aBoard.getAddressMode() != null) {
						xmlBoard.setAddressMode(Integer.parseInt(st03aBoard.getAddressMode()));
					}
					xmlBoard.setBoardStn(st03aBoard.getBoardStn());
					// getCycleTime falls back to its default when there is no application group.
					xmlBoard.setCycleTime(getCycleTime(Integer.parseInt(st03aBoard.getNode()), xmlConfig));
					xmlBoard.setSwConfigId(Integer.parseInt(st03aBoard.getNode()));
					// An application board is created only when the board has an application
					// version and the configuration has an application group. Without a group, no
					// application channels are converted at all.
					if (!st03aBoard.getApplicationVersion().isEmpty() && xmlConfig.getDlgRoot().getApplicationGroup() != null) {
						XMLV2ApplicationBoard xmlApplicationBoard = new XMLV2ApplicationBoard();
						xmlApplicationBoard.setName(st03aBoard.getName());
						xmlApplicationBoard.setNode(xmlBoard.getNode());
						xmlApplicationBoard.setSwConfigId(xmlBoard.getNode());
						xmlApplicationBoard.setCycleTime(getCycleTime(xmlBoard.getNode(), xmlConfig));
						XMLV2ApplicationChannels xmlApplicationChannels = new XMLV2ApplicationChannels();
						setXMLApplicationChannels(xmlApplicationChannels, xmlBoard.getNode(), xmlConfig, aliasNameMap,
								assignedChannel, xmlDataSource, idPairMap);
						xmlApplicationBoard.setApplicationChannels(xmlApplicationChannels);
						xmlApplicationBoards.getApplicationBoard().add(xmlApplicationBoard);
					}

					// Each of the three builders searches its own section of the DLG root for
					// entries whose board reference equals this node. Non-matching entries are
					// ignored.
					setXMLIOChannels(xmlBoard.getNode(), xmlIoFile, xmlIOBoards, xmlConfig, aliasNameMap, assignedChannel, xmlDataSource,
							idPairMap, ioChannelAliasMap);
					setXMLEventChannels(xmlBoard.getNode(), xmlEventFile, xmlEventBoards, xmlConfig, aliasNameMap, assignedChannel,
							xmlDataSource, idPairMap);
					setXMLSniffedChannels(xmlBoard.getNode(), xmlSniffedBoards, xmlConfig, aliasNameMap, xmlDataSource, idPairMap);
				} catch (NumberFormatException e) {
					// empty node or not int node
				}
				// This sits outside the try block, so boards whose parsing failed still appear in
				// the board list, carrying only the fields set before the failure.
				xmlBoards.getBoard().add(xmlBoard);

			}
		}
	}

	/**
	 * If several boards match the node, the last one with a cycle time wins. Without any, or
	 * without an application group, "100ms" is returned.
	 */
	private static String getCycleTime(int node, XMLConfiguration xmlConfig) {
		String cycleTime = "100ms"; // default when no cycle time is configured
		if (xmlConfig.getDlgRoot().getApplicationGroup() == null) {
			return cycleTime;
		}
		// A non-numeric board reference throws NumberFormatException here. In setBoards, that ends
		// the conversion of the current board.
		for (XMLBoard3 appBoard : xmlConfig.getDlgRoot().getApplicationGroup().getBoard()) {
			if (Integer.parseInt(appBoard.getBoardRef()) == node) {
				if (appBoard.getCycleTime() != null) {
					cycleTime = appBoard.getCycleTime();
				}
			}
		}
		return cycleTime;
	}

	/**
	 * Scans every application-group board, not only the matching one, and converts each variable
	 * channel whose own node equals the given node. Numeric variables keep their factor and offset
	 * only when transformed. Otherwise they get the identity values 1.0 and 0.0. Boolean variables
	 * are fixed to type "bool" without transformation.
	 */
	private static void setXMLApplicationChannels(XMLV2ApplicationChannels xmlApplicationChannels, int node, XMLConfiguration xmlConfig,
			HashMap<String, Integer> aliasNameMap, Set<String> assignedChannel, XMLV2DataSource xmlDataSource,
			HashMap<Integer, Integer> idPairMap) {
		if (xmlConfig.getDlgRoot().getApplicationGroup() != null) {
			for (XMLBoard3 st03aBoard : xmlConfig.getDlgRoot().getApplicationGroup().getBoard()) {
				if (!st03aBoard.getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel().isEmpty()) {

					// The decision is taken per group board. With 30 enabled channels, enabled
					// channels are kept. With 31, only measured channels are kept, plus
					// trigger-assigned ones in either case.
					boolean convertVisibleChToManagedCh = hasLessThan30VisibleChannels(st03aBoard);

					for (XMLChannel xCh : st03aBoard.getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel()) {
						if (xCh instanceof XMLEsraVariableChannel2 && ((XMLEsraVariableChannel) xCh).getNode() == node) {
							// For example, on a group board with 31 enabled channels, an enabled
							// channel that is neither measured nor assigned to a trigger is
							// dropped.
							if ((convertVisibleChToManagedCh && xCh.isIsEnabled()) || (!convertVisibleChToManagedCh && xCh.isIsMeasured())
									|| assignedChannel.contains(xCh.getAliasName())) {
								XMLV2ApplicationChannel xmlApplicationChannel = new XMLV2ApplicationChannel();
								xmlApplicationChannel.setId(ST03ADlgConfigurationConverter.getUniqueId(xCh));
								// map the old id to the new id for the trigger
								// configuration
								idPairMap.put(Integer.parseInt(xCh.getId()), xmlApplicationChannel.getId());
								xmlApplicationChannel.setAddress(((XMLEsraVariableChannel) xCh).getAddress());
								xmlApplicationChannel.setOriginalName(xCh.getName());
								// checkName receives the new id and the old alias and supplies the
								// channel's new name.
								xmlApplicationChannel.setName(ST03ADlgConfigurationConverter.checkName(aliasNameMap,
										xmlApplicationChannel.getId(), xCh.getAliasName()));
								xmlApplicationChannel.setTransformation(((XMLEsraVariableChannel) xCh).isIsTransformed());
								if (xmlApplicationChannel.isTransformation()) {
									xmlApplicationChannel.setFactor(((XMLEsraVariableChannel) xCh).getFactor());
									xmlApplicationChannel.setOffset(((XMLEsraVariableChannel) xCh).getOffset());
								} else {
									xmlApplicationChannel.setFactor(1.0);
									xmlApplicationChannel.setOffset(0.0);
								}
								// A missing unit becomes an empty string so the output always
								// carries a unit value.
								xmlApplicationChannel.setUnit(xCh.getUnit() != null ? xCh.getUnit() : "");
								xmlApplicationChannel.setType(((XMLEsraVariableChannel2) xCh).getType());
								xmlApplicationChannel.setIsVisible(xCh.isIsEnabled());

								// Only the DLG channel variants carry their own cycle time. Other
								// variables leave it unset.
								if (xCh instanceof XMLDlgEsraVariableChannel) {
									xmlApplicationChannel.setCycleTime(((XMLDlgEsraVariableChannel) xCh).getCycleTime());
								}
								xmlApplicationChannels.getApplicationChannel().add(xmlApplicationChannel);

								// The data-source entry copies the measured flag. A channel kept
								// only because it is enabled or assigned to a trigger is therefore
								// listed but not selected.
								createXMLV2Channel(xmlApplicationChannel.getId(), xCh, xmlDataSource);
							}
						} else if (xCh instanceof XMLBooleanEsraVariableChannel && ((XMLBooleanEsraVariableChannel) xCh).getNode() == node) {
							if ((convertVisibleChToManagedCh && xCh.isIsEnabled()) || (!convertVisibleChToManagedCh && xCh.isIsMeasured())
									|| assignedChannel.contains(xCh.getAliasName())) {
								XMLV2ApplicationChannel xmlApplicationChannel = new XMLV2ApplicationChannel();
								xmlApplicationChannel.setId(ST03ADlgConfigurationConverter.getUniqueId(xCh));
								idPairMap.put(Integer.parseInt(xCh.getId()), xmlApplicationChannel.getId());
								xmlApplicationChannel.setAddress(((XMLBooleanEsraVariableChannel) xCh).getAddress());
								xmlApplicationChannel.setOriginalName(xCh.getName());
								xmlApplicationChannel.setName(ST03ADlgConfigurationConverter.checkName(aliasNameMap,
										xmlApplicationChannel.getId(), xCh.getAliasName()));
								// Boolean channels get no factor or offset. Unlike numeric
								// channels, those fields are left unset rather than set to
								// identity values.
								xmlApplicationChannel.setTransformation(false);
								xmlApplicationChannel.setUnit(xCh.getUnit() != null ? xCh.getUnit() : "");
								xmlApplicationChannel.setType("bool");
								xmlApplicationChannel.setIsVisible(xCh.isIsEnabled());

								if (xCh instanceof XMLDlgBooleanEsraVariableChannel) {
									xmlApplicationChannel.setCycleTime(((XMLDlgBooleanEsraVariableChannel) xCh).getCycleTime());
								}

								xmlApplicationChannels.getApplicationChannel().add(xmlApplicationChannel);

								createXMLV2Channel(xmlApplicationChannel.getId(), xCh, xmlDataSource);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a data-source reference under the new id and copies the old channel's measured flag as
	 * "selected", together with its selected-by-hand flag.
	 */
	private static void createXMLV2Channel(int id, XMLChannel xCh, XMLV2DataSource xmlDataSource) {
		XMLV2Channel xmlChannel = new XMLV2Channel();
		xmlChannel.setChannelRefID(id);
		xmlChannel.setSelected(xCh.isIsMeasured());
		xmlChannel.setSelectedByHand(xCh.isIsSelectedByHand());
		xmlDataSource.getChannel().add(xmlChannel);
	}

	/**
	 * Uses only the first event board whose reference equals the node. Every event of that board
	 * goes into the event file model. Only measured or trigger-assigned events also become project
	 * event channels with data-source entries and idPairMap entries.
	 */
	private static void setXMLEventChannels(int node, XMLEventFile xmlEventFile, XMLV2EventBoards xmlEventBoards,
			XMLConfiguration xmlConfig, HashMap<String, Integer> aliasNameMap, Set<String> assignedChannel, XMLV2DataSource xmlDataSource,
			HashMap<Integer, Integer> idPairMap) {
		if (xmlConfig.getDlgRoot().getEvents() != null) {
			for (XMLBoard5 st03aBoard : xmlConfig.getDlgRoot().getEvents().getBoard()) {
				if (Integer.parseInt(st03aBoard.getBoardRef()) == node) {
					XMLV2EventBoard xmlEventBoard = new XMLV2EventBoard();
					xmlEventBoard.setNode(node);
					XMLV2EventChannels xmlEventChannels = new XMLV2EventChannels();

					int maxIndex = 0;
					// The project section stores the scope in lower case, while the event file
					// copies it unchanged.
					xmlEventBoard.setNetVarScope(st03aBoard.getNetVarScope().toLowerCase());

					com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLBoard xmlEBoard = new com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLBoard();
					xmlEBoard.setNode(xmlEventBoard.getNode());
					xmlEBoard.setNetVarScope(st03aBoard.getNetVarScope());
					List<XMLEvent> xmlEvents = new ArrayList<>();
					for (com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLEvent event : st03aBoard.getEvent()) {
						// A non-numeric index or master node throws NumberFormatException, which
						// ends the conversion of this board in setBoards. The event board is then
						// not added to either list.
						int index = Integer.parseInt(event.getIndex());
						int masterNode = Integer.parseInt(event.getMasterNode());
						maxIndex = Math.max(index, maxIndex);
						XMLEvent xmlEvent = new XMLEvent();
						xmlEvent.setName(event.getName());
						xmlEvent.setIndex(index);
						xmlEvent.setMasterNode(masterNode);
						xmlEvent.setIsVisible(event.isIsEnabled());
						xmlEvents.add(xmlEvent);
						if (event.isIsMeasured() || assignedChannel.contains(event.getAliasName())) {
							XMLV2EventChannel xmlEventChannel = new XMLV2EventChannel();
							xmlEventChannel.setId(ST03ADlgConfigurationConverter.getUniqueId(event));
							// map the old id to the new id for the trigger
							// configuration
							idPairMap.put(Integer.parseInt(event.getId()), xmlEventChannel.getId());
							xmlEventChannel.setOriginalName(event.getName());
							xmlEventChannel.setName(
									ST03ADlgConfigurationConverter.checkName(aliasNameMap, xmlEventChannel.getId(), event.getAliasName()));
							xmlEventChannel.setUnit(event.getUnit() != null ? event.getUnit() : "");
							xmlEventChannel.setIndex(index);
							xmlEventChannel.setIsVisible(event.isIsEnabled());
							xmlEventChannel.setMasterNode(masterNode);
							xmlEventChannels.getEventChannel().add(xmlEventChannel);
							createXMLV2Channel(xmlEventChannel.getId(), event, xmlDataSource);
						}
					}
					// The net variable size is the highest event index rounded up to whole bytes:
					// maxIndex 8 gives 1, 9 gives 2, and a board with no events (or only index 0)
					// gives 0.
					int netVarSize = (maxIndex + 7) / 8;
					xmlEBoard.setNetvarSize(netVarSize);
					xmlEventBoard.setNetvarSize(netVarSize);
					xmlEBoard.getEvent().addAll(xmlEvents);
					xmlEventFile.getBoard().add(xmlEBoard);

					xmlEventBoard.setEventChannels(xmlEventChannels);
					xmlEventBoards.getEventBoard().add(xmlEventBoard);
					// Stopping here means a second event board with the same reference is never
					// converted.
					break;
				}
			}
		}
	}

	/**
	 * Groups the IO channels of the first matching IO board by NetVar, keyed on node, net variable
	 * id, scope and byte size, relying on NetVar's equals and hashCode. For each group it writes
	 * every channel into the IO file model, but adds only measured or trigger-assigned channels to
	 * the project section. Groups come from a HashMap key set, so the order of the net variables
	 * in the output is not defined.
	 */
	private static void setXMLIOChannels(int node, XMLIoFile xmlIoFile, XMLV2IoBoards xmlIOBoards, XMLConfiguration xmlConfig,
			HashMap<String, Integer> aliasNameMap, Set<String> assignedChannel, XMLV2DataSource xmlDataSource,
			HashMap<Integer, Integer> idPairMap, HashMap<String, Boolean> ioChannelAliasMap) throws IOException {

		if (xmlConfig.getDlgRoot().getIoChannels() != null) {
			Map<NetVar, List<XMLIoChannel>> netVarToChannelMap = new HashMap<>();
			for (XMLBoard4 st03aBoard : xmlConfig.getDlgRoot().getIoChannels().getBoard()) {
				if (Integer.parseInt(st03aBoard.getBoardRef()) == node) {
					ObjectFactory factory = new ObjectFactory();
					XMLV2IoBoard xmlIoBoard = factory.createXMLV2IoBoard();
					xmlIoBoard.setNode(node);
					XMLV2IoNetvars xmlIoNetvars = factory.createXMLV2IoNetvars();

					// fill up netVarToChannelMap
					for (XMLIoChannel io : st03aBoard.getIoChannel()) {
						// A scope equal to the LOCAL attribute, compared after lowercasing, maps
						// to 0, and any other scope maps to 1. The size is converted from bits to
						// bytes by integer division, so 16 gives 2 and 12 gives 1.
						NetVar netVar = new NetVar(node, io.getNetVarID(),
								NetVar.NetVarScope.LOCAL.getAttribute().equals(io.getNetVarScope().toLowerCase()) ? 0 : 1,
								io.getNetVarSize() / 8, false); // ALWAYS FALSE
						if (!netVarToChannelMap.containsKey(netVar)) {
							netVarToChannelMap.put(netVar, new ArrayList<XMLIoChannel>());
						}
						netVarToChannelMap.get(netVar).add(io);
					}
					
					// The file-side board mirrors the project-side board but keeps every channel,
					// because the IO file describes the full net variable layout.
					com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLBoard ioBoardFile = new com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLBoard();
					ioBoardFile.setNode(node);
					XMLIoNetvars ioNetvarsFile = new XMLIoNetvars();
					ioBoardFile.setIoNetvars(ioNetvarsFile);
					for (NetVar netVar : netVarToChannelMap.keySet()) {
						XMLV2IoNetvar xmlIoNetvar = factory.createXMLV2IoNetvar();
						xmlIoNetvar.setNetVarID(netVar.getNetVarID());
						xmlIoNetvar.setNetVarSize(netVar.getNetVarSize());
						xmlIoNetvar.setNetVarScope(netVar.getScope().getAttribute()); 
						XMLV2IoChannels xmlIoChannels = factory.createXMLV2IoChannels();
						xmlIoNetvar.setIoChannels(xmlIoChannels);
						
						XMLIoNetvar ioNetvarFile = new XMLIoNetvar();
						ioNetvarFile.setNetVarID(netVar.getNetVarID());
						ioNetvarFile.setNetVarSize(netVar.getNetVarSize());
						ioNetvarFile.setNetVarScope(netVar.getScope().getAttribute()); 
						XMLIoChannels ioChannelsFile = new XMLIoChannels();
						ioNetvarFile.setIoChannels(ioChannelsFile);

						for (XMLIoChannel io : netVarToChannelMap.get(netVar)) {
							com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoChannel ioChannelFile = new com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLIoChannel();
							ioChannelFile.setOriginalName(io.getName());
							ioChannelFile.setName(io.getName());
							// A missing Boolean flag counts as false. The optional min and max
							// values below are copied only when present.
							ioChannelFile.setHasLogicalMinValue(io.isHasLogicalMinValue() != null ? io.isHasLogicalMinValue() : false);
							ioChannelFile.setHasLogicalMaxValue(io.isHasLogicalMaxValue() != null ? io.isHasLogicalMaxValue() : false);
							ioChannelFile.setHasPhysicalMinValue(io.isHasPhysicalMinValue() != null ? io.isHasPhysicalMinValue() : false);
							ioChannelFile.setHasPhysicalMaxValue(io.isHasPhysicalMaxValue() != null ? io.isHasPhysicalMaxValue() : false);
							ioChannelFile.setLogicalFactor(io.getLogicalFactor());
							ioChannelFile.setLogicalOffset(io.getLogicalOffset());
							
							if (io.getLogicalMinValue() != null) {
								ioChannelFile.setLogicalMinValue(io.getLogicalMinValue());
							}
							if (io.getLogicalMaxValue() != null) {
								ioChannelFile.setLogicalMaxValue(io.getLogicalMaxValue());
							}
							
							ioChannelFile.setLogicalUnit(io.getLogicalUnit());
							ioChannelFile.setPhysicalFactor(io.getPhysicalFactor());
							ioChannelFile.setPhysicalOffset(io.getPhysicalOfset());
							
							if (io.getPhysicalMinValue() != null) {
								ioChannelFile.setPhysicalMinValue(io.getPhysicalMinValue());
							}
							if (io.getPhysicalMaxValue() != null) {
								ioChannelFile.setPhysicalMaxValue(io.getPhysicalMaxValue());
							}
							
							ioChannelFile.setPhysicalUnit(io.getPhysicalUnit());
							// A view type of "LOGICAL" is stored as "electrical". Any other value
							// is lowercased, so "PHYSICAL" becomes "physical". The view type must
							// not be null.
							ioChannelFile.setViewType(io.getViewType().equals("LOGICAL") ? "electrical" : io.getViewType().toLowerCase());
							ioChannelFile.setVisible(io.isIsEnabled());
							ioChannelFile.setSigned(io.isSigned());
							ioChannelFile.setTransformation(io.isIsTransformed());
							ioChannelFile.setStartBit(io.getStartBitPos());
							ioChannelFile.setSizeBit(io.getVariableSizeInBit());
							ioChannelsFile.getIoChannel().add(ioChannelFile);
							
							// Only these channels get a new id, an idPairMap entry, an
							// ioChannelAliasMap entry and a data-source reference.
							if (io.isIsMeasured() || assignedChannel.contains(io.getAliasName())) {
								XMLV2IoChannel xmlIo = new XMLV2IoChannel();
								xmlIo.setId(ST03ADlgConfigurationConverter.getUniqueId(io));
								// map the old id to the new id for the trigger
								// configuration
								idPairMap.put(Integer.parseInt(io.getId()), xmlIo.getId());
								xmlIo.setOriginalName(io.getName());
								xmlIo.setName(ST03ADlgConfigurationConverter.checkName(aliasNameMap, xmlIo.getId(), io.getAliasName()));
								// true - logical, false - physical
								ioChannelAliasMap.put(io.getAliasName(), io.getViewType().equals("LOGICAL"));
								xmlIo.setUnit(io.getUnit() != null ? io.getUnit() : "");
								xmlIo.setPhysicalOffset(io.getPhysicalOfset());
								xmlIo.setPhysicalFactor(io.getPhysicalFactor());
								xmlIo.setPhysicalUnit(io.getPhysicalUnit());
								
								xmlIo.setHasLogicalMinValue(io.isHasLogicalMinValue() != null ? io.isHasLogicalMinValue() : false);
								xmlIo.setHasLogicalMaxValue(io.isHasLogicalMaxValue() != null ? io.isHasLogicalMaxValue() : false);
								xmlIo.setHasPhysicalMinValue(io.isHasPhysicalMinValue() != null ? io.isHasPhysicalMinValue() : false);
								xmlIo.setHasPhysicalMaxValue(io.isHasPhysicalMaxValue() != null ? io.isHasPhysicalMaxValue() : false);
								xmlIo.setLogicalOffset(io.getLogicalOffset());
								xmlIo.setLogicalFactor(io.getLogicalFactor());

								xmlIo.setLogicalUnit(io.getLogicalUnit());

								if (io.getLogicalMinValue() != null) {
									xmlIo.setLogicalMinValue(io.getLogicalMinValue());
								}
								if (io.getLogicalMaxValue() != null) {
									xmlIo.setLogicalMaxValue(io.getLogicalMaxValue());
								}
								if (io.getPhysicalMinValue() != null) {
									xmlIo.setPhysicalMinValue(io.getPhysicalMinValue());
								}
								if (io.getPhysicalMaxValue() != null) {
									xmlIo.setPhysicalMaxValue(io.getPhysicalMaxValue());
								}

								xmlIo.setTransformation(io.isIsTransformed());
								xmlIo.setStartBit(io.getStartBitPos());
								xmlIo.setSizeBit(io.getVariableSizeInBit());
								xmlIo.setSigned(io.isSigned());
								xmlIo.setViewType(io.getViewType().equals("LOGICAL") ? "electrical" : io.getViewType().toLowerCase());
								xmlIo.setVisible(io.isIsEnabled());
								// The signal name is kept only on the project side. The IO file
								// channel does not carry it.
								xmlIo.setSignalName(io.getSignal());
								xmlIoChannels.getIoChannel().add(xmlIo);

								createXMLV2Channel(xmlIo.getId(), io, xmlDataSource);
							}
						}
						// A net variable is added on both sides even when none of its channels was
						// selected, so the project side can hold net variables with empty channel
						// lists.
						xmlIoNetvars.getIoNetvar().add(xmlIoNetvar);
						ioNetvarsFile.getIoNetvar().add(ioNetvarFile);
					}
					// The file board is added even with no net variables. hasIoChannel later
					// decides whether the file gets written.
					xmlIoFile.getBoard().add(ioBoardFile);
					xmlIoBoard.setIoNetvars(xmlIoNetvars);
					xmlIOBoards.getIoBoard().add(xmlIoBoard);
					break;
				}
			}
		}
	}

	/**
	 * Returns true as soon as one board of the event file model holds at least one event. Boards
	 * without events do not count.
	 */
	private static boolean hasEventChannel(XMLEventFile xmlEventFile) {
		boolean ret = false;
		for (com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLBoard b : xmlEventFile.getBoard()) {
			if (!b.getEvent().isEmpty()) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * The result is true when some board has a net variable with at least one IO channel. Boards
	 * and net variables without channels do not count.
	 */
	private static boolean hasIoChannel(XMLIoFile xmlIoFile) {
		boolean ret = false;
		for (com.dradara.esra.configurationdata.jaxb.gen.v2.project.io.XMLBoard b : xmlIoFile.getBoard()) {
			for (XMLIoNetvar xmlIoNetVar : b.getIoNetvars().getIoNetvar()) {
				if (!xmlIoNetVar.getIoChannels().getIoChannel().isEmpty()) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns true when the channel name occurs as a separate token in the
	 * trigger expression.
	 * 
	 * @param triggerExpression
	 * @param channelName
	 * @return
	 */
	static boolean isChannelReferencedInTriggerExpression(String triggerExpression, String channelName) {
		// The name must start the expression or follow whitespace, '(', '<', '>', '=', '^', '&',
		// '|' or '!'. It must end the expression or be followed by one of the same characters or
		// ')'. So "speed>5" references "speed" but "speedMax>5" does not, and "(speed)" matches.
		// Pattern.quote makes regex characters in the name literal. '.'
		// does not match line breaks, so a multi-line expression never matches.
		return Pattern.matches(".*([\\s(><=\\^\\&\\|\\!]|^)" + Pattern.quote(channelName) + "([\\s()><=\\^\\&\\|\\!]|$).*", triggerExpression);
	}

	/**
	 * Creates one trigger channel per old trigger, with a new unique id, and adds a matching
	 * data-source reference that is selected and selected by hand exactly when the trigger is
	 * measured. The trigger id must be numeric.
	 */
	private static void setTriggers(XMLV2DlgTriggerChannels dlgTriggerChannels, XMLConfiguration xmlConfig,
			HashMap<String, Integer> aliasNameMap, XMLV2DataSource xmlDataSource) {
		for (XMLTrigger trigger : xmlConfig.getDlgRoot().getTriggers().getTrigger()) {
			XMLV2DlgTriggerChannel dlgTriggerCh = new XMLV2DlgTriggerChannel();
			dlgTriggerCh.setId(ST03ADlgConfigurationConverter.getUniqueId(trigger));
			// For triggers, the original name is the old alias, not the old name as for the other
			// channel kinds.
			dlgTriggerCh.setOriginalName(trigger.getAliasName());
			dlgTriggerCh.setName(ST03ADlgConfigurationConverter.checkName(aliasNameMap, dlgTriggerCh.getId(), trigger.getAliasName()));
			dlgTriggerCh.setUnit(trigger.getUnit() != null ? trigger.getUnit() : "");
			dlgTriggerCh.setMode(trigger.getMode());
			dlgTriggerCh.setPreTime(trigger.getPreTime());
			dlgTriggerCh.setPreTimeUnit(trigger.getPreTimeUnit());
			dlgTriggerCh.setPostTime(trigger.getPostTime());
			dlgTriggerCh.setPostTimeUnit(trigger.getPostTimeUnit());
			dlgTriggerCh.setResolution(trigger.getResolution());
			dlgTriggerCh.setIgnoreUnchangedData(trigger.isIgnoreUnchangedData());
			dlgTriggerCh.setTriggerId(Integer.parseInt(trigger.getTriggerId()));
			dlgTriggerCh.setConditionText(trigger.getTriggerCondition());
			for (XMLAssignedChannel assignedCh : trigger.getAssignedChannels().getAssignedChannel()) {
				XMLV2Assignment assignment = new XMLV2Assignment();
				// The new channel id is looked up by the assigned channel's alias in aliasNameMap.
				assignment.setChannelRefId(aliasNameMap.get(assignedCh.getChannelRef()));
				// Exactly one of the two assignment flags is true. With the condition "speed>5",
				// an assigned "speed" counts as assigned by condition, while an assigned "rpm"
				// counts as assigned by hand.
				boolean assignedByCondition = isChannelReferencedInTriggerExpression(trigger.getTriggerCondition(),
						assignedCh.getChannelRef());
				assignment.setAssignedByHand(!assignedByCondition);
				assignment.setAssignedByCondition(assignedByCondition);
				dlgTriggerCh.getAssignment().add(assignment);
			}
			XMLV2Channel xmlChannel = new XMLV2Channel();
			xmlChannel.setChannelRefID(dlgTriggerCh.getId());
			xmlChannel.setSelected(trigger.isIsMeasured());
			// measured triggers count as selected by hand
			xmlChannel.setSelectedByHand(trigger.isIsMeasured());
			xmlDataSource.getChannel().add(xmlChannel);
			dlgTriggerChannels.getDlgTriggerChannel().add(dlgTriggerCh);
		}
	}

	/**
	 * Maps each system channel's alias to its old numeric id. When two channels share an alias,
	 * the later one wins. A non-numeric id throws NumberFormatException out of convert.
	 */
	private static void setSystemChannels(XMLConfiguration xmlConfig, HashMap<String, Integer> systemChMap) {
		for (XMLSystemChannel systemCh : xmlConfig.getDlgRoot().getSystemChannels().getSystemChannel()) {
			systemChMap.put(systemCh.getAliasName(), Integer.parseInt(systemCh.getId()));
		}
	}

	/**
	 * Always adds one sniffed board for the node, empty when no sniffed board references it. Every
	 * sniffed variable of a matching board becomes a channel without any measured or assignment
	 * filter. The check that each sniffed board's node exists runs first and can abort the whole
	 * conversion with an IOException.
	 */
	private static void setXMLSniffedChannels(int node, XMLV2SniffedBoards xmlSniffedBoards, XMLConfiguration xmlConfig,
			HashMap<String, Integer> aliasNameMap, XMLV2DataSource xmlDataSource, HashMap<Integer, Integer> idPairMap) throws IOException {
		XMLSniffedVariables oldSniffedVariables = xmlConfig.getDlgRoot().getSniffedVariables();
		XMLV2SniffedBoard xmlSniffedBoard = new XMLV2SniffedBoard();
		xmlSniffedBoard.setNode(node);
		XMLV2Netvars xmlNetvars = new XMLV2Netvars();

		if (oldSniffedVariables != null) {
			isSVOnProjectBoardChecking(oldSniffedVariables, xmlConfig.getBoards());

			for (XMLBoard2 st03aBoard : oldSniffedVariables.getBoard()) {
				if (Integer.parseInt(st03aBoard.getBoardRef()) == node) {
					for (XMLNetvar oldNetvar : st03aBoard.getNetvar()) {
						XMLV2Netvar xmlNetvar = new XMLV2Netvar();
						// The name is the text before the first "(", with all spaces removed, so
						// "Engine Speed (rpm)" becomes "EngineSpeed". A name without "(" makes
						// substring throw StringIndexOutOfBoundsException, which setBoards does
						// not catch.
						xmlNetvar.setName(oldNetvar.getName().substring(0, oldNetvar.getName().indexOf("(")).replace(" ", ""));
						xmlNetvar.setNetVarID(oldNetvar.getNetVarID());
						xmlNetvar.setNetVarScope(oldNetvar.getNetVarScope().toLowerCase());
						xmlNetvar.setNetVarSize(oldNetvar.getNetVarSize());
						xmlNetvar.setNetVarType(oldNetvar.getNetVarSizeType());
						XMLV2SniffedChannels xmlSniffedChannels = new XMLV2SniffedChannels();
						for (XMLSniffedVariable oldSniffedVariable : oldNetvar.getSniffedVariable()) {
							XMLV2SniffedChannel xmlSniffedChannel = new XMLV2SniffedChannel();
							xmlSniffedChannel.setId(ST03ADlgConfigurationConverter.getUniqueId(oldSniffedVariable));
							xmlSniffedChannel.setOriginalName(oldSniffedVariable.getName());
							xmlSniffedChannel.setName(
									ST03ADlgConfigurationConverter.checkName(aliasNameMap, xmlSniffedChannel.getId(), oldSniffedVariable.getAliasName()));
							// As with application channels, factor and offset are copied only for
							// transformed variables. Otherwise they are the identity values 1.0
							// and 0.0.
							xmlSniffedChannel.setTransformation(oldSniffedVariable.isIsTransformed());
							if (xmlSniffedChannel.isTransformation()) {
								xmlSniffedChannel.setFactor(oldSniffedVariable.getFactor());
								xmlSniffedChannel.setOffset(oldSniffedVariable.getOffset());
							} else {
								xmlSniffedChannel.setFactor(1.0);
								xmlSniffedChannel.setOffset(0.0);
							}

							xmlSniffedChannel.setUnit(oldSniffedVariable.getUnit() != null ? oldSniffedVariable.getUnit() : "");
							xmlSniffedChannel.setStartBit(oldSniffedVariable.getStartBitPos());
							xmlSniffedChannel.setSizeInBit(oldSniffedVariable.getVariableSizeInBit());
							xmlSniffedChannel.setSigned(oldSniffedVariable.isSigned());
							// The data-source entry is added before the old id is parsed. If the
							// id is not numeric, the reference remains while the channel itself is
							// not added.
							createXMLV2Channel(xmlSniffedChannel.getId(), oldSniffedVariable, xmlDataSource);
							idPairMap.put(Integer.parseInt(oldSniffedVariable.getId()), xmlSniffedChannel.getId());
							xmlSniffedChannels.getSniffedChannel().add(xmlSniffedChannel);

						}
						xmlNetvar.setSniffedChannels(xmlSniffedChannels);
						xmlNetvars.getNetvar().add(xmlNetvar);
					}
				}

			}
		}

		// The board is attached even when no sniffed board matched, so each converted node appears
		// in the sniffed section.
		xmlSniffedBoard.setNetvars(xmlNetvars);
		xmlSniffedBoards.getSniffedBoard().add(xmlSniffedBoard);
	}

	/**
	 * For each sniffed-variable board, looks for a configured board with the same numeric node. If
	 * none exists, it throws an IOException with a localized message naming the missing node. A
	 * configured board with a non-numeric node makes Integer.parseInt throw NumberFormatException
	 * instead.
	 */
	private static void isSVOnProjectBoardChecking(XMLSniffedVariables oldSniffedVariables, XMLBoards xmlBoards) throws IOException {
		for (XMLBoard2 oldSVBoard : oldSniffedVariables.getBoard()) {
			boolean foundBoard = false;
			int svNodeNumber = Integer.parseInt(oldSVBoard.getBoardRef());
			// check board existence
			for (XMLBoard b : xmlBoards.getBoard()) {
				if (Integer.parseInt(b.getNode()) == svNodeNumber) {
					foundBoard = true;
					break;
				}
			}
			
			if (!foundBoard) {
				// if there is no board with required node
				throw new IOException(KBResourceBundle.getBundle("com/dradara/esra/handlers/xml/ConvertProjectResourceBundle").getString(//$NON-NLS-1$
						"ST03A_measurement_cannot_be_convert_because_of_<node>", new Object[] { svNodeNumber }));
			}
		}
	}

	/**
	 * Collects the channel references of all triggers into one set, so a channel assigned by
	 * several triggers appears once. The set matches channels by alias in the section builders.
	 */
	private static Set<String> getAssignedChannels(XMLConfiguration xmlConfig) {
		Set<String> assignedChannel = new HashSet<>();
		for (XMLTrigger trigger : xmlConfig.getDlgRoot().getTriggers().getTrigger()) {
			for (XMLAssignedChannel assCh : trigger.getAssignedChannels().getAssignedChannel()) {
				assignedChannel.add(assCh.getChannelRef());
			}
		}
		return assignedChannel;
	}

	/**
	 * Counts enabled channels and stops at the 31st. The result is true for at most 30 enabled
	 * channels, so a board with exactly 30 still returns true, and false once the count exceeds
	 * MAX_VISIBLE_CHANNEL_FOR_CONVERT_TO_MANAGED_CH.
	 */
	private static boolean hasLessThan30VisibleChannels(XMLBoard3 st03aBoard) {
		int allVisibleChCounter = 0;
		boolean convertVisibleChToManagedCh = true;

		for (XMLChannel xCh : st03aBoard.getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel()) {
			if (xCh.isIsEnabled()) {
				allVisibleChCounter++;
				if (allVisibleChCounter > MAX_VISIBLE_CHANNEL_FOR_CONVERT_TO_MANAGED_CH) {
					convertVisibleChToManagedCh = false;
					break;
				}
			}
		}
		return convertVisibleChToManagedCh;
	}

}
