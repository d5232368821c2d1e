/*
 * Builds the XML frame definition from the first EsraDlgDB in the measurement container. It walks
 * each trigger ID, then each frame ID in that trigger's KCF database, and fills one XMLFrame per
 * distinct frame ID with XMLChannel2 entries. Frames and channels are looked up before being
 * created, so IDs shared by several triggers give one frame and one channel entry per frame. When
 * the data-log properties hold an address list for a frame, channel order follows that list;
 * otherwise it follows the parser info's channel ID list.
 */
package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.handlers.datastorage.EsraDlgDB;
import com.dradara.esra.handlers.datastorage.KCFFrameParserInfo;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.List;
import java.util.Map;

public class XMLFrameDefinitionBuilder {
	/**
	 * Each call returns a new definition, with every object made through the given factory; pds is
	 * passed to the channel group to resolve channel IDs to managed channels.
	 */
	public XMLFrameDefinition build(MeasurementContainer mc, MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, ObjectFactory factory) {

		EsraDataLogProperties dlgProp = (EsraDataLogProperties) mc.getProperties();
		Map<Integer, List<Long>> frameIdToAddressList = dlgProp.getFrameIdToAddressList();

		XMLFrameDefinition fd = factory.createXMLFrameDefinition();

		EsraDlgDB frameDB = mc.getDataBaseContainer().getFirstDB(EsraDlgDB.class);
		frameDB
			.getTriggerIdList()
			.stream()
			.map(triggerId -> frameDB.getDb(triggerId))
			.forEach(triggerDBEntry -> {
				triggerDBEntry.getKcfDb().getFrameIds().forEach(frameId -> {
					// A null map, or a frame ID missing from it, leaves the list null and selects
					// the unordered branch.
					List<Long> orderedAddressList = null;
					if (frameIdToAddressList != null) {
						orderedAddressList = frameIdToAddressList.get(frameId);
					}

					// Frame IDs are stored as strings and parsed back to compare, so a frame
					// reached again from a later trigger reuses the existing entry and gains its
					// channels.
					XMLFrame frame = fd.getFrame().stream().filter(f -> Integer.parseInt(f.getId()) == frameId).findFirst().orElse(null);
					if (frame == null) {
						frame = factory.createXMLFrame();
						frame.setId(String.valueOf(frameId));
						fd.getFrame().add(frame);
					}

					KCFFrameParserInfo kcfFpi = triggerDBEntry.getKcfDb().getFrameParserInfo(frameId);

					if (orderedAddressList == null) {

						for (int chId : kcfFpi.getChannelIdList()) {
							XMLChannel2 channel = frame.getChannel().stream().filter(ch -> Integer.parseInt(ch.getChannelID()) == chId).findFirst().orElse(null);
							if (channel == null) {
								ManagedChannel managedCh = chg.getManagedChannels(pds).stream().filter(manCh -> manCh.getChannel().getId() == chId).findFirst().orElse(null);
								// Trigger and expression channels are left out, and every other
								// kind is added in channel ID list order.
								if (!((managedCh.getChannel() instanceof DlgTriggerChannel) || (managedCh.getChannel() instanceof ExpressionChannel))) {
									channel = factory.createXMLChannel2();
									channel.setChannelID(String.valueOf(chId));
									frame.getChannel().add(channel);
								}
							}
						}
					} else {
						// The address loop is outermost, so channels are appended in address
						// order. With list [0, 16], an application channel at address 0 comes
						// before an IO channel with start bit 16. Channels that match no address
						// are not added.
						for (long orderedId : orderedAddressList) {
							for (int chId : kcfFpi.getChannelIdList()) {
								XMLChannel2 channel = frame.getChannel().stream().filter(ch -> Integer.parseInt(ch.getChannelID()) == chId).findFirst().orElse(null);
								if (channel == null) {
									ManagedChannel managedCh = chg.getManagedChannels(pds).stream().filter(manCh -> manCh.getChannel().getId() == chId).findFirst().orElse(null);
									// Application channel addresses are multiplied by 8 to compare
									// with the list, so address 2 matches 16. IO and sniffed
									// channels compare their start bit, and event channels their
									// event index.
									if ((managedCh.getChannel() instanceof ApplicationChannel && ((ApplicationChannel) managedCh.getChannel()).getAddress() * 8L == orderedId) ||
															(managedCh.getChannel() instanceof IOChannel && ((IOChannel) managedCh.getChannel()).getStartBit() == orderedId) ||
															(managedCh.getChannel() instanceof SniffedChannel && ((SniffedChannel) managedCh.getChannel()).getStartBit() == orderedId) ||
															(managedCh.getChannel() instanceof EventChannel && ((EventChannel) managedCh.getChannel()).getEventIndex() == orderedId)) {
										channel = factory.createXMLChannel2();
										channel.setChannelID(String.valueOf(chId));
										frame.getChannel().add(channel);
									}
								}
							}
						}
					}
				});
			});
		return fd;
	}
}
