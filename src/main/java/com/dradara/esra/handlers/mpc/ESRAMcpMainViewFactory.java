/*
 * Creates an ESRAMCPMainView for the given mediator, passing the add-to-project and save actions
 * stored at construction, so all views it creates share those two action instances.
 */
package com.dradara.esra.handlers.mpc;

import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.ui.mcp.main.ESRAMCPMainView;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.handlers.mpc.IMCPMainViewFactory;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPMainView;

public class ESRAMcpMainViewFactory implements IMCPMainViewFactory {

    private final MediatorAbstractAction addToProject;

    private final SaveConfigurationMeasurement saveConfig;

    public ESRAMcpMainViewFactory(MediatorAbstractAction addToProject, SaveConfigurationMeasurement saveConfig) {
        this.addToProject = addToProject;
        this.saveConfig = saveConfig;
    }

    @Override
    public IMCPMainView create(MeasurementConfigurationPanelMediator mediator) {
        // No upload actions or close flag are passed, unlike DlgMCPMainViewFactory; this is the
        // main view type ESRAConnectionsTabView casts to.
        return new ESRAMCPMainView(
                mediator,
                this.addToProject, this.saveConfig);
    }


}
