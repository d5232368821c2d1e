/*
 * Converts an old-format measurement configuration into a v2 project data source, and records a
 * channel selection entry for every channel it converts in one shared XMLV2DataSource that is
 * finally appended to the caller's channel list. convert fills the project in a fixed order:
 * software configs, boards, application boards with their channels, sniffed channels, then error
 * channels. setBoards must run before setXMLApplicationBoards and setSniffedChannels, because both
 * look boards up by node number, and setXMLApplicationBoards may append further boards that the
 * sniffed step then sees. Boards come either from the old explicit board list or, when that list
 * is missing or empty, from application groups that have matching service info entries.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLApplicationGroup;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBoard;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBoard3;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBooleanEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraServiceInfo;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraServices;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLNetvar;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSniffedVariable;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSniffedVariables;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSystemChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Application;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationBoards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ApplicationChannels;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Board;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Boards;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ErrorChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2ErrorChannels;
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
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;
import com.dradara.util.KBResourceBundle;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.bind.JAXBElement;

/**
 * Holds only static conversion helpers and keeps no state between calls; all intermediate results
 * are passed as arguments.
 */
class ConvertProjectDataSource {

	/**
	 * Used by hasLessThan30VisibleChannels: a group keeps the isEnabled-based channel selection
	 * only while its count of enabled channels stays at or below this value, so 30 still qualifies
	 * and 31 does not.
	 */
	private static final int MAX_VISIBLE_CHANNEL_FOR_CONVERT_TO_MANAGED_CH = 30;

	/**
	 * Returns the new project data source and, as a side effect, adds one XMLV2DataSource to
	 * xmlChannelsList. Throws IOException when a sniffed variable refers to a node below 31 that
	 * has no board. The ESRA data source is dereferenced at once, so it must be present.
	 */
	static XMLV2ProjectDataSource convert(XMLMeasurementConfiguration xmlConfig, XMLV2Channels xmlChannelsList)
			throws IOException {
		XMLEsraDataSource esraDataSource = xmlConfig.getChannels().getDataSources().getEsraDataSource();
		XMLV2ProjectDataSource xmlProjectDataSource = new XMLV2ProjectDataSource();
		xmlProjectDataSource.setName(ST03AConfigurationHelper.convertValidName(esraDataSource.getProjectName()));
		xmlProjectDataSource.setStn(esraDataSource.getProjectStnNumber());
		// A missing project version becomes a single space rather than null.
		xmlProjectDataSource.setVersion(
				esraDataSource.getProjectVersion() != null ? esraDataSource.getProjectVersion() : " ");
		xmlProjectDataSource.setId(ST03AConfigurationConverter.getUniqueId(xmlProjectDataSource));
		// The folder id reuses the project id.
		xmlProjectDataSource.setFolderId(xmlProjectDataSource.getId());

		setSwConfigs(xmlProjectDataSource, xmlConfig);

		XMLV2ProjectChannels xmlProjectChannels = new XMLV2ProjectChannels();
		XMLV2Application xmlApplication = new XMLV2Application();
		XMLV2ApplicationBoards xmlApplicationBoards = new XMLV2ApplicationBoards();
		XMLV2Boards xmlBoards = new XMLV2Boards();
		setBoards(xmlBoards, xmlConfig);

		XMLV2DataSource xmlDataSource = new XMLV2DataSource();
		// Links every selection entry added below back to this project through its id.
		xmlDataSource.setDataSourceRefID(xmlProjectDataSource.getId());

		// Can append boards to xmlBoards for application groups whose node had none, so it must
		// run before the sniffed step that iterates xmlBoards.
		setXMLApplicationBoards(xmlApplicationBoards, xmlBoards, xmlConfig, xmlDataSource);
		setSniffedChannels(xmlConfig, xmlBoards, xmlDataSource, xmlProjectChannels);

		xmlProjectDataSource.setBoards(xmlBoards);
		xmlApplication.setApplicationBoards(xmlApplicationBoards);
		xmlProjectChannels.setApplication(xmlApplication);
		xmlProjectDataSource.setProjectChannels(xmlProjectChannels);

		XMLV2ErrorChannels xmlErrorChannels = new XMLV2ErrorChannels();
		setErrorChannels(xmlErrorChannels, xmlConfig, xmlDataSource);
		xmlProjectDataSource.setErrorChannels(xmlErrorChannels);
		// The data source is handed to the caller only after the application, sniffed and error
		// steps have added all their entries.
		xmlChannelsList.getDataSource().add(xmlDataSource);

		return xmlProjectDataSource;
	}

