/*
 * Close action paired with one MeasurementAction. It is registered under "Close" and disabled when
 * created. actionPerformed stores the panel's configuration as the last configuration, runs the
 * unsaved-data check on the first measurement container, then exits. terminate saves panel
 * settings, closes the panel view and the first container on the Swing thread, and removes itself
 * from the framework's exit actions. The panel mediator is set from outside and may be null, which
 * skips the steps that need it.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The exit action for measurement.
 * 
 * 
 */
public class MeasurementExitAction extends ExitAction {

      /**
       * Source of the measurement group and the lock object used in terminate.
       */
      private MeasurementAction measurementAction;
      private MeasurementConfigurationPanelMediator configurationPanelMediator;

      /**
       * Creates a new <code>MeasurementExitAction</code> object.
       * @param measurementAction
       */
      MeasurementExitAction(MeasurementAction measurementAction) {

            super(measurementAction, WinstServices.getMeasurementCategory() + ".ExitAction",
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close"));
            this.measurementAction = measurementAction;
            // The mnemonic key code is parsed from a localized keystroke text.
            int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close.Mnemonic")).getKeyCode();//$NON-NLS-1 //$NON-NLS-2
            putValue(MNEMONIC_KEY, new Integer(mnemonicKeyCode));
            putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Exit16.gif"))));

            ActionRegistry.register("Close", this);
            // disable the "Close" menu item
            ActionRegistry.setActionEnabled("Close", false);
      }

      @Override
      public void terminate() {
            // Locking on the shared measurement action makes terminations of exit actions for the
            // same measurement run one at a time.
            synchronized (measurementAction) {
                  // Must run before the mediator is cleared below, since saving reads the
                  // mediator's container.
                  saveSettings();

                  if (configurationPanelMediator != null) {
                        configurationPanelMediator.getMcpMainView().closeMeasurement();
                        // Cleared so later calls to saveSettings, actionPerformed or terminate
                        // skip the mediator steps.
                        configurationPanelMediator = null;
                  }
                  if (this.measurementAction.getMeasurementGroup() != null) {
                        final List<MeasurementContainer> mcList = this.measurementAction.getMeasurementGroup().getMeasurementContainers();
                        // Only the first container is closed, and only when it has properties.
                        if (mcList != null && !mcList.isEmpty() && mcList.get(0).getProperties() != null) {
                              // The close call's name demands the Swing thread, so it is handed to
                              // KBSwingExecutor.executeWithWait.
                              KBSwingExecutor.executeWithWait(() -> {
                                    measurementAction.getMeasurementGroup().getMeasurementContainers().get(0).getProperties().getMcc().getCloseMeasurement()
                                                .close_SwingThreadRequired(measurementAction.getMeasurementGroup().getMeasurementContainers().get(0), true);
                              });
                        }

                  }

                  // deregister the exit action
                  FrameWork.getInstance().removeExitAction(this);

                 

            }
            // Called after the lock is released.
            System.gc();
      }

      @Override
      public void actionPerformed(ActionEvent e) {
            if (configurationPanelMediator != null) {
                  // Uses the first container's controller to store the mediator's container as the
                  // last configuration.
                  measurementAction.getMeasurementGroup().getMeasurementContainers().get(0).getProperties().getMcc().getLastMeasurementConfigurationStorage().store(configurationPanelMediator.getMeasurementContainer());
            }
           
            // canExit always returns true, so exit() always follows the unsaved-data check.
            if (canExit()) {
                  exit();
            }

      }

      public void saveSettings() {
            // store window dimensions and position to properties
            if (configurationPanelMediator != null) {
                  MeasurementAction.saveSettingsToProperties(configurationPanelMediator.getMeasurementContainer());
            }
      }

      /**
       * Returns the configuration panel mediator.
       * 
       * @return the configuration panel mediator, may be null
       */
      public MeasurementConfigurationPanelMediator getConfigurationPanelMediator() {

            return configurationPanelMediator;
      }
      
      public void setConfigurationPanelMediator(MeasurementConfigurationPanelMediator configurationPanelMediator) {
            this.configurationPanelMediator = configurationPanelMediator;
      }
   

      @Override
      public boolean canExit() {
            // The unsaved-data check runs only when the group has at least one container; its
            // outcome does not change the returned value.
            if(measurementAction != null && measurementAction.getMeasurementGroup() != null && measurementAction.getMeasurementGroup().getMeasurementContainers() != null && !measurementAction.getMeasurementGroup().getMeasurementContainers().isEmpty()) {
                  KBSwingExecutor.executeWithWait(() -> {
                        measurementAction.getMeasurementGroup().getMeasurementContainers().get(0).getProperties().getMcc().getCloseMeasurement()
                                    .checkUnSaveMeasurement_SwingThreadRequired(measurementAction.getMeasurementGroup().getMeasurementContainers().get(0), true);
                  });
            }
            return true;
      }
}
