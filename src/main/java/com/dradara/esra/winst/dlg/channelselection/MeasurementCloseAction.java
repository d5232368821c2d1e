/*
 * Leaves measurement mode: on construction the action registers itself in ActionRegistry as
 * "Close" and with FrameWork as the exit action, and when triggered it deals with unsaved data and
 * then dismantles the measurement. terminate and tryClose both go through confirmAndClose, which
 * may first save through MeasurementFileState and then calls shutdownMeasurement.
 * shutdownMeasurement disables the measurement actions and writes a termination record to the
 * recording controller. It then stops the measurement service, detaches listeners and framework
 * actions, closes display windows and files, and clears the configuration held by
 * MeasurementTransmitter. Finally it re-enables the actions usable outside a measurement; the
 * static saved and reset flags of MeasurementAction are shared with the other measurement actions.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.esra.service.measurement.MeasurementServiceManager;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.data.MeasurementTerminatedData;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.dlg.ErrorHandlerTransmitter;
import com.dradara.esra.winst.dlg.MeasurementStatusTransmitter;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandlerFactory;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanel;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.esra.winst.options.DlgOptions;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.SimpleProgressAdaptor;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * <p>Title: MeasurementCloseAction</p>
 * <p>Description: Measurement close action closes measurement mode. This action is responsible to close, and reenable
 * the menu/toolbar actions that can be used outside of a measurement.</p>
 */

public class MeasurementCloseAction extends ExitAction implements DataLogCheckable, Runnable
{

  private Settings settings = new Settings();