	/**
	 * Runs only when the old data contains sniffed variables. It emits one sniffed board per entry
	 * of xmlBoards, including the node-31 broadcast board, even when no netvars match. Each
	 * sniffed variable becomes a sniffed channel plus a selection entry.
	 */
	private static void setSniffedChannels(XMLMeasurementConfiguration xmlConfig, XMLV2Boards xmlBoards,
			XMLV2DataSource xmlDataSource, XMLV2ProjectChannels xmlProjectChannels)
					throws NumberFormatException, IOException {
		if (xmlConfig.getChannels().getDataSources().getSniffedVariables() != null) {
			XMLSniffedVariables oldSniffedVariables = xmlConfig.getChannels().getDataSources().getSniffedVariables();
			XMLV2Sniffed xmlSniffed = new XMLV2Sniffed();
			XMLV2SniffedBoards xmlSniffedBoards = new XMLV2SniffedBoards();
			// Validation runs before any sniffed channel or selection entry is created, so a
			// failure adds nothing from this step.
			checkSVOnProjectBoard(oldSniffedVariables, xmlBoards);
			for (XMLV2Board b : xmlBoards.getBoard()) {
				XMLV2SniffedBoard xmlSniffedBoard = new XMLV2SniffedBoard();
				xmlSniffedBoard.setNode(b.getNode());
				XMLV2Netvars xmlNetvars = new XMLV2Netvars();
				for (XMLBoard3 oldSVBoard : oldSniffedVariables.getBoard()) {
					// Old board references are stored as strings, so they are parsed for each
					// comparison with the board's int node.
					if (b.getNode() == Integer.parseInt(oldSVBoard.getBoardRef())) {
						for (XMLNetvar oldNetvar : oldSVBoard.getNetvar()) {
							XMLV2Netvar xmlNetvar = new XMLV2Netvar();
							// Keeps the text before the first "(" and removes all spaces, so
							// "Motor Speed (16 bit)" becomes "MotorSpeed". The name must contain
							// "(", otherwise substring receives -1 and throws.
							xmlNetvar.setName(oldNetvar.getName()
									.substring(0, oldNetvar.getName().indexOf("(")).replace(" ", ""));
							xmlNetvar.setNetVarID(oldNetvar.getNetVarID());
							xmlNetvar.setNetVarScope(oldNetvar.getNetVarScope().toLowerCase());
							xmlNetvar.setNetVarSize(oldNetvar.getNetVarSizeInBit());
							XMLV2SniffedChannels xmlSniffedChannels = new XMLV2SniffedChannels();
							for (XMLSniffedVariable oldSniffedVariable : oldNetvar.getSniffedVariable()) {
								XMLV2SniffedChannel xmlSniffedChannel = new XMLV2SniffedChannel();
								xmlSniffedChannel.setId(ST03AConfigurationConverter.getUniqueId(oldSniffedVariable));
								xmlSniffedChannel.setOriginalName(oldSniffedVariable.getName());
								xmlSniffedChannel.setName(oldSniffedVariable.getAliasName());
								xmlSniffedChannel.setTransformation(oldSniffedVariable.isIsTransformed());
								// Untransformed channels get factor 1.0 and offset 0.0, so value
								// times factor plus offset leaves the raw value unchanged.
								if (xmlSniffedChannel.isTransformation()) {
									xmlSniffedChannel.setFactor(oldSniffedVariable.getFactor());
									xmlSniffedChannel.setOffset(oldSniffedVariable.getOffset());
								} else {
									xmlSniffedChannel.setFactor(1.0);
									xmlSniffedChannel.setOffset(0.0);
								}
								// A missing unit is stored as an empty string, never null.
								xmlSniffedChannel.setUnit(oldSniffedVariable.getUnit() != null
										? oldSniffedVariable.getUnit() : "");
								xmlSniffedChannel.setStartBit(oldSniffedVariable.getStartBitPos());
								xmlSniffedChannel.setSizeInBit(oldSniffedVariable.getVariableSizeInBit());
								xmlSniffedChannel.setSigned(oldSniffedVariable.isSigned());
								xmlSniffedChannels.getSniffedChannel().add(xmlSniffedChannel);
								// The selection entry uses the sniffed channel's id, so both
								// records refer to the same channel.
								createXMLV2Channel(xmlSniffedChannel.getId(), oldSniffedVariable, xmlDataSource);
							}
							xmlNetvar.setSniffedChannels(xmlSniffedChannels);
							xmlNetvars.getNetvar().add(xmlNetvar);
						}
					}
				}
				xmlSniffedBoard.setNetvars(xmlNetvars);
				xmlSniffedBoards.getSniffedBoard().add(xmlSniffedBoard);
			}
			xmlSniffed.setSniffedBoards(xmlSniffedBoards);
			xmlProjectChannels.setSniffed(xmlSniffed);
		}
	}

