package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.measurement.handler.RecentMeasurementManager;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.NotSupportedMeasurementConfigurationFile;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPListener;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base of the actions that open a measurement file: a measurement configuration
 * is shown in the configuration panel, measured data in measurement windows.
 */
public abstract class AbstractMeasurementLoadAction extends MeasurementAction {

    public AbstractMeasurementLoadAction(int actionType, String actionCategory, boolean visibleOnToolbar, int esraLevel,
            int dcuLevel, ActionChecker checker, boolean tempOperatorLic) {
        super(actionType, actionCategory, visibleOnToolbar, esraLevel, dcuLevel, checker, tempOperatorLic);
    }

    /**
     * Opens the file, or a file the user chooses when none is given; the file is
     * listed among the recent measurements.
     */
    protected void loadMeasurement(EncryptedProperties group, MeasurementContainer mc, File file) {
        MeasurementConfigurationController mcc = createMeasurementController(mc, group.getMeasPath());
        File toOpen = (file != null) ? file : chooseFile(group, mcc);
        if (toOpen != null) {
            load(group, mc, mcc, toOpen, true);
        } else {
            endWithoutMeasurement();
        }
    }

    protected void loadMeasurement(EncryptedProperties group, MeasurementContainer mc, File file, boolean addToRecent) {
        load(group, mc, createMeasurementController(mc, group.getMeasPath()), file, addToRecent);
    }

    /**
     * Opens the file of the given path.
     *
     * @param addToRecent whether the file and the files saved from it are listed among the recent measurements
     */
    protected void loadMeasurement(EncryptedProperties group, MeasurementContainer mc, String path, boolean addToRecent) {
        loadMeasurement(group, mc, new File(path), addToRecent);
    }

    private File chooseFile(EncryptedProperties group, MeasurementConfigurationController mcc) {
        KBFileChooser chooser = group.createStandardDialog(true, null);
        List<MeasurementFileType> fileTypes = mcc.getFileHandler().getSupportedFileDescriptors();
        if (fileTypes != null) {
            for (MeasurementFileType type : fileTypes) {
                if (type.getCommentReader() != null) {
                    chooser.addCommentReader(type.getCommentReader(), type.getExtension());
                }
                chooser.addFilter(type.getDescription(), new String[] { type.getExtension() });
            }
        }
        chooser.addAllSupportedFilters();
        String path = chooser.showDialogForPath();
        return (path == null || path.trim().isEmpty()) ? null : new File(path);
    }

    private void load(EncryptedProperties group, MeasurementContainer mc, MeasurementConfigurationController mcc, File file,
            boolean addToRecent) {
        if (addToRecent) {
            mcc.setRecentMeasListener(RecentMeasurementManager.getInstance().getRecentMeasListener());
        }
        group.setMcc(mcc);
        mc.setProperties(group);
        IProgressListener pl = group.createProgressListener(ActionResourceBundle.getString("Open"), FrameWork.getInstance().getMainFrame());
        pl.startProgress();
        try {
            mcc.getFileHandler().read(mc, file, pl, mcc.getFileManager());
        } catch (NotSupportedMeasurementConfigurationFile ex) {
            KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"), ex.getMessage(), null, ex, true);
            endWithoutMeasurement();
            return;
        } catch (IOException | UnsupportedOperationException ex) {
            KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"), ActionResourceBundle.getString("File_not_supported")
                    + ((ex.getLocalizedMessage() != null && !ex.getLocalizedMessage().isEmpty()) ? " " + ex.getLocalizedMessage() : ""),
                    null, ex, true);
            endWithoutMeasurement();
            return;
        } finally {
            pl.finishProgress();
        }
        if (addToRecent) {
            mcc.getRecentMeasListener().addRecentMeasurement(file);
        }
        if (isConfiguration(file) || !mcc.getDisplayConfigurationHandler().hasActiveDisplayConfiguration(mc.getMcd())) {
            if (isConfiguration(file)) {
                mcc.getFileManager().setWorkingConfigurationFile(file,
                        ESRAFileTypes.getFileType(file.getPath(), new MeasurementFileType[] { ESRAFileTypes.EMC_V2, ESRAFileTypes.MMC }));
            }
            showConfiguration(group, mc);
        } else {
            mcc.getFileManager().setWorkingDataFile(file, ESRAFileTypes.MMD);
            mcc.getMcChartHandler().showMeasurementWindow(mc, mcc);
        }
    }

    /**
     * Shows the configuration panel; closing it keeps the settings, cancelling it
     * ends the measurement.
     */
    private void showConfiguration(EncryptedProperties group, MeasurementContainer mc) {
        loadSettingsFromProperties(mc);
        MeasurementConfigurationPanelMediator mediator = new MeasurementConfigurationPanelMediator(mc);
        mediator.createViews();
        final MeasurementExitAction mea = findExitAction();
        if (mea != null) {
            mea.setConfigurationPanelMediator(mediator);
            mediator.getMcpMainView().registerCloseListener(new IMCPListener() {
                @Override
                public void closeView() {
                    mea.saveSettings();
                }

                @Override
                public void cancelView() {
                    mea.terminate();
                }

                @Override
                public void closeMeasurement() {
                }
            });
        }
        mediator.getMcpMainView().show(group, true);
        Window window = SwingUtilities.getWindowAncestor(mediator.getMcpMainView().getPanel());
        FrameWork.getInstance().getMainFrame().registerWindow(window);
    }

    /**
     * Nothing was opened: the exit action that execute registered for this run is removed, so
     * no measurement is left to close.
     */
    private void endWithoutMeasurement() {
        for (Object exitAction : FrameWork.getInstance().getExitActions(MeasurementExitAction.class)) {
            if (((MeasurementExitAction) exitAction).getOwner() == this) {
                FrameWork.getInstance().removeExitAction((MeasurementExitAction) exitAction);
            }
        }
    }

    private static boolean isConfiguration(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(ESRAFileTypes.EMC_V2.getExtension()) || name.endsWith(ESRAFileTypes.XMC.getExtension())
                || name.endsWith(ESRAFileTypes.MMC.getExtension());
    }
}
