package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannelWrapper;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.channels.ChannelsTabResourceBundle;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionCheckResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * ChannelHandler is used for handling data sources containing sets of channel.
 * For this channel data sources
 * MeasurementConfigurationData needs to be filled with managed channels and
 * measured channels, so ChannelHandler is also responsible for simple management
 * of these classes.
 */
public class ChannelHandler {

    
    /**
     * Change key for properties that are affected by channel changes, e.g. used 
     * in conversions
     */
    public static final String CHANNEL_PROPERTY_CHANGE_KEY = "CHANNEL_PROPERTY_CHANGE_KEY";

    /**
     * Change key for point that are affected by channel selection changes. 
     */
    public static final String CHANNEL_SELECTION_CHANGE_KEY = "CHANNEL_SELECTION_CHANGE_KEY";

    /**
     * Pattern describing valid channel names.
     */
    private static final String CHANNEL_NAME_PATTERN_TEXT = "[\\p{L}_][\\w_]*";
    /**
     * The first character must be a letter or an underscore, and the rest must be word characters.
     * With UNICODE_CHARACTER_CLASS, non-ASCII letters and digits count as well. For example,
     * "speed_1" matches, while "1speed" and "a.b" do not.
     */
    public static final Pattern CHANNEL_NAME_PATTERN = Pattern.compile(CHANNEL_NAME_PATTERN_TEXT, Pattern.UNICODE_CHARACTER_CLASS);
    /**
     * Pattern used for replacing invalid characters in channel names 
     * by an underscore. It is the complement to {@link #CHANNEL_NAME_PATTERN}.
     */
    private static final String INVALID_CHANNEL_NAME_CHARS = "[^\\p{L}_\\w_]";

    /**
     * A name matching CHANNEL_NAME_PATTERN cannot contain this separator.
     */
    public static final String PATH_SEPARATOR = ".";

    public ChannelHandler() {
    }

    /**
     * Gets DSChannels used by the stated channel.
     *
     * @param ch -- DSChannel to check
     * @param dshc -- DataSourceHandlerContainer to find appropriate handler
     * @return -- Set of DSChannel used by the channel
     */
    public Set<IDSChannel> getUsedDSChannels(IDSChannel ch, DataSourceHandlerContainer dshc) {
        // The handler is chosen by the runtime class of the channel's data source.
        return dshc.getDataSourceHandler(ch.getDataSource().getClass()).getChannelHandler().getUsedDSChannels(ch);
    }