	/**
	 * Throws IOException with a localized message that names the first missing node. References to
	 * node 31 and above are not checked, since setBoards adds the node-31 broadcast board itself.
	 */
	private static void checkSVOnProjectBoard(XMLSniffedVariables oldSniffedVariables, XMLV2Boards xmlBoards)
			throws NumberFormatException, IOException {
		//check that all sniffed variables are located on the project boards
		for (XMLBoard3 oldSVBoard : oldSniffedVariables.getBoard()) {
			boolean foundBoard = false;
			int svNodeNumber = Integer.parseInt(oldSVBoard.getBoardRef());
			if (svNodeNumber < 31) {
				for (XMLV2Board b : xmlBoards.getBoard()) {
					if (b.getNode() == svNodeNumber) {
						foundBoard = true;
						break;
					}
				}
				if (!foundBoard)
					throw new IOException(KBResourceBundle.getBundle(
							"com/dradara/esra/handlers/xml/ConvertProjectResourceBundle")
							.getString("ST03A_measurement_cannot_be_convert_because_of_<node>",
									new Object[] { Integer.valueOf(svNodeNumber) }));
			}
		}
	}

	/**
	 * Builds one software config per old board, with the parsed node as its id. A non-numeric node
	 * is not caught here and ends the conversion with NumberFormatException. When no old boards
	 * exist, the configs come from the project's application groups instead.
	 */
	private static void setSwConfigs(XMLV2ProjectDataSource xmlProjectDataSource,
			XMLMeasurementConfiguration xmlConfig) {
		XMLV2SwConfigs swConfigs = new XMLV2SwConfigs();
		if (xmlConfig.getBoards() != null) {
			for (XMLBoard st03aBoard : xmlConfig.getBoards().getBoard()) {
				XMLV2SwConfig sc = new XMLV2SwConfig();
				int node = Integer.parseInt(st03aBoard.getNode());
				sc.setId(node);
				// Application details are filled in only when the board has a non-empty
				// application name or version; otherwise the config carries just its id.
				if ((st03aBoard.getApplicationName() != null && !st03aBoard.getApplicationName().isEmpty())
						|| (st03aBoard.getApplicationVersion() != null && !st03aBoard.getApplicationVersion().isEmpty())) {
					sc.setBswGeneration(getBswGeneration(node, xmlConfig.getServices().getEsraServices()));
					sc.setApplicationName(st03aBoard.getApplicationName());
					sc.setApplicationStn(st03aBoard.getApplicationStn());
					sc.setApplicationVersion(st03aBoard.getApplicationVersion());
					sc.setApplicationCreationDate(
							getApplicationCreationDate(st03aBoard.getApplicationName(), st03aBoard.getName(), xmlConfig));
					// The filter file name is the application name plus ".EFLT", for example
					// "Pump" gives "Pump.EFLT".
					sc.setFilterFileName(st03aBoard.getApplicationName() + ".EFLT");
				}
				swConfigs.getSwConfig().add(sc);
			}
		}
		// Also covers a present but empty board list, where the loop above added nothing.
		if (xmlConfig.getBoards() == null || xmlConfig.getBoards().getBoard().isEmpty()) {
			XMLEsraDataSource esraDataSource = xmlConfig.getChannels().getDataSources().getEsraDataSource();
			if (!esraDataSource.getProjectRoot().getApplicationGroup().isEmpty())
				for (XMLApplicationGroup xAppG : esraDataSource.getProjectRoot().getApplicationGroup()) {
					XMLV2SwConfig sc = new XMLV2SwConfig();
					sc.setId(xAppG.getNodeNumber());
					// In this branch the name comes from the group, while STN, version and
					// creation date are looked up in old boards matching both application name and
					// board name.
					sc.setBswGeneration(getBswGeneration(xAppG.getNodeNumber(), xmlConfig.getServices().getEsraServices()));
					sc.setApplicationName(xAppG.getApplicationName());
					sc.setApplicationStn(getApplicationStn(xAppG.getApplicationName(), xAppG.getBoardName(), xmlConfig));
					sc.setApplicationVersion(
							getApplicationVersion(xAppG.getApplicationName(), xAppG.getBoardName(), xmlConfig));
					sc.setApplicationCreationDate(
							getApplicationCreationDate(xAppG.getApplicationName(), xAppG.getBoardName(), xmlConfig));
					sc.setFilterFileName(xAppG.getApplicationName() + ".EFLT");
					swConfigs.getSwConfig().add(sc);
				}
		}
		xmlProjectDataSource.setSwConfigs(swConfigs);
	}