  /**
   * The exit action registration made here is removed again in shutdownMeasurement through
   * removeExitAction, which switches the framework back to its normal exit.
   */
  public MeasurementCloseAction(CreateAction owner)
  {
    super(owner, getCategory(), getName());
    putValue(NAME, getName());
    putValue(SHORT_DESCRIPTION, KBResourceBundle.getBundle(
        "com/dradara/esra/winst/WinstResourceBundle"). getString(
        "Close"));
    // The mnemonic comes from a localized key name parsed by KeyStroke.getKeyStroke; if the
    // resource text does not parse, getKeyStroke returns null and getKeyCode throws a
    // NullPointerException.
    int mnemonicKeyCode = KeyStroke.getKeyStroke(
        KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
        getString(
            "Close.Mnemonic")).getKeyCode();
    putValue(MNEMONIC_KEY, new Integer(mnemonicKeyCode));
    putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource(
        "/com/dradara/brick/graphics/toolbarButtons/Exit16.gif"))));
    setChecked(true);

    // register Close Action
    ActionRegistry.register("Close", this);
    // switch the File->Exit to File->Measurement close
    FrameWork.getInstance().addExitAction( this);
  }

  /**
   * Empty; the closing work is done by terminate and tryClose, not by run.
   */
  @Override
  public void run(){};

	/**
	 * Closes without storing window states or the last configuration; returns false when the user
	 * chose Save and saving failed or was cancelled, leaving the measurement open.
	 */
	public boolean tryClose(){
		return confirmAndClose(false);
	}

	/**
	 * leaves measurement mode and thus measurement.
	 */
	@Override
	protected void terminate(){
		// The confirmation dialog must run on the Swing event thread; from any other thread the
		// work is handed over with invokeAndWait so the caller still blocks until closing is
		// finished. The loop repeats the prompt until confirmAndClose returns true, so a failed or
		// cancelled Save shows the question again until a save succeeds or Discard is chosen.
		if(SwingUtilities.isEventDispatchThread()){
			while(!confirmAndClose(true));
		}
		else {
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						@Override
						public void run() {
							while(!confirmAndClose(true));
						}
					});
			}
			catch (InterruptedException ex) {
				// Restores the interrupt status that catching the exception cleared, then rethrows
				// it unchecked because terminate declares no checked exceptions.
				Thread.currentThread().interrupt();
				throw new RuntimeException(ex);
			}
			catch (InvocationTargetException ex) {
				// Unwraps the exception thrown inside the event-thread runnable so callers see the
				// original RuntimeException or Error; only checked causes get wrapped in a new
				// RuntimeException.
				Throwable cause = ex.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			}
		}
	}

	/**
	 * Asks whether unsaved measurement data should be saved or discarded and
	 * then shuts the measurement down.
	 * 
	 * @param save whether the window states and the last configuration are stored
	 * @return {@code true} if the measurement was closed;
	 * 		{@code false} if view should remain open (saving failed or was aborted)
	 */
	private boolean confirmAndClose(boolean save){
		// if previous measurement data is present and not saved
		if(!MeasurementAction.isLastMeasurementSaved() && DlgOptions.isWarnBeforeDiscard()){
			// ask for next step

			boolean check;
			boolean checkEnabled;
			boolean checkVisible;
			// The check box for the warn option is shown only when the dialog factory supports
			// file saving; otherwise all three flags hide it.
			if (WinstServices.getInstance().getDialogFactory().supportsFileSaving()) {
				check = KBJOptionPane.CHECK_VISIBLE;
				checkEnabled = KBJOptionPane.CHECK_ENABLED;
				checkVisible = KBJOptionPane.CHECK_SELECTED;
			} else {
				check = KBJOptionPane.CHECK_INVISIBLE;
				checkEnabled = KBJOptionPane.CHECK_INVISIBLE;
				checkVisible = KBJOptionPane.CHECK_INVISIBLE;
			}
			KBJOptionPane.SelectionObserver obs;
			
			// Save maps to answer 0 and Discard to 1; obs reports afterwards whether the user
			// toggled the warn check box while the dialog was open.
			int answer = KBJOptionPane.showDialog(
					FrameWork.getInstance().getMainFrame(),
					KBResourceBundle.getBundle(
							"com/dradara/esra/winst/measurement/MeasurementResourceBundle")
						.getString("There_is_unsaved_measurement_data_that_will_be_lost._Would_you_like_to_save_it_before_proceeding?"),
					KBResourceBundle.getBundle(
							"com/dradara/esra/winst/WinstResourceBundle")
						.getString(
							"Warning"),
					new KBJOptionPane.OptionButton[]{
							new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(
									"com/dradara/esra/winst/WinstResourceBundle")
								.getString("Save"),0),
							new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(
											"com/dradara/esra/winst/WinstResourceBundle")
										.getString("Discard"),1)
					},
					KBJOptionPane.WARNING_MESSAGE, check, checkEnabled, KBResourceBundle.getBundle(
							"com/dradara/esra/winst/measurement/MeasurementResourceBundle")
						.getString("Warn_me_before_discarding_measurement_data"),
						obs = new KBJOptionPane.SelectionObserver(checkVisible));
				// 0: Save Data
				if (0 == answer) {
					/*
					 * saves the measurement data like "save as".
					 */
					if (null == MeasurementFileState.getInstance()
							.saveMeasurementWithDefaultComment(
									MeasurementTransmitter.getInstance().getConfiguration(),
									MeasurementFileHandlerFactory.getInstance()
											.getExmlMeasuredDataFileTypes(),
									FrameWork.getInstance().getMainFrame(), WinstServices
											.getInstance().getDialogFactory().getDefaultFileName(),
									null, false,
									new SimpleProgressAdaptor())) {
						// saving failed or was cancelled, so staying in measurement
						// view.
						return false;
					} 
					// else: successful save, go ahead closing (i.e. fall through)
					
					// store the changed check box selection
					if(obs.hasValueChanged()){
						DlgOptions.setWarnBeforeDiscard(obs.getSelection());
					}
				}
				// 1: Discard
				else {
					// Any answer other than 0 or 1 skips storing the check box change but still
					// goes on to close below.
					if (1 == answer) {
						if(obs.hasValueChanged()){
							DlgOptions.setWarnBeforeDiscard(obs.getSelection());
						}
					}
				}
			}
		
		// Reached when no data was unsaved, the warning option is off, or the data was saved or
		// discarded; the time base is reset before the measurement is torn down.
		TimeManager.get().reset();
		shutdownMeasurement(save);
		// Requests garbage collection to release the memory held by the closed measurement.
		System.gc();
		Runtime.getRuntime().gc();
		return true;
	}
  /**
   * Returns the measurement category with the ".ExitAction" suffix
   * @return the category string
   */
   static String getCategory()
  {

    // Passed to the superclass constructor as this action's category.
    return WinstServices.getMeasurementCategory()+ ".ExitAction";
  }

  /**
   * Returns the string value of resource "Close" from
   * WinstResourceBundle property file.
   * @return the Close string
   */
  static String getName()
  {
    return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close");
  }

  private void shutdownMeasurement(boolean save)
  {
    // Marks the data as saved first so that no later close attempt prompts again for this
    // measurement.
    MeasurementAction.setLastMeasurementSaved(true);

    // disable "Configuration" menu item
    ActionRegistry.setActionEnabled("Configuration", false);
    ((MeasurementAction)ActionRegistry.getAction("Start")).getChecker().
        setCause(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                 getString(
            "Started"));
    // disable "start" menu item
    ActionRegistry.setActionEnabled("Start", false);

    // disable "stop" button
    ((MeasurementAction)ActionRegistry.getAction("Stop")).getChecker().
        setCause(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                 getString(
            "Not_started"));
    // disable "stop" menu item
    ActionRegistry.setActionEnabled("Stop", false);

    // disable diagram menus.
    ActionRegistry.setActionEnabled("New Display Window", false);
    // Save, export and configuration-loading actions are disabled during teardown; Open and New
    // Configuration are re-enabled near the end of this method.
    ActionRegistry.setActionEnabled("Measurement Save", false);
    ActionRegistry.setActionEnabled("Measurement Save As", false);
    ActionRegistry.setActionEnabled("Export", false);

    ActionRegistry.setActionEnabled("New Configuration", false);
    ActionRegistry.setActionEnabled("Last Configuration", false);
    ActionRegistry.setActionEnabled("Open", false);
    ActionRegistry.setActionEnabled("Import view", false);

    MeasurementConfiguration config = null;
    MeasuredDataOutputStream stream = null;
    // The termination record carries the stream's first and total time; it is written only when
    // both a configuration and an output stream exist, and before the stream is removed from the
    // recording controller.
    if ((config = MeasurementTransmitter.getInstance().getConfiguration()) != null) {
      stream = config.getMeasuredDataOutputStream();
      if(stream != null) {
        DataRecordingController.getInstance().writeData(
            new MeasurementTerminatedData(stream.getFirstTime(),
                                          stream.getTotalTime()));

      }

    }

    ErrorHandlerTransmitter.getInstance().destroy();

    if(stream != null) {
      DataRecordingController.getInstance().removeOutputStream(stream);
    }
    // getSharedInstance creates the snapshot state if none exists yet, so this call always has an
    // instance to pass.
    DataRecordingController.getInstance().removeRecordingView(MeasurementAction.getSharedInstance());

    KBAbstractAction action;
    action = ActionRegistry.getAction("Stop");
    if (null != action) {
      MeasurementStatusTransmitter.getInstance().removeListener(action);
    }
    action = ActionRegistry.getAction("Start");
    if (null != action) {
      MeasurementStatusTransmitter.getInstance().removeListener(action);
    }

    // The measurement service is stopped only if isStopped reports it is still running.
    if(!MeasurementServiceManager.get().isStopped()) {
    	MeasurementServiceManager.get().stop();
    }

    // remove FrameWork's configuration
    action = ActionRegistry.getAction("Configuration");
    if (null != action) {
      FrameWork.getInstance().removeAction(action);
    }

    // remove FrameWork's start
    action = ActionRegistry.getAction("Start");
    if (null != action) {
      FrameWork.getInstance().removeAction(action);
    }

    // remove FrameWork's stop
    action = ActionRegistry.getAction("Stop");
    if (null != action) {
      FrameWork.getInstance().removeAction(action);
    }

    // switch the File->Measurement close back to File->Exit
    FrameWork.getInstance().removeExitAction( this);

    // Empty Close is removed from the framework here and additionally disabled further down.
    action = ActionRegistry.getAction("Empty Close");
    if (null != action) {
      FrameWork.getInstance().removeAction(action);
    }

    // The display window list is captured before the configuration is cleared below and is used
    // both for saving window states and for closing the panels.
    Vector properties = MeasurementTransmitter.getInstance().getConfiguration().
        getDisplayWindowProperties();
    if (save) {
      for (int i = 0; i < properties.size(); i++) {
        ((DisplayWindowProperties) properties.get(i)).getPanel().saveWindowState();
      }

      final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(
          FrameWork.getInstance().getMainFrame(),
          KBResourceBundle.getBundle(
          "com/dradara/esra/winst/WinstResourceBundle").
          getString("Please_wait"),
          KBResourceBundle.getBundle(
          "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
          getString(
          "Closing_in_progress"));
      // The last configuration is stored on a separate thread behind a please-wait dialog; any
      // exception from storing is discarded, and that thread hides and disposes the dialog when
      // done.
      pleaseWaitDialog.show(new Thread() {
        @Override
        public void run() {
          try {
            LastConfigurationStore.store(MeasurementTransmitter.getInstance().
                                         getConfiguration());
          } catch (Throwable e1) {}

          pleaseWaitDialog.setVisible(false);
          pleaseWaitDialog.dispose();
        }
      }
      );
    }

    // delete all diagrams
    for (int i = 0; i != MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().size();
        i++) {
      // Each display window panel is closed; the loop bound is read from the configuration on
      // every pass while the panels are taken from the captured list.
      final DisplayWindowPanel temp = ( (DisplayWindowProperties)
                                       properties.
                                       get(i)).getPanel();
          temp.close();
    }

    // Files are closed before the configuration is cleared and detached; a failure in clear is
    // printed and does not stop the shutdown.
    MeasurementTransmitter.getInstance().
     getConfiguration().getMeasuredDataOutputStream().closeAllFiles();

    try {

      MeasurementTransmitter.getInstance().getConfiguration().clear();
    } catch (Throwable ex) {
      ex.printStackTrace();

    }

    try {
      // A null configuration marks that no measurement is active; a configuration exception here
      // is only printed.
      MeasurementTransmitter.getInstance().setConfiguration(null);
    } catch (AbstractConfigurationException ex1) {
      ex1.printStackTrace();
    }

    // "Empty Close"
    ActionRegistry.setActionEnabled("Empty Close", false);

    // From here the actions are set for the state outside a measurement: New Configuration and
    // Open on, Set Default, Configuration and Start off.
    ActionRegistry.setActionEnabled("New Configuration", true);
    ActionRegistry.setActionEnabled("Set Default", false);

    ActionRegistry.setActionEnabled("Configuration", false);
    ActionRegistry.setActionEnabled("Start", false);
    // Last Configuration computes its own enabled state through refresh, from its checker and its
    // manually enabled flag.
    action = ActionRegistry.getAction("Last Configuration");
    if (action != null && action instanceof MeasurementAction) {
      ((MeasurementAction) action).refresh();
    }
    ActionRegistry.setActionEnabled("Open", true);
    // Clears MeasurementAction's resetFlag; the isRunning flag is not changed here.
    MeasurementAction.resetRunFlag();

    // register Stop Action
    action = ActionRegistry.getAction("Stop");
    if (null != action) {
      MeasurementStatusTransmitter.getInstance().addListener(action);
    }

    // register Start Action
    action = ActionRegistry.getAction("Start");
    if (null != action) {
      MeasurementStatusTransmitter.getInstance().addListener(action);
    }

    // removeStartStopListeners looks up the same Start and Stop registry entries added just above
    // and removes them from the status transmitter again.
    MeasurementAction.removeStartStopListeners();

  }
}
