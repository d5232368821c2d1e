/*
 * Applies SU06A-specific rules when channels of an SU06A data source are selected, removed,
 * renamed or shown in a channel group. The central link is between an output channel and the
 * measured channel it mirrors. Selection is refused while that link is unset, the removal paths
 * clear it, and the dependency queries report it as used. SU06A channels also depend on their data
 * source's error channel, which getUsedChannels and getUsedDSChannels add to their results.
 * Tooltip and scaling queries read fields of the concrete channel classes and fall back to neutral
 * values for other types.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06AAnalogChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06AChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06ADigitalChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06AOutputChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IChannelHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ARelayOutputChannel;
import com.dradara.util.KBResourceBundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SU06AChannelHandler implements IChannelHandler {

	private static final String MEAS_TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
	private static final String DISPLAY_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";

	// Resource bundle
	private static final String SU06A_RESOURCE_BUNDLE = "com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS";

	/**
	 * Throws on the first SU06A output channel in the list that has no measured channel, naming it
	 * in a localized message. Other channel types pass unchecked, and an empty list passes.
	 */
	public void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, ChannelGroup chg, List<IDSChannel> channelsToAdd, IDataSource ds)
			throws MeasurementException {

		for (IDSChannel channel : channelsToAdd) {
			if (channel instanceof SU06AOutputChannel) {

				SU06AOutputChannel oChannel = (SU06AOutputChannel) channel;

				if (oChannel.getMeasuredChannel() == null) {
					throw new MeasurementException(
							KBResourceBundle.getBundle(SU06A_RESOURCE_BUNDLE).getString("OutputCh_cannot_be_measured<chName>", //$NON-NLS-1$
									new Object[] { oChannel.getName() }));
				}
			}
		}

	}

	/**
	 * Clears the output channel's measured link and resets its id to -1, so getUsedChannels and
	 * getUsedMeasuredChannels no longer report that channel as used.
	 */
	public void managedChannelRemoved(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
			ChannelGroup chg, ManagedChannel removedChannel) {
		if (removedChannel.getChannel() instanceof SU06AOutputChannel) {
			((SU06AOutputChannel) removedChannel.getChannel()).setMeasuredChannel(null);
			((SU06AOutputChannel) removedChannel.getChannel()).setMeasuredChannelId(-1);
		}
	}

	/**
	 * Refuses a connection for an SU06A data source unless its descriptor is virtual; other data
	 * sources are not checked here.
	 */
	public void checkAddConnectionToChg(ChannelGroup chg, MeasurementConfigurationData mcd, Connection conn,
			IDataSource ds) throws MeasurementException {

		// an SU06A data source can only be added with a virtual connection
		if (ds instanceof SU06ADataSource && !conn.getDescriptor().isVirtual()) {
			throw new MeasurementException(KBResourceBundle.getBundle(SU06A_RESOURCE_BUNDLE).getString("CHG_connection_measurement_exception")); //$NON-NLS-1$
		}

	}

	/**
	 * Returns at most two managed channels from the same group: the managed entry of an output
	 * channel's measured channel, and the managed entry of the data source's error channel for an
	 * ISU06AChannel. Both lookups match the channel object by identity (==) and stop at the first
	 * hit.
	 */
	public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
			ChannelGroup chg, ManagedChannel manCh) {
		Set<ManagedChannel> result = new HashSet<>();

		if (manCh.getChannel() instanceof SU06AOutputChannel) {
			if (((SU06AOutputChannel) manCh.getChannel()).getMeasuredChannel() != null) {
				MeasuredChannel measCh = ((SU06AOutputChannel) manCh.getChannel()).getMeasuredChannel();
				// Managed channels are keyed by data source, so the measured channel is looked up
				// under its own source, which may differ from manCh's; with no entry, nothing is
				// added.
				List<ManagedChannel> list = chg.getManagedChannels().get(measCh.getDataSource());
				if(list != null){
					for (ManagedChannel mc : list) {
						if (mc.getChannel() == measCh) {
							result.add(mc);
							break;
						}
					}
				}
			}
		}
		
		// Precondition: the data source is an SU06ADataSource, because the next line casts it
		// without a check.
		if (manCh.getChannel() instanceof ISU06AChannel) {
			SU06AErrorChannel errorChannel = ((SU06ADataSource) manCh.getDataSource()).getErrorChannel();
			List<ManagedChannel> list = chg.getManagedChannels().get(manCh.getDataSource());
			if (list != null) {
				for (ManagedChannel mc : list) {
					if (mc.getChannel() == errorChannel) {
						result.add(mc);
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Data-source counterpart of getUsedChannels: an analog, digital or output channel yields a
	 * set holding its source's error channel, and any other type yields an empty set.
	 */
	public Set<IDSChannel> getUsedDSChannels(IDSChannel ch) {
		Set<IDSChannel> result = new HashSet<>();

		if (ch instanceof ISU06AAnalogChannel || ch instanceof ISU06ADigitalChannel || ch instanceof ISU06AOutputChannel) {
				result.add(((SU06ADataSource)ch.getDataSource()).getErrorChannel());
		}

		return result;
	}

	/**
	 * No SU06A channel is ever reported as orphaned.
	 */
	public Set<ManagedChannel> getOrphanChannels(ChannelGroup chg, IDataSource ds) {
		return new HashSet<>();
	}

	/**
	 * Drops ch's measured link when it wraps the deleted channel, compared with equals. Unlike
	 * managedChannelRemoved, this leaves the measured channel id unchanged.
	 */
	public void applyChannelRemoved(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
			ChannelGroup chg, ManagedChannel ch, ManagedChannel deletedChannel) {
		if (ch.getChannel() instanceof SU06AOutputChannel) {
			if (((SU06AOutputChannel) ch.getChannel()).getMeasuredChannel() != null) {
				if (((SU06AOutputChannel) ch.getChannel()).getMeasuredChannel().getChannel()
						.equals(deletedChannel.getChannel())) {
					((SU06AOutputChannel) ch.getChannel()).setMeasuredChannel(null);
				}
			}
		}
	}

	/**
	 * Group changes and dependent type changes are always accepted, with nothing else done.
	 */
	public boolean applyCHGChanges(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
			ChannelGroup chg, ManagedChannel mc) {
		return true;
	}
	
	public boolean applyDependentChannelTypeChange(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
		return true;
	}

	/**
	 * Only the last path element becomes the name: for example, {"Group", "Ch1"} renames the
	 * channel to "Ch1", so newPath needs at least one element. Analog, digital and output channels
	 * return true; other types are left unchanged and return false.
	 */
	public boolean renameChannel(IDSChannel dsChannel, String[] newPath) {
		boolean ret = false;
		if (dsChannel instanceof SU06AAnalogChannel) {
			((SU06AAnalogChannel) dsChannel).setName(newPath[newPath.length - 1]);
			ret = true;
		} else if (dsChannel instanceof SU06ADigitalChannel) {
			((SU06ADigitalChannel) dsChannel).setName(newPath[newPath.length - 1]);
			ret = true;
		} else if (dsChannel instanceof SU06AOutputChannel) {
			((SU06AOutputChannel) dsChannel).setName(newPath[newPath.length - 1]);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Performs no checks, so this handler never refuses activating a connection.
	 */
	public void checkActivateConnection(MeasurementConfigurationData mcd, Connection conn) throws MeasurementException {
		
	}

	/**
	 * The measured channel an output channel mirrors counts as used for as long as the output
	 * channel is in use.
	 */
	public Set<MeasuredChannel> getUsedMeasuredChannels(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
		Set<MeasuredChannel> usedMeasuredChannels = new HashSet<MeasuredChannel>();
		
		// measured channel is used also if the output channel is used
		if (ch.getChannel() instanceof SU06AOutputChannel
				&& ((SU06AOutputChannel) ch.getChannel()).getMeasuredChannel() != null) {
			usedMeasuredChannels.add(((SU06AOutputChannel) ch.getChannel()).getMeasuredChannel());
		}

		return usedMeasuredChannels;
	}

	/**
	 * Deselects the channel through the controller's channel handler for any channel type. For an
	 * output channel it then also clears the measured link and resets the id to -1.
	 */
	public void applyRemoveMeasuredChannel(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
			ChannelGroup chg, ManagedChannel channel) {
		
		Set<ManagedChannel> channelSet = new HashSet<>();
		channelSet.add(channel);
		mcc.getChannelHandler().deselectChannelsForMeasurement(mcd, mcc, chg, channelSet);
		
		if (channel.getChannel() instanceof SU06AOutputChannel) {
			if (((SU06AOutputChannel) channel.getChannel()).getMeasuredChannel() != null) {
				((SU06AOutputChannel) channel.getChannel()).setMeasuredChannel(null);
				((SU06AOutputChannel) channel.getChannel()).setMeasuredChannelId(-1);
			}
		}
	}

	/**
	 * Keys are localized labels, and the LinkedHashMap keeps the order Name, Original name,
	 * Description, Unit. Channel types not matched below get only the Name row.
	 */
	public LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd, MeasurementProperties properties, IDSChannel dsChannel) {
		LinkedHashMap<String, String> result = new LinkedHashMap<>();

		result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), dsChannel.getName());

		if (dsChannel instanceof SU06AAnalogChannel) {
			SU06AAnalogChannel su06AAnalogChannel = (SU06AAnalogChannel) dsChannel;

			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Original_name"),
					dsChannel.getOriginalNameMLS());
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Description"),
					su06AAnalogChannel.getDescription());
			// A null or empty unit is shown as "-": "" gives "-", while "V" stays "V".
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"),
					su06AAnalogChannel.getUnit() != null && !"".equals(su06AAnalogChannel.getUnit()) //$NON-NLS-1$ //$NON-NLS-2$
							? su06AAnalogChannel.getUnit()
							: "-"); //$NON-NLS-1$

		} else if (dsChannel instanceof SU06ADigitalChannel) {

			SU06ADigitalChannel sU06ADigitalChannel = (SU06ADigitalChannel) dsChannel;
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Original_name"),
					dsChannel.getOriginalNameMLS());
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Description"),
					sU06ADigitalChannel.getDescription());
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"),
					sU06ADigitalChannel.getUnit() != null && !"".equals(sU06ADigitalChannel.getUnit()) //$NON-NLS-1$ //$NON-NLS-2$
							? sU06ADigitalChannel.getUnit()
							: "-"); //$NON-NLS-1$

		} else if (dsChannel instanceof SU06AOutputChannel) {
		

			SU06AOutputChannel su06AOutputChannel = (SU06AOutputChannel) dsChannel;
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Original_name"),
					dsChannel.getOriginalNameMLS());
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Description"),
					su06AOutputChannel.getDescription());
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"),
					su06AOutputChannel.getUnit() != null && !"".equals(su06AOutputChannel.getUnit()) //$NON-NLS-1$ //$NON-NLS-2$
							? su06AOutputChannel.getUnit()
							: "-"); //$NON-NLS-1$
		}else if (dsChannel instanceof SU06ARelayOutputChannel) {
		

			SU06ARelayOutputChannel su06ARelayOutputChannel = (SU06ARelayOutputChannel) dsChannel;
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Original_name"),
					dsChannel.getOriginalNameMLS());
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Description"),
					su06ARelayOutputChannel.getDescription());
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"),
					su06ARelayOutputChannel.getUnit() != null && !"".equals(su06ARelayOutputChannel.getUnit()) //$NON-NLS-1$ //$NON-NLS-2$
							? su06ARelayOutputChannel.getUnit()
							: "-"); //$NON-NLS-1$
		}

		return result;
	}

	/**
	 * Analog channels supply their own normal factor, offset and transformation flag. Every other
	 * channel gets the identity defaults: factor 1.0, offset 0.0 and no transformation.
	 */
	public double getFactor(IDSChannel channel) {
		double factor = 1.0d;
		if(channel instanceof SU06AAnalogChannel){
			factor = ((SU06AAnalogChannel)channel).getNormalFactor();
		}
		return factor;
	}

	public double getOffset(IDSChannel channel) {
		double offset = 0.0d;
		if(channel instanceof SU06AAnalogChannel){
			offset = ((SU06AAnalogChannel)channel).getNormalOffset();
		}
		return offset;
	}

	public boolean isTransformation(IDSChannel channel) {
		boolean transform = false;
		if(channel instanceof SU06AAnalogChannel){
			transform = ((SU06AAnalogChannel)channel).isNormalTransformation();
		}
		return transform;
	}


	
}
