package com.dradara.esra.handlers;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceChannelHandler;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.AssignmentHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IChangeCommand;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link ChannelHandler} implementation specific for DLG measurement configurator.
 */
public class DlgChannelHandler extends ChannelHandler {

    /**
     * This handler doesn't register measured channels in the temporary change store
     * but as a measurement channel selection change.
     */
    public MeasuredChannel addMeasuredChannel(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
                                              Connection conn, IDSChannel ch, boolean byHand) {
        MeasuredChannel mc = new MeasuredChannel(ch, conn);
        // The measured channel takes the data source channel's id, so an add and a later remove of
        // the same channel carry matching ids.
        mc.setId(ch.getId());
        // Recorded as a selection change with true for selected. The returned object is new on
        // every call, not one held by the configuration.
        addSelectionChange(mcd, mc, true);
        return mc;
    }

    /**
     * This handler doesn't register measured channels in the temporary change store
     * but as a measurement channel selection change.
     */
    public MeasuredChannel removeMeasuredChannel(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
                                                 Connection conn, IDSChannel ch) {
        MeasuredChannel mc = new MeasuredChannel(ch, conn);
        mc.setId(ch.getId());
        // False marks a deselection. As with adding, a fresh measured channel is built each time.
        addSelectionChange(mcd, mc, false);
        return mc;
    }

    /**
     * Before the managed channel removal checks whether the chanel group contains
     * a project data source and removes the managed channel from all of its output
     * trigger assignments.
     */
    @Override
    public boolean removeChannelFromManagedChannels(MeasurementConfigurationData mcd, ChannelGroup chg,
            ManagedChannel channel, MeasurementConfigurationController mcc) {
        List<ProjectDataSource> pdList = chg.getDataSources(ProjectDataSource.class);
        // Trigger and display clean-up runs only when the group holds exactly one project data
        // source. With none or several, only the base removal runs.
        if (pdList != null && pdList.size() == 1) {
            for (DlgTriggerChannel trigger : pdList.get(0).getDlgTriggerChannels()) {
                // This runs before the base removal below, so the channel is still managed while
                // its trigger assignments and display entries are cleared.
                new AssignmentHandler().removeAssignment(mcd, mcc, chg, trigger, channel);
            }
            // The cast requires the controller's display handler to be a
            // DlgDisplayConfigurationHandler. Any other type throws ClassCastException.
            DlgDisplayConfigurationHandler dch = (DlgDisplayConfigurationHandler) mcc.getDisplayConfigurationHandler();
            dch.removeChannelFromDisplay(mcd, channel.getChannel());
        }
        return super.removeChannelFromManagedChannels(mcd, chg, channel, mcc);
    }