	/**
	 * Returns the STN of the first old board whose application name and board name both match, or
	 * "" when there is no match or no board list.
	 */
	private static String getApplicationStn(String applicationName, String boardName,
			XMLMeasurementConfiguration xmlConfig) {
		String applicationStn = "";
		if (xmlConfig.getBoards() != null) {
			for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {
				if (xmlBoard.getApplicationName() != null && xmlBoard.getApplicationName().equals(applicationName)
						&& xmlBoard.getName().equals(boardName))
					return xmlBoard.getApplicationStn();
			}
		}
		return applicationStn;
	}

	/**
	 * Same lookup as getApplicationStn, returning the application version, or "" when nothing
	 * matches.
	 */
	private static String getApplicationVersion(String applicationName, String boardName,
			XMLMeasurementConfiguration xmlConfig) {
		String applicationVersion = "";
		if (xmlConfig.getBoards() != null) {
			for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {
				if (xmlBoard.getApplicationName() != null && xmlBoard.getApplicationName().equals(applicationName)
						&& xmlBoard.getName().equals(boardName))
					return xmlBoard.getApplicationVersion();
			}
		}
		return applicationVersion;
	}

	/**
	 * Uses one of two sources. With no boards or no ESRA data source, it uses old boards that have
	 * an application name or version. Otherwise it uses application groups that have an
	 * application name. Because setBoards adds the node-31 board whenever an ESRA data source
	 * exists, xmlBoards is never empty at that point, so the second branch runs.
	 */
	private static void setXMLApplicationBoards(XMLV2ApplicationBoards xmlApplicationBoards, XMLV2Boards xmlBoards,
			XMLMeasurementConfiguration xmlConfig, XMLV2DataSource xmlDataSource) {
		if (xmlBoards.getBoard().isEmpty() || xmlConfig.getChannels().getDataSources().getEsraDataSource() == null) {
			if (xmlConfig.getBoards() != null) {
				for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {
					if ((xmlBoard.getApplicationName() != null && !xmlBoard.getApplicationName().equals(""))
							|| (xmlBoard.getApplicationVersion() != null && !xmlBoard.getApplicationVersion().isEmpty())) {
						XMLV2ApplicationBoard xmlApplicationBoard = new XMLV2ApplicationBoard();
						xmlApplicationBoard.setName(xmlBoard.getName());
						// A parse failure here is swallowed and leaves the remaining numeric
						// fields of this application board unset; the board is still added.
						try {
							xmlApplicationBoard.setNode(Integer.parseInt(xmlBoard.getNode()));
							if (xmlBoard.getAddressMode() != null)
								xmlApplicationBoard.setAddressMode(Integer.parseInt(xmlBoard.getAddressMode()));
							xmlApplicationBoard.setSwConfigId(Integer.parseInt(xmlBoard.getNode()));
							xmlApplicationBoard.setCycleTime(getCycleTime(
									Integer.parseInt(xmlBoard.getNode()), xmlConfig));
						} catch (NumberFormatException numberFormatException) {
						}

						XMLV2ApplicationChannels xmlApplicationChannels = new XMLV2ApplicationChannels();
						setXMLApplicationChannels(xmlApplicationChannels, Integer.parseInt(xmlBoard.getNode()),
								xmlConfig, xmlDataSource);
						xmlApplicationBoard.setApplicationChannels(xmlApplicationChannels);
						xmlApplicationBoards.getApplicationBoard().add(xmlApplicationBoard);
					}
				}
			}
		} else if (!xmlBoards.getBoard().isEmpty() && xmlConfig.getChannels().getDataSources().getEsraDataSource() != null) {
			if (!xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot().getApplicationGroup().isEmpty())
				for (XMLApplicationGroup xAppG : xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot()
						.getApplicationGroup()) {
					if (xAppG.getApplicationName() != null && !xAppG.getApplicationName().equals("")) {
						XMLV2ApplicationBoard xmlApplicationBoard = new XMLV2ApplicationBoard();
						// Reuses the project board with the group's node if one exists. Otherwise
						// it creates a board and adds it to the shared xmlBoards list, so the
						// project also gains that board.
						XMLV2Board xmlBoard = null;
						for (XMLV2Board b : xmlBoards.getBoard()) {
							if (b.getNode() == xAppG.getNodeNumber()) {
								xmlBoard = b;
								break;
							}
						}
						if (xmlBoard == null) {
							xmlBoard = new XMLV2Board();
							xmlBoard.setName(xAppG.getBoardName());
							try {
								xmlBoard.setNode(xAppG.getNodeNumber());
								xmlBoard.setSwConfigId(xAppG.getNodeNumber());
								xmlBoard.setCycleTime(getCycleTime(xAppG.getNodeNumber(), xmlConfig));
								xmlBoards.getBoard().add(xmlBoard);
							} catch (NumberFormatException numberFormatException) {
							}
						}
						// The application board mirrors the group: same board name and node, with
						// the software config id equal to the node.
						xmlApplicationBoard.setName(xAppG.getBoardName());
						try {
							xmlApplicationBoard.setNode(xAppG.getNodeNumber());
							xmlApplicationBoard.setSwConfigId(xAppG.getNodeNumber());
							xmlApplicationBoard.setCycleTime(getCycleTime(xAppG.getNodeNumber(), xmlConfig));
						} catch (NumberFormatException numberFormatException) {
						}
						XMLV2ApplicationChannels xmlApplicationChannels = new XMLV2ApplicationChannels();
						// Channels are gathered from every application group whose channels have
						// this node, not only from the current group.
						setXMLApplicationChannels(xmlApplicationChannels, xAppG.getNodeNumber(), xmlConfig, xmlDataSource);
						xmlApplicationBoard.setApplicationChannels(xmlApplicationChannels);
						xmlApplicationBoards.getApplicationBoard().add(xmlApplicationBoard);
					}
				}
		}
	}

