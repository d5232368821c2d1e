/*
 * Imports expressions or a view from a chosen measurement configuration file into the open
 * measurement. Both actions follow the same flow. A file chooser built from the file handler's
 * descriptors yields a path, and a progress listener's worker thread reads that file into a fresh
 * temporary container. A please-wait dialog then runs the actual import from that container into
 * the live one. A read failure ends the progress and shows an error, and the file is read into the
 * temporary container, not the live one.
 */
package com.dradara.measurement.actions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.compound.CompoundDBHandler;
import com.dradara.measurement.handlers.importdata.ExpressionImportHandler;
import com.dradara.measurement.handlers.importdata.ImportViewException;
import com.dradara.measurement.handlers.importdata.ImportViewHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.display.IDisplayUsedInterface;
import com.dradara.measurement.ui.mcp.tabs.expressions.IExpressionView;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.standarddialog.ICommentReader;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.PleaseWaitDialog;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class CreateImportMeasurement {
    /**
     * Shows file browser dialog
     *
     * @return real name of the MCP configuration file
     */
    private String queryFileFromFileBrowser(final MeasurementProperties mProperties, IMeasurementConfigurationFileHandler fileHandler, final String defaultSaveName) {
        final KBFileChooser sd = mProperties.createStandardDialog(true, defaultSaveName);
        List<MeasurementFileType> fileDescriptors = fileHandler.getFileDescriptors();
        // Each descriptor adds one filter for its extension and, when it has one, a comment reader
        // for that extension. The combined supported-files filter comes after all of them, and
        // only when the handler returns descriptors; with null the dialog gets no filters here.
        if (fileDescriptors != null) {
            for (MeasurementFileType fd : fileDescriptors) {
                ICommentReader commentReader = fd.getCommentReader();
                if (commentReader != null) {
                    sd.addCommentReader(commentReader, fd.getExtension());
                }
                sd.addFilter(fd.getDescription(), new String[]{fd.getExtension()});
            }
            sd.addAllSupportedFilters();
        }
        // The returned path is what both import actions test; a blank result stops them before any
        // progress or wait dialog is created.
        return sd.showDialogForPath();
    }
    /*
     * Actual action callback. Open a file browser dialog, then import expressions from the chosen file.
     */
    public void doExpressionImportAction(final MeasurementProperties mp,
               final MeasurementContainer mc,
               final MeasurementConfigurationController mcc,
               final MeasurementConfigurationPanelMediator mcMediator,
               IExpressionView view,
               final ChannelGroup selectedChannelGroup,
               final Runnable refresh) {
        // The current configuration's name is offered as the default file name; a path that is
        // empty after trimming skips everything below.
        String configFile =queryFileFromFileBrowser(mp,mcc.getFileHandler(), mc.getMcd().getName());
        if (!"".equals(configFile.trim())) {
            final PleaseWaitDialog pwd = PleaseWaitDialog.create(null, ActionResourceBundle.getString("Import_expression"), ActionResourceBundle.getString("Please_wait"));
            pwd.setImage("/com/dradara/util/graphics/animations/progbar.gif");
            // The listener is created with a null owner dialog, and the file read below runs
            // inside the thread handed to its startProgress.
            final IProgressListener pl = mp.createProgressListener(ActionResourceBundle.getString("Open"), (Dialog) null);
            pl.startProgress(new Thread(){
                @Override
                public void run() {
                    try {
                        // A separate container receives the file's contents so the read does not
                        // overwrite the open measurement; it is given the same properties object
                        // mp.
                        final MeasurementContainer tempMC = new MeasurementContainer();

                        tempMC.setProperties(mp);

                        // The FileManager is rooted at the properties' measurement path. An
                        // IOException here skips the import and goes straight to the error branch.
                        mcc.getFileHandler().read(tempMC, new File(configFile), pl, new FileManager(mp.getMeasPath()));

                        final ExpressionImportHandler expImportHandler = new ExpressionImportHandler(tempMC, mcMediator, view);

                        // The import runs as the wait dialog's task. Its finally disposes the
                        // dialog even when importExpression throws, while the refresh is only
                        // queued after a normal return.
                        pwd.show(new Thread() {
                            @Override
                            public void run() {
                                try {
                                    expImportHandler.importExpression(mc, selectedChannelGroup);
                                    // The refresh is posted to the Swing event thread because this
                                    // code runs on a worker thread.
                                    SwingUtilities.invokeLater(() -> refresh.run());
                                } finally {
                                    if (pwd != null) {
                                        pwd.dispose();
                                    }
                                }
                            }
                        });
                        // finishProgress is reached on both the success path and the IOException
                        // path; other exception types pass through this handler without it.
                        pl.finishProgress();
                    } catch (IOException io) {
                        pl.finishProgress();

                        mcMediator.getMcpMainView().showError(ActionResourceBundle.getString("File_cannot_be_imported"),
                                io.getMessage(), true);
                    }
                }
            }, true);
        }
    }

        /*
     * Actual action callback. Open a file browser dialog, then import the view from the chosen file.
     */
public void doViewImportAction(final MeasurementProperties mp,
               final MeasurementContainer mc,
               final MeasurementConfigurationController mcc,
               final MeasurementConfigurationPanelMediator mcMediator,
               final IDisplayUsedInterface mediator,
               final ImportViewHandler viewImportHandler) {
        String configFile =queryFileFromFileBrowser(mp, mcc.getFileHandler(), mc.getMcd().getName());
        if (!"".equals(configFile.trim())) {
            final PleaseWaitDialog pwd = PleaseWaitDialog.create(null, ActionResourceBundle.getString("View_import"), ActionResourceBundle.getString("Please_wait"));
            pwd.setImage("/com/dradara/util/graphics/animations/progbar.gif");
            final IProgressListener pl = mp.createProgressListener(ActionResourceBundle.getString("Open"), (Dialog) null);
            pl.startProgress(new Thread() {
                @Override
                public void run() {
                    try {
                        final MeasurementContainer tempMC = new MeasurementContainer();
                        // Only the view import sets the controller on the shared properties before
                        // the temporary container receives them.
                        mp.setMcc(mcc);
                        tempMC.setProperties(mp);
                        // When the database handler is compound, its handler list is fetched
                        // before the read. Otherwise the list stays empty and the reset after the
                        // read is skipped.
                        List<IDataBaseHandler> dbHandlers = new ArrayList<>();
                        if (mcc.getDataBaseHandler() instanceof CompoundDBHandler) {
                            dbHandlers = ((CompoundDBHandler)mcc.getDataBaseHandler()).getDbHandlers();
                        }
                        mcc.getFileHandler().read(tempMC, new File(configFile), pl, new FileManager(mp.getMeasPath()));
                        if (!dbHandlers.isEmpty()) {
                            // A fresh list holding the entries captured before the read is set
                            // back on the compound handler. The cast is only reached when that
                            // list is non-empty, which only happens for a compound handler.
                            List<IDataBaseHandler> clonedDBHandler = new ArrayList<>();
                            clonedDBHandler.addAll(dbHandlers);
                            ((CompoundDBHandler)mcc.getDataBaseHandler()).setHandlers(clonedDBHandler);
                        }
                        pwd.show(new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // importView gets the live container first and the freshly
                                    // read temporary one second.
                                    viewImportHandler.importView(mc, tempMC, mediator);
                                } catch (ImportViewException ex) {
                                    // An ImportViewException is shown with its own message as a
                                    // non-fatal error. The return still passes through finally, so
                                    // the dialog is disposed on this path too.
                                    mcMediator.getMcpMainView().showError(ex.getMessage(), false);
                                    return;
                                } finally {
                                    if (pwd!=null) {
                                        pwd.dispose();
                                    }
                                }
                            }
                        });
                        pl.finishProgress();
                    } catch (IOException io) {
                        pl.finishProgress();

                        mcMediator.getMcpMainView().showError(ActionResourceBundle.getString("File_cannot_be_imported"),
                                io.getMessage(), true);
                    }
                }
            }, true);
        }
    }
}
