/*
 * Reconciles the measurement channel selection with the configuration snapshot taken when the
 * updater is built. The constructor stores the transmitter's configuration at that moment.
 * validate compares its plain channels with those of the configuration the transmitter holds when
 * called, rewires the shared output stream and may ask before dropping measured data.
 * applyConfiguration does the same for expression and trigger channels, merges the display windows
 * on the event dispatch thread, refreshes action states and finally clears and drops the snapshot.
 * A progress dialog runs around each of these two public steps.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.MeasurementProgressDialog;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandlerFactory;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.esra.winst.dlg.visualization.ChannelInfo;
import com.dradara.esra.winst.dlg.visualization.ConfirmDialog;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanels;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.esra.winst.dlg.visualization.Range;
import com.dradara.esra.winst.dlg.visualization.TextualNote;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.SimpleProgressAdaptor;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class ChannelSelectionUpdater {
    /**
     * Snapshot of the transmitter's configuration taken in the constructor; every comparison
     * treats it as the old state, and applyConfiguration clears it and sets it to null.
     */
    protected MeasurementConfiguration configuration;

    /**
     * True for a first-time build: validate then initializes the current configuration instead of
     * taking over the snapshot's output stream, no confirmation for dropped channels is asked, and
     * reconcileChannels resets each window's time range. applyConfiguration sets it back to false.
     */
    protected boolean initialUpdate;
    /**
     * Parented to the channel selection panel's dialog; each public step starts it and stops it in
     * a finally block, and confirmSaveChanges shows its question over it.
     */
    protected MeasurementProgressDialog progressDialog;

    public ChannelSelectionUpdater(boolean initialUpdate, ChannelSelectionPanel tree){
        this.initialUpdate = initialUpdate;
        // Read before any change is applied, so this is the state the later comparisons start
        // from.
        configuration = MeasurementTransmitter.getInstance().getConfiguration();

        progressDialog = new MeasurementProgressDialog(tree.getDialog());
        progressDialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Updating_measurement_configuration."));

    }

    public ChannelSelectionUpdater(ChannelSelectionPanel tree){
        this(false,tree);
    }

    /**
     * Validate given channel list
     * @return true if there is no error with the given channel list
     */
    public boolean validate(){

        // The try/finally stops the dialog on every exit, including the early false return and any
        // exception.
        progressDialog.start();

        try {

            progressDialog.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Updating_measurement_configuration."));
            progressDialog.startProgress();
            progressDialog.setPercent(0);

            // save the old list's scroll position if necessary.
            saveScrollPosition();
            progressDialog.setPercent(10);

            // Initialize the configuration on the initial update, otherwise take over the old output stream.
            if (initialUpdate) {
                // The first update initializes the current configuration; later updates hand it
                // the snapshot's output stream, so the remove and add calls in applyChannelChanges
                // work on the stream the old channels were registered with.
                MeasurementTransmitter.getInstance().getConfiguration().initialize();
                }
            else{
                MeasurementTransmitter.getInstance().getConfiguration().setMeasuredDataOutputStream(configuration.getMeasuredDataOutputStream());
            }
            progressDialog.setPercent(20);

            // get selected channels from the old and the new list
            Vector oldChannels = collectChannels(configuration);
            // Each collected vector holds plain channels at index 0 and expression and trigger
            // channels at index 1; only index 0 is handled here.
            Vector currentChannels = collectChannels(MeasurementTransmitter.getInstance().getConfiguration());

            // apply the changes to the selected channels
            if (!applyChannelChanges((Vector) currentChannels.get(0), (Vector) oldChannels.get(0))){
                // False means confirmSaveChanges gave no approval; applyChannelChanges returns
                // before touching the stream, so nothing has been changed.
                progressDialog.setPercent(100);
                return false;
            }

            progressDialog.setPercent(100);
            progressDialog.setComplete();
        } finally {
            progressDialog.stop();
        }
        return true;
    }

   /**
    * Update diplay windows
    */
    public void applyConfiguration(){

        progressDialog.start();

        try {
            progressDialog.startProgress();
            progressDialog.setPercent(0);

            Vector oldChannels = collectChannels(configuration);
            Vector currentChannels = collectChannels(MeasurementTransmitter.getInstance().getConfiguration());
            // Index 1 holds the expression and trigger channels, which validate left alone; the
            // vectors are rebuilt because the refresh edits them in place.
            refreshExpressionChannels((Vector) currentChannels.get(1),(Vector) oldChannels.get(1));

            progressDialog.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Updating_measurement_configuration."));

            // Display panels are built and changed on the event dispatch thread. invokeAndWait
            // blocks until that is done, and because it throws an Error when called on that
            // thread, applyConfiguration has to be called from another thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    updateDisplayWindows();
                }
            });
            // Runs after the windows are merged because the New Display Window state depends on
            // their count. If invokeAndWait throws, this step and the snapshot clearing are
            // skipped and only the dialog is stopped.
            updateActions();

            // set the configuration to null
            if (configuration != null) {
                try {
                    // Any error while clearing is swallowed, so the snapshot is still dropped and
                    // the initial-update mode still ends.
                    configuration.clear();
                }catch (Throwable t) {}
            }
            configuration = null;
            initialUpdate = false;

        } catch (InterruptedException ex) {
        } catch (InvocationTargetException ex) {
        } finally {
            progressDialog.stop();
        }
    }

    /**
     * Update enabled state properties of the action registerd in the action registry.
     */
    protected void updateActions(){
        // Only this lookup is null-checked; Start and Stop are used directly, and Stop must be
        // registered as a MeasurementAction for the cast below.
        if(ActionRegistry.getAction("New Display Window")!=null){
            //enable the action if there is at least one and less than four display windows, otherwise disable it.
            ActionRegistry.getAction("New Display Window").setEnabled(MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().size() > 0 && MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().size() < 4);
        }
        boolean hasSelectedChannels = MeasurementTransmitter.getInstance().getConfiguration().hasSelectedChannels();

        //enable the action if there is at least one selected channel, otherwise disable it.
        ActionRegistry.setActionEnabled("Start", hasSelectedChannels);
        ((MeasurementAction)ActionRegistry.getAction("Stop")).getChecker().setCause(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Not_started"));
        // Stop is always disabled here, and its checker gets the not-started text as the reason.
        ActionRegistry.setActionEnabled("Stop", false);
    }

    protected void saveScrollPosition(){
        // Stored on the current configuration's channelSelectionInfo, not on the snapshot, since
        // the snapshot is cleared at the end of applyConfiguration.
        MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo.scrollPanePosition = ChannelSelectionHelper.getPanel().panel.getVerticalScrollValue();
    }

  private void updateDisplayWindows(){
        // Must run first: it rebuilds the current configuration's window list from the merged
        // snapshot windows, and its result tells whether any channel is selected.
        boolean containsChannel = reconcileChannels();

        // No window left but channels selected: one window of type BOTH is created so the
        // selection has somewhere to be shown.
        if(MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().size() == 0 && containsChannel){
            DisplayWindowProperties pr = new DisplayWindowProperties(DisplayWindowProperties.nextWindowName(), DisplayWindowProperties.BOTH, DisplayWindowProperties.LOGICAL_MODE);
            MeasurementTransmitter.getInstance().getConfiguration().addDisplayWindowProperties(pr);
            DisplayWindowPanels.createPanel(pr);
        } else if (initialUpdate) {

            // Initial update: each window with at least one display gets a new panel, and windows
            // without displays are removed from the configuration.
            Vector<DisplayWindowProperties> v = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();

            int i=0;
            while (i < v.size()) {
                if (v.get(i).getDisplayProperties().size() != 0) {
                    DisplayWindowPanels.createPanel(v.get(i));
                    i++;
                } else{
                    // i is not advanced here; the loop relies on removeDisplayWindow taking the
                    // window out of v so that the next one moves into slot i.
                    MeasurementTransmitter.getInstance().getConfiguration().removeDisplayWindow(v.get(i));
                }

            }

            // If every window was removed as empty, the same fallback creates one BOTH window.
            if(MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().size() == 0 && containsChannel){
                DisplayWindowProperties pr = new DisplayWindowProperties(DisplayWindowProperties.nextWindowName(), DisplayWindowProperties.BOTH, DisplayWindowProperties.LOGICAL_MODE);
                MeasurementTransmitter.getInstance().getConfiguration().addDisplayWindowProperties(pr);
                DisplayWindowPanels.createPanel(pr);
            }
        } else {
        Vector<DisplayWindowProperties> v = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
            for(int i=0; i<v.size();){
                // createPanel or updateContent may change the list, so i advances only when its
                // size stayed the same. Example: with three windows, if handling window 1 removes
                // it, the size drops from 3 to 2 and the former window 2, now at index 1, is
                // handled next.
                int s = v.size();
                if(v.get(i).getPanel() == null){
                    DisplayWindowPanels.createPanel(v.get(i));
                } else {
                    v.get(i).getPanel().updateContent();
                }
                if(s == v.size()){
                    i++;
                }
            }

            if (v.size() == 0 && containsChannel) {
                DisplayWindowProperties pr = new DisplayWindowProperties(DisplayWindowProperties.nextWindowName(), DisplayWindowProperties.BOTH, DisplayWindowProperties.LOGICAL_MODE);
                MeasurementTransmitter.getInstance().getConfiguration().addDisplayWindowProperties(pr);
                DisplayWindowPanels.createPanel(pr);
            }
        }
    }

    /**
     * Merges the current configuration's display windows into the snapshot's windows, then copies
     * those back into the current configuration. Displays are paired by position: window i,
     * display j of the current list goes with window i, display j of the snapshot, so the snapshot
     * needs at least as many windows and displays in the same order. New channels go into existing
     * displays, then, if the snapshot has windows, into new displays in windows with fewer than
     * four, then into at most two new windows. Returns whether any analog or logical channel is
     * selected.
     */
    public boolean reconcileChannels(){
      MeasurementConfiguration currentConfiguration = MeasurementTransmitter.getInstance().getConfiguration();
      Vector<DisplayWindowProperties> currentDWP = currentConfiguration.getDisplayWindowProperties();
      Vector<DisplayWindowProperties> oldDWP = configuration.getDisplayWindowProperties();

      // Each flag is true while nothing of its kind waits to be placed; it turns false when a
      // newly selected channel of that kind is found and back to true once a display has taken it.
      boolean  newAnalogChannelsInserted = true, newLogicalChannelsInserted = true, triggerChannelsInserted = true;
      int visiblyChannelCount = 0;
      Vector channels = null;
      // Index 0 is the analog list and index 1 the logical list; data type 3 channels sit in both.
      Vector temp = splitChannelsByType(currentConfiguration);
      Vector analogChannels = (Vector)temp.get(0);
      Vector logicalChannels = (Vector)temp.get(1);
      temp = splitChannelsByType(configuration);
      Vector oldAnalogChannels = (Vector)temp.get(0);
      Vector oldLogicalChannels = (Vector)temp.get(1);
      int i = 0;

      Vector newlySelectedLogicalChannels = new Vector();
      Vector newlySelectedAnalogChannels = new Vector();
      Vector newlySelectedTriggerChannels = new Vector();

      for(i=0; i< analogChannels.size();i++){
          if(!oldAnalogChannels.contains(analogChannels.get(i))){
              // Type 3 channels are kept apart as new trigger channels so they join the visible
              // set of any new display built below.
              if(((Channel)analogChannels.get(i)).getDataType() == 3){
                  triggerChannelsInserted = false;
                  newlySelectedTriggerChannels.add(analogChannels.get(i));
              }else{
                  newAnalogChannelsInserted = false;
                  newlySelectedAnalogChannels.add(analogChannels.get(i));
              }
          }
      }

      for(i = 0; i<logicalChannels.size();i++){
          if(!oldLogicalChannels.contains(logicalChannels.get(i))){
              // Type 3 channels were already collected in the analog pass, so only the flag is set
              // here, which keeps the trigger list free of duplicates.
              if(((Channel)logicalChannels.get(i)).getDataType() == 3) {
                  triggerChannelsInserted=false;
              } else{
                  newLogicalChannelsInserted = false;
                  newlySelectedLogicalChannels.add(logicalChannels.get(i));
              }
          }
      }

      int j = 0;
      for(i=0; i< currentDWP.size(); i++){
          Vector<DisplayProperties> currentProperties2 = currentDWP.get(i).getDisplayProperties();
          // The snapshot display list is walked in step with the current one and shrunk with it,
          // so j advances only when a pair is kept.
          Vector<DisplayProperties> oldProperties2 = oldDWP.get(i).getDisplayProperties();
          for (j=0; j<currentProperties2.size(); ) {

              if(currentProperties2.get(j).isAnalog()){

                  // The display keeps its still-selected entries and gets every other selected
                  // analog channel appended, shown only while new analog or trigger channels are
                  // pending. Once one display has taken them the flags turn true, so later
                  // displays append them hidden. Example: a new channel X is shown in the first
                  // analog display with a visible entry and hidden in the rest.
                  newAnalogChannelsInserted = syncDisplayedChannels(currentProperties2.get(j).getChannels(),analogChannels,oldProperties2.get(j).getChannels(),(!newAnalogChannelsInserted || !triggerChannelsInserted)) || newAnalogChannelsInserted;

                  // The trigger flag follows the analog flag: once no analog channel is pending,
                  // trigger channels count as placed too.
                  triggerChannelsInserted = (newAnalogChannelsInserted ||  triggerChannelsInserted);
                  oldProperties2.get(j).setDefaultDisplayTransformer(oldProperties2.get(j).getDefaultDisplayTransformer());
                  oldProperties2.get(j).rebindTransformers();

                  // syncDisplayedChannels empties the list when no kept entry is visible, so such
                  // a display is removed from both lists even if it still held hidden selected
                  // channels.
                  if(oldProperties2.get(j).getChannels().size()==0){
                      currentProperties2.remove(j);
                      oldProperties2.remove(j);
                  } else {
                      j++;
                  }
              }
              else{
                  // Counted on the current display before syncing, for comparison with the rebuilt
                  // snapshot display.
                  int currentDisplayedChannel = countVisibleChannels(currentProperties2.get(j));
                  newLogicalChannelsInserted = syncDisplayedChannels(currentProperties2.get(j).getChannels(),logicalChannels,oldProperties2.get(j).getChannels(),(!newLogicalChannelsInserted || !triggerChannelsInserted)) || newLogicalChannelsInserted;
                  triggerChannelsInserted = (newLogicalChannelsInserted ||  triggerChannelsInserted);
                  oldProperties2.get(j).setDefaultDisplayTransformer(oldProperties2.get(j).getDefaultDisplayTransformer());
                  oldProperties2.get(j).rebindTransformers();
                  int newDisplayedChannel = countVisibleChannels(oldProperties2.get(j));

                  if(oldProperties2.get(j).getChannels().size()==0){
                      currentProperties2.remove(j);
                      oldProperties2.remove(j);
                  }else{
                      if(currentDisplayedChannel != newDisplayedChannel){
                          // A logical display's vertical range follows its count of visible
                          // non-trigger channels. Example: three visible channels, one deselected
                          // and none added visibly, gives 2 and a range from 0.0 to 2.0 on both
                          // displays.
                          oldProperties2.get(j).setVerticalRange(new Range(0.0,newDisplayedChannel));
                          currentProperties2.get(j).setVerticalRange(new Range(0.0,newDisplayedChannel));
                      }
                      j++;
                  }
              }

          }

      }
      DisplayProperties newProperties = null;
      i=0;
      if(oldDWP.size()!=0){
          // i stays on a window while it has room, so one window can receive both a new analog and
          // a new logical display; it moves on once the window holds four.
          while((!newAnalogChannelsInserted || !newLogicalChannelsInserted) && i < oldDWP.size()){
              if(oldDWP.get(i).getDisplayProperties().size()<4){

                  if(!newAnalogChannelsInserted){
                       // The new display lists every selected analog channel, type 3 included; the
                       // loop below hides all but the newly selected and new trigger channels.
                       newProperties = new DisplayProperties(analogChannels,true);
                       oldDWP.get(i).addDisplayProperties(newProperties);
                       channels =  newlySelectedAnalogChannels;
                       newAnalogChannelsInserted = true;
                  } else if(!newLogicalChannelsInserted){
                      newProperties = new DisplayProperties(logicalChannels,false);
                      oldDWP.get(i).addDisplayProperties(newProperties);
                      newLogicalChannelsInserted = true;
                      channels = newlySelectedLogicalChannels;
                  }
                  // New trigger channels join the visible set of whichever kind of display was
                  // just created.
                  channels.addAll(newlySelectedTriggerChannels);
                  visiblyChannelCount = 0;

                  for(j=0;j<newProperties.getChannels().size();j++){

                      if(!channels.contains(newProperties.getChannels().get(j).getChannel())){
                          newProperties.getChannels().get(j).setDisplayed(false);
                      }else{
                          if(!(newProperties.getChannels().get(j).getChannel() instanceof TriggerChannel)){
                              // Trigger channels stay visible but are not counted, matching
                              // countVisibleChannels.
                              visiblyChannelCount++;
                          }
                      }
                  }
                  if(!newProperties.isAnalog()){
                      // Only logical displays size their vertical range by channel count.
                      newProperties.setVerticalRange(new Range(0.0,visiblyChannelCount));
                  }

              } else {
                  i++;
              }
          }
          DisplayWindowProperties windowProperties = null;
          // Each still-pending kind gets its own window, only while the snapshot has fewer than
          // four windows; firstNewWindow marks where the added windows start.
          if(oldDWP.size()<4 && (!newAnalogChannelsInserted || !newLogicalChannelsInserted)){
              int firstNewWindow = oldDWP.size();
              if(!newAnalogChannelsInserted){
                  windowProperties = new DisplayWindowProperties(DisplayWindowProperties.nextWindowName(), DisplayWindowProperties.ANALOG_TYPE, DisplayWindowProperties.LOGICAL_MODE);
                  oldDWP.add(windowProperties);
              }
              if(!newLogicalChannelsInserted){
                  windowProperties = new DisplayWindowProperties(DisplayWindowProperties.nextWindowName(), DisplayWindowProperties.LOGICAL_TYPE, DisplayWindowProperties.LOGICAL_MODE);
                  oldDWP.add(windowProperties);
              }
              // Whatever displays the new windows hold get the same hiding rule: visible only if
              // newly selected or a new trigger channel.
              for(int k = firstNewWindow; k<oldDWP.size(); k++){
              windowProperties = oldDWP.get(k);
              for(i = 0; i<windowProperties.getDisplayProperties().size(); i++){
                  newProperties = windowProperties.getDisplayProperties().get(i);
                  if(newProperties.isAnalog()){
                      channels = newlySelectedAnalogChannels;
                  } else{
                      channels = newlySelectedLogicalChannels;
                  }
                  channels.addAll(newlySelectedTriggerChannels);
                  visiblyChannelCount = 0;
                  for(j=0;j<newProperties.getChannels().size();j++){
                      if(!channels.contains(newProperties.getChannels().get(j).getChannel())){
                          newProperties.getChannels().get(j).setDisplayed(false);
                      } else{
                          if(!(newProperties.getChannels().get(j).getChannel() instanceof TriggerChannel)){
                              visiblyChannelCount++;
                          }
                      }
                  }
                  if(!newProperties.isAnalog()){
                      newProperties.setVerticalRange(new Range(0.0,visiblyChannelCount));
                  }
              }
              }
          }
      }

        // The current window list is replaced by the merged snapshot windows, and each window's
        // textual notes are pointed at their display first.
        currentConfiguration.clearDisplayWindows();
        for (i = 0; i < oldDWP.size(); i++) {
            DisplayWindowProperties dwp = oldDWP.get(i);
            notifyTextualNotes(dwp);
            currentConfiguration.addDisplayWindowProperties(dwp);
            if(initialUpdate){
                dwp.resetTimeRange();
            }
        }

        // Type 3 channels are in both lists, so a selection of only such channels also counts.
        return (analogChannels.size()!=0 || logicalChannels.size()!=0) ? true:false;
    }

    /*
    * Assigns the display properties to all textual notes of the channels shown in the given window.
    */
    private void notifyTextualNotes(DisplayWindowProperties dwp){

        // A null window is skipped, as is a channel whose notes vector is null.
        if(dwp!=null){

            Vector dps = dwp.getDisplayProperties();

            for(int i=0; i<dps.size(); i++){

                DisplayProperties dp = (DisplayProperties)dps.get(i);

                for(int j=0; j<dp.getChannels().size(); j++){

                    DisplayableChannel dch = dp.getChannels().get(j);
                    Vector notes = dch.getNotes();

                    if(notes!=null){

                        for(int k=0; k<notes.size(); k++){

                            ((TextualNote)notes.get(k)).setDisplayProperties(dp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts entries whose effective displayed state is on, leaving out trigger channels; a null
     * display counts as zero.
     */
    private int countVisibleChannels(DisplayProperties prop){
        int count = 0;
        if(prop!=null){

            for (int i = 0; i < prop.getChannels().size(); i++ ) {
                if (prop.getChannels().get(i).isDisplayedEffective() && ! (prop.getChannels().get(i).getChannel() instanceof TriggerChannel)) {
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * Rebuilds old as the still-selected subset of what, then appends every selected channel that
     * what lacks. what is the current display's DisplayableChannel list, whatFor the selected
     * Channel objects, old the snapshot display's list, inserted the displayed state of appended
     * entries. Returns false with old empty when no kept entry is effectively displayed, otherwise
     * true.
     */
    private boolean syncDisplayedChannels(Vector what,Vector whatFor, Vector old ,boolean inserted){
        int i=0;
        // Taken before old is cleared; appended entries are numbered after it. Example: old held 4
        // entries and two channels remain to append, so they get 5 and 6.
        int size = old.size();
        boolean visible = false;
        // A copy, so removing matched channels leaves the caller's whatFor list unchanged.
        Vector channels = new Vector();

        for(int j=0;j<whatFor.size();j++){
            channels.add(whatFor.get(j));
        }

        if(old!=what){
            // Different lists: old is refilled with the entries of what whose channel is still
            // selected, so the snapshot display takes over the current display's entries.
            old.clear();
            for(;i<what.size();i++){
                DisplayableChannel disp = (DisplayableChannel)what.get(i);

                if (channels.contains(disp.getChannel())) {
                    old.add(disp);
                    // Removing the matched channel leaves only channels without an entry, and a
                    // second entry in what for the same channel is then dropped.
                    channels.remove(disp.getChannel());
                    visible = visible || disp.isDisplayedEffective();
                }
            }
        } else {
            // Same list: unselected entries are removed in place, and i advances only past kept
            // ones.
            for (;i<what.size();) {
                DisplayableChannel disp = (DisplayableChannel)what.get(i);
                if (channels.contains(disp.getChannel())) {
                  channels.remove(disp.getChannel());
                  visible = visible || disp.isDisplayedEffective();
                  i++;
                } else {
                  what.remove(i);
                }
            }
        }
        if(!visible) {
          old.clear();
          return false;
        }
        if(old.size()==0){
          return false;
        }

        for(i=0;i<channels.size();i++){
            DisplayableChannel disp = new DisplayableChannel((Channel)channels.get(i),size + i + 1);
            // System channels are always appended hidden, whatever inserted says.
            if((Channel)channels.get(i) instanceof SystemChannel){
                disp.setDisplayed(false);
            } else {
                disp.setDisplayed(inserted);
            }
            old.add(disp);
        }

        return true;
    }

    private Vector splitChannelsByType(MeasurementConfiguration configuration){
        Vector analogChannels = new Vector();
        Vector logicalChannels = new Vector();
        Vector returnVector = new Vector();

        Enumeration enumeration = configuration.getSelectedNodes((DefaultMutableTreeNode) configuration.getTreeModel().getRoot()).elements();

        while (enumeration.hasMoreElements()) {
            Object obj = enumeration.nextElement();
            // Only ChannelLeafNode entries are taken; other selected nodes are skipped.
            if (obj instanceof ChannelLeafNode) {
                Channel chn = (Channel)((ChannelLeafNode) obj).getUserObject();

                // Type 3 goes into both lists, type 2 only into the logical list, any other type
                // only into the analog list. Example: A of type 1, B of type 2 and C of type 3
                // give analog [A, C] and logical [B, C].
                if (chn.getDataType() == 3) {
                  logicalChannels.add(chn);
                  analogChannels.add(chn);
                } else if (chn.getDataType() == 2) {
                  logicalChannels.add(chn);
                } else {
                  analogChannels.add(chn);
                }
            }
        }

        returnVector.add(analogChannels);
        returnVector.add(logicalChannels);

        return returnVector;
    }

    /**
     * Collects the channels of the given configuration.
     * @return A vector holding the plain channels and the expression and trigger channels.
     */
    protected Vector collectChannels(MeasurementConfiguration configuration) {
        Enumeration enumeration = configuration.getSelectedNodes((DefaultMutableTreeNode)configuration.getTreeModel().getRoot()).elements();

        Vector returnVector = new Vector();
        Vector expressionAndTriggerChannels = new Vector();
        Vector channels = new Vector();

        while (enumeration.hasMoreElements()) {
            // Every selected node is cast to DefaultMutableTreeNode; expression and trigger
            // channels are tested first so they do not also land among the plain channels, and
            // user objects that are no Channel are dropped.
            Object ch = ((DefaultMutableTreeNode)enumeration.nextElement()).getUserObject();
            if((ch instanceof ExpressionChannel) || (ch instanceof TriggerChannel))
                expressionAndTriggerChannels.add(ch);
            else
            if(ch instanceof Channel)
            channels.add(ch);
        }

        returnVector.add(channels);
        returnVector.add(expressionAndTriggerChannels);

        return returnVector;
    }

    /**
     * Pairs old and current channels by equals, removing each matched pair from both lists and
     * marking it modified when isSameChannel fails or isModified is set. What stays in oldChannels
     * was deselected and leaves the output stream; what stays in currentChannels is new and joins
     * it. New and modified channels are then recomputed. Both vectors are edited in place.
     */
    private void refreshExpressionChannels(Vector currentChannels, Vector oldChannels){
        progressDialog.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Updating_measurement_configuration."));
        progressDialog.startProgress();

        int i  = 0;
        ExpressionChannel expChannel;
        Vector  modifiedChannels = new Vector();

        while (i < oldChannels.size()) {
            int index = currentChannels.indexOf(oldChannels.get(i));
            if(index!=-1){

                expChannel = (ExpressionChannel)currentChannels.get(index);
                //collect the modified expression channels
                if(!expChannel.isSameChannel(oldChannels.get(i)) || expChannel.isModified()){
                    modifiedChannels.add(expChannel);
                }
                currentChannels.remove(index);
                // i is not advanced because the removal shifts the next old channel into slot i.
                oldChannels.remove(i);
            } else {
                i++;
            }
        }

        MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
        for(i = 0; i<oldChannels.size();i++){

            stream.removeChannel((Channel)oldChannels.get(i));
            ((Channel)oldChannels.get(i)).resetData();

        }
        // Buffered files are flushed only when channels are about to be added, before the first
        // addChannel call.
        if(0<currentChannels.size()){
            stream.flushBufferedFiles();
        }
        for(i = 0; i<currentChannels.size();i++){

            stream.addChannel((Channel)currentChannels.get(i));
            ((Channel)currentChannels.get(i)).resetData();
        }

        // Modified channels drop their data before the recomputation below; new channels were
        // reset when added.
        for(i = 0; i< modifiedChannels.size();i++){

            ((ExpressionChannel)modifiedChannels.get(i)).clearData();
        }

        // now recalculate the added and the modified expression channels
        for(i = 0; i<currentChannels.size();i++){

            // New channels are computed before modified ones, each reporting through the progress
            // dialog under a text naming its alias.
            progressDialog.setText(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Recalculating_<e>_."), new Object[]{((ExpressionChannel)currentChannels.get(i)).getAliasName()}));

            ((ExpressionChannel)currentChannels.get(i)).computeData(null,progressDialog);
        }

        for(i = 0; i<modifiedChannels.size();i++){

            progressDialog.setText(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Recalculating_<e>_."), new Object[]{((ExpressionChannel)modifiedChannels.get(i)).getAliasName()}));

            ((ExpressionChannel)modifiedChannels.get(i)).computeData(null,progressDialog);
        }

        progressDialog.setComplete();
    }

    /**
     * Apply changes made to the channels to the all the channels in the script
     * @param currentChannels all the channels available in the script
     * @param oldChannels A clone of  all the channels included in the old script
     * @return True if successful.
     */
    private boolean applyChannelChanges(Vector currentChannels, Vector oldChannels) {
        int i = 0;
        Vector modifiedChannels = new Vector();
        Vector modifiedTransofrmation = new Vector();

        // Same pairing as in refreshExpressionChannels: a pair whose isSameChannel fails goes to
        // modifiedChannels, one that holds but has isModified set goes to modifiedTransofrmation.
        // Unmatched old entries are the deselected channels, unmatched current ones the new.
        while (i < oldChannels.size()) {
            int index = currentChannels.indexOf(oldChannels.get(i));
            if(index!=-1) {
                Channel currentChannel = (Channel)currentChannels.get(index);
                Channel oldChannel = (Channel)oldChannels.get(i);
                if(!oldChannel.isSameChannel(currentChannel)){
                    modifiedChannels.add(currentChannel);
                }
                else if(currentChannel.isModified()){
                    modifiedTransofrmation.add(currentChannel);
                }
                currentChannels.remove(index);
                oldChannels.remove(i);
            } else {
                i++;
            }
        }

        MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
        // Before anything changes, deselected channels are checked for recorded data: one whose
        // stream info has a last value with a positive timestamp brings up the confirmation. The
        // initial update never asks.
        if (oldChannels.size() > 0 && !initialUpdate) {
            boolean found = false;
            for (i = 0; i < oldChannels.size() && !found; i++) {
              ChannelInfo info = stream.getChannelInfo((Channel)oldChannels.get(i));
              if (info != null) {
                Data data = info.getLastMeasuredValue();
                if (data != null && data.getTimeStamp().getTime() > 0) {
                  found = true;
                }
              }
            }
            if(found) {
              // Returning here leaves the stream and every channel untouched.
              if(!confirmSaveChanges()){
                return false;
              }
            }
        }

        // Order: deselected channels leave the stream, changed channels clear their data, changed
        // transformations run onPostLoad, and new channels join last.
        for (i = 0; i < oldChannels.size(); i++) {
            stream.removeChannel((Channel)oldChannels.get(i));
            ((Channel)oldChannels.get(i)).resetData();
        }

        for (i = 0; i < modifiedChannels.size(); i++) {
            ((Channel)modifiedChannels.get(i)).clearData();
        }

        for (i = 0; i < modifiedTransofrmation.size(); i++) {
            ((Channel)modifiedTransofrmation.get(i)).onPostLoad();
        }

        for (i = 0; i < currentChannels.size(); i++) {
            stream.addChannel((Channel)currentChannels.get(i));
            ((Channel)currentChannels.get(i)).resetData();
        }

        return true;
    }

    /**
     * Answer of the confirmation dialog, kept in a field so the code run on the event dispatch
     * thread can hand it back; -2 marks that no answer arrived.
     */
    int result = -1;

    /**
     * Synchronized so two callers cannot overwrite the shared result while one waits for the
     * dialog.
     */
    private synchronized boolean confirmSaveChanges(){

        String[] strings = new String[]{KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("OK"),KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Save"),KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel")};

        result = -2;

        // On the event dispatch thread the dialog is shown directly; from any other thread it runs
        // there through invokeAndWait and the caller blocks until it closes.
        if (SwingUtilities.isEventDispatchThread()) {
            result = ConfirmDialog.confirm(progressDialog,KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("<html>If_you_select_the_ok_button,_then_the_measured_data_of_deselected_channels_will_be_destroyed._") + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("<br>But_if_you_want_to_save_the_measured_data_or_configuration_choose_the_save_button.<html>"),KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"));
        }
        else {
            Thread.currentThread();
            // The Thread object serves only as the Runnable for invokeAndWait and is never
            // started.
            Thread runMe = new  Thread() {
               public void run() {
                 result = ConfirmDialog.confirm(progressDialog, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("<html>If_you_select_the_ok_button,_then_the_measured_data_of_deselected_channels_will_be_destroyed._") + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("<br>But_if_you_want_to_save_the_measured_data_or_configuration_choose_the_save_button.<html>"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"));
               }
            };
            try {
              SwingUtilities.invokeAndWait(runMe);
            }
            catch(Exception ex) {
              // On failure result keeps -2, which the test below treats as a refusal.
              ex.printStackTrace();
            }
        }

        // A negative result or 2 refuses; 0 proceeds without saving; any other value saves the
        // snapshot first and proceeds only if that succeeds.
        if(result < 0 || result == 2){
            return false;
        }
        else if(result == 0){
          // On approval the progress dialog is closed here and the channel selection dialog is
          // hidden later on the event dispatch thread, while the caller goes on to apply the
          // changes.
          progressDialog.setComplete();
          progressDialog.stop();

          Runnable runMe =
              new Runnable() {
                public void run() {
                  ChannelSelectionHelper.getPanel().getDialog().
                      setVisible(false);
                }
              };
          SwingUtilities.invokeLater(runMe);
          return true;
        }
      else{
            KBAbstractAction action = ActionRegistry.getAction("Measurement Save As");

          if(action != null && action instanceof MeasurementSaveAsAction) {
            // The snapshot configuration is saved; a null result counts as a failed save and
            // refuses the change.
            if (MeasurementFileState.getInstance().saveMeasurementWithDefaultComment(configuration, MeasurementFileHandlerFactory.getInstance().getExmlMeasuredDataFileTypes(), ChannelSelectionHelper.getPanel(), null, null, false, new SimpleProgressAdaptor()) != null) {

              progressDialog.setComplete();
              progressDialog.stop();
              Runnable runMe =
                  new Runnable() {
                public void run() {
                  ChannelSelectionHelper.getPanel().getDialog().
                      setVisible(false);
                }
              };
              SwingUtilities.invokeLater(runMe);
              return true;
            }
            else {
              return false;
            }
          }
          else {
            (new Exception(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
                               "Can't_save_the_configuration_because_the_found_save_action_is_incompatible:_") +
                           action)).printStackTrace();
            // Without a registered MeasurementSaveAsAction the error is printed and the change is
            // refused.
            return false;
          }
        }
    }
}