	/**
	 * For each group with channels, decides which channels of the given node to convert. If the
	 * group has at most 30 enabled channels and a channel's isEnabled is non-null, the channel is
	 * kept when isEnabled equals "true". Otherwise it is kept when isMeasured is set. Example: in
	 * a group with 12 enabled channels, a measured channel whose isEnabled is "false" is skipped;
	 * in a group with 40, the same channel is kept.
	 */
	private static void setXMLApplicationChannels(XMLV2ApplicationChannels xmlApplicationChannels, int node,
			XMLMeasurementConfiguration xmlConfig, XMLV2DataSource xmlDataSource) {
		if (!xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot().getApplicationGroup()
				.isEmpty())
			for (XMLApplicationGroup xAppG : xmlConfig.getChannels().getDataSources().getEsraDataSource()
					.getProjectRoot().getApplicationGroup()) {
				if (!xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel().isEmpty()) {
					// Computed once per group, so every channel in the group follows the same
					// rule.
					boolean convertVisibleChToManagedCh = ConvertProjectDataSource.hasLessThan30VisibleChannels(xAppG);
					for (XMLChannel xCh : xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel()) {
						// The ternary binds loosest: (flag && isEnabled != null) ?
						// isEnabled.equals("true") : isMeasured. The instanceof test also guards
						// the casts.
						if (xCh instanceof XMLEsraVariableChannel && ((XMLEsraVariableChannel)xCh).getNode() == node && (convertVisibleChToManagedCh && ((XMLEsraVariableChannel)xCh).getIsEnabled() != null ? ((XMLEsraVariableChannel)xCh).getIsEnabled().equals("true") : xCh.isIsMeasured())) {
							XMLV2ApplicationChannel xmlApplicationChannel = new XMLV2ApplicationChannel();
							xmlApplicationChannel.setId(ST03AConfigurationConverter.getUniqueId(xCh));
							xmlApplicationChannel.setAddress(((XMLEsraVariableChannel)xCh).getAddress());
							xmlApplicationChannel.setOriginalName(xCh.getName());
							xmlApplicationChannel.setName(xCh.getAliasName());
							xmlApplicationChannel.setTransformation(((XMLEsraVariableChannel)xCh).isIsTransformed());
							if (xmlApplicationChannel.isTransformation()) {
								xmlApplicationChannel.setFactor(((XMLEsraVariableChannel)xCh).getFactor());
								xmlApplicationChannel.setOffset(((XMLEsraVariableChannel)xCh).getOffset());
							} else {
								xmlApplicationChannel.setFactor(1.0);
								xmlApplicationChannel.setOffset(0.0);
							} 
							xmlApplicationChannel.setUnit(xCh.getUnit() != null ? xCh.getUnit() : "");
							// An explicit type wins; otherwise getType derives one from signedness
							// and byte length.
							if (((XMLEsraVariableChannel)xCh).getType() != null) {
								xmlApplicationChannel.setType(((XMLEsraVariableChannel)xCh).getType());
							} else {
								xmlApplicationChannel.setType(getType((XMLEsraVariableChannel) xCh));
							}
							xmlApplicationChannels.getApplicationChannel().add(xmlApplicationChannel);
							// The selection entry copies isMeasured whichever rule chose the
							// channel, so a channel picked by isEnabled can still be unselected.
							createXMLV2Channel(xmlApplicationChannel.getId(), xCh, xmlDataSource);
						} else if (xCh instanceof XMLBooleanEsraVariableChannel && ((XMLBooleanEsraVariableChannel)xCh).getNode() == node
								&& (convertVisibleChToManagedCh && ((XMLBooleanEsraVariableChannel)xCh).getIsEnabled() != null ? ((XMLBooleanEsraVariableChannel)xCh).getIsEnabled()
										.equals("true") : xCh.isIsMeasured())) {
							XMLV2ApplicationChannel xmlApplicationChannel = new XMLV2ApplicationChannel();
							xmlApplicationChannel.setId(ST03AConfigurationConverter.getUniqueId(xCh));
							xmlApplicationChannel.setAddress(((XMLBooleanEsraVariableChannel)xCh).getAddress());
							xmlApplicationChannel.setOriginalName(xCh.getName());
							xmlApplicationChannel.setName(xCh.getAliasName());
							// Boolean channels never carry a transformation, get no factor or
							// offset, and always have type "bool".
							xmlApplicationChannel.setTransformation(false);
							xmlApplicationChannel.setUnit(xCh.getUnit() != null ? xCh.getUnit() : "");
							xmlApplicationChannel.setType("bool");
							xmlApplicationChannels.getApplicationChannel().add(xmlApplicationChannel);
							createXMLV2Channel(xmlApplicationChannel.getId(), xCh, xmlDataSource);
						} 
					} 
				} 
			}  
	}

