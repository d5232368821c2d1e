/*
 * Keeps the channel assignments of a dialog trigger channel consistent when channels are assigned
 * by hand, removed, or changed by the trigger's own condition. Each public change first copies the
 * trigger's current assignment list, then edits only the manual assignments, then rebuilds the
 * full set in collectAndUpdateAssignments. That set is the manual assignments, those the trigger's
 * used channels require, and the channels the manual ones depend on. Finally
 * selectionUpdateForAssignments reselects the trigger for measurement, rolls back to the copy when
 * that fails, and updates the display configuration. Adding channels checks a limit on distinct
 * data source channels before anything on the trigger is changed.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Assignment;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds no fields; every method works only on the objects passed in.
 */
public class AssignmentHandler {

    /**
     * Counts only DlgTriggerChannel entries of channelsToBeAdded; any other entry is ignored here.
     */
    public void checkAssignmentLimit( ChannelGroup chg, ProjectDataSource pds,
            List<IDSChannel> channelsToBeAdded ) throws MeasurementException {
        checkAssignmentLimit( chg, pds, channelsToBeAdded, false );
    }

    /**
     * With countOthers, entries that are not DlgTriggerChannel (channels being assigned by hand)
     * count as data source channels themselves.
     */
    private void checkAssignmentLimit( ChannelGroup chg, ProjectDataSource pds,
            List<IDSChannel> channelsToBeAdded, boolean countOthers ) throws MeasurementException {
        // The set makes a data source channel assigned to several triggers count once, e.g.
        // selected triggers with {A,B} and {B,C} plus a hand-assigned D (countOthers true) give
        // {A,B,C,D}, size 4.
        List<ManagedChannel> managedChannelList = chg.getManagedChannels( pds );
        Set<IDSChannel> dsChannels = new HashSet<>();
        // A null list means no managed channels are counted for this data source, so only
        // channelsToBeAdded contribute.
        if ( managedChannelList != null ) {
            for ( ManagedChannel manCh : managedChannelList ) {
                // Unselected managed channels do not count toward the limit.
                if ( manCh.isSelected() ) {
                    if ( manCh.getChannel() instanceof DlgTriggerChannel ) {
                        dsChannels.addAll( ((DlgTriggerChannel) manCh.getChannel() ).getAssignedDSChannels() );
                    }
                }
            }
        }
        for ( IDSChannel ch : channelsToBeAdded ) {
            if ( ch instanceof DlgTriggerChannel ) {
                dsChannels.addAll( ((DlgTriggerChannel) ch ).getAssignedDSChannels() );
            }
            else if ( countOthers ) {
                dsChannels.add( ch );
            }
        }
        // Strictly greater, so exactly MAX_ASSIGNED_CHANNEL distinct channels is still allowed.
        if ( dsChannels.size() > DlgTriggerChannel.MAX_ASSIGNED_CHANNEL ) {
            throw new MeasurementException(
                    KBResourceBundle.getBundle( "com/dradara/esra/ESRAMeasurementResourceBundle" ).getString(
                            "Too_many_channels_are_assigned" ) );
        }
    }

    /**
     * Wraps the single channel in a set and delegates, so both overloads behave the same.
     */
    public void addManualAssignment( MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc, ChannelGroup chg, DlgTriggerChannel triggerChannel,
            ManagedChannel mch ) throws MeasurementException {
        Set<ManagedChannel> mchList = new HashSet<>();
        mchList.add( mch );
        addManualAssignment( mcd, mcc, chg, triggerChannel, mchList );
    }

    public void addManualAssignment( MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc, ChannelGroup chg, DlgTriggerChannel triggerChannel,
            Set<ManagedChannel> mchList ) throws MeasurementException {
        // save original assignment list
        ArrayList<Assignment> oldAssignments = new ArrayList<Assignment>( triggerChannel.getChannelAssignments() );
        //check limit
        List<ProjectDataSource> pdsList = chg.getDataSources( ProjectDataSource.class );
        // Only the first project data source of the group is checked; with none, no limit is
        // applied at all.
        if ( pdsList != null && !pdsList.isEmpty() ) {
            List<IDSChannel> dsChannelList = new ArrayList<>();
            for ( ManagedChannel manCh : mchList ) {
                dsChannelList.add( manCh.getChannel() );
            }
            // true makes each ordinary channel being assigned by hand count as one data source
            // channel itself.
            checkAssignmentLimit( chg, pdsList.get( 0 ), dsChannelList, true );
        }
        for ( ManagedChannel mch : mchList ) {
            // Re-read on every pass because setAssignments below replaced the trigger's list;
            // getManualAssignments returns a fresh set each call.
            Set<Assignment> assignments = getManualAssignments( triggerChannel );
            // check if already assigned manually
            Assignment s = getAssignmentforManagedChannel( assignments, mch );
            // Matching is by underlying channel, so a channel already assigned by hand gets no
            // second assignment.
            if ( s == null ) {
                Assignment a = new Assignment( mch );
                a.setAssignedByHand( true );
                assignments.add( a );
                // For the moment the trigger holds only its manual assignments; condition and
                // dependent ones are rebuilt by the call below the loop.
                triggerChannel.setAssignments( assignments );
            }
        }
        // Must run before the selection update, which compares the rebuilt list with
        // oldAssignments.
        collectAndUpdateAssignments( mcd, mcc, chg, triggerChannel );
        //if the new assignment starts new actual data selection, 
        //selection for the trigger ed channel and virtual managed channels have to be modified to.  
        selectionUpdateForAssignments( mcd, mcc, chg, triggerChannel, oldAssignments, true );
    }

