/*
 * Converts an ESRA measurement configuration into a DCU data source and registers a matching
 * channel selection. convert runs the steps in a fixed order: project fields, software config, the
 * DCU, then the DCU's measured channels (filtered by the node the DCU step has just set), then
 * error channels taken from hidden system channels. Board lookups by application and board name
 * supply the STN, version and creation date, and service info looked up by node supplies the cycle
 * time. Finally, each generated channel id is listed in a new V2 data source that points back to
 * the DCU data source id and is appended to the caller's channel list.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcu;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuDataSource;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuTchChannel;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuTchChannels;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLErrorChannel;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLErrorChannels;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLSwConfig;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLApplicationGroup;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBoard;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBooleanEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraServiceInfo;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraVariableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSystemChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.bind.JAXBElement;

class ConvertDcuTchDataSource {

	/**
	 * Fills and returns the DCU data source and, as a side effect, appends one V2 data source to
	 * xmlChannelsList. The configuration must hold an ESRA data source, because its project fields
	 * are read without a null check.
	 */
	static XMLDcuDataSource convert(XMLMeasurementConfiguration xmlConfig, XMLV2Channels xmlChannelsList) {

		XMLEsraDataSource esraDataSource = xmlConfig.getChannels().getDataSources().getEsraDataSource();
		XMLDcuDataSource xmlDcuDataSource = new XMLDcuDataSource();
		
		// convert the project
		xmlDcuDataSource.setName(ST03AConfigurationHelper.convertValidName(esraDataSource.getProjectName()));
		xmlDcuDataSource.setStn(esraDataSource.getProjectStnNumber());
		xmlDcuDataSource.setVersion(esraDataSource.getProjectVersion());
		xmlDcuDataSource.setId(ST03AConfigurationConverter.getUniqueId(xmlDcuDataSource));
		// The folder id reuses the unique id, and the V2 data source below uses the same id as its
		// reference.
		xmlDcuDataSource.setFolderId(xmlDcuDataSource.getId());
		xmlDcuDataSource.setType(xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectType());
		
		// convert the SwConfig
		setSwConfig(xmlDcuDataSource, esraDataSource, xmlConfig);
		
		// convert the DCU
		setXMLDcu(xmlDcuDataSource, xmlConfig);
			
		// convert the DCU tech channel
		setXMLDcuTchChannels(xmlDcuDataSource.getDcu(), xmlConfig);
		
		// convert the error channel
		XMLErrorChannels xmlErrorChannels = new XMLErrorChannels();
		setErrorChannels(xmlErrorChannels, xmlConfig);
		xmlDcuDataSource.setErrorChannels(xmlErrorChannels);
		
		// create the list of channels
		XMLV2DataSource xmlDataSource = new XMLV2DataSource();
		xmlDataSource.setDataSourceRefID(xmlDcuDataSource.getId());
		// Technical channels are marked selected by hand, while the error channels in the next
		// loop are selected but not by hand.
		for (com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuTchChannel channels : xmlDcuDataSource.getDcu().getDcuTchChannels().getDcuTchChannel()) {
			XMLV2Channel xmlChannel = new XMLV2Channel();
			xmlChannel.setChannelRefID(channels.getId());
			xmlChannel.setSelected(true);
			xmlChannel.setSelectedByHand(true);
			xmlDataSource.getChannel().add(xmlChannel);
		}
		for (com.dradara.dcu.configurationdata.jaxb.dcu.XMLErrorChannel errorCh : xmlErrorChannels.getErrorChannel()) {
			XMLV2Channel xmlChannel = new XMLV2Channel();
			xmlChannel.setChannelRefID(errorCh.getId());
			xmlChannel.setSelected(true);
			xmlChannel.setSelectedByHand(false);
			xmlDataSource.getChannel().add(xmlChannel);
		}
		xmlChannelsList.getDataSource().add(xmlDataSource);
		
		return xmlDcuDataSource;
	}

	private static void setSwConfig(XMLDcuDataSource xmlDcuDataSource, XMLEsraDataSource esraDataSource,
			XMLMeasurementConfiguration xmlConfig) {

		XMLSwConfig swConfig = new XMLSwConfig();
		// Every group writes the same SwConfig fields, so with several groups the last group's
		// values remain. With no groups, an empty SwConfig is still set.
		if (!esraDataSource.getProjectRoot().getApplicationGroup().isEmpty()) {
			for (XMLApplicationGroup xAppG: esraDataSource.getProjectRoot().getApplicationGroup()) {
				XMLSwConfig sw = new XMLSwConfig();
				swConfig.setId(xAppG.getNodeNumber());
				swConfig.setApplicationName(xAppG.getApplicationName());
				// STN, version and creation date come from the board whose application name and
				// board name both match this group.
				swConfig.setApplicationStn(getApplicationStn(xAppG.getApplicationName(), xAppG.getBoardName(), xmlConfig));
				swConfig.setApplicationVersion(getApplicationVersion(xAppG.getApplicationName(), xAppG.getBoardName(), xmlConfig));				
				swConfig.setApplicationCreationDate(getApplicationCreationDate(xAppG.getApplicationName(), xAppG.getBoardName(), xmlConfig));
				// For example, an application named ABC gives the filter file name ABC.EFLT.
				swConfig.setFilterFileName(xAppG.getApplicationName() + ".EFLT");
			}
		}
		xmlDcuDataSource.setSwConfig(swConfig);		
	}

	private static void setXMLDcu(XMLDcuDataSource xmlDcuDataSource, XMLMeasurementConfiguration xmlConfig) {
		
		XMLDcu xmlDcu = new XMLDcu();
		
		// Without boards, the DCU is built from the ESRA application groups; otherwise it is built
		// from the boards. In both cases only entries with a non-empty application name count, and
		// each one overwrites the previous, so the last one wins.
		if (xmlConfig.getBoards().getBoard().isEmpty() && xmlConfig.getChannels().getDataSources().getEsraDataSource() != null) {
			if (!xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot()
					.getApplicationGroup().isEmpty()) {
				for (XMLApplicationGroup xAppG : xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot()
						.getApplicationGroup()) {
					if (xAppG.getApplicationName() != null && !xAppG.getApplicationName().equals("")) {
						xmlDcu.setName(xAppG.getBoardName());
						try {
							xmlDcu.setNode(xAppG.getNodeNumber());
							xmlDcu.setSwConfigId(xAppG.getNodeNumber());
							xmlDcu.setCycleTime(getCycleTime(xAppG.getNodeNumber(), xmlConfig));						
						} catch (NumberFormatException e) {
							// do nothing
						}
					}
				}
			}
		} else {
			for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {
				if (xmlBoard.getApplicationName() != null && !xmlBoard.getApplicationName().equals("")) {
					xmlDcu.setName(xmlBoard.getName());
					try {
						// A node or address mode that is not an integer ends this board's step at
						// that point. The name is already set, but the remaining fields keep
						// whatever an earlier board wrote.
						xmlDcu.setNode(Integer.parseInt(xmlBoard.getNode()));
						// The address size is set only when the board gives an address mode.
						if (xmlBoard.getAddressMode() != null) {
							xmlDcu.setAddressSize(Integer.parseInt(xmlBoard.getAddressMode()));
						}					
						xmlDcu.setSwConfigId(Integer.parseInt(xmlBoard.getNode()));
						xmlDcu.setCycleTime(getCycleTime(Integer.parseInt(xmlBoard.getNode()), xmlConfig));						
					} catch (NumberFormatException e) {
						// Do nothing
					}
				}
			}
		}
		xmlDcuDataSource.setDcu(xmlDcu);
	}

	/**
	 * Must run after setXMLDcu, because only measured variable channels whose node equals the
	 * DCU's node are copied.
	 */
	private static void setXMLDcuTchChannels(XMLDcu xmlDcu, XMLMeasurementConfiguration xmlConfig) {
		
		XMLDcuTchChannels xmlDcuTchChannels = new XMLDcuTchChannels();
		if (!xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot().getApplicationGroup()
				.isEmpty()) {
			for (XMLApplicationGroup xAppG : xmlConfig.getChannels().getDataSources().getEsraDataSource().getProjectRoot()
					.getApplicationGroup()) {
				if (!xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel().isEmpty()) {
					for (XMLChannel xCh : xAppG.getEsraVariableChannelOrBooleanEsraVariableChannel()) {
						if (xCh.isIsMeasured() && xCh instanceof XMLEsraVariableChannel &&
								(((XMLEsraVariableChannel)xCh).getNode() == xmlDcu.getNode())) {
							XMLDcuTchChannel xmlDcuTchChannel = new XMLDcuTchChannel();
							xmlDcuTchChannel.setId(ST03AConfigurationConverter.getUniqueId(xCh));
							xmlDcuTchChannel.setAddress(((XMLEsraVariableChannel) xCh).getAddress());
							xmlDcuTchChannel.setOriginalName(xCh.getName());
							xmlDcuTchChannel.setName(xCh.getAliasName());
							xmlDcuTchChannel.setTransformation(((XMLEsraVariableChannel) xCh).isIsTransformed());
							// Untransformed channels get factor 1.0 and offset 0.0 instead of
							// their stored values.
							if (xmlDcuTchChannel.isTransformation()) {
								xmlDcuTchChannel.setFactor(((XMLEsraVariableChannel) xCh).getFactor());
								xmlDcuTchChannel.setOffset(((XMLEsraVariableChannel) xCh).getOffset());
							} else {
								xmlDcuTchChannel.setFactor(1.0);
								xmlDcuTchChannel.setOffset(0.0);
							}
							// A missing unit becomes an empty string.
							xmlDcuTchChannel.setUnit(xCh.getUnit() != null ? xCh.getUnit() : "");
							xmlDcuTchChannel.setType(((XMLEsraVariableChannel) xCh).getType());
							xmlDcuTchChannels.getDcuTchChannel().add(xmlDcuTchChannel);					
						} else if (xCh.isIsMeasured() && xCh instanceof XMLBooleanEsraVariableChannel &&
								(((XMLBooleanEsraVariableChannel)xCh).getNode() == xmlDcu.getNode())) {
							// Boolean channels get the fixed type bool and no factor, offset or
							// transformation flag.
							XMLDcuTchChannel xmlDcuTchChannel = new XMLDcuTchChannel();
							xmlDcuTchChannel.setId(ST03AConfigurationConverter.getUniqueId(xCh));
							xmlDcuTchChannel.setAddress(((XMLBooleanEsraVariableChannel) xCh).getAddress());
							xmlDcuTchChannel.setOriginalName(xCh.getName());
							xmlDcuTchChannel.setName(xCh.getAliasName());
							xmlDcuTchChannel.setUnit(xCh.getUnit() != null ? xCh.getUnit() : "");
							xmlDcuTchChannel.setType("bool");
							xmlDcuTchChannels.getDcuTchChannel().add(xmlDcuTchChannel);										
						}
					}
				}
			}
		}
		xmlDcu.setDcuTchChannels(xmlDcuTchChannels);
	}

	private static void setErrorChannels(XMLErrorChannels xmlErrorChannels, XMLMeasurementConfiguration xmlConfig) {
		// Hidden channels are optional; when they are absent, the error channel list stays empty.
		if (xmlConfig.getChannels().getHiddenChannels() != null) {
			for (JAXBElement<? extends XMLChannel> xmlHiddenChannel: xmlConfig.getChannels().getHiddenChannels().getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel()) {
				// Keeps only entries whose declared type can hold an XMLSystemChannel and whose
				// value is one. The id is taken from the JAXB wrapper, not from its value.
				if (xmlHiddenChannel.getDeclaredType().isAssignableFrom(XMLSystemChannel.class) && xmlHiddenChannel.getValue() instanceof XMLSystemChannel) {
					XMLErrorChannel xmlErrorChannel = new XMLErrorChannel();
					xmlErrorChannel.setId(ST03AConfigurationConverter.getUniqueId(xmlHiddenChannel));
					xmlErrorChannel.setNode(((XMLSystemChannel) xmlHiddenChannel.getValue()).getNode());
					xmlErrorChannels.getErrorChannel().add(xmlErrorChannel);
				}
			}
		}
	}

	/**
	 * Returns the STN of the first board that matches both names, or an empty string if none
	 * matches. A board whose application name matches must have a non-null name, since equals is
	 * called on it.
	 */
	private static String getApplicationStn(String applicationName, String boardName, XMLMeasurementConfiguration xmlConfig) {
		String applicationStn = "";
		for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {

			if (xmlBoard.getApplicationName() != null && xmlBoard.getApplicationName().equals(applicationName) && xmlBoard.getName().equals(boardName)) {
				return xmlBoard.getApplicationStn();
			}
		}
		return applicationStn;
	}

	/**
	 * Same lookup as getApplicationStn, returning the version, or an empty string when no board
	 * matches.
	 */
	private static String getApplicationVersion(String applicationName, String boardName, XMLMeasurementConfiguration xmlConfig) {
		String applicationVersion = "";
		for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {

			if (xmlBoard.getApplicationName() != null && xmlBoard.getApplicationName().equals(applicationName) && xmlBoard.getName().equals(boardName)) {
					return xmlBoard.getApplicationVersion();
			}
		}
		return applicationVersion;
	}

	/**
	 * Parses the first matching board's date as day.month.two-digit-year at midnight in the
	 * default time zone and returns epoch milliseconds; for example, "05.03.21" gives 5 March 2021
	 * 00:00. SimpleDateFormat places a two-digit year within 80 years before and 20 years after
	 * the current time. A board whose date fails to parse is passed over, and 0 is returned if no
	 * board yields a date.
	 */
	private static long getApplicationCreationDate(String applicationName, String boardName, XMLMeasurementConfiguration xmlConfig) {
		long applicationCreationDate = 0;
		for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {
			if (xmlBoard.getApplicationCreationDate() != null 
					&& xmlBoard.getApplicationName() != null 
					&& xmlBoard.getApplicationName().equals(applicationName) && xmlBoard.getName().equals(boardName)) {
				DateFormat format = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);
				try {
					Date date = format.parse(xmlBoard.getApplicationCreationDate());
					return date.getTime();
				} catch (ParseException e) {
					// ignore
				}
			}
		}
		return applicationCreationDate;
	}

	/**
	 * Decides from the first service info that has this node and a non-null BSW generation;
	 * entries with a null generation are skipped. With no match, the default 100ms is returned.
	 */
	private static String getCycleTime(int node, XMLMeasurementConfiguration xmlConfig) {
		String cycleTime = "100ms";
		for (XMLEsraServiceInfo xmlEsraServiceInfo : xmlConfig.getServices().getEsraServices().getEsraServiceInfo()) {
			if (xmlEsraServiceInfo.getNode() == node && xmlEsraServiceInfo.getBswGeneration() != null) {
				// BSW3GEN codes 1 to 8 map to 5ms through 1s. For example, code 3 gives 20ms here
				// but 50ms in the other table.
				if (xmlEsraServiceInfo.getBswGeneration().equals("BSW3GEN")) {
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
						// Unknown codes keep the default 100ms.
						default:
							break;
					}
				} else {
					// Other generations map codes 1 to 6 to 10ms through 500ms, and code 7 to
					// 40ms.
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

						// Unknown codes keep the default 100ms.
						default:
							break;
					}
				}
				// The first matching service info ends the search, even when its code was unknown.
				return cycleTime;
			}
		}
		return cycleTime;
	}
}
