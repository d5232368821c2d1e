/*
 * Builds the main view of the measurement configuration panel as a DlgMCPMainView, giving it
 * actions supplied once at construction. The factory holds four upload actions, the add-to-project
 * action, the save action and the close flag. It passes the same instances to every view it
 * creates, so views made for different mediators share those action objects.
 */
package com.dradara.esra.handlers.mpc;

import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.actions.dlg.DlgUploadAction;
import com.dradara.esra.ui.mcp.main.DlgMCPMainView;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.handlers.mpc.IMCPMainViewFactory;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPMainView;

public class DlgMCPMainViewFactory implements IMCPMainViewFactory {

    /**
     * The four upload fields share one type, so the constructor arguments are told apart only by
     * position.
     */
    private final DlgUploadAction uploadActionWithActivate;

    private final DlgUploadAction uploadActionWithoutActivate;

    private final DlgUploadAction uploadOldActionWithActivate;

    private final DlgUploadAction uploadOldActionWithoutActivate;

    private final MediatorAbstractAction addToProject;

    private final SaveConfigurationMeasurement saveConfig;

    /**
     * Not final, yet nothing here writes it after construction, so every view gets the value given
     * to the constructor.
     */
    private boolean exitOnClose;

    public DlgMCPMainViewFactory(DlgUploadAction uploadActionWithActivate, DlgUploadAction uploadActionWithoutActivate,
            DlgUploadAction uploadOldActionWithActivate, DlgUploadAction uploadOldActionWithoutActivate,
            MediatorAbstractAction addToProject, SaveConfigurationMeasurement saveConfig, boolean exitOnClose) {
        this.uploadActionWithActivate = uploadActionWithActivate;
        this.uploadActionWithoutActivate = uploadActionWithoutActivate;
        this.uploadOldActionWithActivate = uploadOldActionWithActivate;
        this.uploadOldActionWithoutActivate = uploadOldActionWithoutActivate;
        this.addToProject = addToProject;
        this.saveConfig = saveConfig;
        this.exitOnClose = exitOnClose;
    }

    @Override
    public IMCPMainView create(MeasurementConfigurationPanelMediator mediator) {
        // Argument order must match the DlgMCPMainView constructor; swapping two of the four
        // DlgUploadAction arguments would still compile, and each view would then get the wrong
        // action for that position.
        return new DlgMCPMainView(mediator, this.uploadActionWithActivate, this.uploadActionWithoutActivate,
                this.uploadOldActionWithActivate, this.uploadOldActionWithoutActivate, this.addToProject, this.saveConfig, this.exitOnClose);
    }


}
