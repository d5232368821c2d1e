/*
 * Tree node for one trigger that reads that trigger's datalog list from the board one step per
 * execute call. The first step fetches the trigger information, including the number of stored
 * logs, and each later step reads one log timestamp. Progress and updated rows are broadcast
 * through the hub. isDone reports completion once every timestamp is read or the trigger could not
 * be read. reset returns the node to its unread state, and restart does so through the base
 * class's tree reset.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.data.Board;
import com.dradara.data.Trigger;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.standarddlg.DlgService;
import com.dradara.esra.service.standarddlg.DlgTriggerInformation;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.dlg.ApplicationAndProjectFileInconsistencyException;
import com.dradara.esra.winst.dlg.DlgConfigHelper;
import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

public class TriggerNode extends AbstractDLGNode implements BackgroundProcess,
    Serializable {

  /**
   * A negative stored-log count in this object means it has not been fetched yet, and execute then
   * fetches it first.
   */
  private DlgTriggerInformation dlgTriggerInformation = new DlgTriggerInformation();

  private List<Date> dataLogTimes = new ArrayList<Date>();

  /**
   * Number of timestamps read so far, which is also the position of the next one to read.
   */
  private int readingState = 0;

  /**
   * Cleared when reading fails, which makes isDone true until reset or setFoundOnEsra restores it.
   */
  private boolean foundOnEsra = true;

  private String name;

  /**
   * Created on first use and then reused.
   */
  private AbstractAction action = null;

  public TriggerNode(Trigger trigger) {
    super(trigger);
    name = trigger.getName();
  }

  public Trigger getTrigger () {
    return (Trigger) getUserObject();
  }

  @Override
  public String toString () {
    return name;
  }

  @Override
  public AbstractAction getDefaultAction () {
    // A default action is offered only once the browser limit is reached; otherwise null is
    // returned.
    if (DlgConfigHelper.isBrowserLimitReached()) {
      if (action == null) {
        action = OpenWindowAction.create((Trigger) getUserObject());
      }
      return action;
    } else {
      return null;
    }
  }

  @Override
  public void refresh () {
    BrowserEventHub.getInstance().visitTrigger(this);
  }

  @Override
  public boolean isDone () {
    // With 3 stored logs the node is done once readingState reaches 3; before the count is fetched
    // it is done only if reading has failed.
    if (dlgTriggerInformation.getNumberOfStoredDatalogs() < 0) {
      return !foundOnEsra;
    } else {
      return !foundOnEsra
          || readingState >= dlgTriggerInformation.getNumberOfStoredDatalogs();
    }
  }

  /**
   * Each call does one step: with 2 stored logs, the first call fetches the information,
   * broadcasts the trigger and reads timestamp 0, and the second call reads timestamp 1.
   */
  @Override
  public void execute () throws ApplicationAndProjectFileInconsistencyException {
    if (!isDone()) {
      try {
        // Fetching the information restarts the timestamp list, so earlier entries are not mixed
        // with the new count.
        if (dlgTriggerInformation.getNumberOfStoredDatalogs() < 0) {
          int boardNodeNumber = ((Board) ((AbstractDLGNode) getParent()).getUserObject()).getNodeNumber();
          DlgService service = DlgService.get(boardNodeNumber);
          dlgTriggerInformation = service.getTriggerInformation(
              WinstConnectionManager.getInstance().getTchConnection(),
              (short) getTrigger().getIdToRead());
          dataLogTimes = new Vector();
          readingState = 0;
        }
        // The trigger row is broadcast on every call that starts at position 0, which with zero
        // stored logs means every call.
        if (readingState == 0) {
          BrowserEventHub.getInstance().handleTrigger(this);
          BrowserEventHub.getInstance().refreshUI();
        }
        if (dlgTriggerInformation.getNumberOfStoredDatalogs() > readingState) {
          int boardNodeNumber = ((Board) ((AbstractDLGNode) getParent()).getUserObject()).getNodeNumber();
          DlgService service = DlgService.get(boardNodeNumber);
          Date entry = service.getDatalogTimestamp(
              WinstConnectionManager.getInstance().getTchConnection(),
              (short) getTrigger().getIdToRead(),
              dlgTriggerInformation.indexToDatalogId(readingState));
          dataLogTimes.add(entry);
          BrowserEventHub.getInstance().onTimestamp(entry,
              dlgTriggerInformation.indexToDatalogId(readingState));
          BrowserEventHub.getInstance().refreshUI();
          ++readingState;
        }
      } catch (StandardDLGServiceException ex) {
        // A service error marks the trigger as not found and is reported as an inconsistency
        // between application and project file, with a localised message naming the trigger.
        foundOnEsra = false;
        ApplicationAndProjectFileInconsistencyException e = new ApplicationAndProjectFileInconsistencyException(
            MessageFormat
                .format(
                    KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
                        "trigger_'_<_getTrigger().getName()_>'_cannot_be_read_from_ESRA"),
                    getTrigger().getName()));
        throw e;
      } catch (CommunicationException ex) {
        // A communication error also marks the trigger as not found, so isDone turns true, but it
        // throws nothing and only pauses 100 ms.
        foundOnEsra = false;
        try {
          Thread.currentThread().sleep(100);
        } catch (InterruptedException e) {}
      }
    }
  }

  @Override
  protected void reset () {
    dlgTriggerInformation = new DlgTriggerInformation();
    dataLogTimes = new Vector();
    readingState = 0;
    foundOnEsra = true;
  }

  /**
   * Returns the information object, which is replaced on every fetch and reset.
   */
  public DlgTriggerInformation getTriggerInformation2 () {
    return dlgTriggerInformation;
  }

  void setTriggerInformation (DlgTriggerInformation triggerInformation) {
    dlgTriggerInformation = triggerInformation;
  }

  @Override
  public void restart () {
    super.resetTree();
  }

  public List<Date> getDataLogTimes () {
    return dataLogTimes;
  }

  @Override
  protected boolean hasOwnLogs () {
    // False both before the count is fetched, when it is negative, and when it is zero.
    return 0 < dlgTriggerInformation.getNumberOfStoredDatalogs();
  }

  public void setFoundOnEsra (boolean flagValue) {
    foundOnEsra = flagValue;
  }

  public boolean isFoundOnEsra () {
    return foundOnEsra;
  }
}
