/*
 * Converts the DCU V3 part of an old measurement configuration into an XMLDcuDataSource and
 * records a matching channel selection. convert builds the data source header. Then setXMLDcu
 * fills the DCU and software config from the boards. Then setXMLDcuV3Channels groups the folder's
 * channels into pages, keyed by the page id and page type decoded from each channel address. Only
 * after the pages exist does convert walk them to add one V2 channel reference per page channel,
 * so the call order inside convert matters. The application lookups search the boards by both
 * application name and board name.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcu;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuDataSource;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuV3Channel;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuV3Channels;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuV3Page;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLDcuV3Pages;
import com.dradara.dcu.configurationdata.jaxb.dcu.XMLSwConfig;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLBoard;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDCUV3BooleanChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDCUV3Channel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDCUV3DataSource;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDCUV3Folder;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraServiceInfo;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLEsraServices;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;
import com.dradara.util.NumberUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ConvertDcuV3DataSource {

	/**
	 * Returns the new data source and also appends one XMLV2DataSource to xmlChannelsList whose
	 * data source ref id is this source's id.
	 */
	static XMLDcuDataSource convert(XMLMeasurementConfiguration  xmlConfig, XMLV2Channels xmlChannelsList) {
		XMLDCUV3DataSource dcuV3DataSource = xmlConfig.getChannels().getDataSources().getDCUV3DataSource();
		XMLDcuDataSource xmlDcuV3DataSource = new XMLDcuDataSource();
		xmlDcuV3DataSource.setName(ST03AConfigurationHelper.convertValidName(dcuV3DataSource.getProjectName()));
		xmlDcuV3DataSource.setStn(dcuV3DataSource.getProjectStnNumber());
		xmlDcuV3DataSource.setVersion(dcuV3DataSource.getProjectVersion());
		// The unique id is requested only after name, stn and version are set, and the folder id
		// reuses the same value.
		xmlDcuV3DataSource.setId(ST03AConfigurationConverter.getUniqueId(xmlDcuV3DataSource));
		xmlDcuV3DataSource.setFolderId(xmlDcuV3DataSource.getId());
		xmlDcuV3DataSource.setType(xmlConfig.getChannels().getDataSources().getDCUV3DataSource().getProjectType());
		// setXMLDcu must run first because setXMLDcuV3Channels stores its pages in the XMLDcu that
		// setXMLDcu creates and attaches.
		setXMLDcu(xmlDcuV3DataSource, xmlConfig);
		setXMLDcuV3Channels(xmlDcuV3DataSource.getDcu(), xmlConfig);
		XMLV2DataSource xmlDataSource = new XMLV2DataSource();
		xmlDataSource.setDataSourceRefID(xmlDcuV3DataSource.getId());
		// Pages created only for non-measured channels have empty channel lists and add nothing
		// here; every channel that is listed is marked selected and selected by hand.
		for (XMLDcuV3Page page : xmlDcuV3DataSource.getDcu().getDcuV3Pages().getDcuV3Page())
			for (XMLDcuV3Channel channels : page.getDcuV3Channels().getDcuV3Channel()) {
				XMLV2Channel xmlChannel = new XMLV2Channel();
				xmlChannel.setChannelRefID(channels.getId());
				xmlChannel.setSelected(true);
				xmlChannel.setSelectedByHand(true);
				xmlDataSource.getChannel().add(xmlChannel);
			}
		xmlChannelsList.getDataSource().add(xmlDataSource);
		return xmlDcuV3DataSource;
	}

	private static void setXMLDcu(XMLDcuDataSource xmlDcuDataSource, XMLMeasurementConfiguration xmlConfig) {
		XMLSwConfig swConfig = new XMLSwConfig();
		XMLDcu xmlDcu = new XMLDcu();
		// The same XMLDcu and XMLSwConfig are reused for every board, so after the loop they hold
		// the last board's values; with no boards they are still attached, with nothing from this
		// loop set.
		for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard()) {
			xmlDcu.setName(xmlBoard.getName());
			// Address mode is optional and stays unset when absent, while the node is required: a
			// missing or non-numeric node makes parseInt throw NumberFormatException.
			if (xmlBoard.getAddressMode() != null)
				xmlDcu.setAddressSize(Integer.parseInt(xmlBoard.getAddressMode()));
			xmlDcu.setNode(Integer.parseInt(xmlBoard.getNode()));
			// The node number doubles as the software config id, which links the DCU to its
			// software config.
			xmlDcu.setSwConfigId(xmlDcu.getNode());
			// The cycle time is the fixed string "100ms" whatever the board holds.
			xmlDcu.setCycleTime("100ms");
			swConfig.setId(xmlDcu.getNode());
			swConfig.setApplicationName(xmlBoard.getApplicationName());
			swConfig.setApplicationStn(getApplicationStn(xmlBoard.getApplicationName(), xmlBoard.getName(), xmlConfig));
			swConfig.setApplicationVersion(getApplicationVersion(xmlBoard.getApplicationName(), xmlBoard.getName(), xmlConfig));
			swConfig.setApplicationCreationDate(getApplicationCreationDate(xmlBoard.getApplicationName(), xmlBoard.getName(), xmlConfig));
			// The filter file name is the application name with the suffix ".EFLT" appended.
			swConfig.setFilterFileName(xmlBoard.getApplicationName() + ".EFLT");
		}
		xmlDcuDataSource.setDcu(xmlDcu);
		xmlDcuDataSource.setSwConfig(swConfig);
	}

	/**
	 * Reports a graph page when the address field passed to NumberUtils.getBits as 16 to 19 is
	 * nonzero; getPageId makes the same test, so type and id always agree.
	 */
	private static boolean isGraphPage(int address) {
		boolean ret = false;
		int graphPage = NumberUtils.getBits(address, 16, 19);
		if (graphPage != 0)
			ret = true;
		return ret;
	}

	/**
	 * A nonzero graph field is the page id; otherwise the panel field (12 to 15) is used. Example:
	 * graph field 3 gives GRAPH page 3; graph field 0 with panel field 5 gives PANEL page 5.
	 */
	private static int getPageId(int address) {
		int pageId = 0;
		int graphPage = NumberUtils.getBits(address, 16, 19);
		if (graphPage != 0)
			pageId = graphPage;
		else {
			int panelPage = NumberUtils.getBits(address, 12, 15);
			pageId = panelPage;
		}
		return pageId;
	}

	/**
	 * The byte offset within the page comes from the address field 4 to 11, and the bit offset
	 * below from field 0 to 3.
	 */
	private static int getByteOffset(int address) {
		return NumberUtils.getBits(address, 4, 11);
	}

	private static int getBitOffset(int address) {
		return NumberUtils.getBits(address, 0, 3);
	}

	/**
	 * Builds the DCU's page list from the folder's mixed analog and boolean channels. Measured
	 * channels are converted and filed under their page, while non-measured ones only make sure
	 * their page exists, so the page layout covers every address in the folder.
	 */
	private static void setXMLDcuV3Channels(XMLDcu xmlDcu, XMLMeasurementConfiguration xmlConfig) {
		XMLDCUV3Folder xmlDCUV3Folder = xmlConfig.getChannels().getDataSources().getDCUV3DataSource().getDCUV3Root().getDCUV3Folder();

		// create the pages structure:
		XMLDcuV3Pages xmlDcuV3Pages = new XMLDcuV3Pages();
		
		for (XMLChannel xCh : xmlDCUV3Folder.getDCUV3ChannelOrDCUV3BooleanChannel()) {

			if (xCh.isIsMeasured()) {
				XMLDcuV3Channel xmlDcuV3Channel = new XMLDcuV3Channel();
				xmlDcuV3Channel.setId(ST03AConfigurationConverter.getUniqueId(xCh));
				xmlDcuV3Channel.setOriginalName(xCh.getName());
				// The source name is kept as the original name and the alias becomes the display
				// name.
				xmlDcuV3Channel.setName(xCh.getAliasName());
				
				// the Xml channels come as a collection from two different types with somewhat different information.
				// It would be nice to use one base type and common functionality instead...
				if (xCh instanceof XMLDCUV3Channel) {
					xmlDcuV3Channel.setAddress(((XMLDCUV3Channel)xCh).getAddress());
					xmlDcuV3Channel.setTransformation(((XMLDCUV3Channel)xCh).isIsTransformed());
					// Untransformed channels get factor 1.0 and offset 0.0, an identity scaling,
					// instead of the values stored in the source.
					if (xmlDcuV3Channel.isTransformation()) {
						xmlDcuV3Channel.setFactor(((XMLDCUV3Channel)xCh).getFactor());
						xmlDcuV3Channel.setOffset(((XMLDCUV3Channel)xCh).getOffset());
					}
					else {
						xmlDcuV3Channel.setFactor(1.0);
						xmlDcuV3Channel.setOffset(0.0);
					}
					xmlDcuV3Channel.setType(((XMLDCUV3Channel)xCh).getType());
				} else if (xCh instanceof XMLDCUV3BooleanChannel) {
					xmlDcuV3Channel.setAddress(((XMLDCUV3BooleanChannel)xCh).getAddress());
					// Boolean channels get no factor, offset or transformation flag here; only the
					// address and the fixed type "bool" are set.
					xmlDcuV3Channel.setType("bool");
				}
				
				// A missing unit is stored as an empty string.
				xmlDcuV3Channel.setUnit((xCh.getUnit() != null) ? xCh.getUnit() : "");
				int address = (int)xmlDcuV3Channel.getAddress();
				PageType type = isGraphPage(address) ? PageType.GRAPH : PageType.PANEL;
				xmlDcuV3Channel.setPageType(type.toString());
				xmlDcuV3Channel.setPageId(getPageId(address));
				xmlDcuV3Channel.setBitOffset(getBitOffset(address));
				xmlDcuV3Channel.setByteOffset(getByteOffset(address));
				XMLDcuV3Page xmlDcuV3Page = null;
				// Pages are unique by id and type because a page is added only when this search
				// finds none, so at most one page can match and the loop needs no break.
				for (XMLDcuV3Page page : xmlDcuV3Pages.getDcuV3Page()) {
					if (page.getPageId() == xmlDcuV3Channel.getPageId() && page.getPageType().equals(xmlDcuV3Channel.getPageType())) {
						xmlDcuV3Page = page;
					}
				}
				if (xmlDcuV3Page == null) {
					xmlDcuV3Page = new XMLDcuV3Page();
					// The page name is the page type string, so pages of the same type but
					// different ids share a name.
					xmlDcuV3Page.setPageName(xmlDcuV3Channel.getPageType());
					xmlDcuV3Page.setPageType(xmlDcuV3Channel.getPageType());
					xmlDcuV3Page.setPageId(xmlDcuV3Channel.getPageId());
					xmlDcuV3Pages.getDcuV3Page().add(xmlDcuV3Page);
					XMLDcuV3Channels xmlDcuV3Channels = new XMLDcuV3Channels();
					xmlDcuV3Page.setDcuV3Channels(xmlDcuV3Channels);
				}
				xmlDcuV3Page.getDcuV3Channels().getDcuV3Channel().add(xmlDcuV3Channel);
			} else {
				// for all non-measured channels, get address to create pages correctly.
				int address = 0;
				// A channel of neither subtype keeps address 0 and so maps to PANEL page 0.
				if (xCh instanceof XMLDCUV3Channel)
					address = (int)((XMLDCUV3Channel)xCh).getAddress();
				else if (xCh instanceof XMLDCUV3BooleanChannel)
					address = (int)((XMLDCUV3BooleanChannel)xCh).getAddress();
				PageType type = isGraphPage(address) ? PageType.GRAPH : PageType.PANEL;
				int pageId = getPageId(address);
				
				XMLDcuV3Page xmlDcuV3Page = null;
				for (XMLDcuV3Page page : xmlDcuV3Pages.getDcuV3Page()) {
					if (page.getPageId() == pageId && page.getPageType().equals(type.toString())) {
						xmlDcuV3Page = page;
					}
				}
				if (xmlDcuV3Page == null) {
					xmlDcuV3Page = new XMLDcuV3Page();
					xmlDcuV3Page.setPageName(type.toString());
					xmlDcuV3Page.setPageType(type.toString());
					xmlDcuV3Page.setPageId(pageId);
					xmlDcuV3Pages.getDcuV3Page().add(xmlDcuV3Page);
					XMLDcuV3Channels xmlDcuV3Channels = new XMLDcuV3Channels();
					xmlDcuV3Page.setDcuV3Channels(xmlDcuV3Channels);
				}
			}
		}

		xmlDcu.setDcuV3Pages(xmlDcuV3Pages);
	}
	
	/**
	 * Returns a matching node's own BSW generation as soon as one is set. Otherwise it takes a
	 * name chosen by board type 16, 24 or 36, and a later matching entry overwrites it. Other
	 * board types, or no entry for the node, give an empty string.
	 */
	private static String getBswGeneration(int node, XMLEsraServices esraServices) {
		String bswGeneration = "";
		for (XMLEsraServiceInfo xmlEsraServiceInfo : esraServices.getEsraServiceInfo()) {
			if (xmlEsraServiceInfo.getNode() == node) {
				if (xmlEsraServiceInfo.getBswGeneration() != null)
					return xmlEsraServiceInfo.getBswGeneration();
				switch (xmlEsraServiceInfo.getBoardType()) {
					case 16: bswGeneration = "BSW1GEN"; break;
					case 24: bswGeneration = "BSW2GEN"; break;
					case 36: bswGeneration = "BSW3GEN"; break;
				}
			}
		}
		return bswGeneration;
	}
	
	/**
	 * Returns the stn of the first board whose application name and board name both match, or an
	 * empty string when none does; boards without an application name are skipped.
	 */
	private static String getApplicationStn(String applicationName, String boardName, XMLMeasurementConfiguration xmlConfig) {
		String applicationStn = "";
		for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard())
			if (xmlBoard.getApplicationName() != null && xmlBoard.getApplicationName().equals(applicationName) && xmlBoard.getName().equals(boardName))
				return xmlBoard.getApplicationStn();
		return applicationStn;
	}

	/**
	 * Uses the same matching as getApplicationStn but returns the application version.
	 */
	private static String getApplicationVersion(String applicationName, String boardName, XMLMeasurementConfiguration xmlConfig) {
		String applicationVersion = "";
		for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard())
			if (xmlBoard.getApplicationName() != null && xmlBoard.getApplicationName().equals(applicationName) && xmlBoard.getName().equals(boardName))
				return xmlBoard.getApplicationVersion();
		return applicationVersion;
	}
	
	/**
	 * Parses the first matching board's creation date in the pattern dd.MM.yy into epoch
	 * milliseconds, using the default time zone. If parsing fails, the search moves on to later
	 * matching boards, and 0 is returned when none yields a date.
	 */
	private static long getApplicationCreationDate(String applicationName, String boardName, XMLMeasurementConfiguration xmlConfig) {
		long applicationCreationDate = 0;
		for (XMLBoard xmlBoard : xmlConfig.getBoards().getBoard())
			if (xmlBoard.getApplicationCreationDate() != null && xmlBoard.getApplicationName() != null && xmlBoard.getApplicationName().equals(applicationName) && xmlBoard.getName().equals(boardName)) {
				DateFormat format = new SimpleDateFormat("dd.MM.yy",Locale.ENGLISH);
				try {
					Date date = format.parse(xmlBoard.getApplicationCreationDate());
					return date.getTime();
				} catch (ParseException e) {
					
				}
			}
		return applicationCreationDate;
	}
}
