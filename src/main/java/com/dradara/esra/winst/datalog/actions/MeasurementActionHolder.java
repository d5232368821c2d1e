/*
 * A single shared holder for the current configuration panel mediator and measurement container,
 * so that other code can close or save the open measurement. The setters fill the fields, and
 * close and saveSettings do nothing for a field that is still null.
 */
package com.dradara.esra.winst.datalog.actions;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.ui.KBSwingExecutor;

public class MeasurementActionHolder {
  
  private MeasurementConfigurationPanelMediator configurationPanelMediator;
  private MeasurementContainer mc;
  /**
   * Eagerly created, so getInstance always returns this same object.
   */
  private static final MeasurementActionHolder INSTANCE = new MeasurementActionHolder();
  
  public static MeasurementActionHolder getInstance() {
    return INSTANCE;
  }
  
  public void setConfigurationPanelMediator(MeasurementConfigurationPanelMediator mediator) {
    this.configurationPanelMediator = mediator;
  }
  
  public void setMeasurementContainer(MeasurementContainer mc) {
    this.mc = mc;
  }

  
  public void close() {
    if(configurationPanelMediator != null) {
      configurationPanelMediator.getMcpMainView().closeMeasurement();
      // Cleared so a second close does not close the view again.
      configurationPanelMediator = null;
    }
    if (this.mc != null && this.mc.getProperties() != null) {
        // Runs the container close through KBSwingExecutor.executeWithWait, because the called
        // method requires the Swing thread.
        KBSwingExecutor.executeWithWait(() -> this.mc.getProperties().getMcc().getCloseMeasurement().close_SwingThreadRequired(this.mc, false));
    }
  }
  
  public void saveSettings() {
    if(configurationPanelMediator != null) {
      // Saves the mediator's own container, not the mc field.
      AbstractDlgAction.saveSettings(configurationPanelMediator.getMeasurementContainer());
    }
  }

}