	/**
	 * Adds a selection entry that refers to the converted channel by id. The selected flag comes
	 * from isMeasured and the hand-selected flag from isSelectedByHand.
	 */
	private static void createXMLV2Channel(int id, XMLChannel xCh, XMLV2DataSource xmlDataSource) {
		XMLV2Channel xmlChannel = new XMLV2Channel();
		xmlChannel.setChannelRefID(id);
		xmlChannel.setSelected(xCh.isIsMeasured());
		xmlChannel.setSelectedByHand(xCh.isIsSelectedByHand());
		xmlDataSource.getChannel().add(xmlChannel);
	}

	/**
	 * Counts only the two ESRA variable channel types whose isEnabled is exactly "true". It stops
	 * and returns false once the count exceeds 30, so 30 enabled channels return true and 31
	 * return false.
	 */
	private static boolean hasLessThan30VisibleChannels(XMLApplicationGroup xAppG) {
		int allVisibleCh = 0;
		boolean showVisible = true;
		for (XMLChannel xCh : xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel()) {
			if (((xCh instanceof XMLBooleanEsraVariableChannel && ((XMLBooleanEsraVariableChannel)xCh).getIsEnabled() != null && ((XMLBooleanEsraVariableChannel)xCh).getIsEnabled().equals("true")) || (xCh instanceof XMLEsraVariableChannel && ((XMLEsraVariableChannel)xCh).getIsEnabled() != null && ((XMLEsraVariableChannel)xCh).getIsEnabled().equals("true"))))
				if (++allVisibleCh > MAX_VISIBLE_CHANNEL_FOR_CONVERT_TO_MANAGED_CH) {
					showVisible = false;
					break;
				}
		}
		return showVisible;
	}

	/**
	 * Converts hidden channels into error channels, but only those whose JAXB declared type
	 * accepts XMLSystemChannel and whose value is an XMLSystemChannel. Each error channel keeps
	 * its node and gets a selection entry that is selected and not hand-selected. Nothing is added
	 * when the hidden channel list is absent.
	 */
	private static void setErrorChannels(XMLV2ErrorChannels xmlErrorChannels, XMLMeasurementConfiguration xmlConfig, XMLV2DataSource xmlDataSource) {
		if (xmlConfig.getChannels().getHiddenChannels() != null)
			for (JAXBElement<? extends XMLChannel> xmlHiddenChannel : xmlConfig.getChannels().getHiddenChannels().getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel()) {
				if (xmlHiddenChannel.getDeclaredType().isAssignableFrom(XMLSystemChannel.class) && xmlHiddenChannel.getValue() instanceof XMLSystemChannel) {
					XMLV2ErrorChannel xmlErrorChannel = new XMLV2ErrorChannel();
					// The id is derived from the JAXBElement wrapper, not from the wrapped
					// channel.
					xmlErrorChannel.setId(ST03AConfigurationConverter.getUniqueId(xmlHiddenChannel));
					xmlErrorChannel.setNode(((XMLSystemChannel)xmlHiddenChannel.getValue()).getNode());
					xmlErrorChannels.getErrorChannel().add(xmlErrorChannel);
					XMLV2Channel xmlChannel = new XMLV2Channel();
					xmlChannel.setChannelRefID(xmlErrorChannel.getId());
					xmlChannel.setSelected(true);
					xmlChannel.setSelectedByHand(false);
					xmlDataSource.getChannel().add(xmlChannel);
				} 
			}  
	}