    /**
     * Applies a channel type change to all dependent channels and tracks the
     * affected measured channels in the channel change history.
     *
     * @param mcd - MeasurementConfigurationData
     * @param mcc -- MeasurementConfigurationController
     * @param dsChannel -- changed DSChannel
     * @param oldType -- old channel type
     */
    public void applyChannelTypeChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDSChannel dsChannel, int oldType) {
        HashMap<ManagedChannel, ChannelGroup> mcSet = new HashMap<>();

// fill set for initial checking
        for (ChannelGroup cg : mcd.getChannelGroups()) {
            ManagedChannel mc = findManagedChannel(mcc, cg, dsChannel);
            if (mc != null) {
                mcSet.put(mc, cg);
            }
        }
// list for tracking changed mesured channels
        List<MeasuredChannel> changedChannels = new ArrayList<>();
        changedChannels.addAll(findMeasuredChannel(mcd, dsChannel));

// check dependent ManagedChannels
        while (!mcSet.isEmpty()) {
            Iterator<Entry<ManagedChannel, ChannelGroup>> mcSetI = mcSet.entrySet().iterator();
            HashMap<ManagedChannel, ChannelGroup> newMcSet = new HashMap<>();
            while (mcSetI.hasNext()) {
                Entry<ManagedChannel, ChannelGroup> mc = mcSetI.next();
                Set<ManagedChannel> channels = new HashSet<>();
                channels.add(mc.getKey());
                // A user is looked up with the group of the channel it uses, not its own group.
                // Since getUsedChannels gives an empty set for channels outside that group, only
                // users in the same group are found. Only selected users count.
                Set<ManagedChannel> users = getUsers(mcd, channels, true, ch -> 
                        getUsedChannels(mcd, mcc, mc.getValue(), ch, mcc.getDataSourceHandlerContainer()));
                for (ManagedChannel userMC : users) {
                    // A false result means the user cannot follow the new type. It is then
                    // deselected, and its own users are not followed in the next round.
                    if (!mcc.getDataSourceHandlerContainer().getDataSourceHandler(userMC.getDataSource().getClass()).getChannelHandler().applyDependentChannelTypeChange(mcd, mcc, mc.getValue(), userMC)) {
                        deselectChannelForMeasurement(mcd, mc.getValue(), userMC, mcc);
                    } else {
// if the ManagedChannel is still selected, it should be checked
                        newMcSet.put(userMC, mc.getValue());
// track changed MeasuredChannels
                        List<MeasuredChannel> measChList = findMeasuredChannel(mcd, userMC.getChannel());
                        if (measChList != null && !measChList.isEmpty()) {
                            changedChannels.addAll(measChList);
                        }
                    }
                }
            }
            mcSet.clear();
            mcSet.putAll(newMcSet);
        }
//fill channel change history
        for (MeasuredChannel mc : changedChannels) {
            // Every tracked measured channel gets the type from before the change, even those
            // reached several rounds down.
            mcc.getDisplayConfigurationHandler().applyChannelChangeType(mcd, mc.getChannel(), oldType);
            mcd.getChannelChangeContainer().addChange(CHANNEL_PROPERTY_CHANGE_KEY, mc);
        }
    }

    /**
     * Called when preferences for source channel is applied or reset - all
     * measured channels that depends on it are notified. Finds changed measured
     * channels and fill channel change history.
     *  @param mcc controller
     * @param mcd configuration data
     * @param dsChannel changed source channel
     */
    public void applyChannelChange(MeasurementConfigurationController mcc, MeasurementConfigurationData mcd, IDSChannel dsChannel) {
// set for initial checking
        HashMap<ManagedChannel, ChannelGroup> mmanchSet = new HashMap<>();
// fill set for initial checking
        for (ChannelGroup cg : mcd.getChannelGroups()) {
            ManagedChannel mc = findManagedChannel(mcc, cg, dsChannel);
            if (mc != null) {
                mmanchSet.put(mc, cg);
            }
        }
// adds and applies all changed MeasuredChannels - this included all MeasuredChannels that uses the changed channel,
// to them applied change of source channel (like transformation changes)
        List<MeasuredChannel> measchList = findMeasuredChannel(mcd, dsChannel);
        // Each measured channel of dsChannel is recorded, together with the measured channels of
        // the managed channels that directly use it.
        if (measchList != null) {
            for (MeasuredChannel measch : measchList) {
                mcd.getChannelChangeContainer().addChange(CHANNEL_PROPERTY_CHANGE_KEY, measch);
                Map<ChannelGroup, Set<ManagedChannel>> usersMap = getUsersOfMeasuredChannel(mcd, mcc, measch);
                for (Set<ManagedChannel> users : usersMap.values()) {
                    for (ManagedChannel userMC : users) {
                        // Reassigning measchList here does not affect the outer for-each loop,
                        // which keeps the iterator of the original list.
                        measchList = findMeasuredChannel(mcd, userMC.getChannel());
                        if (measchList != null) {
                            for (MeasuredChannel mch : measchList) {
// tracks possible dependent measured channels changes
                                mcd.getChannelChangeContainer().addChange(CHANNEL_PROPERTY_CHANGE_KEY, mch);
                            }
                        }
                    }
                }
            }
        }
// check dependent ManagedChannels
        while (!mmanchSet.isEmpty()) {
            Iterator<Entry<ManagedChannel, ChannelGroup>> mmanchSetI = mmanchSet.entrySet().iterator();
            HashMap<ManagedChannel, ChannelGroup> newMcSet = new HashMap<>();
            while (mmanchSetI.hasNext()) {
                Entry<ManagedChannel, ChannelGroup> mc = mmanchSetI.next();
                Set<ManagedChannel> channels = new HashSet<>();
                channels.add(mc.getKey());
                Set<ManagedChannel> users = getUsers(mcd, channels, true, ch -> 
                        getUsedChannels(mcd, mcc, mc.getValue(), ch, mcc.getDataSourceHandlerContainer()));
                for (ManagedChannel userMC : users) {
// all potentially changed channels are added to set
                    newMcSet.put(userMC, mc.getValue());
                    measchList = findMeasuredChannel(mcd, userMC.getChannel());
                    if (measchList != null) {
                        for (MeasuredChannel measch : measchList) {
                            mcd.getChannelChangeContainer().addChange(CHANNEL_PROPERTY_CHANGE_KEY, measch);
                        }
                    }
                }
            }
            mmanchSet.clear();
            mmanchSet.putAll(newMcSet);
        }
    }

    /**
     * Called when preferences of dependent channel are applied. It is check if
     * channel type will be changed - if so, this method calls applying channel
     * type change and sets new channel type.  Finds all possible changed measured
 channels and tracks them in change history.
     *
     * @param mcd - configuration data
     * @param mcc - configuration controller
     * @param channel - changed channel (parent)
     * @param r - command that performs real changes
     *
     */
    public void applyTransformationChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, TransformedDSChannel channel, IChangeCommand r) {
        // Type, transform flag, factor and offset are captured before r runs, because the command
        // changes them in place and the later comparison needs the old values.
        int currentType = determineType(channel);
        boolean tranformation = channel.isTransform();
        double factor = channel.getFactor();
        double offset = channel.getOffset();
// apply changed data
        r.execute();
        int newType = determineType(channel);
        // The new type is stored before propagation starts, so dependent handlers already see it
        // when applyChannelTypeChange asks them.
        channel.setChannelType(newType);
        if (newType != currentType) {
            applyChannelTypeChange(mcd, mcc, channel, currentType);
        }
//changes are tracked
        if (newType != currentType || tranformation != channel.isTransform()
                || (channel.isTransform()
                && (Double.compare(factor, channel.getFactor()) != 0
                || Double.compare(offset, channel.getOffset()) != 0))) {
            // Without a change container nothing is tracked, but the type change above has already
            // been applied.
            if (mcd.getChannelChangeContainer() != null) {
                applyChannelChange(mcc, mcd, channel);
            }
        }
    }

    /**
     * Determines channel data type.
     * @param channel the dependent channel
     * @return      channel data type
     */
    protected int determineType(TransformedDSChannel channel) {
        int channelType = channel.getChannelTypeForDataStore();
        // A NaN factor or offset leaves the data-store type unchanged.
        if (channel.isTransform() && !Double.isNaN(channel.getFactor()) && !Double.isNaN(channel.getOffset())) {
            // Type 1 is kept as it is. Any other type becomes 0 when both factor and offset are
            // whole numbers, and 1 otherwise. For example, factor 2 with offset 10 gives 0, and
            // factor 0.5 gives 1. A value outside the long range, or infinite, fails the cast
            // comparison and gives 1.
            if (channelType == 1) {
                channelType = 1;
            } else if (channel.getFactor() == (long) channel.getFactor() && channel.getOffset() == (long) channel.getOffset()) {
                channelType = 0;
            } else {
                channelType = 1;
            }
        }
        return channelType;
    }


    /**
     * Finds a {@link ManagedChannel} with the given path name {@code name} under the given path {@code prePath}.
     * @param mcc the main mediator
     * @param mcd data configuration data
     * @param ds channel data source
     * @param prePath path prefix
     * @param name channel name
     * @return true if such a managed channel is found, false otherwise
     */
    public boolean findManagedChannelByName(MeasurementConfigurationController mcc, MeasurementConfigurationData mcd, IDataSource ds, String[] prePath, String name) {
        boolean found = false;
        for (ChannelGroup cg : mcd.getChannelGroups()) {
            if (found) {
                break;
            }
            List<ManagedChannel> managedChannels = cg.getManagedChannels(ds);
            if (managedChannels != null) {
                for (ManagedChannel mc : managedChannels) {
                    // The parent path is the channel path without its last element, so every
                    // managed channel path must have at least one element. The name is compared
                    // with getName, not with the last path element.
                    String[] mcPrePath = Arrays.copyOfRange(mc.getChannel().getPath(), 0, mc.getChannel().getPath().length - 1);
                    if (Arrays.deepEquals(prePath, mcPrePath) && mc.getChannel().getName().equals(name)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Finds managed channel in all CHGs.
     *
     * @param mcc - controller
     * @param mcd - data
     * @param channel - channel to find
     * @return - found channel
     */
    public ManagedChannel findManagedChannelInAllChg(MeasurementConfigurationController mcc, MeasurementConfigurationData mcd, IDSChannel channel) {
        ManagedChannel mc = null;
        Iterator iterator = mcd.getChannelGroups().iterator();
        while (iterator.hasNext()) {
            ChannelGroup cg = (ChannelGroup) iterator.next();
            // Groups are searched in iteration order, and the first match wins. The result is null
            // if no group manages the channel.
            if ((mc = findManagedChannel(mcc, cg, channel)) != null) {
                return mc;
            }
        }
        return mc;
    }

    /**
     * Finds managed channel in CHG.
     *
     * @param mcc - controller
     * @param cg - CHG to find
     * @param channel - channel to find
     * @return - found channel
     */
    public ManagedChannel findManagedChannel(MeasurementConfigurationController mcc, ChannelGroup cg, IDSChannel channel) {
        ManagedChannel mc = null;
        List<ManagedChannel> list = cg.getManagedChannels(channel.getDataSource());
        if (list != null) {
            // Matching is left to the handler of the channel's data source class. A group without
            // channels for that data source gives null.
            mc = mcc.getDataSourceHandlerContainer().getDataSourceHandler(channel.getDataSource().getClass()).getChannelHandler().findChannel(list, channel);
        }
        return mc;
    }

    /**
     * Checks selected channels. If there are channels in CHG list or selected in
     * this channel group, this is highlighted in warning popup.
     *
     * @param mediator - MeasurementConfigurationPanelMediator
     * @param channels - List of new channels
     * @param cg - Channel group
     * @param checkSelected - flag for checking selected or included channels
     * @return new channel list
     */
    public List<IDSChannel> checkChannels(MeasurementConfigurationPanelMediator mediator, List<IDSChannel> channels, ChannelGroup cg, boolean checkSelected) {
        List<IDSChannel> newChannels = new LinkedList<>();
        List<String> existingChannels = new LinkedList<>();
        List<String> existingSelectedChannels = new LinkedList<>();
        for (IDSChannel dc : channels) {
            boolean newChannel = true;
            // A selected channel is always also a managed one, so it goes into both lists. Either
            // way it is left out of the returned list.
            if (isChannelSelected(cg, dc)) {
                existingSelectedChannels.add(getManagedChannelName(cg, dc) + " (" + dc.getOriginalName() + ")");
                newChannel = false;
            }
            if (isManagedChannel(cg, dc)) {
                existingChannels.add(getManagedChannelName(cg, dc) + " (" + dc.getOriginalName() + ")");
                newChannel = false;
            }
            if (newChannel) {
                newChannels.add(dc);
            }
        }
        if (checkSelected && !existingSelectedChannels.isEmpty()) {
            // Up to four names are listed; from five names on, only the count is shown, for
            // example "7".
            if (existingSelectedChannels.size() > 1) {
                mediator.getMcpMainView().showWarning(ChannelsTabResourceBundle.getString("<0>_channels_have_already_been_selected.",
                        existingSelectedChannels.size() < 5 ? Arrays.toString(existingSelectedChannels.toArray()) : Integer.toString(existingSelectedChannels.size())),
                        ChannelsTabResourceBundle.getString("Warning"));
            } else {
                mediator.getMcpMainView().showWarning(ChannelsTabResourceBundle.getString("<0>_channel_has_already_been_selected.", Arrays.toString(existingSelectedChannels.toArray())),
                        ChannelsTabResourceBundle.getString("Warning"));
            }
        }
        // When checking plain membership, the warning reports channels already added, whether
        // selected or not.
        if (!checkSelected && !existingChannels.isEmpty()) {
            if (existingChannels.size() > 1) {
                mediator.getMcpMainView().showWarning(ChannelsTabResourceBundle.getString("<0>_channels_have_already_been_added.",
                        existingChannels.size() < 5 ? Arrays.toString(existingChannels.toArray()) : Integer.toString(existingChannels.size())),
                        ChannelsTabResourceBundle.getString("Warning"));
            } else {
                mediator.getMcpMainView().showWarning(ChannelsTabResourceBundle.getString("<0>_channel_has_already_been_added.", Arrays.toString(existingChannels.toArray())),
                        ChannelsTabResourceBundle.getString("Warning"));
            }
        }
        return newChannels;
    }

    /**
     * Adds channel to managed channels structure for the channel data source.
     *
     * @param mcd MeasurementConfigurationData
     * @param mcc MeasurementConfigurationController
     * @param cg -- Channel group to add to
     * @param channel -- DSChannel to add
     * @param selectChannel -- selection flag
     * @param byHand -- flag that channel is selected by hand
     * @return ManagedChannel that is added to CHG
     */
    public ManagedChannel addChannelToManagedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup cg, IDSChannel channel, boolean selectChannel, boolean byHand) {
        ManagedChannel mc = null;
        ManagedChannel result = null;
        // If another group already manages this channel, that group's IDSChannel instance is
        // reused, so all groups share one object with its id and name.
        ManagedChannel mch = findManagedChannelInAllChg(mcc, mcd, channel);
        if (mch != null) {
            channel = mch.getChannel();
        }
        IDataSource ds = channel.getDataSource();
        List<ManagedChannel> list = cg.getManagedChannels(ds);
        if (list == null) {
            cg.addDataSource(ds);
            list = cg.getManagedChannels(ds);
        }

        mc = mcc.getDataSourceHandlerContainer().getDataSourceHandler(channel.getDataSource().getClass()).getChannelHandler().findChannel(list, channel);
        if (mc == null) {
            mc = new ManagedChannel(channel, false, false);
            // Only unregistered channels (id -1) are registered. A shared instance that already
            // has an id keeps it.
            if (channel.getId() == -1) {
                mcd.registerMeasurementElement(channel);
            }
            result = mc;
            list.add(mc);
        } else {
            mcc.getDataSourceHandlerContainer().getDataSourceHandler(channel.getDataSource().getClass()).getChannelHandler().applyChannelReference(channel);
        }

        // Selection is applied whether the channel was just added or was already present.
        if (selectChannel) {
            selectChannelForMeasurementWithoutCheck(mcd, cg, mc, mcc, byHand);
        }

        DataSourceHandlerContainer dshc = mcc.getDataSourceHandlerContainer();
        // Every data source of the configuration is notified, not just the one owning the channel.
        // Data sources without a channel handler are skipped.
        for (IDataSource ids : mcd.getDataSources()) {
            IChannelHandler handler = dshc.getDataSourceHandler(ids.getClass()).getChannelHandler();
            if (handler != null) {
                handler.applyManagedChannelAdded(mcd, mcc, cg, channel);
            }
        }
        // This is null when the channel was already managed by cg. It is non-null only when a new
        // ManagedChannel was created.
        return result;
    }

    /**
     * Checks name for list of new names, if any of new channels has the same name, 
     * a unique name will be assigned to channel.
     * @param mediator the main mediator
     * @param mcd data configuration data
     * @param newChannels list of new to select channels
     * @param cg channel group
     */
    public void generateUniqueNames(MeasurementConfigurationPanelMediator mediator, MeasurementConfigurationData mcd, List<IDSChannel> newChannels, ChannelGroup cg) {
        for (IDSChannel dc : newChannels) {
            ManagedChannel mc = findManagedChannelInAllChg(mediator.getController(), mcd, dc);
            // Channels that are already managed somewhere keep their current name.
            if (mc == null) {
                String channelName = dc.getName();
                int index = 0;
                // Candidates are compared only against managed channels that have the same data
                // source and parent path, not against other entries of newChannels. For example,
                // if "speed" is taken, the name becomes "speed_0", then "speed_1".
                while (findManagedChannelByName(mediator.getController(), mcd, dc.getDataSource(), Arrays.copyOfRange(dc.getPath(), 0, dc.getPath().length - 1), channelName)) {
                    channelName = dc.getName() + "_" + index++;
                }
                dc.setName(channelName);
            }
        }
    }

    /**
     * Resets names for used channels to prevent possible formatting conflicts.
     *
     * @param mcc
     * @param mcd
     * @param channels
     */
    public void resetNames(MeasurementConfigurationController mcc, MeasurementConfigurationData mcd, List<IDSChannel> channels) {
        Set<String> channelNames = new HashSet<>();
        // Valid original names are assigned first so that they claim their names. A sanitized name
        // that collides with one of them gets a suffix instead.
        channels.stream().filter((dc) -> (isChannelNameValid(dc.getOriginalName()))).forEach((dc) -> {
            if (findManagedChannelInAllChg(mcc, mcd, dc) == null) {
                dc.setName(dc.getOriginalName());
                channelNames.add(dc.getName());
            }
        });
        channels.stream().filter((dc) -> (!isChannelNameValid(dc.getOriginalName()))).forEach((dc) -> {
            String name = dc.getOriginalName();
            if (findManagedChannelInAllChg(mcc, mcd, dc) == null) {
                String originalName = dc.getOriginalName();
                name = createValidChannelName(originalName);
                // Suffixes start at 1. For example, if "a_b" is taken, "a b" becomes "a_b_1", then
                // "a_b_2".
                if (channelNames.contains(name)) {
                    int index = 1;
                    String nameBase = name;
                    name = nameBase + "_" + index;
                    while (channelNames.contains(name)) {
                        name = nameBase + "_" + ++index;
                    }
                }
                dc.setName(name);
            }
            // A channel that is already managed still reserves its original name against later
            // sanitized names in this list.
            channelNames.add(name);
        });
    }

    /**
     * Removes all channels managed channels of channel group.
     *
     * @param mcd - MeasurementConfigurationData
     * @param cg -- Channel group to clear
     * @param mcc -- MeasurementConfigurationController
     */
    public void removeChgFromManagedChannels(MeasurementConfigurationData mcd, ChannelGroup cg, MeasurementConfigurationController mcc) {
        List<ManagedChannel> list = new ArrayList<>();
        // The channels are copied into a separate list first, because each removal changes the
        // group's own lists. Iterating those lists directly would fail with
        // ConcurrentModificationException.
        cg.getManagedChannels().keySet().stream().forEach((ds) -> {
            list.addAll(cg.getManagedChannels(ds));
        });
        list.stream().forEach((ch) -> {
            removeChannelFromManagedChannels(mcd, cg, ch, mcc);
        });
    }

    /**
     * Removes channel from the list of managed channels of the channel group.
     *
     * @param mcd - MeasurementConfigurationData
     * @param cg -- Channel group
     * @param channel -- channel to remove
     * @param mcc -- MeasurementConfigurationController
     * @return true if channel exists and removed from Managed Channels.
     */
    public boolean removeChannelFromManagedChannels(MeasurementConfigurationData mcd, ChannelGroup cg, ManagedChannel channel, MeasurementConfigurationController mcc) {
        boolean result = false;
        List<ManagedChannel> list;
        IDataSource ds = channel.getDataSource();
        list = cg.getManagedChannels().get(ds);
        if (list != null) {
            DataSourceHandlerContainer dshc = mcc.getDataSourceHandlerContainer();
            list = cg.getManagedChannels().get(ds);
            // Deselecting first cascades to all selected users, before the channel disappears from
            // the group.
            if (channel.isSelected()) {
                Set<ManagedChannel> channelsToDeselectByHand = new HashSet<>();
                channelsToDeselectByHand.add(channel);
                deselectChannelsForMeasurement(mcd, mcc, cg, channelsToDeselectByHand);
            }

            // Users must be collected while the channel is still in the group's list, because
            // getUsedChannels skips channels that cg no longer holds.
            Set<ManagedChannel> users = getUsers(mcd, mcc, cg, channel, dshc, false);
            list.remove(channel);
// the channel element is removed only if no other channel group still manages it
            if (findManagedChannelInAllChg(mcc, mcd, channel.getChannel()) == null) {
                mcd.removeElement(channel.getChannel());
                // An id of -1 marks the channel as unregistered. addChannelToManagedChannels
                // registers it again if it is added later.
                channel.getChannel().setId(-1);
                IChannelHandler chHandler = dshc.getDataSourceHandler(channel.getChannel().getDataSource().getClass()).getChannelHandler();
                if (chHandler != null) {
                    chHandler.managedChannelRemoved(mcd, mcc, cg, channel);
                }
            }
// get and apply remove on all channel that uses the removed Managed Channel
            for (ManagedChannel dch : users) {
                dshc.getDataSourceHandler(dch.getChannel().getDataSource().getClass()).getChannelHandler().applyChannelRemoved(mcd, mcc, cg, dch, channel);
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns all selected and enable measured channels of all active
     * connections
     *
     * @param mcd - MeasurementConfigurationData
     * @return - all selected and enable measured channels of all active
     * connections
     */
    public List<MeasuredChannel> collectMeasuredChannels(MeasurementConfigurationData mcd) {
        List<MeasuredChannel> measuredChannels = new ArrayList<>();
        Iterator iterator;
        // Without a connection list the result is empty. Inactive connections are skipped.
        if (mcd.getConnections() != null) {
            iterator = mcd.getConnections().iterator();
            while (iterator.hasNext()) {
                Connection conn = (Connection) iterator.next();
                if (conn.isActive()) {
                    for (MeasuredChannel mCh : mcd.getMeasuredChannelGroup(conn).getActiveMeasuredChannels()) {
                        measuredChannels.add(mCh);
                    }
                }
            }
        }
        return measuredChannels;
    }

    /**
     * Checks a presence of the selected channels, returns true is the DSChannel
     * is presented in the selected channels of CHG.
     *
     * @param cg - CHG
     * @param channel - DSChannel
     * @return true is the DSChannel is presented in the selected channels of
     * CHG
     */
    public boolean isChannelSelected(ChannelGroup cg, IDSChannel channel) {
        boolean result = false;
        List<ManagedChannel> managedChannels = cg.getManagedChannels().get(channel.getDataSource());
        if (managedChannels != null) {
            for (ManagedChannel mc : managedChannels) {
                // Matching uses the original path, so a renamed channel is still found.
                if (Arrays.equals(mc.getChannel().getOriginalPath(), channel.getOriginalPath())) {
                    if (mc.isSelected()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Gets new name assigned to managed channel of the stated DSChannel.
     *
     * @param cg
     * @param channel
     * @return  - the name
     */
    public String getManagedChannelName(ChannelGroup cg, IDSChannel channel) {
        // The result is "" when cg does not manage the channel.
        String result = "";
        List<ManagedChannel> managedChannels = cg.getManagedChannels(channel.getDataSource());
        if (managedChannels != null) {
            for (ManagedChannel mc : managedChannels) {
                if (Arrays.equals(mc.getChannel().getOriginalPath(), channel.getOriginalPath())) {
                    result = mc.getChannel().getName();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Checks a presence of the channels, returns true is the DSChannel is
     * presented in the channels of CHG or not.
     *
     * @param cg - CHG
     * @param channel - DSChannel
     * @return true is the DSChannel is presented in the channels of CHG
     */
    public boolean isManagedChannel(ChannelGroup cg, IDSChannel channel) {
        boolean result = false;
        List<ManagedChannel> managedChannels = cg.getManagedChannels(channel.getDataSource());
        if (managedChannels != null) {
            for (ManagedChannel mc : managedChannels) {
                if (Arrays.equals(mc.getChannel().getOriginalPath(), channel.getOriginalPath())) {
                    result = true;
                    break;
                }
            }

        }
        return result;
    }

    /**
     * Checks if a connection can be bound to a channel group depending on the
     * mapped selected channels.
     * @param cg CHG to which it is checked whether the conn can be bound.
     * @param mcd MeasurementConfigurationData
     * @param conn Connection 
     * @param dshc DataSourceHandlerContainer
     * @throws MeasurementException if connection cannot be added to chg due to
     * an error.
     */
    public void checkAddConnectionToChg(ChannelGroup cg, MeasurementConfigurationData mcd, Connection conn, DataSourceHandlerContainer dshc) throws MeasurementException {
        for (IDataSource ds : cg.getDataSources()) {
            IChannelHandler handler = dshc.getDataSourceHandler(ds.getClass()).getChannelHandler();
            if (handler != null) {
                // Each handler of the group's data sources may throw, and the first exception
                // stops the check.
                handler.checkAddConnectionToChg(cg, mcd, conn, ds);
            }
        }
    }

    /**
     * Check if selected channels can be selected for measurement.
     *
     * @param cg CHG to which selected channels are checked.
     * @param mcd mcd MeasurementConfigurationData
     * @param mcc main mediator
     * @param channelsToAdd DSChannels that should be selected for measurement
     * @param dshc DataSourceHandlerContainer
     * @throws MeasurementException if selected channels cannot be selected for
 measurement due to an error.
     */
    public void checkSelectChannelsForMeasurement(ChannelGroup cg, MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, List<IDSChannel> channelsToAdd, DataSourceHandlerContainer dshc) throws MeasurementException {
        Set<IDataSource> dataSources = new HashSet<>();
        channelsToAdd.stream().forEach((dc) -> {
            dataSources.add(dc.getDataSource());
        });

        for (IDataSource ds : dataSources) {
            IChannelHandler handler = dshc.getDataSourceHandler(ds.getClass()).getChannelHandler();
            if (handler != null) {
                // Each handler receives the whole list, including channels from other data
                // sources.
                handler.checkSelectChannelsForMeasurement(mcd, mcc, cg, channelsToAdd, ds);
            }
        }
    }

    /**
     * Select managed channels with all the dependencies for measurement.
     *
     * @param mcd - configuration data
     * @param cg CHG - channel group
     * @param channelsToSelectByHand - channels to select by hand
     * @param mcc - main controller
     * @param byHand - if channel is selected by hand
     * @param checkChannels - if the channels are checked before they are selected
     * @throws MeasurementException if selected channels cannot be selected for
 measurement due to an error.
     */
    public void selectChannelsForMeasurement(MeasurementConfigurationData mcd, ChannelGroup cg, Set<ManagedChannel> channelsToSelectByHand, MeasurementConfigurationController mcc, boolean byHand, boolean checkChannels) throws MeasurementException {
        DataSourceHandlerContainer dshc = mcc.getDataSourceHandlerContainer();
        // Transitive dependencies that are not yet selected are selected along with the requested
        // channels.
        Set<ManagedChannel> dependencies = getAllUsedChannels(mcd, mcc, cg, channelsToSelectByHand, dshc);
        Set<ManagedChannel> channelsToSelect = new HashSet<>(channelsToSelectByHand);
        for (ManagedChannel ch : dependencies) {
            if (!ch.isSelected()) {
                channelsToSelect.add(ch);
            }
        }
        List<IDSChannel> listToSelect = new ArrayList<>();
        for (ManagedChannel ch : channelsToSelect) {
            listToSelect.add(ch.getChannel());
        }
        // The check runs before anything is selected, so a MeasurementException leaves the
        // selection unchanged.
        if (checkChannels) {
            checkSelectChannelsForMeasurement(cg, mcd, mcc, listToSelect, dshc);
        }
        for (ManagedChannel ch : channelsToSelect) {
            // Only explicitly requested channels can be marked by hand. Dependencies are selected
            // without that flag.
            selectChannelForMeasurementWithoutCheck(mcd, cg, ch, mcc, byHand && channelsToSelectByHand.contains(ch));
        }
    }

    /**
     * Select managed channels for measurement without checker.
     *
     * @param mcd - configuration data
     * @param cg - channel group
     * @param ch - managed channel to select
     * @param mcc - main controller
     * @param byHand - managed channel is selected by hand (by user)
     */
    public void selectChannelForMeasurementWithoutCheck(MeasurementConfigurationData mcd, ChannelGroup cg, ManagedChannel ch, MeasurementConfigurationController mcc, boolean byHand) {
        // The by-hand flag is set even when the channel was already selected.
        if (byHand) {
            ch.setSelectedByHand(true);
        }
        if (!ch.isSelected()) {
            ch.setSelected(true);
            for (Connection conn : mcd.getConnections()) {
                // Every connection must have an entry in getConnectionToChannelGroups. One
                // measured channel reference is added per active connection bound to cg.
                if (conn.isActive() && mcd.getConnectionToChannelGroups().get(conn).contains(cg)) {
                    addMeasuredChannel(mcd, mcc, conn, ch.getChannel(), byHand);
                }
            }
        }
    }

    /**
     * Deselect managed channel for measurement.
     *
     * @param mcd - configuration data
     * @param cg - channel group
     * @param ch - managed channel to deselect
     * @param mcc - main controller
     */
    protected void deselectChannelForMeasurement(MeasurementConfigurationData mcd, ChannelGroup cg, ManagedChannel ch, MeasurementConfigurationController mcc) {
        // The by-hand flag is left unchanged here. deselectChannelsForMeasurement clears it.
        if (ch.isSelected()) {
            ch.setSelected(false);
            for (Connection conn : mcd.getConnections()) {
                if (conn.isActive() && mcd.getConnectionToChannelGroups().get(conn).contains(cg)) {
                    removeMeasuredChannel(mcd, mcc, conn, ch.getChannel());
                }
            }
        }
    }

    /**
     * Gets set of all managed channels that use stated channel as direct or
* indirect references.
     *
     * @param mcd
     * @param mcc
     * @param cg
     * @param ch
     * @param dshc
     * @param selectedOnly
     * @return set of managed channels
     */
    public Set<ManagedChannel> getUsers(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup cg, ManagedChannel ch, DataSourceHandlerContainer dshc, boolean selectedOnly) {
        Set<ManagedChannel> channels = new HashSet<>();
        channels.add(ch);
        return getUsers(mcd, mcc, cg, channels, dshc, selectedOnly);
    }

    /**
     * Gets set of all managed channels that use stated channels as direct or
     * indirect references.
     * @param mcd data configuration data
     * @param mcc main controller
     * @param cg channel group
     * @param channels managed channel set
     * @param dshc data
     * @param selectedOnly only selected flag
     * @return set of managed channels
     */
    public Set<ManagedChannel> getUsers(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup cg, Set<ManagedChannel> channels, DataSourceHandlerContainer dshc, boolean selectedOnly) {
        return getUsers(mcd, channels, selectedOnly, ch -> getAllUsedChannels(mcd, mcc, cg, ch, dshc));
    }

    /**
     * Gets all managed channels that use any of the stated channels, the used
     * channels being determined by the getter function.
     * @param mcd data configuration data
     * @param channels managed channel set
     * @param selectedOnly only selected flag
     * @param getter function to get channels
     * @return set of managed channels
     */
    protected Set<ManagedChannel> getUsers(MeasurementConfigurationData mcd, Set<ManagedChannel> channels, boolean selectedOnly, Function<ManagedChannel, Set<ManagedChannel>> getter) {
        Set<ManagedChannel> users = new HashSet<>();
        for (ManagedChannel ch : getAllManagedChannels(mcd)) {
            // The input channels are never reported as their own users.
            if (channels.contains(ch)) {
                continue;
            }
            if (selectedOnly && !ch.isSelected()) {
                continue;
            }
            Set<ManagedChannel> usedChannels = getter.apply(ch);
            // A channel is a user when what it uses overlaps the input channels. With
            // getAllUsedChannels as the getter, this includes indirect users.
            if (!Collections.disjoint(channels, usedChannels)) {
                users.add(ch);
            }
        }
        return users;
    }

    /**
     * Gets all managed channels from all CHG.
     *
     * @param mcd
     * @return set of managed channels
     */
    public Set<ManagedChannel> getAllManagedChannels(MeasurementConfigurationData mcd) {
        // A ManagedChannel held by several groups appears only once.
        Set<ManagedChannel> result = new HashSet<>();
        for (ChannelGroup cg : mcd.getChannelGroups()) {
            Map<IDataSource, List<ManagedChannel>> allChannels = cg.getManagedChannels();
            for (IDataSource ds : allChannels.keySet()) {
                result.addAll(allChannels.get(ds));
            }
        }
        return result;
    }

    /**
     * Gets {@link MeasuredChannel}s for
     * the direct references from given
     * {@link ManagedChannel}.
     *
     * @param mcd
     * @param mcc
     * @param cg
     * @param ch
     * @return set of measured channels
     */
    public Set<MeasuredChannel> getUsedMeasuredChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup cg, ManagedChannel ch) {
        return mcc.getDataSourceHandlerContainer().getDataSourceHandler(ch.getDataSource().getClass()).getChannelHandler().getUsedMeasuredChannels(mcd, mcc, cg, ch);
    }

    /**
     * Gets all users (usage) of concrete
     * {@link MeasuredChannel}.
     *
     * @param mcd
     * @param mcc
     * @param mch
     * @return map of channel groups with respect to managed channels
     */
    private Map<ChannelGroup, Set<ManagedChannel>> getUsersOfMeasuredChannel(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, MeasuredChannel mch) {
        Map<ChannelGroup, Set<ManagedChannel>> result = new HashMap<>();
        for (ChannelGroup cg : mcd.getChannelGroups()) {
            Map<IDataSource, List<ManagedChannel>> allChannels = cg.getManagedChannels();
            for (IDataSource ds : allChannels.keySet()) {
                IChannelHandler iCh = mcc.getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass()).getChannelHandler();
                for (ManagedChannel ch : allChannels.get(ds)) {
                    // Only direct references are checked. Groups without any user are absent from
                    // the map.
                    if (iCh.getUsedMeasuredChannels(mcd, mcc, cg, ch).contains(mch)) {
                        Set<ManagedChannel> chSet = result.get(cg);
                        if (chSet == null) {
                            chSet = new HashSet<>();
                            result.put(cg, chSet);
                        }
                        chSet.add(ch);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Deselects channels for measurement with their dependencies for the
     * concrete CHG from config data.
     *
     * @param mcd
     * @param mcc
     * @param cg
     * @param channels set of channels to deselect
     */
    public void deselectChannelsForMeasurement(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup cg, Set<ManagedChannel> channels) {
        // Deselection runs in three steps. First the given channels are deselected, along with
        // every selected channel that uses them. Then any channel selected only as a dependency is
        // deselected if no by-hand channel still needs it. Finally, orphans reported by the data
        // source handlers go through this method again.
        Set<ManagedChannel> users = getUsers(mcd, mcc, cg, channels, mcc.getDataSourceHandlerContainer(), true);
// deselect users
        Set<ManagedChannel> toDeselect = new HashSet<>(channels);
        toDeselect.addAll(users);
        for (ManagedChannel ch : toDeselect) {
            deselectChannelForMeasurement(mcd, cg, ch, mcc);
            // Clearing the by-hand flag ensures that the channel is not treated as a root when
            // dependencies are recomputed below.
            if (!ch.isSelected()) {
                ch.setSelectedByHand(false);
            }
        }

        Map<IDataSource, List<ManagedChannel>> allChannels = cg.getManagedChannels();
        Set<ManagedChannel> allDependencies = new HashSet<>();
        Set<ManagedChannel> allSelectedByDependencies = new HashSet<>();

        // Only channels that are still selected by hand define which dependencies are needed.
        // Channels selected only as dependencies are collected as candidates for removal.
        for (IDataSource ds : allChannels.keySet()) {
            for (ManagedChannel ch : allChannels.get(ds)) {
                if (ch.isSelected()) {
                    if (ch.isSelectedByHand()) {
                        allDependencies.addAll(getAllUsedChannels(mcd, mcc, cg, ch, mcc.getDataSourceHandlerContainer()));
                    } else {
                        allSelectedByDependencies.add(ch);
                    }
                }
            }
        }

        for (ManagedChannel ch : allSelectedByDependencies) {
            if (!allDependencies.contains(ch)) {
                deselectChannelForMeasurement(mcd, cg, ch, mcc);
            }
        }

// deselect orphans (that was selected not only as a dependency from parent channel) 
        Set<ManagedChannel> orphanChannels = getOrphanChannels(mcd, cg, mcc.getDataSourceHandlerContainer());
        // This recursion ends only when the handlers report no more orphans. A handler that keeps
        // returning a channel that is already deselected would make it repeat indefinitely.
        if (!orphanChannels.isEmpty()) {
            deselectChannelsForMeasurement(mcd, mcc, cg, orphanChannels);
        }
    }

    /**
     * Gets all orphan (that was selected not only as a dependency from parent
     * channel) {@link ManagedChannel}s.
     *
     * @param mcd
     * @param cg
     * @param dshc
     * @return set of orphan managed channels
     */
    private Set<ManagedChannel> getOrphanChannels(MeasurementConfigurationData mcd, ChannelGroup cg, DataSourceHandlerContainer dshc) {
        Set<ManagedChannel> result = new HashSet<>();
        for (IDataSource ds : cg.getDataSources()) {
            result.addAll(dshc.getDataSourceHandler(ds.getClass()).getChannelHandler().getOrphanChannels(cg, ds));
        }
        return result;
    }

    /**
     * Gets all used (direct and indirect) references of the stated channels.
     *
     * @param mcd
     * @param mcc
     * @param cg
     * @param channels
     * @param dshc
     * @return set of direct and indirect reference channels
     */
    private Set<ManagedChannel> getAllUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup cg, Set<ManagedChannel> channels, DataSourceHandlerContainer dshc) {
        Set<ManagedChannel> usedChannels = new HashSet<>();
        Set<ManagedChannel> toCheck = new HashSet<>(channels);
        Set<ManagedChannel> checked = new HashSet<>();
        // Worklist walk over direct references. checked stops any channel being expanded twice, so
        // a cycle still ends: if A uses B, B uses C and C uses A, then for {A} the walk visits A,
        // B, C once each.
        while (!toCheck.isEmpty()) {
            for (ManagedChannel ch : toCheck) {
                for (ManagedChannel mch : getUsedChannels(mcd, mcc, cg, ch, dshc)) {
                    usedChannels.add(mch);
                }
                checked.add(ch);
            }
            toCheck.addAll(usedChannels);
            toCheck.removeAll(checked);
        }
        // The input channels are dropped from the result even when a cycle leads back to them, so
        // the A, B, C example returns {B, C}.
        usedChannels.removeAll(channels);
        return usedChannels;
    }

    /**
     * Gets all used (direct and indirect) references of the stated channel.
     *
     * @param mcd
     * @param mcc
     * @param cg
     * @param channel
     * @param dshc
     * @return set of direct and indirect reference channels
     */
    private Set<ManagedChannel> getAllUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup cg, ManagedChannel channel, DataSourceHandlerContainer dshc) {
        Set<ManagedChannel> toCheck = new HashSet<>();
        toCheck.add(channel);
        return getAllUsedChannels(mcd, mcc, cg, toCheck, dshc);
    }

    /**
     * Gets used references of stated channel.
     *
     * @param mcd
     * @param mcc
     * @param cg
     * @param ch
     * @param dshc
     * @return used references of stated channel
     */
    public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup cg, ManagedChannel ch, DataSourceHandlerContainer dshc) {
        Set<ManagedChannel> result = new HashSet<>();
        List<ManagedChannel> manChList = cg.getManagedChannels(ch.getDataSource());
        // Only channels that cg itself holds for their data source are expanded. Any other channel
        // gives an empty set, and this keeps every dependency walk inside one channel group.
        if (manChList != null && manChList.contains(ch)) {
            result = dshc.getDataSourceHandler(ch.getDataSource().getClass()).getChannelHandler().getUsedChannels(mcd, mcc, cg, ch);
        }
        return result;
    }

    /**
     * Adds {@link MeasuredChannel} for 
     * {@link IDSChannel} 
     * and Connection.
     * @param mcd data configuration data
     * @param mcc main controller
     * @param conn connection
     * @param ch data source channel
     * @param byHand does by hand
     * @return measured channel
     */
    public MeasuredChannel addMeasuredChannel(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, Connection conn, IDSChannel ch, boolean byHand) {
        MeasuredChannelGroup mchg = mcd.getMeasuredChannelGroup(conn);
        DisplayConfigurationHandler dch = mcc.getDisplayConfigurationHandler();
        MeasuredChannel mc = findMeasuredChannel(mchg, ch);
        if (mc == null) {
            mc = new MeasuredChannel(ch, conn);
            mcd.registerMeasurementElement(mc);
            mchg.addMeasuredChannel(mc);
        }
        // The reference count records how many selections in groups bound to this connection share
        // one measured channel. There is one MeasuredChannel per IDSChannel instance per
        // connection, found by identity.
        mc.setReferenceCount(mc.getReferenceCount() + 1);
        // A by-hand selection puts the channel on display only when it is not displayed yet.
        if (byHand && dch.findDisplayedChannels(mcd, new MeasuredChannelWrapper(mc)).isEmpty()) {
            dch.addChannelToDisplay(mcd, mc);
        }
        addSelectionChange(mcd, mc, true);
        return mc;
    }

    
    /**
     * Removes {@link MeasuredChannel} for
     * {@link IDSChannel} 
     * and Connection and applies channel removing for referenced channels.
     * @param mcd data configuration data
     * @param mcc main controller
     * @param conn connection
     * @param ch data source channel
     * @return measured channel
     */
    public MeasuredChannel removeMeasuredChannel(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, Connection conn, IDSChannel ch) {
        MeasuredChannelGroup mchg = mcd.getMeasuredChannelGroup(conn);
        MeasuredChannel mc = findMeasuredChannel(mchg, ch);
        if (mc != null) {
            int refCount = mc.getReferenceCount();
            // Only the last reference takes the channel off display, notifies the managed channels
            // that use it, and records a deselection. Earlier calls only lower the count.
            if (refCount == 1) {
                mc.setReferenceCount(0);
                DisplayConfigurationHandler dch = mcc.getDisplayConfigurationHandler();
                dch.removeChannelFromDisplay(mcd, mc);
                Map<ChannelGroup, Set<ManagedChannel>> users = getUsersOfMeasuredChannel(mcd, mcc, mc);
                for (Entry<ChannelGroup, Set<ManagedChannel>> entry : users.entrySet()) {
                    for (ManagedChannel manCh : entry.getValue()) {
                        IChannelHandler iCh = mcc.getDataSourceHandlerContainer().getDataSourceHandler(manCh.getDataSource().getClass()).getChannelHandler();
                        iCh.applyRemoveMeasuredChannel(mcd, mcc, entry.getKey(), manCh);
                    }
                }
                addSelectionChange(mcd, mc, false);
            } else {
                mc.setReferenceCount(refCount - 1);
            }
        }
        return mc;
    }

    /**
     * Method for adding current selection changes to change container.
     *
     * @param mcd
     * @param measCh
     * @param selection
     */
    protected void addSelectionChange(MeasurementConfigurationData mcd, MeasuredChannel measCh, boolean selection) {
        // Pending selection changes cancel in pairs. A pending change in the opposite direction
        // for the same measured channel (matched by id) is removed and nothing is added. A pending
        // change in the same direction is left as it is. For example, select followed by deselect
        // before the changes are consumed leaves no entry.
        List<ChannelChangeSelectionData> ccsdList = mcd.getChannelChangeContainer().get(CHANNEL_SELECTION_CHANGE_KEY, ChannelChangeSelectionData.class);
        if (ccsdList != null) {
            for (ChannelChangeSelectionData ccsd : ccsdList) {
                if (ccsd.getMc().getId() == measCh.getId()) {
                    if (ccsd.getSelection() != selection) {
                        mcd.getChannelChangeContainer().removeChange(CHANNEL_SELECTION_CHANGE_KEY, ccsd);
                    }
                    // The return follows the removal immediately, so the list is not iterated
                    // after it has been modified.
                    return;
                }
            }
        }
        mcd.getChannelChangeContainer().addChange(CHANNEL_SELECTION_CHANGE_KEY, new ChannelChangeSelectionData(measCh, selection));
    }

    /**
     * Finds {@link MeasuredChannel} for
     * {@link IDSChannel} 
     * and Connection.
     * @param mchg measured channel group
     * @param ch data source channel
     * @return measured channel if found null otherwise
     */
    private MeasuredChannel findMeasuredChannel(MeasuredChannelGroup mchg, IDSChannel ch) {
        MeasuredChannel result = null;
        if (mchg != null) {
            Iterator iterator = mchg.getMeasuredChannels().iterator();
            while (iterator.hasNext()) {
                MeasuredChannel mc = (MeasuredChannel) iterator.next();
                // This matches by reference, unlike the overload that takes configuration data,
                // which matches by id.
                if (mc.getChannel() == ch) {
                    result = mc;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Gets active measured channels for the concrete type of channel.
     * @param mcd data configuration data
     * @param dsChannelClass channel class
     * @return list of measured channels
     */
    public List<MeasuredChannel> findMeasuredChannel(MeasurementConfigurationData mcd, Class dsChannelClass) {
        List<MeasuredChannel> measuredChannels = new ArrayList<>();
        for (Connection conn : mcd.getConnections()) {
            if (conn.isActive()) {
                for (MeasuredChannel mCh : mcd.getMeasuredChannelGroup(conn).getMeasuredChannels()) {
                    // isAssignableFrom also accepts subclasses of dsChannelClass. All measured
                    // channels of active connections are checked, not only active measured
                    // channels.
                    if (dsChannelClass.isAssignableFrom(mCh.getChannel().getClass())) {
                        measuredChannels.add(mCh);
                    }
                }
            }
        }
        return measuredChannels;
    }

    /**
     * Finds associated active measured channels for data source channel via id.
     * @param mcd data configuration data
     * @param ch  data source channel
     * @return list of measured channels
     */
    public List<MeasuredChannel> findMeasuredChannel(MeasurementConfigurationData mcd, IDSChannel ch) {
        List<MeasuredChannel> measuredChannels = new ArrayList<>();
        for (Connection conn : mcd.getConnections()) {
            if (conn.isActive()) {
                for (MeasuredChannel mCh : mcd.getMeasuredChannelGroup(conn).getMeasuredChannels()) {
                    // This matches by id, so every measured channel on any active connection that
                    // refers to a channel with this id is returned.
                    if (ch.getId() == mCh.getChannel().getId()) {
                        measuredChannels.add(mCh);
                    }
                }
            }
        }
        return measuredChannels;
    }

    /**
     * Return all measured channels.
     * @param mcd data configuration data
     * @return all measured channels
     */
    public List<MeasuredChannel> getAllMeasuredChannels(MeasurementConfigurationData mcd) {
        List<MeasuredChannel> measuredChannels = new ArrayList<>();
        // Only active connections contribute.
        mcd.getConnections().stream().filter((conn) -> (conn.isActive())).forEach((conn) -> {
            measuredChannels.addAll(mcd.getMeasuredChannelGroup(conn).getMeasuredChannels());
        });
        return measuredChannels;
    }

    /**
     * These codes are the results of checkChannelName and are mapped onto
     * ChannelHandlerRenameResult states in renameChannel.
     */
    public enum CHECK_CHANNEL_NAME_ERROR_CODES {

        OK,
        NAME_FORMAT,
        NAME_CONFLICT;
    }

    /**
     * Check if a name of a channel can be assinged.
     *
     * @param ds data source of the channel
     * @param path path elements of the channel name
     * @param dshc data source handler container
     * @param mcd managed configuration data
     * @return error result with CHECK_CHANNEL_NAME_ERROR_CODES, 
     *         non-null conflited managed channel and non-null conflicted channel group
     *         if the channel name cannot be assinged, nulls are returned
     *         otherwise. 
     */
    public ExpressionCheckResult checkChannelName(IDataSource ds, String[] path, DataSourceHandlerContainer dshc, MeasurementConfigurationData mcd) {
        ExpressionCheckResult result = new ExpressionCheckResult();
        CHECK_CHANNEL_NAME_ERROR_CODES ret = CHECK_CHANNEL_NAME_ERROR_CODES.OK;
        // A null or empty path, or a null last element, gives NAME_FORMAT. Only the last element
        // is checked against CHANNEL_NAME_PATTERN.
        if (path != null && path.length > 0 && path[path.length - 1] != null) {
            if (CHANNEL_NAME_PATTERN.matcher(path[path.length - 1]).matches()) {
                for (IDataSourceHandler dsh : dshc.getDataSourceHandlers()) {
                    // If any handler reports the name as reserved, the result is a conflict. In
                    // that case no conflicted channel or group is set.
                    if (!dsh.getDataSourceConfigurationHandler().checkChannelNameReserved(path[path.length - 1])) {
                        ret = CHECK_CHANNEL_NAME_ERROR_CODES.NAME_CONFLICT;
                        break;
                    }
                }
                // The scan for path conflicts runs only when both ds and mcd are given, and only
                // covers managed channels of that same data source.
                if (ret == CHECK_CHANNEL_NAME_ERROR_CODES.OK && ds != null && mcd != null) {
                    Iterator iterator = mcd.getChannelGroups().iterator();
                    while (iterator.hasNext()) {
                        ChannelGroup chg = (ChannelGroup) iterator.next();
                        List<ManagedChannel> mcChannels = chg.getManagedChannels(ds);
                        if (mcChannels != null) {
                            Iterator channelIterator = mcChannels.iterator();
                            while (channelIterator.hasNext()) {
                                ManagedChannel mc = (ManagedChannel) channelIterator.next();
                                String[] mcPath = mc.getPath();
                                // A conflict needs an element-wise match of the whole path. A
                                // channel checked against its own unchanged path therefore reports
                                // NAME_CONFLICT.
                                if (path.length == mcPath.length) {
                                    boolean pathEquals = true;
                                    for (int i = 0; i < path.length; i++) {
                                        if (!path[i].equals(mcPath[i])) {
                                            pathEquals = false;
                                            break;
                                        }
                                    }
                                    if (pathEquals) {
                                        ret = CHECK_CHANNEL_NAME_ERROR_CODES.NAME_CONFLICT;
                                        result.setConflictedManagedChannel(mc);
                                        result.setConflictedChannelGroup(chg);
                                    }
                                }
                                if (ret != CHECK_CHANNEL_NAME_ERROR_CODES.OK) {
                                    break;
                                }
                            }
                        }
                        if (ret != CHECK_CHANNEL_NAME_ERROR_CODES.OK) {
                            break;
                        }
                    }
                }
            } else {
                ret = CHECK_CHANNEL_NAME_ERROR_CODES.NAME_FORMAT;
            }
        } else {
            ret = CHECK_CHANNEL_NAME_ERROR_CODES.NAME_FORMAT;
        }
        result.setCheckChannelNameErrorCodes(ret);
        return result;
    }

    /**
     * Renames channel to {@code newPath}.
     * @param dsChannel Data source channel
     * @param newPath new path
     * @param mcd data configuration data
     * @param mcc main controller
     * @return result of the renaming
     */
    public ChannelHandlerRenameResult renameChannel(IDSChannel dsChannel, String[] newPath, MeasurementConfigurationData mcd, MeasurementConfigurationController mcc) {
        DataSourceHandlerContainer dshc = mcc.getDataSourceHandlerContainer();
        ChannelHandlerRenameResult ret = new ChannelHandlerRenameResult();
        ret.state = ChannelHandlerRenameResult.STATE.OK;
        ExpressionCheckResult result = checkChannelName(dsChannel.getDataSource(), newPath, dshc, mcd);
        CHECK_CHANNEL_NAME_ERROR_CODES checkChannelNameRet = result.getCheckChannelNameErrorCodes();
        if (checkChannelNameRet == CHECK_CHANNEL_NAME_ERROR_CODES.OK) {
            // The old path is read before the handler renames the channel, so that dependents in
            // every data source can be told what it was.
            String[] oldPath = dsChannel.getPath();
            // The state stays OK even when the handler declines the rename, in which case nothing
            // is applied.
            if (dshc.getDataSourceHandler(dsChannel.getDataSource().getClass()).getChannelHandler().renameChannel(dsChannel, newPath)) {
                for (IDataSource ds : mcd.getDataSources()) {
                    dshc.getDataSourceHandler(ds.getClass()).getChannelHandler().applyChannelRename(mcd, mcc, dsChannel, oldPath, ds);
                }
            }
        } else if (checkChannelNameRet == CHECK_CHANNEL_NAME_ERROR_CODES.NAME_FORMAT) {
            ret.state = ChannelHandlerRenameResult.STATE.ERROR_NAME_FORMAT;
        } else if (checkChannelNameRet == CHECK_CHANNEL_NAME_ERROR_CODES.NAME_CONFLICT) {
            ret.state = ChannelHandlerRenameResult.STATE.ERROR_NAME_CONFLICT;
        }
        return ret;
    }

    /**
     * Join channel path with separators.
     * @param path array of path elements
     * @return path as string
     */
    public static String getPathAsString(String[] path) {
        // For example, {"eng", "rpm"} gives "eng.rpm".
        return String.join(PATH_SEPARATOR, path);
    }

    /**
     * Join channel path with separators to be part of an expression.
     * @param path array of path elements
     * @return path as string for expression
     */
    public static String getPathAsStringInExpression(String[] path) {
        if (path == null) {
            return null;
        }
        // A single element is left bare, while longer paths are quoted. For example, {"eng",
        // "rpm"} gives "\"eng.rpm\"" and {"rpm"} gives "rpm".
        if (path.length <= 1) {
            return getPathAsString(path);
        } else {
            return "\"" + getPathAsString(path) + "\"";
        }
    }

    /**
     * Modifies channel name to be a valid channel name
     * replacing all invalid symbols with an underscore.
     *
     * @param originalName original name
     * @return channel name with valid format
     */
    public String createValidChannelName(String originalName) {
        // Each invalid character becomes one underscore, so "a b-c" gives "a_b_c". Without
        // UNICODE_CHARACTER_CLASS, \w here covers only ASCII word characters. A leading digit is
        // left unchanged, so "1 a" becomes "1_a".
        return originalName.replaceAll(INVALID_CHANNEL_NAME_CHARS, "_");
    }

    /**
     * Decides whether a channel name correspond to the pattern {@link #CHANNEL_NAME_PATTERN}.
     * @param channelName channel name
     * @return true if valid, false otherwise.
     */
    public boolean isChannelNameValid(String channelName) {
        // null is never valid.
        return channelName != null && CHANNEL_NAME_PATTERN.matcher(channelName).matches();
    }

}
