package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.ITransformedChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Channel rules for one data source type. Default methods are no-ops or neutral values, so an
 * implementation overrides only the hooks it needs.
 */
public interface IChannelHandler {

	/**
	 * Check methods report a broken rule by throwing MeasurementException rather than by returning
	 * a value.
	 */
	void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd, MeasurementConfigurationController measurementConfigurationController,
										   ChannelGroup chg, List<IDSChannel> channels, IDataSource toSelect) throws MeasurementException;

	default void applyManagedChannelAdded(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, ChannelGroup chg,
			IDSChannel channel) {
		// do nothing
	}

	/**
	 * Add a connection to a channel group / check. If one rule is not fulfilled an
	 * exception is thrown.
	 *
	 * @param chg        The actual channel group
	 * @param mcd        The actual mcd model
	 * @param connection The connection to add
	 */
	void checkAddConnectionToChg(ChannelGroup chg, MeasurementConfigurationData mcd, Connection connection,
								 IDataSource ds)
			throws MeasurementException;


	void checkActivateConnection(MeasurementConfigurationData mcd, Connection connection) throws MeasurementException;

	Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, ChannelGroup chg,
			ManagedChannel channel);

	/**
	 * The default returns a new empty mutable set on each call, so a caller can add to it without
	 * affecting other callers.
	 */
	default Set<MeasuredChannel> getUsedMeasuredChannels(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, ChannelGroup chg,
			ManagedChannel channel) {
		return new HashSet<>();
	}


	Set<IDSChannel> getUsedDSChannels(IDSChannel channel);

	/**
	 * This method shall return all Managed channels of a channel group which are no
	 * longer linked to any channel of the data source. If there would be no channel
	 * left in the DS then all channels are returned.
	 *
	 * @param chg         The actual channel group
	 * @param channelsDss The actual data source
	 * @return The channels to be removed from the channel group
	 */
	Set<ManagedChannel> getOrphanChannels(ChannelGroup chg, IDataSource channelsDss);

	void applyChannelRemoved(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, ChannelGroup chg,
			ManagedChannel channel, ManagedChannel deletedChannel);

	default void managedChannelRemoved(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, ChannelGroup chg,
			ManagedChannel channel) {
		// do nothing
	}

	default void applyRemoveMeasuredChannel(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, ChannelGroup chg,
			ManagedChannel channel) {
		// do nothing
	}


	boolean applyCHGChanges(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, ChannelGroup chg,
			ManagedChannel channel);

	boolean applyDependentChannelTypeChange(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, ChannelGroup chg,
			ManagedChannel channel);

	/**
	 * @return true if it was possible to do the rename, false if not
	 */
	boolean renameChannel(IDSChannel  channel, String[] newPath);

	default void applyChannelRename(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, IDSChannel channel,
			String[] originalName, IDataSource dataSource) {
		// do nothing
	}

	default void applyChannelsRename(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, Map<IDSChannel, String[]> oldNameMap,
			IDataSource dataSource) {
		// do nothing
	}

	default void applyConnectionRename(MeasurementConfigurationData mcd,
			MeasurementConfigurationController measurementConfigurationController, Connection connection,
			String originalName, IDataSource dataSource) {
		// do nothing
	}

	default void applyChannelReference(IDSChannel channel) {
		// do nothing
	}

	/**
	 * Returns the first managed channel whose channel equals dsChannel. Returns null when nothing
	 * matches or the list is empty. Every element's getChannel() must be non-null, since equals is
	 * called on it.
	 */
	default ManagedChannel findChannel(List<ManagedChannel> list, IDSChannel dsChannel) {
		ManagedChannel mc = null;
		for (ManagedChannel tempMc : list) {
			if (tempMc.getChannel().equals(dsChannel)) {
				mc = tempMc;
				break;
			}
		}
		return mc;
	}

	/**
	 * Insertion-ordered map, so tooltip rows appear in the order they are put. The default adds
	 * only the localized "Name" row.
	 */
	default LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd,
			MeasurementProperties properties, IDSChannel channel) {
		LinkedHashMap<String, String> dataMap = new LinkedHashMap<String, String>();
		dataMap.put(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle")
				.getString("Name"), channel.getName());
		return dataMap;
	}

	/**
	 * Only a TransformedDSChannel supplies its own factor. Any other channel gets 1, including an
	 * ITransformedChannel of another class.
	 */
	default double getFactor(IDSChannel channel) {
		double result = 1;
		if (channel instanceof TransformedDSChannel) {
			result = ((ITransformedChannel) channel).getFactor();
		}
		return result;
	}

	/**
	 * Only a TransformedDSChannel supplies its own offset. Every other channel gets 0.
	 */
	default double getOffset(IDSChannel channel) {
		double result = 0;
		if (channel instanceof TransformedDSChannel) {
			result = ((ITransformedChannel) channel).getOffset();
		}
		return result;
	}

	/**
	 * Returns false unless the channel is a TransformedDSChannel whose isTransform is true.
	 * getFactor and getOffset do not consult this flag.
	 */
	default boolean isTransformation(IDSChannel channel) {
		boolean result = false;
		if (channel instanceof TransformedDSChannel) {
			result = ((ITransformedChannel) channel).isTransform();
		}
		return result;
	}

}
