/*
 * Opens the data log selected in DataLogTableModel in a display window and downloads it from the
 * board in the background. The selected row supplies the date text, time text, log index and log
 * Date in columns 0 to 3. From these the action builds and snapshots a measurement configuration,
 * opens the first display window, and starts a thread that asks the service for the time slice and
 * trigger position, sets the stream start time and starts the datalog transfer. Most state is
 * static and shared by all instances under one static lock; isRunning and closeIsRunning keep
 * opening and closing from overlapping. closeLog undoes the setup, and hub broadcasts (initialize,
 * finish, node change) lead to it through scheduleClose.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.data.Trigger;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.standarddlg.DlgService;
import com.dradara.esra.service.standarddlg.DlgTriggerInformation;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.dlg.DlgActionRegistry;
import com.dradara.esra.winst.dlg.DlgConfigHelper;
import com.dradara.esra.winst.dlg.DlgController;
import com.dradara.esra.winst.dlg.DlgManager;
import com.dradara.esra.winst.dlg.DlgTextualExportAction;
import com.dradara.esra.winst.dlg.MeasurementSnapshotState;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementFileState;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanel;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanels;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.util.KBResourceBundle;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Starts reading a selected log file from a TriggerNode.
 *  
 */
public class ReadLogAction extends DlgNodeAction implements Initializable,
    Finishable, DialogCloseable, Startable {

  /**
   * Set while a log is being opened and cleared by closeLog; while true, actionPerformed ignores
   * further clicks.
   */
  private static boolean isRunning = false;

  private static CloseAction closeWindowAction;

  private static MeasurementConfiguration measurementConfiguration;

  private ConfigurationAction configurationAction = null;

  private DlgTextualExportAction textualExportAction = null;

  private static TriggerNode selectedTriggerNode = null;

  /**
   * Index of the open log in the trigger's log list; -1 means no log is open.
   */
  private static int selectedLogIndex = -1;

  /**
   * Milliseconds between the log's start and its trigger moment, timeSlice * triggerPosition; -1
   * until the reader thread has computed it, and stop only uses it when it is 0 or more.
   */
  private static long triggerTimeOffset = -1;

  private MeasurementSnapshotState view;

  /**
   * Shared by every instance and also held by the reader and close threads, so opening, reading
   * and closing never run at the same time.
   */
  private static Object lock = new Object();

  private static boolean closeIsRunning = false;

  public ReadLogAction() {
    putValue(NAME, KBResourceBundle.getBundle(
        "com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Read_Log"));
  }

  @Override
  public void actionPerformed (ActionEvent e) {
    // The lock is reentrant, so openSelectedLog can lock it again; the reader thread it starts has
    // to wait until this block ends.
    synchronized (lock) {
      if (isRunning || closeIsRunning) {
        return;
      }
      isRunning = true;
      openSelectedLog();
      isRunning = false;
    }
  }

  private void openSelectedLog () {
    // Returns when no row is selected or the row lies past the loaded times, for example row 3
    // when only 3 times are known.
    if (DataLogTableModel.getInstance().getSelectedRow() < 0
        || DataLogTableModel.getInstance().getTriggerNode().getDataLogTimes()
            .size() <= DataLogTableModel.getInstance().getSelectedRow()) {
      // no datalog selected
      return;
    }

    synchronized (lock) {
      // Another active action is closed, and an open log of this action is closed, only after the
      // user agrees to discard it; declining leaves everything as it was.
      if (activeAction != null && activeAction != this) {
        if (!DlgManager.confirmDiscardLog()) {
          return;
        }
        activeAction.closeAction();
      } else if (activeAction != null) {
        if (DataLogTableModel.getInstance().getTrigger() != null) {
          if (!DlgManager.confirmDiscardLog()) {
            return;
          }
          closeLog();
        }
      }
    }

    // When activation is refused, a finish broadcast asks the Finishable listeners to wind down,
    // and activation is tried exactly once more.
    if (!tryActivate(this)) {
      BrowserEventHub.getInstance().finish();
      if (!tryActivate(this)) {
        return;
      }
    }

    selectedTriggerNode = DataLogTableModel.getInstance().getTriggerNode();
    Object dt = DataLogTableModel.getInstance().getValueAt(
        DataLogTableModel.getInstance().getSelectedRow(), 3);
    // Column 3 must hold the log's Date; otherwise a stack trace is printed and the activation is
    // undone.
    if (null == dt || (dt instanceof Date) == false) {
      new Exception().printStackTrace();
      deactivate(this);
      return;
    }

    selectedLogIndex = ((Integer) DataLogTableModel.getInstance().getValueAt(
        DataLogTableModel.getInstance().getSelectedRow(), 2)).intValue();
    final long logTime = ((Date) dt).getTime();
    final Trigger measuredTrigger = selectedTriggerNode.getTrigger();
    String dateText = (String) DataLogTableModel.getInstance().getValueAt(
        DataLogTableModel.getInstance().getSelectedRow(), 0);
    String timeText = (String) DataLogTableModel.getInstance().getValueAt(
        DataLogTableModel.getInstance().getSelectedRow(), 1);

    // Registers for hub broadcasts such as close, start, stop and finish; closeLog removes the
    // registration.
    BrowserEventHub.getInstance().addListener(this);

    // Create Configuration
    measurementConfiguration = DlgConfigHelper.getConfiguration().getConfiguration(
        DataLogTableModel.getInstance().getTrigger());
    // A rejected configuration is only printed, and setup carries on with whatever the transmitter
    // now holds.
    try {
      MeasurementTransmitter.getInstance().setConfiguration(measurementConfiguration);
    } catch (AbstractConfigurationException e) {
      e.printStackTrace();
    }
    // Ensures at least one display window, a default one named after the trigger, because only the
    // first entry is used below.
    if (null == measurementConfiguration.getDisplayWindowProperties()
        || 0 == measurementConfiguration.getDisplayWindowProperties().size()) {
      measurementConfiguration.addDisplayWindowProperties(new DisplayWindowProperties(
          measuredTrigger.getName(), DisplayWindowProperties.BOTH, DisplayWindowProperties.ANALOG_MODE));
    }
    // The configuration is prepared for recording before its snapshot is saved.
    MeasurementTransmitter.getInstance().getConfiguration().prepareRecording();

    MeasurementTransmitter.getInstance().getConfiguration().saveSnapshot();

    DataRecordingController.getInstance().addRecordingView(
        view = new MeasurementSnapshotState());

    Vector v = measurementConfiguration.getDisplayWindowProperties();
    // The window, menu and reader thread are created only when the first window has display
    // properties; otherwise nothing more is set up.
    if (((DisplayWindowProperties) v.get(0)).getDisplayProperties().size() != 0) {
      isRunning = true;
      closeWindowAction = new CloseAction();
      // create configuration action.
      configurationAction = new ConfigurationAction(
          selectedTriggerNode.getTrigger().getId());
      // create menu for diagramm window
      Vector actions = new Vector();
      actions.add(DlgActionRegistry.getAction(DlgActionRegistry.saveLogKey));
      actions.add(configurationAction);
      textualExportAction = new DlgTextualExportAction(null);
      actions.add(textualExportAction);
      // disable saving log entries while the measurement is not stopped
      DlgActionRegistry.getAction(DlgActionRegistry.saveLogKey).setEnabled(
          false);
      configurationAction.setEnabled(false);
      textualExportAction.setEnabled(false);

      final DisplayWindowProperties properties = ((DisplayWindowProperties) v.get(0));
      // The window title is trigger name, date text and time text joined by slashes, for example
      // "T1/date/time".
      properties.setName(measuredTrigger.getName() + "/" + dateText + "/" + timeText);
      MeasurementFileState.getInstance().clear();
      MeasurementFileState.getInstance().selectFile("");
      final DisplayWindowPanel panel = DisplayWindowPanels.createPanel(
          properties, actions, closeWindowAction, false);
      // The panel starts in its stopped state.
      panel.getTransmitter().onStopped();
      configurationAction.setWindow(panel.getParentWindow());

      DataRecordingController.getInstance().addOutputStream(
          MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream());

      final DlgService service = DlgService.get(((BoardNode) selectedTriggerNode.getParent()).getBoard()
          .getNodeNumber());
      // Runs under the shared lock, so it begins only after actionPerformed has returned and never
      // overlaps with closeLog.
      Thread t = new Thread("Start log reading") {
        @Override
        public void run () {
          synchronized (lock) {
            try {
              DlgTriggerInformation triggerInfo = service.getTriggerInformation(
                  WinstConnectionManager.getInstance().getTchConnection(),
                  (short) selectedTriggerNode.getTrigger().getIdToRead());

              long timeSlice = triggerInfo.getTimeSlice();
              long triggerPosition = service.getDatalogInformation(
                  WinstConnectionManager.getInstance().getTchConnection(),
                  (short) selectedTriggerNode.getTrigger().getIdToRead(),
                  (short) selectedLogIndex).getTriggerPosition();
              // The log starts triggerPosition slices before its trigger moment: with timeSlice
              // 10, triggerPosition 500 and logTime 1000000 the start is 995000; a negative result
              // is clamped to 0.
              long logStartTime = Math.max(0, logTime - triggerPosition
                  * timeSlice);
              triggerTimeOffset = timeSlice * triggerPosition;

              MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().startProcessingFrom(
                  logStartTime);
              ((DlgDisplayWindowPanel) panel).refreshStartTime();

              // The panel is cast to DlgDisplayWindowPanel, and its parent window is passed as the
              // Frame that owns the transfer.
              DlgController.getInstance().startDatalog(
                  selectedTriggerNode, selectedLogIndex,
                  (Frame) ((DlgDisplayWindowPanel) panel).getParentWindow(), true);
            } catch (StandardDLGServiceException ex) {
              // Any service or communication failure closes the log on a separate thread.
              ex.printStackTrace();
              scheduleClose();
            } catch (CommunicationException ex) {
              ex.printStackTrace();
              scheduleClose();
            }
          }
        }
      };
      t.start();
    }
  }

  /**
   * The window's close entry: it asks the user to confirm discarding the log, then closes it
   * asynchronously.
   */
  private class CloseAction extends AbstractAction {
    public CloseAction() {
      putValue(NAME, KBResourceBundle.getBundle(
          "com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Close"));
    }

    @Override
    public void actionPerformed (ActionEvent e) {
      if (!DlgManager.confirmDiscardLog()) {
        return;
      }
      scheduleClose();
    }
  }

  /**
   * Sets closeIsRunning under the lock, which blocks new opens and duplicate closes, then runs
   * closeLog on a new thread that waits for the lock, so a running reader thread finishes first.
   */
  private void scheduleClose () {
    synchronized (lock) {
      if (closeIsRunning) {
        return;
      }
      closeIsRunning = true;
      Thread closeThread = new Thread() {
        @Override
        public void run () {
          synchronized (lock) {
            closeLog();
            closeIsRunning = false;
          }
        }
      };
      closeThread.start();
    }
  }

  /**
   * Used when another action takes over, as openSelectedLog does for other actions.
   */
  @Override
  protected void closeAction () {
    closeLog();
  }

  /**
   * Closes synchronously, and does nothing when a close is already pending or no configuration is
   * loaded.
   */
  @Override
  public void close () {
    synchronized (lock) {
      if (closeIsRunning || null == measurementConfiguration) {
        return;
      }
      closeIsRunning = true;
    }
    closeLog();
    closeIsRunning = false;
  }

  /**
   * The stream is detached from the recording controller before processing stops, and the datalog
   * transfer is stopped before the stream's files are closed.
   */
  private void closeLog () {
    MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
    DataRecordingController.getInstance().removeOutputStream(stream);
    stream.stopDataProcessing();

    DlgController.getInstance().stopDatalog();
    stream.closeAllFiles();

    closeWindowAction = null;
    // Every window of the configuration is closed, not only the first one that was opened.
    Vector properties = measurementConfiguration.getDisplayWindowProperties();
    for (int i = 0; i != properties.size(); i++) {
      DisplayWindowPanel temp = ((DisplayWindowProperties) properties.get(i))
          .getPanel();
      if (null != temp) {
        temp.closeWindow(false);
      }
    }
    // Static state goes back to its "nothing open" values, which close and stop check.
    measurementConfiguration = null;
    triggerTimeOffset = -1;
    selectedLogIndex = -1;
    selectedTriggerNode = null;
    isRunning = false;
    DataRecordingController.getInstance().removeRecordingView(view);
    view = null;
    // The stream reference is cleared before the transmitter's configuration is removed, and an
    // error from that removal is ignored.
    MeasurementTransmitter.getInstance().getConfiguration().setMeasuredDataOutputStream((MeasuredDataOutputStream) null);
    try {
      MeasurementTransmitter.getInstance().setConfiguration(null);
    } catch (AbstractConfigurationException e) {
    }
    BrowserEventHub.getInstance().removeListener(this);
    configurationAction = null;
    textualExportAction = null;

    // Deactivation comes last, so another action can only activate once cleanup is done.
    deactivate(this);
    closeIsRunning = false;
  }

  @Override
  public void initialize () {
    // A hub initialize, a finish broadcast and a node change all close any open log
    // asynchronously.
    scheduleClose();
  }

  public void onNodeChanged (AbstractDLGNode newTarget) {
    scheduleClose();
  }

  @Override
  public void finish () {
    scheduleClose();
  }

  @Override
  public void start () {
    // Switches every open display panel to its stopped state.
    if (null != MeasurementTransmitter.getInstance().getConfiguration()) {
      Vector dwps = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
      for (int i = 0; i < dwps.size(); ++i) {
        if (null != ((DisplayWindowProperties) dwps.get(i)).getPanel()) {
          ((DisplayWindowProperties) dwps.get(i)).getPanel().onStopped();
        }
      }
    }
  }

  @Override
  public void stop () {
    // Switches every open panel to its started state and, when the stream exists and the offset is
    // known, sets the panel time to that offset, for example Date(5000) for 5000 ms.
    if (null != MeasurementTransmitter.getInstance().getConfiguration()) {
      Vector dwps = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
      Date tc = null;
      if (MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream() != null
          && triggerTimeOffset >= 0) {
        tc = new Date(triggerTimeOffset);
      }
      for (int i = 0; i < dwps.size(); ++i) {
        if (null != ((DisplayWindowProperties) dwps.get(i)).getPanel()) {
          ((DisplayWindowProperties) dwps.get(i)).getPanel().onStarted();
          if (null != tc) {
            ((DisplayWindowProperties) dwps.get(i)).getPanel()
                .getTransmitter().onTimeSet(tc);
          }
        }
      }

      // Saving is enabled only when a stream exists; the configuration and export actions exist
      // only if a window was opened.
      DlgActionRegistry.getAction(DlgActionRegistry.saveLogKey).setEnabled(
          MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream() != null);
      if (null != configurationAction) {
        configurationAction.setEnabled(true);
        textualExportAction.setEnabled(true);
      }
    }
  }
}
