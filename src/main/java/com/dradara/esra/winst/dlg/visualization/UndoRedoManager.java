package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Storage for the recent history of state changes of DisplayWindowProperties.
 * Can be used to synchronize undo and redo actions.
 * When a new state is added the corresponding index is set to the top.
 * If the top is not at the end and a state is added, then all the 
 * states which are after the index are deleted and the new state is added.
 */
public class
    UndoRedoManager
{
  /**
   * One history entry: the time window plus one vertical range per channel. type is 10 for zooming
   * and SCROLL_TYPE for scrolling.
   */
  class
      ViewState
  {
    int type;
    
    TimeRange timeRange = null;
    
    Vector channelStates = new Vector();
  }
  
  class
      ChannelState
  {
    /**
     * dp is held by reference and matched by identity; verticalRange is an independent copy.
     */
    DisplayProperties dp;
    
    Range verticalRange = null;
  }
  
  //! the current display window properties, which will be synced with the states

  private DisplayWindowProperties properties;
  
  //! the history of states from the oldest to the most recent
  
  private Vector stateHistory = null;
  
  //! the current position in the history of states
  
  private int index;
  
  //! the total size of stateHistory
  
  private int historySize;

  private Action redoAction;

  private Action undoAction;

  private static final int DEFAULT_HISTORY_SIZE = 10;

  private static final int SCROLL_TYPE = 20;

  public UndoRedoManager(DisplayWindowProperties properties)
  {
    this(properties, DEFAULT_HISTORY_SIZE);
  }

  public UndoRedoManager(DisplayWindowProperties properties, int buffersize)
  {
    stateHistory = new Vector();
    // -1 means the history is empty; otherwise index points at the current entry, and entries
    // after it are redo targets.
    index = -1;
    this.properties = properties;
    historySize = buffersize;
    redoAction = new AbstractAction(KBResourceBundle.getBundle(
                                                               "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                                               .getString("Redo"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        redo();
      }
    };
    undoAction = new AbstractAction(KBResourceBundle.getBundle(
                                                               "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                                               .getString("Undo"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        undo();
      }
    };
    
    redoAction.putValue(AbstractAction.ACCELERATOR_KEY,
                        KeyStroke
                            .getKeyStroke(KBResourceBundle
                                              .getBundle(
                                                         "com/dradara/esra/winst/WinstHotKeyResourceBundle")
                                              .getString("zoom_redo_hotkey")));
    
    undoAction.putValue(AbstractAction.ACCELERATOR_KEY,
                        KeyStroke
                            .getKeyStroke(KBResourceBundle
                                              .getBundle(
                                                         "com/dradara/esra/winst/WinstHotKeyResourceBundle")
                                              .getString("zoom_undo_hotkey")));

    updateActionStates();
  }
  
  //! trim history to size and set index accordingly;

  public synchronized void trimHistory()
  {
    if (properties == null)
    {
      return;
    }
    // Drops the oldest entries so one more push keeps the size at historySize; with size 10 and
    // index 9, one entry goes and index becomes 8.
    int toRemove = index + 2 - historySize;
    for (int k = 0; k < toRemove; k++)
    {
      stateHistory.remove(0);
      index--;
    }
    // Redo entries past index are discarded, removed from the end so lower indices stay valid.
    for (int k = stateHistory.size() - 1; k >= (index + 1); k--)
    {
      stateHistory.remove(k);
    }
    // Adds an entry only if the live state differs from the entry at index.
    pushState();
    updateActionStates();
  }
  
  //!Deletes the stateHistory information
  
  public synchronized void clear() {
    stateHistory.clear();
    index = -1;
    updateActionStates();
  }
  
  //! set the properties to show the previous state of the window

  public synchronized void undo()
  {
    if (stateHistory.size() > 0 && index >= 0)
    {
      // At the top of the history, the live state is saved first so redo can return to it. At
      // entry 0 with the live state unchanged there is nothing earlier to return to.
      if (index == stateHistory.size() - 1)
      {
        if (!pushState() && index == 0)
        {
          updateActionStates();
          return;
        }
      }
      index--;
      DisplayProperties dp = null;
      
      ViewState dwse = (ViewState) stateHistory.get(index);
      // The entry is applied to the same DisplayProperties objects captured earlier; ranges are
      // copied again so the live range never shares an object with the history.
      properties.setTimeRangeBounds(dwse.timeRange.getFromTime(),
                                    dwse.timeRange.getToTime());
      
      if (dwse.channelStates != null)
        if (properties.getDisplayProperties().size() > 0)
        {
          for (int i = 0; i < dwse.channelStates.size(); i++)
          {
            ChannelState dpse = (ChannelState) dwse.channelStates.get(i);
            properties.getDisplayProperties().contains(dpse.dp);
            dpse.dp
                .setVerticalRange(new Range(dpse.verticalRange.getLowerValue(),
                                            dpse.verticalRange.getUpperValue()));
          }
        }  
        
      if (properties.getPanel() != null)
      {
        // The transmitter is told the data was reloaded, so the view picks up the restored window
        // and ranges.
        properties.getPanel().getTransmitter().onDataReloaded();
      }
      updateActionStates();
    }
  }

  //! set the properties to show the forward state of the window 
  //!and update undo action label

  public synchronized void redo()
  {
    // Redo needs at least one entry after index.
    if (stateHistory.size() > 0 && index < stateHistory.size() - 1)
    {
      index++;
      DisplayProperties dp = null;
      
      ViewState dwse = (ViewState) stateHistory.get(index);
      properties.setTimeRangeBounds(dwse.timeRange.getFromTime(),
                                    dwse.timeRange.getToTime());
      
      if (dwse.channelStates != null)
        if (properties.getDisplayProperties().size() > 0)
        {
          for (int i = 0; i < dwse.channelStates.size(); i++)
          {
            ChannelState dpse = (ChannelState) dwse.channelStates.get(i);
            properties.getDisplayProperties().contains(dpse.dp);
            dpse.dp
                .setVerticalRange(new Range(dpse.verticalRange.getLowerValue(),
                                            dpse.verticalRange.getUpperValue()));
          }
        }  
      
      
      if (properties.getPanel() != null)
      {
        properties.getPanel().getTransmitter().onDataReloaded();
      }
      updateActionStates();
    }
  }
  //! push the current properties to the history if they differ
  //! from the state at the current index

  private boolean pushState() {
    // Nothing is recorded while no channel display properties exist.
    if (properties == null
        || properties.getDisplayProperties() == null 
        ||    properties.getDisplayProperties().size() == 0)
      return false;
    
    
    ViewState dwse = captureState();
    ViewState last = null;
    if (stateHistory.size() > 0 && index >= 0)
    {
      last = (ViewState) stateHistory.get(index);
    }
    int diff = 0;
    if ((diff = compareStates(last, dwse)) != 0)
    {
      dwse.type = SCROLL_TYPE;
      
      // these differences count as zooming, all others as scrolling
      switch (diff)
      {
        // No previous entry (-1), a changed time span (21) or a changed vertical height (31) count
        // as zooming; every other difference counts as scrolling.
        case -1:
        case 21:
        case 31:
          dwse.type = 10;
          break;
      }
      
      stateHistory.add(dwse);
      index++;
      return true;
    }
    
    return false;
  }
  
  // capture the current state of user settings ( time range and 
  // channel related settings) in a ViewState object
  
  private ViewState captureState(){
    
    ViewState dwse = new ViewState();
    //create a deep copy of time range
    dwse.timeRange = new TimeRange(properties.getTimeRange().getFromTime(), properties.getTimeRange().getToTime());
    
    for (int i = 0;i<properties.getDisplayProperties().size();i++)
    {
      DisplayProperties dp = properties
      .getDisplayProperties().get(i);
      ChannelState dpse = new ChannelState();
      dwse.channelStates.add(dpse);
      dpse.dp = dp;
      //create a deep copy of vertical range
      dpse.verticalRange = new Range(dp.getVerticalRange().getLowerValue(),dp.getVerticalRange().getUpperValue());
    }
    
    return dwse;
  }
  
  //return codes defining how newState and oldState differ when they are not equal
  //if they are equal or both null return 0
  
  private int compareStates(ViewState oldState, ViewState newState)
  {
    if (oldState == null && newState == null) {
      return 0;
    }
    if (oldState == null || newState == null) {
      return -1;
    }
    if (oldState.timeRange == null && newState.timeRange == null)
      ;
    else {
      if (oldState.timeRange == null || newState.timeRange == null)
        return 20;
      // Checks run in order and the first difference wins, so a change in getTimeRange() is
      // reported as 21 even when both ends moved as well.
      if (oldState.timeRange.getTimeRange().getTime() != newState.timeRange.getTimeRange().getTime())
        return 21;
      if (oldState.timeRange.getToTime().getTime() != newState.timeRange.getToTime().getTime())
        return 22;
      if (oldState.timeRange.getFromTime().getTime() != newState.timeRange.getFromTime().getTime())
        return 23;
    } 
    
    if (oldState.channelStates == null || newState.channelStates == null)
      return 10;
    else
    {
      for (int i = 0;i<newState.channelStates.size();i++)
      {
        ChannelState dpse = (ChannelState) newState.channelStates.get(i);
        // Channels are matched by identity; a channel present in only one state is never compared.
        for(int j = 0;j<oldState.channelStates.size();j++)
        {
          ChannelState olddpse = (ChannelState) oldState.channelStates.get(j);
          if (dpse.dp == olddpse.dp)
          {
            if (dpse.verticalRange == null
                && olddpse.verticalRange == null)
              ;
            else
            {
              if (dpse.verticalRange == null || olddpse.verticalRange == null)
                return 30;
              if (dpse.verticalRange.getRangeHeight() != olddpse.verticalRange.getRangeHeight())
                return 31;
              if (dpse.verticalRange.getLowerValue() != olddpse.verticalRange.getLowerValue())
                return 32;
              if (dpse.verticalRange.getUpperValue() != olddpse.verticalRange.getUpperValue())
                return 33;
            }
          }
        }  
      }
      
    }
    return 0;
  }
  //! update the label of the undo entry 
  public void updateUndoLabel()
  {
    if (properties == null
        || properties.getDisplayProperties() == null
        || properties.getDisplayProperties().size() == 0)
      return;
    
    
    if (index == -1 || stateHistory.size() == 0)
      return;
    
    // Only at the top of the history is the undo label derived from the live state, compared
    // against the top entry without pushing anything; if they are equal the label is left
    // unchanged.
    if (index == stateHistory.size() - 1)
    {
      ViewState dwse = captureState();
      ViewState last = null;
      if (stateHistory.size() > 0 && index >= 0)
      {
        last = (ViewState) stateHistory.get(index);
      }
      int diff = 0;
      if ((diff = compareStates(last, dwse)) != 0)
      {
        dwse.type = SCROLL_TYPE;
        
        // these differences count as zooming, all others as scrolling
        switch (diff)
        {
          case -1:
          case 21:
          case 31:
            dwse.type = 10;
            break;
        }      
        // Undo is enabled because undo() records the live state first and can return to the entry at index.
        if (index >= 0)
        {
          undoAction.setEnabled(true);
          if (dwse.type == 10)
            undoAction.putValue(AbstractAction.NAME,KBResourceBundle
                                    .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                    .getString("Undo_zooming"));
          else
            undoAction.putValue(AbstractAction.NAME,KBResourceBundle
                                    .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                    .getString("Undo_scrolling"));
        }
      }
    }    
  }
  //! update all the labels of undo/redo entries with respect 
  //! to the current index in state history
  
  private void updateActionStates()
  {
    if (index == -1 || stateHistory.size() == 0)
    {
      undoAction.setEnabled(false);
      undoAction.putValue(AbstractAction.NAME,KBResourceBundle
          .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
          .getString("Undo"));
      redoAction.setEnabled(false);
      redoAction.putValue(AbstractAction.NAME,KBResourceBundle
          .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
          .getString("Redo"));
      
      return;
    }
    // The undo label takes the type of the entry at index, the change that led to it; the redo
    // label takes the type of the entry at index + 1.
    if (index > 0)
    {
      
      ViewState dwse = null;
      dwse = (ViewState) stateHistory.get(index);
      undoAction.setEnabled(true);
      if (dwse.type == 10)
        undoAction.putValue(AbstractAction.NAME,KBResourceBundle
            .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
            .getString("Undo_zooming"));
      else
        undoAction.putValue(AbstractAction.NAME,KBResourceBundle
            .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
            .getString("Undo_scrolling"));
    }
    else
    {
      undoAction.setEnabled(false);
      undoAction.putValue(AbstractAction.NAME,KBResourceBundle
          .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
          .getString("Undo"));
    }
    
    if (index + 1 < stateHistory.size())
    {
      redoAction.setEnabled(true);
      ViewState dwse = (ViewState) stateHistory.get(index + 1);
      if (dwse.type == 10)
        redoAction.putValue(AbstractAction.NAME,KBResourceBundle
            .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
            .getString("Redo_zooming"));
      else
        redoAction.putValue(AbstractAction.NAME,KBResourceBundle
            .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
            .getString("Redo_scrolling"));
    }
    else
    {
      redoAction.setEnabled(false);
      redoAction.putValue(AbstractAction.NAME,KBResourceBundle
          .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
          .getString("Redo"));
    }
  }
  
  public Action getUndoAction()
  {
    return undoAction;
  }
  
  public Action getRedoAction()
  {
    return redoAction;
  }
  
}
