package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.importconfiguration.ConfigurationFileManager;
import com.dradara.esra.winst.importconfiguration.ImportResult;
import com.dradara.esra.winst.importconfiguration.MeasurementFileImporter;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.TempFile;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Adds the measurement configuration shown in the configuration panel to the
 * configurations of the opened project.
 */
public class AddToProjectAction extends MediatorAbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * The measurement whose configuration is added.
     */
    protected MeasurementContainer mc;

    /**
     * The project file the configuration was added as last; null while it was not
     * added.
     */
    protected File addedFile;

    public AddToProjectAction(MeasurementContainer mc) {
        this.mc = mc;
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("Add_to_project"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        actionPerformed(e, () -> addToProject(e));
    }

    /**
     * Stores the layout of the configuration panel with the configuration.
     */
    protected void prepareSave() {
        MeasurementAction.saveSettingsToProperties(mc);
    }

    /**
     * A configuration that was added already is added again only when the user
     * confirms it.
     */
    protected boolean shouldAbort(Window parent) {
        if (addedFile == null) {
            return false;
        }
        String question = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("Configuration_already_added_to_project");
        String title = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning");
        int answer = (parent instanceof Dialog)
                ? KBJOptionPane.showConfirmDialog((Dialog) parent, question, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                : KBJOptionPane.showConfirmDialog((Frame) parent, question, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return answer != JOptionPane.YES_OPTION;
    }

    private void addToProject(ActionEvent e) {
        if (!getMediator().getTabsView().checkChanging()) {
            return;
        }
        Window parent = (e != null && e.getSource() instanceof Component)
                ? SwingUtilities.getWindowAncestor((Component) e.getSource())
                : FrameWork.getInstance().getMainFrame();
        if (WinstServices.getProject() == null || WinstServices.getProject() == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE) {
            KBErrorDialog.showMessageDialog(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No_opened_project_file"),
                    parent, false);
            return;
        }
        IProgressListener progressListener = (parent instanceof Dialog)
                ? mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Dialog) parent)
                : mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Frame) parent);
        getMediator().saveCSPData();
        prepareSave();
        if (shouldAbort(parent)) {
            return;
        }
        try {
            File configTempFile = TempFile.createTempFile("ST03A", "PRZConfig." + ESRAFileTypes.MMC.getExtension());
            mc.getProperties().getMcc().getFileHandler().write(mc, ESRAFileTypes.MMC, configTempFile, progressListener,
                    mc.getProperties().getMcc().getFileManager());
            ImportResult importResult = new MeasurementFileImporter().openMeasurementFile(
                    (EncryptedProperties) mc.getProperties(), mc, configTempFile, configTempFile.getName(), true, parent);
            if (importResult.isSuccessful()) {
                addedFile = new File(importResult.getFilePath());
                ConfigurationFileManager.getInstance().addFile(addedFile, mc.getMcd().getName(), mc.getMcd().getDescription(), true);
                ProjectChangeController.getInstance().add("com/dradara/esra/winst/measurement/MeasurementResourceBundle",
                        "Added_measurement_configuration(s).");
            }
        } catch (IOException ex) {
            Logger.getLogger(AddToProjectAction.class.getName()).log(Level.SEVERE, null, ex);
            KBErrorDialog.showMessageDialog(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                    ex.toString(), parent, false);
        }
    }
}