    /**
     * Wraps the single channel in a set and delegates.
     */
    public void removeAssignment( MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc, ChannelGroup chg, DlgTriggerChannel triggerChannel,
            ManagedChannel assignedManCh ) {
        Set<ManagedChannel> mchList = new HashSet<>();
        mchList.add( assignedManCh );
        removeAssignment( mcd, mcc, chg, triggerChannel, mchList );
    }

    public void removeAssignment( MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc, ChannelGroup chg, DlgTriggerChannel triggerChannel,
            Set<ManagedChannel> assignedManChSet ) {
        // save original assignment list
        ArrayList<Assignment> oldAssignments = new ArrayList<Assignment>( triggerChannel.getChannelAssignments() );

        for ( ManagedChannel assignedManCh : assignedManChSet ) {

            // Searches all assignments, not only manual ones; a removed assignment made by
            // condition comes back on the rebuild below if the trigger still uses its channel.
            Set<Assignment> assignmentSet = new HashSet<>();
            assignmentSet.addAll( triggerChannel.getChannelAssignments() );
            Assignment assignment = getAssignmentforManagedChannel( assignmentSet, assignedManCh );
            if ( assignment != null ) {
                ManagedChannel mch = assignment.getAssignedChannel();
                Set<Assignment> assignments = getManualAssignments( triggerChannel );
                Set<Assignment> remainingAssignments = new HashSet<>();

                for ( Assignment a : assignments ) {
                    // the removed assignment itself is dropped
                    if ( a == assignment ) {
                        continue;
                    }
                    // check if it is a virtual channel of this assignment
                    Set<ManagedChannel> chList = mcc.getChannelHandler().getUsedChannels( mcd, mcc, chg,
                            a.getAssignedChannel(), mcc.getDataSourceHandlerContainer() );
                    // A manual assignment whose channel uses the removed channel is dropped too,
                    // e.g. removing A also drops a manual B whose used channels include A.
                    if ( chList.contains( mch ) ) {
                        // virtual channel, remove it
                        continue;
                    }
                    remainingAssignments.add( a );
                }
                // Only surviving manual assignments are set; everything else is rebuilt after the
                // loop.
                triggerChannel.setAssignments( remainingAssignments );
            }
        }
        collectAndUpdateAssignments( mcd, mcc, chg, triggerChannel );
        // update selection of channels
        try {
            // Passes checkChannels false; a failed reselection is only printed, so removal never
            // throws to the caller.
            selectionUpdateForAssignments( mcd, mcc, chg, triggerChannel, oldAssignments, false );
        }
        catch (MeasurementException ex) {
            ex.printStackTrace();
        }
    }

    // returns the manually added assignments
    private Set<Assignment> getManualAssignments( DlgTriggerChannel triggerChannel ) {
        // Builds a new set each call, so callers may add to or remove from it without touching the
        // trigger's list until they call setAssignments.
        return triggerChannel.getChannelAssignments().stream().filter( t -> t.isAssignedByHand() ).collect(
                Collectors.toSet() );
    }

    /**
     * Compares the underlying channels with equals rather than the ManagedChannel objects; returns
     * the first match found, or null when none matches.
     */
    private Assignment getAssignmentforManagedChannel( Set<Assignment> assignments, ManagedChannel dsCh ) {
        Assignment ret = null;
        for ( Assignment assignment : assignments ) {
            if ( assignment.getAssignedChannel().getChannel().equals( dsCh.getChannel() ) ) {
                ret = assignment;
                break;
            }
        }
        return ret;
    }

    /**
     * Entry point when the trigger's assignments must be recomputed without a manual add or
     * remove; checkChannels is passed through to channel selection.
     */
    public void updateAssignmentChange( MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc, ChannelGroup chg, DlgTriggerChannel tCh,
            boolean checkChannels ) throws MeasurementException {
        // save original assignment
        ArrayList<Assignment> oldAssignments = new ArrayList<Assignment>( tCh.getChannelAssignments() );
        collectAndUpdateAssignments( mcd, mcc, chg, tCh );

        selectionUpdateForAssignments( mcd, mcc, chg, tCh, oldAssignments, checkChannels );

    }

