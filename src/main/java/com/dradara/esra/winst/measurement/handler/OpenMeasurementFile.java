package com.dradara.esra.winst.measurement.handler;

import com.dradara.data.Project;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.sync.DcuProjectInfo;
import com.dradara.dcu.handlers.sync.DcuSyncHandler;
import com.dradara.dcu.ui.mcp.syncwizard.ui.DcuSyncTreePanel;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.sync.ProjectInfo;
import com.dradara.esra.handlers.sync.SyncHandler;
import com.dradara.esra.ui.mcp.syncwizard.ui.SyncTreePanel;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.measurement.ProjectMismatchException;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.NotSupportedMeasurementConfigurationFile;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Opens a measurement file and brings its project data source, ESRA or DCU, up
 * to date with the opened project.
 */
public class OpenMeasurementFile {

    /**
     * Outcome of opening a file.
     */
    public enum RETURN_VALUES {
        NOTHING_TO_UPDATE, UPDATED, UPDATE_NOT_NEEDED, UPDATE_NOT_POSSIBLE
    }

    /**
     * Reads the file into the container, then synchronizes it with the opened
     * project.
     *
     * @param updateAllowed whether the configuration may be changed to match the project
     * @param confirmationNeeded whether the user is asked before the configuration is changed
     * @throws ProjectMismatchException if the file belongs to another project
     */
    public RETURN_VALUES openMeasurementFile(IProgressListener pl, MeasurementProperties mp,
            MeasurementConfigurationController mcc, MeasurementContainer mc, String filePath, boolean updateAllowed,
            boolean confirmationNeeded, Window parent) throws ProjectMismatchException {
        try {
            mcc.getFileHandler().read(mc, new File(filePath), pl, mcc.getFileManager());
        } catch (NotSupportedMeasurementConfigurationFile ex) {
            KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"), ex.getMessage(), null, ex, true);
            return RETURN_VALUES.UPDATE_NOT_POSSIBLE;
        } catch (IOException | UnsupportedOperationException ex) {
            showNotSupported(ex);
            return RETURN_VALUES.UPDATE_NOT_POSSIBLE;
        }
        return syncProjectUpdate(pl, mp, mcc, mc, updateAllowed, confirmationNeeded, parent);
    }

    /**
     * Brings the container's project data source up to date with the opened project.
     *
     * @throws ProjectMismatchException if the configuration belongs to another project
     */
    public RETURN_VALUES syncProjectUpdate(IProgressListener pl, MeasurementProperties mp,
            MeasurementConfigurationController mcc, MeasurementContainer mc, boolean updateAllowed,
            boolean confirmationNeeded, Window parent) throws ProjectMismatchException {
        pl.finishProgress();
        Project project = WinstServices.getProject();
        if (project == null || project == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE) {
            return RETURN_VALUES.NOTHING_TO_UPDATE;
        }
        ProjectDataSource pds = ProjectSyncHandler.getProjectDataSourceForUpdate(mc.getMcd());
        DcuDataSource dcuDs = (pds == null) ? ProjectSyncHandler.getActiveDcuDSOnDefaultConnection(mc.getMcd()) : null;
        if (pds == null && dcuDs == null) {
            return RETURN_VALUES.NOTHING_TO_UPDATE;
        }
        if (pds != null) {
            ProjectSyncHandler.checkEsra(pds, project);
        } else {
            ProjectSyncHandler.checkDcu(dcuDs, project);
        }
        if (project.getProjectType() == Project.ProjectType.DOS_PROJECT
                || project.getProjectType() == Project.ProjectType.XML_PROJECT) {
            return RETURN_VALUES.UPDATE_NOT_NEEDED;
        }
        mcc.getFileManager().beginTransaction();
        try {
            File projectFile = new File(WinstServices.getOpenedProjectFilePath());
            boolean updateNeeded;
            List<ProjectPairData> esraPairs = new ArrayList<>();
            List<DcuProjectPairData> dcuPairs = new ArrayList<>();
            if (pds != null) {
                SyncHandler syncHandler = new SyncHandler();
                ProjectInfo pi = syncHandler.getTargetProjectInfo(projectFile, mc);
                ProjectPairData ppd = syncHandler.getProjectPairData(mp, pds, mc, pi);
                esraPairs.add(ppd);
                updateNeeded = ProjectSyncHandler.isUpdateNeededEsra(ppd);
            } else {
                DcuSyncHandler syncHandler = new DcuSyncHandler();
                DcuProjectInfo pi = syncHandler.getTargetProjectInfo(projectFile, mc);
                DcuProjectPairData ppd = syncHandler.getProjectPairData(mp, dcuDs, mc, pi);
                dcuPairs.add(ppd);
                updateNeeded = ProjectSyncHandler.isUpdateNeededDcu(ppd);
            }
            if (!updateNeeded) {
                mcc.getFileManager().rollBack();
                return RETURN_VALUES.UPDATE_NOT_NEEDED;
            }
            if (!updateAllowed || (confirmationNeeded && !confirmUpdate(parent))) {
                mcc.getFileManager().rollBack();
                return RETURN_VALUES.UPDATE_NOT_POSSIBLE;
            }
            int button = (pds != null)
                    ? new SyncTreePanel(new JPanel(), esraPairs, mc).getWhichButtonPressed()
                    : new DcuSyncTreePanel(new JPanel(), dcuPairs, mc).getWhichButtonPressed();
            if (button == 0) {
                mcc.getFileManager().commit();
                return RETURN_VALUES.UPDATED;
            }
            mcc.getFileManager().rollBack();
            return RETURN_VALUES.UPDATE_NOT_POSSIBLE;
        } catch (IOException ex) {
            mcc.getFileManager().rollBack();
            showNotSupported(ex);
            return RETURN_VALUES.UPDATE_NOT_POSSIBLE;
        }
    }

    private static boolean confirmUpdate(Window parent) {
        String question = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Update_question");
        String title = KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Sync_title");
        int answer = (parent instanceof Dialog)
                ? KBJOptionPane.showConfirmDialog((Dialog) parent, question, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                : KBJOptionPane.showConfirmDialog((Frame) parent, question, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return answer == JOptionPane.YES_OPTION;
    }

    private static void showNotSupported(Exception ex) {
        KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"), ActionResourceBundle.getString("File_not_supported")
                + ((ex.getLocalizedMessage() != null && !ex.getLocalizedMessage().isEmpty()) ? " " + ex.getLocalizedMessage() : ""),
                null, ex, true);
    }
}
