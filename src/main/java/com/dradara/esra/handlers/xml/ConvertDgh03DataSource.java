/*
 * Converts the DGH03 part of an old measurement configuration into the newer XMLDgh03DataSource
 * and appends a matching XMLV2DataSource selection to the caller's list. convert creates the root,
 * then fills the analog channels and then the digital ones. Each helper adds its measured channels
 * both to the new root and as selected V2 channel refs. setErrorChannels then looks for the
 * "ErrDGH03" system channel among the hidden channels, and convert adds it last as a selection.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03AnalogChannels;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DataSource;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DigitalChannels;
import com.dradara.dgh03.configurationdata.jaxb.XMLDgh03ErrorChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03AnalogChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03DigitalChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03Root;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSystemChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;

import java.util.List;

import javax.xml.bind.JAXBElement;

class ConvertDgh03DataSource {

	 static XMLDgh03DataSource convert(XMLMeasurementConfiguration  xmlConfig, XMLV2Channels xmlChannelsList) {
		com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDgh03DataSource oldDgh03DataSource = xmlConfig.getChannels().getDataSources().getDgh03DataSource();
		XMLDgh03DataSource dgh03DataSource = new XMLDgh03DataSource();
		
		// The id is taken before any other field is set, and it also serves as the data source ref
		// id of the V2 selection.
		dgh03DataSource.setId(ST03AConfigurationConverter.getUniqueId(dgh03DataSource));
		XMLDgh03Root oldDgh03Root = oldDgh03DataSource.getDgh03Root();
		com.dradara.dgh03.configurationdata.jaxb.XMLDgh03Root root = new com.dradara.dgh03.configurationdata.jaxb.XMLDgh03Root();
		XMLV2DataSource xmlDataSource = new XMLV2DataSource();
		// The old cycle time is narrowed to int by the cast.
		root.setCycleTime((int)oldDgh03Root.getCycleTime());
		xmlDataSource.setDataSourceRefID(dgh03DataSource.getId());
		XMLDgh03AnalogChannels dgh03AnalogChannels = new XMLDgh03AnalogChannels();
		// Analog channels are converted before digital ones, so in the V2 selection the analog
		// refs come first, then the digital refs, then the error channel.
		setDgh03AnalogChannels(oldDgh03Root, dgh03AnalogChannels, xmlDataSource);
		root.setDgh03AnalogChannels(dgh03AnalogChannels);
		
		XMLDgh03DigitalChannels dgh03DigitalChannels = new XMLDgh03DigitalChannels();
		setDgh03DigitalChannels(oldDgh03Root, dgh03DigitalChannels, xmlDataSource);
		root.setDgh03DigitalChannels(dgh03DigitalChannels);
		
		setErrorChannels(root, xmlConfig);
		dgh03DataSource.setDgh03Root(root);

		// The error channel is never marked selected by hand, and it is selected only when at
		// least one analog or digital channel was measured; otherwise it is listed but unselected.
		if (root.getDgh03ErrorChannel() != null) {
			XMLV2Channel xmlChannel = new XMLV2Channel();
			xmlChannel.setChannelRefID(root.getDgh03ErrorChannel().getId());
			xmlChannel.setSelected(!dgh03AnalogChannels.getDgh03AnalogChannel().isEmpty() || !dgh03DigitalChannels.getDgh03DigitalChannel().isEmpty());
			xmlChannel.setSelectedByHand(false);
			xmlDataSource.getChannel().add(xmlChannel);
		 }
		xmlChannelsList.getDataSource().add(xmlDataSource);
		
		return dgh03DataSource;
	}

	/**
	 * Copies each measured digital channel: the alias becomes the name, the old name becomes the
	 * description, and the channel id is narrowed to int. Non-measured channels are left out of
	 * both outputs.
	 */
	private static void setDgh03DigitalChannels(XMLDgh03Root oldDgh03Root, XMLDgh03DigitalChannels dgh03DigitalChannels, XMLV2DataSource xmlDataSource) {
		List<XMLDgh03DigitalChannel> oldDgh03DigitalChannels = oldDgh03Root.getDgh03DigitalChannel();
		for (XMLDgh03DigitalChannel oldCh : oldDgh03DigitalChannels) {
			if (oldCh.isIsMeasured()) {
				com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DigitalChannel dgh03DigitalChannel = new com.dradara.dgh03.configurationdata.jaxb.XMLDgh03DigitalChannel();
				dgh03DigitalChannel.setId(ST03AConfigurationConverter.getUniqueId(oldCh));
				dgh03DigitalChannel.setChannelId(oldCh.getChannelId().intValue());
				dgh03DigitalChannel.setName(oldCh.getAliasName());
				dgh03DigitalChannel.setDescription(oldCh.getName());
				dgh03DigitalChannels.getDgh03DigitalChannel().add(dgh03DigitalChannel);
				
				XMLV2Channel xmlChannel = new XMLV2Channel();
				xmlChannel.setChannelRefID(dgh03DigitalChannel.getId());
				xmlChannel.setSelected(true);
				// Selection is always true, while the by-hand flag is copied from the old channel.
				xmlChannel.setSelectedByHand(oldCh.isIsSelectedByHand());
				xmlDataSource.getChannel().add(xmlChannel);
			}
		}
	}

	/**
	 * Works like setDgh03DigitalChannels, but also carries the transformation flag, scaling and
	 * unit.
	 */
	private static void setDgh03AnalogChannels(XMLDgh03Root oldDgh03Root, XMLDgh03AnalogChannels dgh03AnalogChannels, XMLV2DataSource xmlDataSource) {
		List<XMLDgh03AnalogChannel> oldDgh03AnalogChannels = oldDgh03Root.getDgh03AnalogChannel();
		for (XMLDgh03AnalogChannel oldCh : oldDgh03AnalogChannels) {
			if (oldCh.isIsMeasured()) {
				com.dradara.dgh03.configurationdata.jaxb.XMLDgh03AnalogChannel dgh03AnalogChannel = new com.dradara.dgh03.configurationdata.jaxb.XMLDgh03AnalogChannel();
				dgh03AnalogChannel.setId(ST03AConfigurationConverter.getUniqueId(oldCh));
				dgh03AnalogChannel.setChannelId(oldCh.getChannelId().intValue());
				dgh03AnalogChannel.setName(oldCh.getAliasName());
				dgh03AnalogChannel.setDescription(oldCh.getName());
				dgh03AnalogChannel.setTransformation(oldCh.isIsTransformed());
				// Transformed channels keep their factor and offset and are flagged as read;
				// others get the identity factor 1.0 and offset 0.0, with the read flags left
				// untouched.
				if (dgh03AnalogChannel.isTransformation()) {
					dgh03AnalogChannel.setFactor(oldCh.getFactor());
					dgh03AnalogChannel.setOffset(oldCh.getOffset());
					dgh03AnalogChannel.setFactorRead(true);
					dgh03AnalogChannel.setOffsetRead(true);
				}
				else {
					dgh03AnalogChannel.setFactor(1.0);
					dgh03AnalogChannel.setOffset(0.0);
				}
				// A missing unit is stored as an empty string.
				dgh03AnalogChannel.setUnit((oldCh.getUnit() != null) ? oldCh.getUnit() : "");
				dgh03AnalogChannels.getDgh03AnalogChannel().add(dgh03AnalogChannel);

				XMLV2Channel xmlChannel = new XMLV2Channel();
				xmlChannel.setChannelRefID(dgh03AnalogChannel.getId());
				xmlChannel.setSelected(true);
				xmlChannel.setSelectedByHand(oldCh.isIsSelectedByHand());
				xmlDataSource.getChannel().add(xmlChannel);
			}
		}
	}

	/**
	 * Leaves the root's error channel unset when there are no hidden channels or none of them
	 * matches.
	 */
	private static void setErrorChannels(com.dradara.dgh03.configurationdata.jaxb.XMLDgh03Root root,
			XMLMeasurementConfiguration xmlConfig) {
		 // ErrDGH03 is found in the hidden channels:
		if (xmlConfig.getChannels().getHiddenChannels() != null) {
			for (JAXBElement<? extends XMLChannel> xmlHiddenChannel : xmlConfig.getChannels().getHiddenChannels().getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel()) {
				// Accepts elements whose declared type is XMLSystemChannel or one of its
				// supertypes and whose alias is exactly "ErrDGH03"; if several match, the last one
				// replaces the earlier ones.
				if (xmlHiddenChannel.getDeclaredType().isAssignableFrom(XMLSystemChannel.class) && xmlHiddenChannel.getValue() instanceof XMLChannel && xmlHiddenChannel.getValue().getAliasName().equals("ErrDGH03")) {
					XMLDgh03ErrorChannel xmlErrorChannel = new XMLDgh03ErrorChannel();
					// The unique id is derived from the JAXB wrapper element, not from the channel
					// it wraps.
					xmlErrorChannel.setId(ST03AConfigurationConverter.getUniqueId(xmlHiddenChannel));
					root.setDgh03ErrorChannel(xmlErrorChannel);
				}
			}
		}
	}
}