    private void selectionUpdateForAssignments( MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc, ChannelGroup chg, DlgTriggerChannel tCh,
            List<Assignment> oldAssignments, boolean checkChannels ) throws MeasurementException {
        // The trigger's managed channel in this group; isSelected is called on it below, so it
        // must exist.
        ManagedChannel triggerManCh = mcc.getChannelHandler().findManagedChannel( mcc, chg, tCh );
        Set<ManagedChannel> oldAssigned = oldAssignments.stream().map( a -> a.getAssignedChannel() ).collect(
                Collectors.toSet() );
        // Evaluated before reselecting: true when the rebuild added an assignment by condition
        // whose channel was not in the saved list.
        boolean hasNewAssignedByCondition = tCh.getChannelAssignments().stream().anyMatch(
                a -> a.isAssignedByCondition() && !oldAssigned.contains( a.getAssignedChannel() ) );
        try {
            // Only a selected trigger is reselected, by deselecting and selecting it again; an
            // unselected trigger only gets the display update.
            if ( triggerManCh.isSelected() ) {
                Set<ManagedChannel> hs = new HashSet<>();
                hs.add( triggerManCh );

                mcc.getChannelHandler().deselectChannelsForMeasurement( mcd, mcc, chg, hs );
                mcc.getChannelHandler().selectChannelsForMeasurement( mcd, chg, hs, mcc, true, checkChannels );
            }
        }
        catch (MeasurementException ex) {
            // Rollback happens only when no new condition assignment appeared; otherwise the
            // exception is rethrown with the new assignments left in place.
            if ( !hasNewAssignedByCondition ) {
                // restore the original assignments and selection
                tCh.setAssignments( oldAssignments );
                // Recursion with the restored list as both current and old reselects the trigger
                // with its original assignments.
                selectionUpdateForAssignments( mcd, mcc, chg, tCh, new ArrayList<>( tCh.getChannelAssignments() ),
                        checkChannels );
                Set<ManagedChannel> hs = new HashSet<>();
                hs.add( triggerManCh );
                // Selects the trigger again after restoring, then the original exception is
                // rethrown.
                mcc.getChannelHandler().selectChannelsForMeasurement( mcd, chg, hs, mcc, true, checkChannels );
            }
            throw ex;
        }

        ( (DlgDisplayConfigurationHandler) mcc.getDisplayConfigurationHandler() ).updateAssignments( mcd,
                (DlgDisplayConfiguration) mcd.getDisplayConfiguration(), tCh, oldAssignments );
    }

    private void collectAndUpdateAssignments( MeasurementConfigurationData mcd,
            MeasurementConfigurationController mcc, ChannelGroup chg, DlgTriggerChannel triggerChannel ) {

        // Manual assignments are the base; every other assignment is recreated on each call, so
        // one no longer required disappears.
        Set<Assignment> manualAssignments = getManualAssignments( triggerChannel );
        Set<Assignment> assignments = new HashSet<>( manualAssignments );
        // set assignedByCondition = false for all assignment.
        assignments.forEach( a -> a.setAssignedByCondition( false ) );
        // add assignments required by condition
        triggerChannel.getUsedChannels().stream().forEach( t -> {
            // Assumes every used channel of the trigger is a ManagedChannel; any other type fails
            // this cast.
            ManagedChannel mch = (ManagedChannel) t;
            Assignment dependentAssignment = getAssignmentforManagedChannel( assignments, mch );
            // An existing manual assignment for the same channel is reused and flagged by
            // condition, so one assignment can be both manual and by condition.
            if ( dependentAssignment == null ) {
                dependentAssignment = new Assignment( mch );
                assignments.add( dependentAssignment );
            }
            dependentAssignment.setAssignedByCondition( true );
        } );

        // for manual assignments add required virtual channles
        for ( Assignment t : manualAssignments ) {
            // Channels used by each manually assigned channel are added unflagged unless an
            // assignment for them already exists.
            for ( ManagedChannel mch : mcc.getChannelHandler().getUsedChannels( mcd, mcc, chg,
                    t.getAssignedChannel(), mcc.getDataSourceHandlerContainer() ) ) {
                Assignment dependentAssignment = getAssignmentforManagedChannel( assignments, mch );
                if ( dependentAssignment == null ) {
                    dependentAssignment = new Assignment( mch );
                    assignments.add( dependentAssignment );
                }
            }
        }
        // Replaces the trigger's list with the rebuilt set, so the order of assignments follows
        // the HashSet.
        triggerChannel.setAssignments( assignments );
    }

    /**
     * Does nothing for a null data source or null trigger list, and skips triggers whose
     * assignment list is empty.
     */
    public void updateChannelInTriggers( ProjectDataSource pds, MeasurementContainer mc ) {
        if ( pds != null ) {
            if ( pds.getDlgTriggerChannels() != null ) {
                for ( DlgTriggerChannel dlgTriggerChannel : pds.getDlgTriggerChannels() ) {
                    if ( !dlgTriggerChannel.getChannelAssignments().isEmpty() ) {
                        // replace the assignment list with a copy of itself
                        ArrayList<Assignment> clonedAssignmentList = new ArrayList<>(
                                dlgTriggerChannel.getChannelAssignments() );
                        // The trigger receives a new list object with the same assignments in the
                        // same order.
                        dlgTriggerChannel.setAssignments( clonedAssignmentList );
                    }
                }
            }
        }
    }
}
