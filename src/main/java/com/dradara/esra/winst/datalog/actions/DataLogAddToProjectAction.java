/*
 * Saves the open data-log configuration into the current project as a new configuration file.
 * actionPerformed passes addToProject to the inherited actionPerformed(e, Runnable). addToProject
 * checks that pending tab changes allow it, finds the project, saves panel data, writes the
 * container to a temporary EDC file and imports that file through DataLogFileImporter. A
 * successful import adds the resulting file to ConfigurationFileManager and reports the change
 * through ProjectChangeController; an unsuccessful import ends without any message.
 */
package com.dradara.esra.winst.datalog.actions;

import com.dradara.dcu.ProjectInfo;
import com.dradara.dcu.ProjectMeasurementProperties;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.importconfiguration.ConfigurationFileManager;
import com.dradara.esra.winst.importconfiguration.DataLogFileImporter;
import com.dradara.esra.winst.importconfiguration.ImportResult;
import com.dradara.esra.winst.measurement.actions.AddToProjectAction;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.TempFile;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class DataLogAddToProjectAction extends AddToProjectAction {

    public DataLogAddToProjectAction(MeasurementContainer mc) {
        super(mc);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        actionPerformed(e, () -> addToProject(e));
    }

    private void addToProject(ActionEvent e) {
        // Nothing happens unless the tabs view's checkChanging returns true.
        if (getMediator().getTabsView().checkChanging()) {

            try {

                // The event source is cast to JButton, and its window parents every dialog and
                // progress listener below.
                Window parent = SwingUtilities.getWindowAncestor((JButton) e.getSource());

                // Only the first project entry of the properties is used; a null entry shows a "no
                // opened project" error and stops.
                ProjectInfo projectInfo = ((ProjectMeasurementProperties) mc.getProperties()).getProjectInfos().get(0);

                if (projectInfo == null) {
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/WinstResourceBundle")
                            .getString("Error"),
                            KBResourceBundle.getBundle(
                                    "com/dradara/esra/winst/WinstResourceBundle").getString("No_opened_project_file"),
                            parent,
                            false);
                    return;
                }

                IProgressListener progressListener;
                // Frame and Dialog need separate createProgressListener overloads, so any parent
                // that is not a Frame is cast to Dialog.
                if (parent instanceof Frame) {
                    progressListener = mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Frame) parent);
                } else {
                    progressListener = mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Dialog) parent);
                }
                // Panel data is saved and prepareSave runs first; if shouldAbort then returns
                // true, nothing is written or imported.
                getMediator().saveCSPData();

                prepareSave();

                // write into file
                if (shouldAbort(parent)) {
                    return;
                }
                // The temporary file gets the EDC extension. The write uses the controller's own
                // file handler and file manager together with the progress listener above.
                File configTempFile = TempFile.createTempFile("ST03A", "PRZConfig." + ESRAFileTypes.EDC.getExtension());
                mc.getProperties().getMcc().getFileHandler().write(mc, ESRAFileTypes.EDC, configTempFile, progressListener, mc.getProperties().getMcc().getFileManager());

                // The temporary file's own name is passed as the name. The lasting file path is
                // taken from importResult, not from the temporary file.
                ImportResult importResult = new DataLogFileImporter().openDataLogFile(
                        mc.getProperties(),
                        mc,
                        configTempFile,
                        configTempFile.getName(), true, parent);
                if (importResult.isSuccessful()) {
                    // addedFile keeps the imported file. The list entry, however, is added under
                    // the container's own name and description, not those in importResult.
                    ConfigurationFileManager.ConfigurationFile configurationFile = new ConfigurationFileManager.ConfigurationFile(new File(importResult.getFilePath()), importResult.getName(), importResult.getDescription(), false);
                    addedFile = configurationFile.getFile();

                    // add imported measurement file into the list
                    ConfigurationFileManager.getInstance().addFile(
                            configurationFile.getFile(),
                            mc.getMcd().getName(),
                            mc.getMcd().getDescription(),
                            true);

                    // report to user
                    ProjectChangeController.getInstance().add(
                            "com/dradara/esra/winst/measurement/MeasurementResourceBundle",
                            "Added_measurement_configuration(s).");

                }
            } catch (IOException ex) {
                // An IOException is logged and shown to the user in an error dialog.
                Logger.getLogger(AddToProjectAction.class.getName()).log(Level.SEVERE, null, ex);
                // The dialog shows the exception's toString text, with the same button-derived
                // parent window.
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Error"),
                        ex.toString(),
                        SwingUtilities.getWindowAncestor((JButton) e.getSource()),
                        false);
            }
        }
    }

}