    /**
     * Applies the channel type change to the changed channel and its dependent
     * channels. Each dependent channel is asked whether it accepts the change;
     * channels that don't are deselected for measurement.
     */
    public void applyChannelTypeChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
            IDSChannel dsChannel, int oldType) {
        // find the managed channel in which's data source the changed
        // channel is
        HashMap<ManagedChannel, ChannelGroup> mcSet = new HashMap<>();
        List<ManagedChannel> changedChannels = new ArrayList<>();
        // Each group can hold a managed channel for dsChannel. Only those whose own channel id
        // equals dsChannel's id are counted as directly changed.
        for (ChannelGroup cg : mcd.getChannelGroups()) {
            ManagedChannel mc = findManagedChannel(mcc, cg, dsChannel);
            if (mc != null) {
                mcSet.put(mc, cg);
                if (mc.getChannel().getId() == dsChannel.getId()) {
                    changedChannels.add(mc);
                }
            }
        }
        // Each round takes the current level of channels, asks their users to accept the change,
        // and collects the accepting users as the next level. It ends when a round collects none.
        while (!mcSet.isEmpty()) {
            Iterator<Map.Entry<ManagedChannel, ChannelGroup>> mcSetI = mcSet.entrySet().iterator();
            HashMap<ManagedChannel, ChannelGroup> newMcSet = new HashMap<>();
            while (mcSetI.hasNext()) {
                ManagedChannel mc;
                Map.Entry<ManagedChannel, ChannelGroup> mcChg = mcSetI.next();
                mc = mcChg.getKey();

                // check if any derived channels carries this
                Set<ManagedChannel> channels = new HashSet<>();
                channels.add(mc);

                // super implementation uses the getUsers to find the derived channels.
                // the problem is that this will not find the expression like channels, so
                // a custom implementation is required where the "recursion" may be broken
                Set<ManagedChannel> users = getUsers(mcd, channels, true,
                    (ch) -> getUsedChannels(mcd, mcc, mcChg.getValue(), ch, mcc.getDataSourceHandlerContainer()));
                for (ManagedChannel userMC : users) {
                    // Acceptance is decided by the user's own data source handler, looked up by
                    // the class of the user's data source.
                    if (mcc.getDataSourceHandlerContainer()
                            .getDataSourceHandler(userMC.getDataSource().getClass()).getChannelHandler()
                            .applyDependentChannelTypeChange(mcd, mcc, mcChg.getValue(), userMC)) {
                        newMcSet.put(userMC, mcChg.getValue());
                        changedChannels.add(userMC);
                    }
                    else {
                        // A user that rejects the change is deselected and not put into the next
                        // level, so its own users are not visited from here.
                        deselectChannelForMeasurement(mcd, mcChg.getValue(), userMC, mcc);
                    }
                }
            }
            mcSet.clear();
            mcSet.putAll(newMcSet);
        }

        // apply the channel type change and register the channel changes to the
        // Channel change container
        for (ManagedChannel mc : changedChannels) {
            mcc.getDisplayConfigurationHandler().applyChannelChangeType(mcd, mc.getChannel(), oldType);
            // Uses the first connection. An empty connection list throws
            // IndexOutOfBoundsException.
            MeasuredChannel measCh = new MeasuredChannel(mc.getChannel(), mcd.getConnections().get(0));
            mcd.getChannelChangeContainer().addChange(CHANNEL_PROPERTY_CHANGE_KEY, measCh);
        }

    }

    /**
     * Informs the handler that the transformation parameters of a
     * {@link TransformedDSChannel} have changed.
     * 
     * @param mcd the measurement configuration data
     * @param mcc controller
     * @param channel  the affected channel
     * @param r command to be executed to carry out the transformation change
     */
    public void applyTransformationChange(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc,
            TransformedDSChannel channel, IChangeCommand r) {

        // Old type and parameters are captured before r runs, because r changes the channel in
        // place. With the transform off, factor 1.0 and offset 0.0 are assumed. For example,
        // switching off a transform with factor 2.5 compares 2.5 with 1.0 and counts as a change.
        int oldType = determineType(channel);
        double oldFactor = channel.isTransform() ? channel.getFactor() : 1.0;
        double oldOffset = channel.isTransform() ? channel.getOffset() : 0.0;
        r.execute();
        double newFactor = channel.isTransform() ? channel.getFactor() : 1.0;
        double newOffset = channel.isTransform() ? channel.getOffset() : 0.0;
        int newType = determineType(channel);
        // The new type is stored before propagation, so dependents see it when asked to accept.
        channel.setChannelType(newType);
        // Propagation runs even when the type is unchanged.
        applyChannelTypeChange(mcd, mcc, channel, oldType);

        // register the change if the type or the transformation parameters changed
        if ((newType != oldType || oldFactor != newFactor || oldOffset != newOffset) && mcd.getChannelChangeContainer() != null) {
            applyChannelChange(mcc, mcd, channel);
        }

        // triggers must be modified!
        ((ProjectDataSourceChannelHandler) mcc.getDataSourceHandlerContainer()
                .getDataSourceHandler(ProjectDataSource.class).getChannelHandler()).markTriggersForRebuild(mcd);
    }

    /**
     * {@inheritDoc}
     * <p>This implementation will not iterate on the measurement connections but
     * will always use the first one (which is supposed to be virtual)</p>
     */
    @Override
    public List<MeasuredChannel> collectMeasuredChannels(MeasurementConfigurationData mcd) {
        // An empty connection list throws IndexOutOfBoundsException here. Only selected managed
        // channels are collected, each taking its channel's id.
        Connection conn = mcd.getConnections().get(0); // Assume only one Virtual connection! 
        List<MeasuredChannel> measuredChannels = new ArrayList<>();
        for (ChannelGroup chg : mcd.getChannelGroups()) {
            for (IDataSource ds : chg.getDataSources()) {
                for (ManagedChannel mch : chg.getManagedChannels(ds)) {
                    if (mch.isSelected()) {
                        MeasuredChannel mc = new MeasuredChannel(mch.getChannel(), conn);
                        mc.setId(mch.getChannel().getId());
                        measuredChannels.add(mc);
                    }
                }
            }
        }
        return measuredChannels;
    }

    /**
     * Removes all managed channels which are neither the given trigger nor
     * assigned to it from the measurement container, together with the other
     * trigger and expression channels. Also removes the windows of the other
     * triggers from the display configuration.
     * @param mc the measurement container
     * @param onlyTrigger The trigger which the assignments will be kept
     */
    public void removeOtherTriggers(MeasurementContainer mc, DlgTriggerChannel onlyTrigger) {
        // Non-trigger channels are kept only when assigned to onlyTrigger. Every trigger other
        // than onlyTrigger is removed.
        Set<ManagedChannel> assignedMChSet = onlyTrigger.getAssignedChannels();
        Set<ManagedChannel> mChToRemove = new HashSet<ManagedChannel>(); 
        MeasurementConfigurationData mcd = mc.getMcd();
        for (ChannelGroup chg : mcd.getChannelGroups()) {
            mChToRemove.clear();
            for (IDataSource ds : chg.getDataSources()) {
                for (ManagedChannel mCh : chg.getManagedChannels(ds)) {
                    IDSChannel dsCh = mCh.getChannel();
                    // The continue keeps triggers out of the assignment check, so onlyTrigger
                    // survives even though it is not assigned to itself.
                    if (dsCh instanceof DlgTriggerChannel) {
                        if (dsCh != onlyTrigger) {
                            mChToRemove.add(mCh);
                        }
                        continue;
                    }
                    if (!assignedMChSet.contains(mCh)) {
                        mChToRemove.add(mCh);
                    }
                }
            }
            for (ManagedChannel mCh : mChToRemove) {
                // The managed channel is removed first. Then the channel itself is dropped from
                // its data source's list.
                mc.getProperties().getMcc().getChannelHandler().removeChannelFromManagedChannels(mcd, chg, mCh, mc.getProperties().getMcc());
                IDSChannel dsCh = mCh.getChannel();
                if (dsCh instanceof DlgTriggerChannel) {
                    ((ProjectDataSource) dsCh.getDataSource()).getDlgTriggerChannels().
                    remove((DlgTriggerChannel) dsCh);
                    continue;
                }
                if (dsCh instanceof ExpressionChannel) {
                    ((ExpressionDataSource) dsCh.getDataSource()).getChannels(chg).
                    remove((ExpressionChannel) dsCh);
                }
            }
        }
        DlgDisplayConfiguration dc = (DlgDisplayConfiguration) mcd.getDisplayConfiguration();
        List<MeasurementWindow> windowsToRemove = new ArrayList<MeasurementWindow>();
        // remove all trigger windows, except for the onlyTrigger
        // which we want to keep
        for (Map.Entry<DlgTriggerChannel, List<MeasurementWindow>> e: dc.getTriggerWindows().entrySet()) {
            if (e.getKey() != onlyTrigger) {
                windowsToRemove.addAll(e.getValue());
            }
        }
        for (MeasurementWindow w: windowsToRemove) {
            dc.removeWindow(w);
        }
    }

}
