/*
 * Turns a DGH03 data source and the measurement configuration's channel groups into the XML tree
 * for the DGH03 folder. build fills the root in three passes. First come analog channels found in
 * global groups, then every digital channel from the data source's digital folder. A last pass
 * copies the selection flags from the managed channels onto the entries already built, matched by
 * channel id. getChannelName makes the display names from the zero-based id.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.dgh03.configurationdata.datasource.DGH03AnalogChannel;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03DigitalChannel;
import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

public class XMLDgh03DataSourceBuilder
{
	private static final String ANALOG_CHANNEL_ = "Analog Channel ";
	private static final String DIGITAL_CHANNEL_ = "Digital Channel ";
	private static final String DGH03 =  "DGH03";// mapping label for folder state
	
	/**
	 * The alias name is whatever ST03AConfigurationHelper.checkName returns for the alias map and
	 * the channel's id and name.
	 */
	public XMLDgh03DataSource build(MeasurementConfigurationData mcd,
			ChannelGroup chg, DGH03DataSource dghds,
			HashMap<Integer, String> aliasNameMap, ObjectFactory factory)
	{
		
		XMLDgh03DataSource dgh = factory.createXMLDgh03DataSource();
		XMLDgh03Root dghRoot = factory.createXMLDgh03Root();
		dghRoot.setName(DGH03);
		dghRoot.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, DGH03));
		dghRoot.setCycleTime(dghds.getSampleTime().getSampleTime());
		for (ChannelGroup cg : mcd.getChannelGroups())
		{
			if (cg.isGlobal())
			{
				// only global channel groups: ManagedChannels of the DGH03
				// dataSource
				List<ManagedChannel> channelList = cg.getManagedChannels()
						.get(dghds);
				// A group with no channels of this data source gives null from the map lookup and
				// is skipped.
				if (channelList != null)
				{
					for (ManagedChannel managedChannel : channelList)
					{
						// Only analog channels are built in this pass, so a digital channel found
						// in a group is ignored here.
						if (managedChannel.getChannel() instanceof DGH03AnalogChannel)
						{
							DGH03AnalogChannel ch = (DGH03AnalogChannel) managedChannel
									.getChannel();
							XMLDgh03AnalogChannel aCh = factory
									.createXMLDgh03AnalogChannel();
							aCh.setName(getChannelName(ch.getChannelId(), false));
							aCh.setAliasName(ST03AConfigurationHelper.checkName(
									aliasNameMap, ch.getId(), ch.getName()));
							aCh.setIsMeasured(false); // set later
							aCh.setIsSelectedByHand(false); // set later
							aCh.setUnit(ch.getUnit());
							aCh.setIsTransformed(ch.isTransform());
							aCh.setFactor(ch.getFactor());
							aCh.setOffset(ch.getOffset());
							aCh.setSiTransformation(true);
							// The int id becomes a BigInteger through its decimal string, so 7
							// gives 7.
							aCh.setChannelId(new BigInteger(Integer
									.toString(ch.getChannelId())));
							aCh.setOriginalDataType(ST03AConfigurationHelper
									.getOriginalDataType(ch
											.getChannelTypeForDataStore()));
							dghRoot.getDgh03AnalogChannel().add(aCh);
						}
					}
				}
			}
		}
		// add all configured DGH03 digital channels
		for (DGH03DigitalChannel ch : dghds.getDigitalFolder().getChannels())
		{
			// Each digital channel in the folder is written whether or not a group refers to it,
			// with both flags false until the sync pass.
			XMLDgh03DigitalChannel dCh = factory
					.createXMLDgh03DigitalChannel();
			dCh.setName(getChannelName(ch.getChannelId(), true));
			dCh.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ch.getId(), ch.getName()));
			dCh.setIsMeasured(false);
			dCh.setIsSelectedByHand(false);
			dCh.setUnit(ch.getUnit());
			dCh.setChannelId(new BigInteger(Integer.toString(ch
					.getChannelId())));
			dghRoot.getDgh03DigitalChannel().add(dCh);			
		}
		
		// synchronize isMeasured and isSelectedByHand with the managed channels
		for (ChannelGroup cg : mcd.getChannelGroups())
		{
			// Unlike the first pass, this walks every group, global or not. Each match overwrites
			// the flags, so for a channel in several groups the last group visited wins.
			List<ManagedChannel> channelList = cg.getManagedChannels()
					.get(dghds);
			if (channelList != null)
			{
				for (ManagedChannel managedChannel : channelList)
				{
					if (managedChannel.getChannel() instanceof DGH03AnalogChannel)
					{

						DGH03AnalogChannel ch = (DGH03AnalogChannel) managedChannel
								.getChannel();
						// Matches the first entry by id value. An analog channel that appears only
						// in non-global groups has no entry, so aCh is null and nothing is set.
						XMLDgh03AnalogChannel aCh = dghRoot
								.getDgh03AnalogChannel()
								.stream()
								.filter(channel -> channel.getChannelId()
										.compareTo(
												BigInteger.valueOf(ch
														.getChannelId())) == 0)
								.findFirst().orElse(null);
						if (aCh != null)
						{
							aCh.setIsMeasured(managedChannel.isSelected());
							aCh.setIsSelectedByHand(managedChannel
									.isSelectedByHand());
						}
					}
					else if (managedChannel.getChannel() instanceof DGH03DigitalChannel)
					{
						DGH03DigitalChannel ch = (DGH03DigitalChannel) managedChannel
								.getChannel();
						XMLDgh03DigitalChannel dCh = dghRoot
								.getDgh03DigitalChannel()
								.stream()
								.filter(channel -> channel.getChannelId()
										.compareTo(
												BigInteger.valueOf(ch
														.getChannelId())) == 0)
								.findFirst().orElse(null);
						if (dCh != null)
						{
							dCh.setIsMeasured(managedChannel.isSelected());
							dCh.setIsSelectedByHand(managedChannel.isSelectedByHand());
						}
					}
				}
			}
		}
		
		
		dgh.setDgh03Root(dghRoot);
		return dgh;
		
	}


	/**
	 * @param id
	 * @return ex: "Digital Channel 05", "Digital Channel 15"
	 */
	private String getChannelName(int id, boolean digital)
	{
		// Names are one-based with a two-digit pad. Id 0 gives "Analog Channel 01", id 8 gives
		// "09", and id 9 takes the else branch and gives "10".
		String chName = "";
		// add a "0" for channel numbers < 10
		if (id < 9)
		{// returning id NAMED ID+1!!!
			chName = digital ? DIGITAL_CHANNEL_ : ANALOG_CHANNEL_;
			chName += "0" + (id + 1);
		}
		else
		{
			chName = digital ? DIGITAL_CHANNEL_ : ANALOG_CHANNEL_;
			chName += id + 1;
		}
		return chName;
	}

}
