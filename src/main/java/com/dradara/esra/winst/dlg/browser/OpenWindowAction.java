/*
 * Action that opens the display window for one trigger's measurement configuration, while allowing
 * only one DlgNodeAction to be active at a time. actionPerformed refuses re-entry, asks before
 * discarding and closing any other active action, and then claims the active slot. If the slot is
 * still taken, it asks the hub to finish and polls from a background thread. openDisplayWindow
 * registers the action as a hub listener, installs the configuration in MeasurementTransmitter and
 * builds a panel from the first window properties. closeAction, reached from close, initialize,
 * finish or the Close button, stops the stream, closes the panels and releases the slot.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.data.Trigger;
import com.dradara.esra.winst.dlg.DlgManager;
import com.dradara.esra.winst.dlg.DlgConfigHelper;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanel;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanels;
import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class OpenWindowAction extends DlgNodeAction implements Initializable,
  Finishable, DialogCloseable {
  private MeasurementConfiguration measurementConfig = null;
  private Trigger trigger = null;
  private CloseAction closeAction;
  /**
   * Re-entry guard; cleared after an open finishes or gives up, and in closeAction.
   */
  private boolean isRunning = false;
  private ConfigurationAction configurationAction = null;

  private OpenWindowAction(Trigger trigger) {
    putValue(Action.NAME, KBResourceBundle
        .getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle")
        .getString("Open_Display_Configuration"));
    this.trigger = trigger;
  }

  public static OpenWindowAction create(Trigger trigger) {
    OpenWindowAction action = null;
    action = new OpenWindowAction(trigger);

    return action;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (isRunning) {
      // Avoid call of the same action twice without opening a dialog
      return;
    }

    // Check if some action is running
    if (activeAction != null) {
      // Declining leaves the running action and all state untouched.
      if (!DlgManager.confirmDiscardLog()) {
        return;
      }

      activeAction.closeAction();
    }

    DlgConfiguration config = DlgConfigHelper.getConfiguration();
    if (config != null) {
      // Marks the shared configuration modified before the window opens.
      config.isModified = true;
    }

    // Set flag: this action is running
    isRunning = true;

    // Can still fail when another action holds the slot, for example one whose close did not
    // release it.
    if (!tryActivate(this)) {
      if (!DlgManager.confirmDiscardLog()) {
        isRunning = false;
        return;
      }

      // Inform components to finish
      BrowserEventHub.getInstance().finish();
      // Wait some time, then start
      Thread t = new Thread() {
        @Override
        public void run() {
          boolean canStart = false;
          int counter = 0;

          // Try to wait till action finishing
          for (; counter < 20 && !canStart; counter++) {
            if (tryActivate(OpenWindowAction.this)) {
              canStart = true;
            }

            try {
              Thread.currentThread().sleep(100);
            } catch (InterruptedException exc) {
            }
          }

          if (!canStart) {
            isRunning = false;
            return;
          }

          // Here the window is opened on this background thread rather than on the caller's
          // thread.
          openDisplayWindow();
          isRunning = false;
        }
      };

      t.start();
    } else {
      // Action starts successfully
      openDisplayWindow();
      isRunning = false;
    }
  }

  private void openDisplayWindow() {
    BrowserEventHub.getInstance().addListener(this);

    measurementConfig =
        DlgConfigHelper.getConfiguration().getConfiguration(trigger);

    measurementConfig.prepare();

    try {
      MeasurementTransmitter.getInstance().setConfiguration(measurementConfig);
    } catch (AbstractConfigurationException exc) {
      exc.printStackTrace();
    }

    // add default display properties if there are none
    if (measurementConfig.getDisplayWindowProperties() == null
        || measurementConfig.getDisplayWindowProperties().size() == 0) {
      measurementConfig.addDisplayWindowProperties(new DisplayWindowProperties(trigger
          .getName(), DisplayWindowProperties.BOTH, DisplayWindowProperties.LOGICAL_MODE));
    }

    ConfigurationAction configurationAction = new ConfigurationAction(trigger.getId());
    Vector action = new Vector();
    action.add(configurationAction);

    Vector v = measurementConfig.getDisplayWindowProperties();

    // Only the first window properties entry is used; if it has no display properties, no panel or
    // CloseAction is created.
    if (((DisplayWindowProperties) v.get(0)).getDisplayProperties().size() != 0) {
      closeAction = new CloseAction();

      ((DisplayWindowProperties) v.get(0)).setName(trigger.getName());

      DisplayWindowPanel panel =
          DisplayWindowPanels
              .createPanel(((DisplayWindowProperties) v.get(0)),
                  action, closeAction, false);

      // Gives the configuration action the panel's parent window.
      configurationAction.setWindow(panel.getParentWindow());
    }
  }

  @Override
  public void close() {
    // Acts only once a panel has been opened, because only then is closeAction non-null.
    if (closeAction != null) {
      closeAction();
    }
  }

  @Override
  public void initialize() {
    closeAction();
  }

  @Override
  public void finish() {
    closeAction();
  }

  @Override
  protected void closeAction() {
    // Teardown order: stop listening, stop the data stream, close every window, clear state, then
    // release the active slot so other actions can start.
    BrowserEventHub.getInstance().removeListener(this);

    int i = 0;

    if (measurementConfig.getMeasuredDataOutputStream() != null) {
      measurementConfig.getMeasuredDataOutputStream().stop();
    }

    Vector properties = measurementConfig.getDisplayWindowProperties();

    // Closes the panel of every window properties entry that has one, not only the first.
    for (; i != properties.size(); i++) {
      DisplayWindowPanel temp =
          ((DisplayWindowProperties) properties.get(i)).getPanel();

      if (temp != null) {
        temp.closeWindow(false);
      }
    }

    measurementConfig = null;

    configurationAction = null;

    // Releases the slot only if this action holds it.
    deactivate(this);

    isRunning = false;
  }

  private class CloseAction extends AbstractAction {

    /**
     * Set once and never cleared, so each CloseAction runs closeAction at most once;
     * openDisplayWindow creates a new one for each panel it opens.
     */
    private boolean closeIsRunning = false;

    public CloseAction() {
      super();

      putValue(Action.NAME, KBResourceBundle.getBundle(
          "com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
          "Close"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (closeIsRunning) {
        // Avoid calling twice for one button click
        return;
      }

      closeIsRunning = true;
      closeAction();
    }
  }
}