	/**
	 * An explicit BSW generation on a service entry for the node is returned at once. Otherwise
	 * board type 16, 24 or 36 maps to BSW1GEN, BSW2GEN or BSW3GEN, and the loop continues, so a
	 * later entry for the same node overrides an earlier one. Example: node 5 with board type 24
	 * and no generation gives "BSW2GEN". With no match the result is "".
	 */
	private static String getBswGeneration(int node, XMLEsraServices esraServices) {
		String bswGeneration = "";
		for (XMLEsraServiceInfo xmlEsraServiceInfo : esraServices.getEsraServiceInfo()) {
			if (xmlEsraServiceInfo.getNode() == node) {
				if (xmlEsraServiceInfo.getBswGeneration() != null)
					return xmlEsraServiceInfo.getBswGeneration(); 
				switch (xmlEsraServiceInfo.getBoardType()) {
				case 16:
					bswGeneration = "BSW1GEN";
					break;
				case 24:
					bswGeneration = "BSW2GEN";
					break;
				case 36:
					bswGeneration = "BSW3GEN";
					break;
				}
			} 
		} 
		return bswGeneration;
	}

	/**
	 * Parses the creation date of the first old board that matches both application name and board
	 * name and whose date parses with the pattern "dd.MM.yy". It returns epoch milliseconds in the
	 * default time zone. An unparseable entry is skipped and the search continues; the result is 0
	 * when nothing matches.
	 */
	private static long getApplicationCreationDate(String applicationName, String boardName,
			XMLMeasurementConfiguration xmlConfig) {
		long applicationCreationDate = 0L;
		if (xmlConfig.getBoards() != null) {
			for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {
				if (xmlBoard.getApplicationCreationDate() != null
						&& xmlBoard.getApplicationName() != null && xmlBoard.getApplicationName().equals(applicationName) && xmlBoard
						.getName().equals(boardName)) {
					// A new formatter is created per match because SimpleDateFormat keeps mutable
					// parse state.
					DateFormat format = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);
					try {
						Date date = format.parse(xmlBoard.getApplicationCreationDate());
						return date.getTime();
					} catch (ParseException e) {
						continue;
					}
				}
			}
		}
		return applicationCreationDate;
	}

	/**
	 * The first service entry for the node with a non-null BSW generation decides the result.
	 * BSW3GEN uses one code table and all other generations use another. Example: code 3 gives
	 * "20ms" under BSW3GEN and "50ms" otherwise. Codes outside a table, or nodes with no such
	 * entry, give the default "100ms".
	 */
	private static String getCycleTime(int node, XMLMeasurementConfiguration xmlConfig) {
		String cycleTime = "100ms";
		for (XMLEsraServiceInfo xmlEsraServiceInfo : xmlConfig.getServices().getEsraServices().getEsraServiceInfo()) {
			if (xmlEsraServiceInfo.getNode() == node && xmlEsraServiceInfo.getBswGeneration() != null)
				if (!xmlEsraServiceInfo.getBswGeneration().isEmpty() && xmlEsraServiceInfo.getBswGeneration()
						.equals("BSW3GEN")) {
					switch (xmlEsraServiceInfo.getCycleTime()) {
					case 1:
						cycleTime = "5ms";
						break;
					case 2:
						cycleTime = "10ms";
						break;
					case 3:
						cycleTime = "20ms";
						break;
					case 4:
						cycleTime = "50ms";
						break;
					case 5:
						cycleTime = "100ms";
						break;
					case 6:
						cycleTime = "200ms";
						break;
					case 7:
						cycleTime = "500ms";
						break;
					case 8:
						cycleTime = "1s";
						break;
					}
					return cycleTime;
				} else {
					switch (xmlEsraServiceInfo.getCycleTime()) {
					case 1:
						cycleTime = "10ms";
						break;
					case 2:
						cycleTime = "20ms";
						break;
					case 3:
						cycleTime = "50ms";
						break;
					case 4:
						cycleTime = "100ms";
						break;
					case 5:
						cycleTime = "200ms";
						break;
					case 6:
						cycleTime = "500ms";
						break;
					case 7:
						cycleTime = "40ms";
						break;
					}
					return cycleTime;
				}  
		} 
		return cycleTime;
	}

	/**
	 * Builds the project board list. Without old boards, each application group gets one board per
	 * service entry with the same node, so a node with no service entry gets no board and
	 * duplicates repeat the board. With old boards, one board is added per old board, even when a
	 * number fails to parse and leaves later fields unset.
	 */
	private static void setBoards(XMLV2Boards xmlBoards, XMLMeasurementConfiguration xmlConfig) {
		if (xmlConfig.getBoards() == null || xmlConfig.getBoards().getBoard().isEmpty()) {
			XMLEsraDataSource esraDataSource = xmlConfig.getChannels().getDataSources().getEsraDataSource();
			if (!esraDataSource.getProjectRoot().getApplicationGroup().isEmpty())
				for (XMLApplicationGroup xAppG : esraDataSource.getProjectRoot().getApplicationGroup()) {
					for (XMLEsraServiceInfo esraService : xmlConfig.getServices().getEsraServices().getEsraServiceInfo()) {
						if (esraService.getNode() == xAppG.getNodeNumber()) {
							XMLV2Board xmlBoard = new XMLV2Board();
							xmlBoard.setNode(xAppG.getNodeNumber());
							xmlBoard.setName(xAppG.getBoardName());
							// In this branch the address mode is the service's board type.
							xmlBoard.setAddressMode((int)esraService.getBoardType());
							xmlBoard.setCycleTime(getCycleTime(xAppG.getNodeNumber(), xmlConfig));
							xmlBoard.setSwConfigId(xAppG.getNodeNumber());
							xmlBoards.getBoard().add(xmlBoard);
						}
					} 
				}  
		} else {
			for (XMLBoard st03aBoard : xmlConfig.getBoards().getBoard()) {
				XMLV2Board xmlBoard = new XMLV2Board();
				xmlBoard.setName(st03aBoard.getName());
				try {
					xmlBoard.setNode(Integer.parseInt(st03aBoard.getNode()));
					if (st03aBoard.getAddressMode() != null)
						xmlBoard.setAddressMode(Integer.parseInt(st03aBoard.getAddressMode()));
					xmlBoard.setBoardStn(st03aBoard.getBoardStn());
					xmlBoard.setCycleTime(getCycleTime(Integer.parseInt(st03aBoard.getNode()), xmlConfig));
					xmlBoard.setSwConfigId(Integer.parseInt(st03aBoard.getNode()));
				} catch (NumberFormatException numberFormatException) {}

				xmlBoards.getBoard().add(xmlBoard);
			}
		}
		// Whenever an ESRA data source exists, it adds a broadcast board on node 31 with a
		// localized name, address mode 0, an empty STN and a "1ms" cycle. checkSVOnProjectBoard
		// skips node 31 and higher for this reason.
		if (xmlConfig.getChannels().getDataSources().getEsraDataSource() != null) {
			XMLV2Board xmlBoard = new XMLV2Board();
			xmlBoard.setName(KBResourceBundle.getBundle(
					"com/dradara/esra/handlers/configurationdatahandlers/projectdatasource/ProjectDataSourceMLS")
					.getString("Broadcast"));
			xmlBoard.setNode(31);
			xmlBoard.setAddressMode(0);
			xmlBoard.setBoardStn("");
			xmlBoard.setCycleTime("1ms");
			xmlBoard.setSwConfigId(31);
			xmlBoards.getBoard().add(xmlBoard);
		} 
	}
	/**
	 * Maps signedness and byte length to a type name, for example unsigned with length 4 gives
	 * "uint32" and signed with length 1 gives "sint8". Any length other than 1, 2 or 4 falls back
	 * to "sint16" whatever the sign.
	 */
	public static String getType(XMLEsraVariableChannel xmlEsraVariableChannel) {
		String ret = "sint16";
		if(xmlEsraVariableChannel.isIsSigned() && xmlEsraVariableChannel.getLength() == 2) {
			ret = "sint16";
		}else if(xmlEsraVariableChannel.isIsSigned() && xmlEsraVariableChannel.getLength() == 4) {
			ret= "sint32";
		}else if(xmlEsraVariableChannel.isIsSigned() && xmlEsraVariableChannel.getLength() == 1) {
			ret= "sint8";
		}else if(!xmlEsraVariableChannel.isIsSigned() && xmlEsraVariableChannel.getLength() == 2) {
			ret = "uint16";
		}else if(!xmlEsraVariableChannel.isIsSigned() && xmlEsraVariableChannel.getLength() == 1) {
			ret = "uint8";
		}else if(!xmlEsraVariableChannel.isIsSigned() && xmlEsraVariableChannel.getLength() == 4) {
			ret = "uint32";
		}
		return ret;
	}
}
