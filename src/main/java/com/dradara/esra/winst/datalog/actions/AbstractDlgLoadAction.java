package com.dradara.esra.winst.datalog.actions;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.handlers.configurationdatahandlers.DlgConfigurationHandlerFactory;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.DataLogChartHandler;
import com.dradara.esra.winst.datalog.handler.DataLogFileOpener;
import com.dradara.esra.winst.datalog.handler.OpenDataLogFileResult;
import com.dradara.esra.winst.dlg.DlgExitAction;
import com.dradara.esra.winst.dlg.OpenStandardDataLogFileHandler;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Base of the actions that open a data log file: a data log configuration or the
 * logs downloaded from a data logger. The file is read into a new data log,
 * synchronized with the opened project and shown, a configuration in the
 * configuration panel, logs in measurement windows.
 */
public abstract class AbstractDlgLoadAction extends CreateAction implements ICreateActionName {

    /**
     * Authorization level of ESRA for this action.
     */
    protected int esraLevel;

    /**
     * True while a file of this action is being loaded.
     */
    protected boolean isRunning = false;

    public AbstractDlgLoadAction(int actionType, String actionCategory, boolean visibleOnToolbar, int esraLevel, ActionChecker checker) {
        super(actionType, actionCategory, visibleOnToolbar, checker);
        this.esraLevel = esraLevel;
    }

    /**
     * The file types the user may choose from.
     */
    protected abstract List<MeasurementFileType> getFileTypes(IMeasurementConfigurationFileHandler fileHandler);

    /**
     * Key under which the file chooser keeps its folder.
     */
    protected abstract String getFileTag();

    /**
     * Properties of the data log the file is opened in; logs are opened read-only.
     */
    protected EsraDataLogConfig createDataLogProperties() {
        return new EsraDataLogConfig(WinstServices.getEEC(), EsraDataLogConfig.hasAdvancedLicense(), true);
    }

    @Override
    public String getName() {
        return (String) getValue(NAME);
    }

    @Override
    public void execute(ActionEvent e) {
        performAction(e);
    }

    /**
     * Lets the user choose a file and opens it.
     */
    public void performAction(ActionEvent actionEvent) {
        if (!isRunning && FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class)) {
            isRunning = true;
            try {
                File file = chooseFile();
                if (file != null) {
                    FrameWork.getInstance().addExitAction(new DataLogWrapperExitAction(this));
                    loadFile(file, true);
                }
            } finally {
                isRunning = false;
            }
        }
    }

    /**
     * Opens the given file when the open data logs give way.
     *
     * @param exitOnClose whether closing the configuration panel closes the data log
     */
    public void openFile(File file, boolean exitOnClose) {
        openConfiguration(file, exitOnClose, null);
    }

    /**
     * Opens the given configuration when the open data logs give way; its upload
     * actions report to the configuration chooser.
     */
    public void openConfiguration(File file, boolean exitOnClose, ConfigurationChooserPanel ccPanel) {
        if (FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class)) {
            FrameWork.getInstance().addExitAction(new DataLogWrapperExitAction(this));
            load(file, exitOnClose, ccPanel);
        }
    }

    /**
     * Opens the given file; the data log exit action has to be installed.
     */
    public void loadFile(File file, boolean exitOnClose) {
        load(file, exitOnClose, null);
    }

    private File chooseFile() {
        KBFileChooser chooser = createDataLogProperties().createStandardDialog(true, null, getFileTag());
        for (MeasurementFileType type : getFileTypes(new DlgConfigurationHandlerFactory())) {
            if (type.getCommentReader() != null) {
                chooser.addCommentReader(type.getCommentReader(), type.getExtension());
            }
            chooser.addFilter(type.getDescription(), new String[] { type.getExtension() });
        }
        chooser.addAllSupportedFilters();
        String path = chooser.showDialogForPath();
        return (path == null || path.trim().isEmpty()) ? null : new File(path);
    }

    private void load(final File file, boolean exitOnClose, ConfigurationChooserPanel ccPanel) {
        if (file.getName().toLowerCase(Locale.ENGLISH).endsWith("." + ESRAFileTypes.XDL.getExtension())) {
            // a standard data log file opens in the log windows of the data log browser
            final DataLogWrapperExitAction wrapper = findWrapperExitAction();
            if (wrapper != null) {
                // the closed log's wrapper leaves the exit actions
                wrapper.setExitAction(new DlgExitAction(wrapper) {
                    @Override
                    public void close() {
                        super.close();
                        FrameWork.getInstance().removeExitAction(wrapper);
                    }
                });
            }
            new OpenStandardDataLogFileHandler().openLogFile(file, esraLevel);
            return;
        }
        final EsraDataLogConfig mp = createDataLogProperties();
        final MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
        mp.addMeasurementContainer(mc);
        final MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), exitOnClose, ccPanel);
        mcc.setMcChartHandler(new DataLogChartHandler());
        mp.setMcc(mcc);
        mc.setProperties(mp);

        final IProgressListener pl = mp.createProgressListener(ActionResourceBundle.getString("Open"), FrameWork.getInstance().getMainFrame());
        pl.startProgress(new Thread("Open data log") {
            @Override
            public void run() {
                OpenDataLogFileResult result = null;
                try {
                    result = new DataLogFileOpener().openDataLogFile(mc, pl, file.getPath(), true, true,
                            FrameWork.getInstance().getMainFrame());
                } finally {
                    pl.finishProgress();
                }
                show(file, mc, mcc, result);
            }
        }, true);
    }

    /**
     * Shows the opened file, or closes the data log when it could not be opened.
     */
    private void show(File file, MeasurementContainer mc, MeasurementConfigurationController mcc, OpenDataLogFileResult result) {
        DataLogWrapperExitAction wrapper = findWrapperExitAction();
        if (wrapper != null) {
            wrapper.setExitAction(new DataLogExitAction());
        }
        OpenDataLogFileResult.RETURN_VALUES value = result.getReturnValue();
        if (value == OpenDataLogFileResult.RETURN_VALUES.UPDATE_NOT_POSSIBLE
                || value == OpenDataLogFileResult.RETURN_VALUES.PROJECT_MISTMATCH) {
            if (value == OpenDataLogFileResult.RETURN_VALUES.PROJECT_MISTMATCH) {
                KBErrorDialog.showMessageDialog(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                        result.getErrorMessage(), FrameWork.getInstance().getMainFrame(), false);
            }
            if (wrapper != null) {
                wrapper.terminate();
            }
            return;
        }
        MeasurementActionHolder.getInstance().setMeasurementContainer(mc);
        if (DataLogFileOpener.isConfigurationFile(file.getPath())) {
            AbstractDlgAction.initContainer(mc);
            MeasurementConfigurationPanelMediator mediator = new MeasurementConfigurationPanelMediator(mc);
            mediator.createViews();
            mediator.getMcpMainView().show(mc.getProperties(), true);
        } else {
            mcc.getMcChartHandler().showMeasurementWindow(mc, mcc);
        }
    }

    /**
     * The newest data log exit action of this action, the one installed for the file being opened.
     */
    private DataLogWrapperExitAction findWrapperExitAction() {
        DataLogWrapperExitAction found = null;
        for (Object exitAction : FrameWork.getInstance().getExitActions(DataLogWrapperExitAction.class)) {
            if (((DataLogWrapperExitAction) exitAction).getOwner() == this) {
                found = (DataLogWrapperExitAction) exitAction;
            }
        }
        return found;
    }
}
