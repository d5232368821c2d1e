/*
 * Saves the open measurement configuration to a file chosen in a save dialog. The public doAction
 * first needs checkChanging on the tabs view to return true, then queries a path and file type.
 * The overloads pick a progress listener owned by the panel's window. The save then runs in the
 * thread handed to that listener: it calls saveCSPData, writes the container, records the file as
 * recent and clears the changed flag. An IOException is shown as an error, and the finally block
 * ends the progress and asks for focus on the window.
 */
package com.dradara.measurement.actions;

import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.standarddialog.ICommentReader;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Save configuration
 */
public class SaveConfigurationMeasurement {

    /**
     * Shows file browser dialog
     *
     * @return real name of the MCP configuration file
     */
    protected DialogResultContainer queryFileFromFileBrowser(final MeasurementConfigurationPanelMediator mediator, final String contextSettings) {
        // The dialog is parented to the panel's parent and preset with the configuration name;
        // contextSettings is passed through, and doAction passes an empty string.
        final KBFileChooser sd = mediator.getProperties().createStandardDialog(mediator.getMcpMainView().getPanel().getParent(), false, mediator.getConfiguration().getName(), false, contextSettings);
        List<MeasurementFileType> fileDescriptors = mediator.getController().getFileHandler().getConfigurationFileDescriptorsForSave();
        if (fileDescriptors != null) {
            for (MeasurementFileType fd : fileDescriptors) {
                ICommentReader commentReader = fd.getCommentReader();
                if (commentReader != null) {
                    sd.addCommentReader(commentReader, fd.getExtension());
                }
                sd.addFilter(fd.getDescription(), new String[]{fd.getExtension()});
            }
        }
        // The selected filter index picks the file type from the descriptor list. This depends on
        // the filters being added in descriptor order above, with no combined filter. With no
        // descriptors the type is null.
        return new DialogResultContainer(sd.showDialogForPath(), fileDescriptors != null ? fileDescriptors.get(sd.getFilterIndex()) : null);
    }
    /*
	 * Actual action callback.
	 */

    public void doAction(final MeasurementConfigurationPanelMediator mediator, boolean saveAs) {
        if (mediator.getTabsView().checkChanging()) {
            // configFile is the real file name.
            DialogResultContainer result = queryFileFromFileBrowser(mediator, "");
            // A save starts only with a non-empty path and a resolved file type. A null type,
            // which occurs when the handler gave no descriptors, ends the action without any
            // message.
            if (result != null && result.getConfigFile() != null && !result.getConfigFile().equals("") && result.getFileType() != null) {
                doAction(mediator, result.getConfigFile(), result.getFileType());
            }
        }
    }

    protected void doAction(final MeasurementConfigurationPanelMediator mediator, String configFile, MeasurementFileType fileType) {
        if (configFile != null) {
            // A Frame ancestor gets a Frame-owned progress listener; any other ancestor, and null,
            // goes through the Dialog overload.
            Window parent = SwingUtilities.getWindowAncestor(mediator.getMcpMainView().getPanel());
            IProgressListener pl = null;
            if (parent instanceof Frame) {
                pl = mediator.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Frame) parent);
            } else {
                pl = mediator.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Dialog) parent);
            }
            doAction(mediator, configFile, fileType, pl);
        }
    }

    private void doAction(final MeasurementConfigurationPanelMediator mediator, final String configFile, MeasurementFileType fileType, final IProgressListener pl) {
        pl.startProgress(new Thread() {
            @Override
            public void run() {
                try {
                    // saveCSPData is called before the write, so the written container already
                    // holds whatever it stores.
                    mediator.saveCSPData();

                    File config = new File(configFile);
                    MeasurementConfigurationController mcc = mediator.getController();
                    mediator.getController().getFileHandler().write(mediator.getMeasurementContainer(), fileType, config, pl, mediator.getController().getFileManager());
                    // The file is added to the recent list and the changed flag is cleared only
                    // after write returns. An IOException skips both, leaving the configuration
                    // marked as changed.
                    mcc.getRecentMeasListener().addRecentMeasurement(config);
                    mediator.getConfiguration().getChannelChangeContainer().setChanged(false);
                } catch (IOException io) {
                    mediator.getMcpMainView().showError(ActionResourceBundle.getString("File_cannot_be_saved"),
                            io.getLocalizedMessage(), true);
                } finally {
                    // The progress ends on success and failure alike. The window ancestor is
                    // looked up again here, and focus is requested on the Swing executor only when
                    // the panel still sits in a window.
                    pl.finishProgress();
                    Window parent = SwingUtilities.getWindowAncestor(mediator.getMcpMainView().getPanel());
                    if (parent!=null) {
                        KBSwingExecutor.execute(() -> {
                            parent.requestFocus();
                        });
                    } 
                }
            }
        }, true);
    }

    /**
     * Pairs the chosen path with the file type picked by the dialog's filter index; either may be
     * null.
     */
    protected class DialogResultContainer {

        private final String configFile;
        private final MeasurementFileType fileType;

        public DialogResultContainer(String configFile, MeasurementFileType fileType) {
            this.configFile = configFile;
            this.fileType = fileType;
        }

        public String getConfigFile() {
            return configFile;
        }

        public MeasurementFileType getFileType() {
            return fileType;
        }

    }
}
