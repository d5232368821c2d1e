/*
 * Converts a ChannelGroup to its XML form and back. build copies the group's id, name and
 * description. For each data source it also copies the source's id and, for each managed channel,
 * the channel's reference id and both selection flags. process reverses this by resolving every
 * reference id through the MeasurementIDProvider, so data sources and channels must already be
 * registered there before a group is processed.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.LogViewTransmitter;

import java.io.IOException;
import java.util.List;
import com.dradara.util.ILogView;

public class XMLV2ChannelGroupBuilder {

	/**
	 * Move the GUI channels from ChannelGroup object to the XML Object
	 * 
	 * @param chg
	 * @param measurementIdProvider
	 * @param mcd
	 * @param of
	 * @return
	 */
	public XMLV2ChannelGroup build(ChannelGroup chg, MeasurementIDProvider measurementIdProvider,
			MeasurementConfigurationData mcd, final ObjectFactory of) {
		XMLV2ChannelGroup channelGroup = of.createXMLV2ChannelGroup();
		int id = chg.getId();
		channelGroup.setId(id);
		channelGroup.setName(chg.getName());
		channelGroup.setDescription(chg.getDescription());

		XMLV2Channels channels = of.createXMLV2Channels();
		for (IDataSource ds : chg.getDataSources()) {
			XMLV2DataSource xmlDataSource = of.createXMLV2DataSource();

			xmlDataSource.setDataSourceRefID(ds.getId());

			// Managed channels are kept per data source, and the cast through a raw List views
			// that map's value as a list of ManagedChannel.
			for (ManagedChannel managedChannel : (List<ManagedChannel>) (List) chg.getManagedChannels().get(ds)) {
				XMLV2Channel channel = of.createXMLV2Channel();
				channel.setChannelRefID(managedChannel.getChannel().getId());
				channel.setSelected(managedChannel.isSelected());
				channel.setSelectedByHand(managedChannel.isSelectedByHand());
				xmlDataSource.getChannel().add(channel);
			}
			channels.getDataSource().add(xmlDataSource);
		}
		channelGroup.setChannels(channels);

		return channelGroup;
	}

	/**
	 * Convert the XML Object to ChannelGroup object and add the channels to the channelGroup
	 * 
	 * @param mc
	 * @param xChg
	 * @param measurementIdProvider
	 * @return
	 */
	public ChannelGroup process(MeasurementContainer mc, XMLV2ChannelGroup xChg,
			MeasurementIDProvider measurementIdProvider) throws IOException {

		mc.getProperties().getMcc().getDisplayConfigurationHandler();

		ChannelGroup chg = new ChannelGroup(xChg.getName());
		chg.setDescription(xChg.getDescription());
		chg.setId(xChg.getId());

		// The group is registered with the provider under the id read from XML.
		measurementIdProvider.registerExistingElement(chg);

		for (XMLV2DataSource xDs : xChg.getChannels().getDataSource()) {

			int dataSourceRefID = xDs.getDataSourceRefID();

			IDataSource ds = (IDataSource) measurementIdProvider.getMeasurementElement(dataSourceRefID);

			if (ds != null) {
				// A group becomes global as soon as any of its data sources is global; for
				// example, sources flagged false, true, false leave it global.
				chg.setGlobal(chg.isGlobal() || ds.isGlobal());
				chg.addDataSource(ds);
			} else {
				// An unresolved data source aborts the whole group with an IOException after its
				// id is logged, whereas an unresolved channel below is skipped without a message.
				LogViewTransmitter.create().println(ILogView.DEVELOPER,
						"Not supported data source (id: " + dataSourceRefID + " ).");
				throw new IOException("Not supported Data Source");
			}

			for (XMLV2Channel xCh : xDs.getChannel()) {
				int channelRefID = xCh.getChannelRefID();
				IDSChannel dsChannel = (IDSChannel) measurementIdProvider.getMeasurementElement(channelRefID);

				if (dsChannel != null) {
					// Channels are added in document order, with both selection flags taken from
					// the XML.
					chg.addManagedChannel(dsChannel, xCh.isSelected(), xCh.isSelectedByHand());
				}
			}
		}

		return chg;
	}

}
