/*
 * Creates the MCP main view through the inherited datalog factory and also publishes the mediator
 * and its measurement container to the shared MeasurementActionHolder. The constructor passes all
 * upload, add-to-project and save actions and the exit-on-close flag straight to the superclass.
 */
package com.dradara.esra.winst.datalog.handler;

import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.actions.dlg.DlgUploadAction;
import com.dradara.esra.handlers.mpc.DlgMCPMainViewFactory;
import com.dradara.esra.winst.datalog.actions.MeasurementActionHolder;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPMainView;

/**
 * Factory for the MCP main view that also registers the mediator and its
 * measurement container at the MeasurementActionHolder
 */
public class DataLogMainViewFactory extends DlgMCPMainViewFactory {

  public DataLogMainViewFactory(DlgUploadAction uploadActionWithActivate,
      DlgUploadAction uploadActionWithoutActivate,
      DlgUploadAction uploadOldActionWithActivate,
      DlgUploadAction uploadOldActionWithoutActivate,
      MediatorAbstractAction addToProject, SaveConfigurationMeasurement saveConfig,
      boolean mcpExitOnClose) {
    super(uploadActionWithActivate, uploadActionWithoutActivate, uploadOldActionWithActivate,
        uploadOldActionWithoutActivate, addToProject, saveConfig, mcpExitOnClose);
  }

  @Override
  public IMCPMainView create(MeasurementConfigurationPanelMediator mediator) {
    // The holder receives the mediator and its container for every created view, after the
    // superclass has built the view.
    IMCPMainView mainView = super.create(mediator);
    MeasurementActionHolder.getInstance().setConfigurationPanelMediator(mediator);
    MeasurementActionHolder.getInstance().setMeasurementContainer(mediator.getMeasurementContainer());
    return mainView;
  }
}
