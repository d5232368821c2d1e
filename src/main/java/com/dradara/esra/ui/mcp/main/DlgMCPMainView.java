/*
 * Specialises the ESRA measurement configuration view for the Dlg variant: it keeps four upload
 * actions plus the add-to-project and save actions and hands all of them to a DlgMCPMain panel
 * that it builds. The two warning checks read the mediator's configuration and toggle labels owned
 * by that panel, so createPanel must run before either check, since both cast and read the panel
 * field. Visibility changes go through KBSwingExecutor rather than straight to the label. Each
 * check does nothing unless a boolean KB property enables it.
 */
package com.dradara.esra.ui.mcp.main;

import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.actions.dlg.DlgUploadAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceConfigurationHandler;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.ui.KBSwingExecutor;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgMCPMainView extends ESRAMCPMainView {


    /**
     * The four upload actions are only stored here and forwarded, in this order, to the DlgMCPMain
     * constructor in createPanel.
     */
    private final DlgUploadAction uploadActionWithActivate;
    private final DlgUploadAction uploadActionWithoutActivate;

    private final DlgUploadAction uploadOldActionWithActivate;
    private final DlgUploadAction uploadOldActionWithoutActivate;

    private final MediatorAbstractAction addToProject;

    private final SaveConfigurationMeasurement saveConfig;

    /**
     * Close behaviour fixed at construction; show passes it to the superclass in place of its own
     * exitOnCancel argument.
     */
    private boolean exitOnClose;

    public DlgMCPMainView(MeasurementConfigurationPanelMediator mediator,
                          DlgUploadAction uploadActionWithActivate, DlgUploadAction uploadActionWithoutActivate, DlgUploadAction uploadOldActionWithActivate, DlgUploadAction uploadOldActionWithoutActivate,
                          MediatorAbstractAction addToProject, SaveConfigurationMeasurement saveConfig, boolean exitOnClose) {
        // The superclass receives only the mediator, add-to-project and save actions; the upload
        // actions stay in this class.
        super(mediator, addToProject, saveConfig);
        this.uploadActionWithActivate = uploadActionWithActivate;
        this.uploadActionWithoutActivate = uploadActionWithoutActivate;
        this.uploadOldActionWithActivate = uploadOldActionWithActivate;
        this.uploadOldActionWithoutActivate = uploadOldActionWithoutActivate;
        this.addToProject = addToProject;
        this.saveConfig = saveConfig;
        this.exitOnClose = exitOnClose;
    }

    @Override
    public JPanel createPanel() {
        // Replaces the inherited panel field, which both warning checks later cast to DlgMCPMain;
        // handleUI runs before the panel is returned.
        panel = new DlgMCPMain(mediator, uploadActionWithActivate, uploadActionWithoutActivate, uploadOldActionWithActivate, uploadOldActionWithoutActivate, addToProject, saveConfig);
        panel.handleUI();
        return panel;
    }

    @Override
    public void detectCanBusWarning() {
        // Without this property the label is left as it is, neither hidden nor shown.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.dlg.additionalCanBusLoadDetection")) {
            boolean areAnyEsraChannelsSelected = false;
            JLabel canBusLabel = ((DlgMCPMain) panel).getCanBusLoadWarningLabel();
            // The label is hidden first, so it ends hidden when no selected trigger channel is
            // assigned an ApplicationChannel; the loop below only ever shows it.
            KBSwingExecutor.execute(() -> canBusLabel.setVisible(false));

            // Only the first project data source and the first channel group are examined; any
            // further entries in either are ignored.
            ProjectDataSource pds = mediator.getConfiguration().getDataSources(ProjectDataSource.class).get(0);

            ChannelGroup chg = mediator.getConfiguration().getChannelGroups().get(0);

            for (ManagedChannel manCh : chg.getManagedChannels(pds)) {
                // Once a match has shown the label, the next iteration ends the method, so the
                // label is shown at most once per call.
                if (areAnyEsraChannelsSelected) {
                    return;
                }

                // A channel counts only when it is selected and is a DlgTriggerChannel; for
                // example, a selected trigger whose assigned channels include one
                // ApplicationChannel shows the label, while an unselected trigger is skipped.
                if (manCh.isSelected() && manCh.getChannel() instanceof DlgTriggerChannel) {
                    for (IDSChannel dstCh : ((DlgTriggerChannel) manCh.getChannel()).getAssignedDSChannels()) {
                        if (dstCh instanceof ApplicationChannel) {
                            areAnyEsraChannelsSelected = true;
                            KBSwingExecutor.execute(() -> canBusLabel.setVisible(true));
                            // Stops scanning this trigger's assigned channels after the first
                            // ApplicationChannel.
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void show(final MeasurementProperties mcpro, boolean exitOnCancel) {
        // The exitOnCancel argument is not used; the exitOnClose flag from the constructor is
        // passed instead.
        super.show(mcpro, exitOnClose);
    }

    @Override
    public void detectSafeCanWarning() {
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowDlgSafeCan")) {
            JLabel safeCanLabel = ((DlgMCPMain) panel).getSafeCanWarningLabel();
            // The current visibility is read so the label is only changed when the result of
            // hasSafeCan differs from what is already shown.
            boolean isVisible = safeCanLabel.isVisible();
            ProjectDataSourceConfigurationHandler confHandler = (ProjectDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class).getDataSourceConfigurationHandler();
            // hasSafeCan receives every ProjectDataSource in the configuration, not just the first
            // one as in the CAN bus check.
            boolean newVisible = confHandler.hasSafeCan(mediator.getConfiguration().getDataSources(ProjectDataSource.class));
            if (isVisible != newVisible) {
                if (newVisible) {
                    KBSwingExecutor.execute(() -> safeCanLabel.setVisible(true));
                }
                else {
                    KBSwingExecutor.execute(() -> safeCanLabel.setVisible(false));
                }
            }
        }
    }
}
